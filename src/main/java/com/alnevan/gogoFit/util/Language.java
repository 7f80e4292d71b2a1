/*
 * Lists locale codes, each holding its code string, with lookup by exact code and a toString that
 * shows the code.
 */
package com.alnevan.gogoFit.util;

public enum Language{
    en("en"),
    en_US("en_US"),
    zh("zh"),
    zh_CN("zh_CN"),
    zh_HK("zh_HK"),
    zh_TW("zh_TW"),
    de("de"),
    fr("fr"),
    es("es");

    public String value;

    Language(String value) {
        this.value = value;
    }

    @Override

    public String toString() {
        return Language.class.getSimpleName().concat("{value='").concat(value).concat("'}");
    }

    /**
     * The match is exact and case-sensitive; null is returned when nothing matches, including for
     * a null argument.
     */
    public static Language getSpecificLanguage(String lan) {
        Language[] languages = Language.values();
        for (Language language : languages) {
            if (language.value.equals(lan)) {
                return language;
            }
        }
        return null;

    }
}
