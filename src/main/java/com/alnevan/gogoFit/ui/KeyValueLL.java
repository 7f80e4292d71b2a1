package com.alnevan.gogoFit.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Key/value row: the key is the SettingItem title, the value shows in the row's content text.
 */
public class KeyValueLL extends SettingItemLL {

    public KeyValueLL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(String value) {
        getContent().setText(value);
    }
}
