/*
 * Row with a text key and an image button that shows a selection mark when its value is non-zero.
 * The key comes from the itemTitle attribute of the SettingItem styleable. Only the attribute
 * constructor inflates key_iv_value and finds the views, so setValue, setKey and setBackground
 * need an instance built that way.
 */
package com.alnevan.gogoFit.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevan.gogoFit.R;

public class KeyIvValue extends LinearLayout {
    private String strKey;
    private int value;
    private TextView tvKey;
    private ImageButton ibValue;
    RelativeLayout rl;

    public KeyIvValue(Context context) {
        super(context);
    }

    public KeyIvValue(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.key_iv_value, this);
        tvKey = (TextView) findViewById(R.id.tv_key);
        ibValue = (ImageButton) findViewById(R.id.ib_value);
        rl = (RelativeLayout) findViewById(R.id.rl12);
        init(attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SettingItem, defStyle, 0);
        strKey = typedArray.getString(R.styleable.SettingItem_itemTitle);
        tvKey.setText(strKey);
        // The title is read before recycling, since a recycled TypedArray must not be used again.
        typedArray.recycle();
    }

    public void setValue(int value) {
        this.value = value;
        // Zero clears the image, and any other value shows select_icon.
        if (value == 0) {
            ibValue.setImageDrawable(null);
        } else {
            ibValue.setImageDrawable(getResources().getDrawable(R.mipmap.select_icon));
        }
    }

    public void setKey(String text) {
        tvKey.setText(text);
    }

    /**
     * The argument is a drawable resource id, applied to the inner RelativeLayout rather than to
     * this row.
     */
    public void setBackground(int value) {
        rl.setBackground(getResources().getDrawable(value));
    }
}
