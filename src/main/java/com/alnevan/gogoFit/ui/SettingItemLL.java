/*
 * Settings row inflated from setting_item with an icon, title, content text, arrow and divider,
 * configured by SettingItem attributes in XML. itemTitle sets the title, itemIcon the icon, and
 * itemDivider, which defaults to true, whether the divider is visible. Only the attribute
 * constructor inflates and binds the views.
 */
package com.alnevan.gogoFit.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevan.gogoFit.R;

public class SettingItemLL extends LinearLayout {
    private String itemTitle;
    private Drawable iconReference;
    private ImageView ivIcon, ivArrows;
    private TextView tvTitle, tvContent;
    private View divider, container;

    public SettingItemLL(Context context) {
        super(context);
    }

    public SettingItemLL(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.setting_item, this);
        ivIcon = (ImageView) findViewById(R.id.iv_settng_icon);
        ivArrows = (ImageView) findViewById(R.id.iv_arrow_icon);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        divider = findViewById(R.id.divider);
        container = findViewById(R.id.ll_container);
        init(attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SettingItem, defStyle, 0);
        itemTitle = typedArray.getString(R.styleable.SettingItem_itemTitle);
        tvTitle.setText(itemTitle);
        // Without itemIcon, iconReference stays null and the icon view is given no drawable.
        if (typedArray.hasValue(R.styleable.SettingItem_itemIcon)) {
            iconReference = typedArray.getDrawable(R.styleable.SettingItem_itemIcon);
            // Registering this view as the drawable's callback lets the drawable request redraws
            // of the row.
            iconReference.setCallback(this);
        }
        ivIcon.setImageDrawable(iconReference);
        // A false itemDivider makes the divider INVISIBLE, so it still takes its space in the
        // layout.
        divider.setVisibility((!typedArray.getBoolean(R.styleable.SettingItem_itemDivider, true) ? View.INVISIBLE : View.VISIBLE));
        typedArray.recycle();
    }

    public TextView getContent() {
        return tvContent;
    }

    /**
     * Only swaps the reference that getContent returns. It does not add the given view to this
     * layout or change the inflated one.
     */
    public void setContent(TextView textView) {
        tvContent = textView;
    }
}
