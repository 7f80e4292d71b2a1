/*
 * Lets the user pick one of six display languages from a list of KeyIvValue rows and applies the
 * choice at once. Each row's click handler marks that row, switches the locale through
 * LanguageConfig, stores the language code under Const.LANGUAGE in mApp.sp, then runs
 * updateLanguage to set mApp.language, reload sport data and relabel the rows, and finally starts
 * this screen again. onResume marks the row that matches mApp.language. Both the toolbar back icon
 * and the back key return to Setting.
 */
package com.alnevan.gogoFit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alnevan.gogoFit.Const;
import com.alnevan.gogoFit.R;
import com.alnevan.gogoFit.SportDataUtil;
import com.alnevan.gogoFit.ui.KeyIvValue;
import com.alnevan.gogoFit.util.ActivityUtil;
import com.alnevan.gogoFit.util.Language;
import com.alnevan.gogoFit.util.LanguageConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageSetting extends BaseActivity {

    /**
     * Holds all six rows in the order they are added below, so updateLanguageItemViews can clear
     * every mark before setting one.
     */
    private List<KeyIvValue> languageItems;

    KeyIvValue english;
    private KeyIvValue traChinese;
    private KeyIvValue simChinese;

    private KeyIvValue spain;
    private KeyIvValue germany;
    private KeyIvValue france;

    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        languageItems = new ArrayList<>();

        setContentView(R.layout.activity_language_setting);

        findViewById(R.id.iv_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.backToActivity(LanguageSetting.this, Setting.class);
                finish();
            }
        });

        title = (TextView) findViewById(R.id.tv_title);

        english = (KeyIvValue) findViewById(R.id.kiv_english);
        traChinese = (KeyIvValue) findViewById(R.id.kiv_traditional_chinese);
        simChinese = (KeyIvValue) findViewById(R.id.kiv_simple_chinese);
        spain = (KeyIvValue) findViewById(R.id.kiv_ca);
        germany = (KeyIvValue) findViewById(R.id.kiv_de);
        france = (KeyIvValue) findViewById(R.id.kiv_fr);

        // Every row must be added here; a row left out would keep its old mark when another
        // language is chosen.
        languageItems.add(english);
        languageItems.add(traChinese);
        languageItems.add(simChinese);

        languageItems.add(spain);
        languageItems.add(germany);
        languageItems.add(france);

        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLanguageItemViews(english);
                // Each handler runs the same steps: mark the row, switch the locale, persist with
                // commit() so the value is written before the call returns, update the in-memory
                // language and labels, then relaunch.
                LanguageConfig.setLanguage(LanguageSetting.this, Locale.ENGLISH);
                mApp.sp.edit().putString(Const.LANGUAGE, Language.en.value).commit();
                updateLanguage(Language.en);
                // Starts a new instance of this screen, so its layout is inflated again under the
                // locale that was just set.
                startActivity(new Intent(LanguageSetting.this, LanguageSetting.class));
            }
        });
        traChinese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLanguageItemViews(traChinese);
                LanguageConfig.setLanguage(mApp, Locale.TRADITIONAL_CHINESE);
                mApp.sp.edit().putString(Const.LANGUAGE, Language.zh_TW.value).commit();
                updateLanguage(Language.zh_TW);
                startActivity(new Intent(LanguageSetting.this, LanguageSetting.class));
            }

        });
        simChinese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLanguageItemViews(simChinese);
                LanguageConfig.setLanguage(getApplicationContext(), Locale.SIMPLIFIED_CHINESE);
                mApp.sp.edit().putString(Const.LANGUAGE, Language.zh.value).commit();
                updateLanguage(Language.zh);

                startActivity(new Intent(LanguageSetting.this, LanguageSetting.class));
            }
        });
        spain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLanguageItemViews(spain);
                // Java's Locale has no Spanish constant, so one is built from the language code
                // "es".
                LanguageConfig.setLanguage(getApplicationContext(), new Locale("es"));
                mApp.sp.edit().putString(Const.LANGUAGE, Language.es.value).commit();
                updateLanguage(Language.es);

                startActivity(new Intent(LanguageSetting.this, LanguageSetting.class));
            }
        });
        germany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLanguageItemViews(germany);
                LanguageConfig.setLanguage(getApplicationContext(), Locale.GERMANY);
                mApp.sp.edit().putString(Const.LANGUAGE, Language.de.value).commit();
                updateLanguage(Language.de);

                startActivity(new Intent(LanguageSetting.this, LanguageSetting.class));
            }
        });
        france.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLanguageItemViews(france);
                LanguageConfig.setLanguage(getApplicationContext(), Locale.FRENCH);
                mApp.sp.edit().putString(Const.LANGUAGE, Language.fr.value).commit();
                updateLanguage(Language.fr);

                startActivity(new Intent(LanguageSetting.this, LanguageSetting.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the row for the language held in mApp.language each time the screen comes back,
        // e.g. de marks the germany row. A value outside these six cases leaves the marks as they
        // were.
        switch (mApp.language) {
            case en:
                updateLanguageItemViews(english);
                break;
            case es:
                updateLanguageItemViews(spain);
                break;
            case zh:
                updateLanguageItemViews(simChinese);
                break;
            case zh_TW:
                updateLanguageItemViews(traChinese);
                break;
            case fr:
                updateLanguageItemViews(france);
                break;
            case de:
                updateLanguageItemViews(germany);
                break;
        }
        // Relabels the rows even when nothing changed, so they always use the current resources.
        updateLanguage(mApp.language);
    }

    /**
     * Sets value 0 on every row, then 1 on currentItem, so only the chosen row keeps 1;
     * currentItem is expected to be one of languageItems.
     */
    private void updateLanguageItemViews(KeyIvValue currentItem) {
        for (KeyIvValue item : languageItems) {
            item.setValue(0);
        }
        currentItem.setValue(1);
    }

    @SuppressWarnings("deprecation")
    private void updateLanguage(Language language) {
        // mApp.language is updated first, then sport data is reloaded through
        // SportDataUtil.initData; the labels below are read with getString, so they come out in
        // whichever locale the resources currently use.
        mApp.language = language;
        SportDataUtil.initData(this);
        title.setText(getResources().getString(R.string.title_activity_language_setting));

        english.setKey(getString(R.string.english));
        traChinese.setKey(getString(R.string.traditional_chinese));
        simChinese.setKey(getString(R.string.simple_chinese));

        spain.setKey(getString(R.string.Spain));
        germany.setKey(getString(R.string.Germany));
        france.setKey(getString(R.string.France));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the user to Setting, then still passes the key on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtil.backToActivity(LanguageSetting.this, Setting.class);
        }
        return super.onKeyDown(keyCode, event);
    }
}
