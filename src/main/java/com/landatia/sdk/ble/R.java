package com.landatia.sdk.ble;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class mipmap {
        public static final int ic_launcher=0x7f03001a;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0c0001;
        /** Application theme.
         */
        public static final int AppTheme=0x7f0c0002;
    }
}
