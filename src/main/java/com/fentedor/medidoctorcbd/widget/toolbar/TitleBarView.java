/*
 * Builds a fixed-height title bar by inflating a shared layout into this LinearLayout, then
 * exposes setters for the title, background, left navigation icon and a row of right-hand menu
 * items. The constructor stores the context and calls init(), which resolves pixel sizes and
 * inflates the bar. It then fills a TitleBarHolder with the child views every other method works
 * on. Right-hand items are created on demand, appended in call order and found again by the id the
 * caller gave them. Left navigation clicks are forwarded to whatever NavMenuOnClickListener is set
 * at click time.
 */
package com.fentedor.medidoctorcbd.widget.toolbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;

public class TitleBarView extends LinearLayout {

    private TitleBarHolder holder;
    private View titleBar;
    private Context mContext;
    private Resources resources;
    /**
     * Read on each click rather than captured, so it can be set or replaced after init() has
     * already wired the navigation button.
     */
    private NavMenuOnClickListener navMenuOnClickListener;
    /**
     * Padding in pixels for menu items, converted from 15dp in init(); stays 0 if resources were
     * unavailable.
     */
    private int menu_horizontal_padding;
    /**
     * Height in pixels of the inflated bar, also used as the minimum width of text menu items.
     */
    private int TITLE_BAR_HEIGHT;
    /**
     * Attached once to the navigation button in init(); does nothing until a
     * NavMenuOnClickListener is supplied.
     */
    private View.OnClickListener navLeft = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (navMenuOnClickListener != null) {
                navMenuOnClickListener.navLeftOnclick(v);
            }
        }
    };

    public TitleBarView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        // mContext must be assigned before init(), because init() skips all setup when it is null.
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init() {
        if (mContext != null) {
            resources = mContext.getResources();
            if (resources != null) {
                // Converts 15dp to pixels with the screen density, e.g. density 2.0 gives 30px,
                // truncated by the int cast.
                menu_horizontal_padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        15, resources.getDisplayMetrics());
                TITLE_BAR_HEIGHT = (int) resources.getDimensionPixelSize(R.dimen.titlebar_height);
            }

            // The inflated view has no parent at inflate time, so the MATCH_PARENT by
            // TITLE_BAR_HEIGHT params passed to addView decide its size.
            final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, TITLE_BAR_HEIGHT);
            titleBar = inflater.inflate(R.layout.common_title_bar, null);
            addView(titleBar, params);
            // The holder searches from this view, so it only finds the ids after addView has
            // attached the inflated bar.
            holder = new TitleBarHolder(this);
            holder.titlebarNavigation.setOnClickListener(navLeft);

        }
    }

    /**
     * The argument goes to setBackgroundResource, so it must be a drawable or colour resource id.
     */
    public void setNavBackground(int color) {
        if (holder != null)
            holder.titleRoot.setBackgroundResource(color);
    }

    public void setNavTitle(String title) {
        if (holder != null)
            holder.titlebarNavigationTitle.setText(title);
    }

    public void setNavTitle(int title) {
        if (holder != null)
            holder.titlebarNavigationTitle.setText(title);
    }

    public String getNavTitle() {
        // Returns an empty string when init() did not build the holder.
        return holder != null ? (String) holder.titlebarNavigationTitle.getText() : "";
    }

    public void setNavLeft(int left) {
        if (holder != null)
            holder.titlebarNavigation.setImageResource(left);
    }

    /**
     * GONE removes the button from layout, so the title area can use its space; VISIBLE restores
     * it.
     */
    public void setNavLeftVisibility(boolean isVisibility) {
        if (isVisibility) {
            holder.titlebarNavigation.setVisibility(VISIBLE);
        } else {
            holder.titlebarNavigation.setVisibility(GONE);
        }
    }

    /**
     * Appends a pink, vertically centred label to the right-hand menu row and returns it, or null
     * when the holder was never built. The id is what getNavRightText and setRightVisibility later
     * use to find it.
     */
    public View setNavRightText(String title, int id, OnClickListener listener) {
        TextView textView = null;
        if (holder != null) {
            textView = new TextView(mContext);
            textView.setText(title);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.pink));
            textView.setPadding(menu_horizontal_padding, menu_horizontal_padding, menu_horizontal_padding, menu_horizontal_padding);
            // With equal padding and a minimum width of the bar height, a short label still gets a
            // tap target at least as wide as the bar is tall.
            textView.setMinWidth(TITLE_BAR_HEIGHT);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            textView.setClickable(true);
            textView.setId(id);
            if (listener != null) {
                textView.setOnClickListener(listener);
            }
            // Clears any padding the menu row got from the layout so text items sit flush; the
            // button and image variants leave it unchanged.
            holder.linearMenuContainer.setPadding(0, 0, 0, 0);
            holder.linearMenuContainer.addView(textView, lp);
        }
        return textView;
    }

    /**
     * Same as the String overload but takes a string resource id and builds an AppCompatTextView.
     */
    public View setNavRightText(int title, int id, OnClickListener listener) {
        AppCompatTextView textView = null;
        if (holder != null) {
            textView = new AppCompatTextView(mContext);
            textView.setText(title);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.pink));
            textView.setPadding(menu_horizontal_padding, menu_horizontal_padding, menu_horizontal_padding, menu_horizontal_padding);
            textView.setMinWidth(TITLE_BAR_HEIGHT);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            textView.setClickable(true);
            textView.setId(id);
            if (listener != null) {
                textView.setOnClickListener(listener);
            }
            holder.linearMenuContainer.setPadding(0, 0, 0, 0);
            holder.linearMenuContainer.addView(textView, lp);
        }
        return textView;
    }

    public TextView getNavRightText(int id) {
        // If several items share an id, the first match found in the row is returned.
        return (TextView) holder.linearMenuContainer.findViewById(id);
    }

    /**
     * Appends an image button with a transparent background and equal padding on all sides; unlike
     * the text variants it does not reset the row's padding.
     */
    public View setNavRightButton(int resId, int id, OnClickListener listener) {
        AppCompatImageButton imageButton = null;
        if (holder != null) {
            imageButton = new AppCompatImageButton(mContext);
            imageButton.setImageResource(resId);
            if(resources != null)
                imageButton.setBackgroundColor(resources.getColor(android.R.color.transparent));
            imageButton.setPadding(menu_horizontal_padding, menu_horizontal_padding, menu_horizontal_padding, menu_horizontal_padding);

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            imageButton.setClickable(true);
            imageButton.setId(id);
            if (listener != null) {
                imageButton.setOnClickListener(listener);
            }
            holder.linearMenuContainer.addView(imageButton, lp);
        }
        return imageButton;
    }

    public View setNavRightImage(int resId, int id, OnClickListener listener) {
        AppCompatImageView imageView = null;
        if (holder != null) {
            imageView = new AppCompatImageView(mContext);
            imageView.setImageResource(resId);
            if(resources != null)
                imageView.setBackgroundColor(resources.getColor(android.R.color.transparent));
            // Only right padding is applied, so the image sits closer to its neighbours than a
            // button would.
            imageView.setPadding(0, 0, menu_horizontal_padding, 0);

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            imageView.setClickable(true);
            imageView.setId(id);
            if (listener != null) {
                imageView.setOnClickListener(listener);
            }

            holder.linearMenuContainer.addView(imageView, lp);
        }
        return imageView;
    }

    /**
     * GONE frees the item's space in the row, so remaining items shift over; the id must match one
     * passed to a setNavRight method.
     */
    public void setRightVisibility(int id, boolean isVisibility) {
        if (holder != null) {
            if (isVisibility) {
                holder.linearMenuContainer.findViewById(id).setVisibility(VISIBLE);
            } else {
                holder.linearMenuContainer.findViewById(id).setVisibility(GONE);
            }
        }
    }

    public void removeRightView() {
        // Drops every right-hand item at once, so ids used earlier no longer resolve.
        holder.linearMenuContainer.removeAllViews();
    }

    public void setNavMenuOnClickListener(NavMenuOnClickListener navMenuOnClickListener) {
        this.navMenuOnClickListener = navMenuOnClickListener;
    }

    /**
     * Caches the four views of the inflated layout; each cast must match the view type declared
     * for that id in the layout.
     */
    static class TitleBarHolder {
        private RelativeLayout titleRoot;
        private ImageButton titlebarNavigation;
        private LinearLayout linearMenuContainer;
        private TextView titlebarNavigationTitle;

        public TitleBarHolder(View v) {
            titleRoot = (RelativeLayout) v.findViewById(R.id.title_root);
            titlebarNavigation = (ImageButton) v.findViewById(R.id.titlebar_navigation);
            linearMenuContainer = (LinearLayout) v.findViewById(R.id.linear_menu_container);
            titlebarNavigationTitle = (TextView) v.findViewById(R.id.titlebar_navigation_title);
        }
    }

    /**
     * Receives clicks on the left navigation button, with that button as the argument.
     */
    public interface NavMenuOnClickListener {
        void navLeftOnclick(View v);
    }
}
