/*
 * Compound bottom item that inflates its own layout, showing a label and icon taken from XML
 * attributes plus a tip text the caller can reach. Attributes are read in the constructor and
 * applied in onFinishInflate, which runs after construction.
 */
package com.fentedor.medidoctorcbd.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;

public class CustomBottomView extends LinearLayout {

    private AppCompatImageView ivImage;
    private TextView tvTip;

    private String labelStr;
    private int labelImg;

    public CustomBottomView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CustomBottomView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Attaches the layout's children directly to this view, so findViewById on this view finds
        // them later.
        LayoutInflater.from(context).inflate(R.layout.custom_botton_view, this, true);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CustomBottomView);
        // Attributes are read by position in the CustomBottomView styleable array; a missing image
        // attribute yields 0.
        labelStr = typedArray.getString(0);
        labelImg = typedArray.getResourceId(1, 0);
        typedArray.recycle();
    }

    /**
     * Inflates nothing, so the views looked up in onFinishInflate come only from the XML
     * constructor path.
     */
    public CustomBottomView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        TextView tvLabel = (TextView) findViewById(R.id.tvLabel);
        tvLabel.setText(labelStr);
        ivImage = (AppCompatImageView) findViewById(R.id.ivImage);
        ivImage.setImageResource(labelImg);
        tvTip = (TextView) findViewById(R.id.tvTip);

    }

    /**
     * Hands the tip view to callers, who set its text or visibility themselves.
     */
    public TextView getTvTip() {
        return tvTip;
    }
}
