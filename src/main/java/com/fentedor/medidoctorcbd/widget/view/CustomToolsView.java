/*
 * Tool entry row that inflates a shared layout showing a tag text and an arrow, both set from XML
 * attributes. The constructor stores the text and an arrow flag; onFinishInflate applies them once
 * the child views exist. Setters later change the text and its size.
 */
package com.fentedor.medidoctorcbd.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;

public class CustomToolsView extends LinearLayout {

    private String tag;
    private TextView tvTag;
    private ImageView ivArrow;
    private boolean isHideArrow;

    public CustomToolsView(Context context) {
        super(context, null);
    }

    public CustomToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_sp_home_tools_common, this, true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomToolsView);
        tag = typedArray.getString(0);
        // When the attribute is absent the arrow stays visible.
        isHideArrow = typedArray.getBoolean(1, false);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvTag = (TextView) findViewById(R.id.tvTag);
        ivArrow = (ImageView) findViewById(R.id.ivArrow);
        if (isHideArrow) {
            ivArrow.setVisibility(View.GONE);
        }
        // A blank or missing tag leaves whatever text the layout already shows.
        if (!StringUtil.isBlank(tag)) {
            tvTag.setText(tag);
        }
    }

    public void setText(String text) {
        tvTag.setText(text);
    }

    /**
     * TextView.setTextSize with a single float argument reads the value in sp units.
     */
    public void setTextSize(int sizeDP) {
        tvTag.setTextSize(sizeDP);
    }
}
