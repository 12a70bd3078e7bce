/*
 * Menu row with a left label and a right label, each with its own text and colour, plus a trailing
 * arrow image, all configured from XML attributes. The two-argument constructor inflates the
 * layout and reads the attributes; onFinishInflate then binds the views and applies the stored
 * values.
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

import com.fentedor.medidoctorcbd.R;

public class CustomDirMenuView extends LinearLayout {

    private String leftText;
    private int leftTextColor;
    private TextView tvLeftLable;
    private String rightText;
    private int rightTextColor;
    private TextView tvRightLable;
    private int imgLeft;
    private int imgRight;
    private ImageView ivArrow;

    public CustomDirMenuView(Context context) {
        super(context, null);
    }

    public CustomDirMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_custom_dirmenu, this, true);

        // Values are fetched by position in the styleable array, not in index order, and each must
        // match its declared position.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomDirMenuView);
        leftText = typedArray.getString(0);
        // A missing colour attribute yields 0, which is a fully transparent colour.
        leftTextColor = typedArray.getColor(1, 0);
        rightText = typedArray.getString(3);
        rightTextColor = typedArray.getColor(4, 0);
        imgRight = typedArray.getResourceId(5, 0);
        imgLeft = typedArray.getResourceId(2, 0);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvLeftLable = (TextView) findViewById(R.id.tvLeftLable);
        tvRightLable = (TextView) findViewById(R.id.tvRightLable);
        ivArrow = (ImageView) findViewById(R.id.ivArrow);

        tvLeftLable.setText(leftText);
        tvLeftLable.setTextColor(leftTextColor);
        tvRightLable.setText(rightText);
        tvRightLable.setTextColor(rightTextColor);
        if (imgLeft != 0) {
            // The left image is drawn at the right end of the left label, not as a separate view.
            tvLeftLable.setCompoundDrawablesWithIntrinsicBounds(0, 0, imgLeft, 0);
        }
        // With no right image attribute the arrow keeps whatever image the layout gives it.
        if (imgRight != 0) {
            ivArrow.setImageResource(imgRight);
        }
    }

    public void setRightText(String str) {
        // Ignores the call until onFinishInflate has bound the label.
        if (tvRightLable != null) {
            tvRightLable.setText(str);
        }
    }

    public void hideRightImg(){
        // INVISIBLE hides the arrow but keeps its space, so the right label does not move.
        ivArrow.setVisibility(View.INVISIBLE);
    }
}
