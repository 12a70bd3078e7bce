package com.fentedor.medidoctorcbd.widget.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import common.xrecyclerView.XRecyclerView;

/**
 * Pull-to-refresh list that comes with a vertical LinearLayoutManager, so screens and list rows
 * can use it straight from the layout without setting a layout manager.
 */
public class MRecyclerView extends XRecyclerView {

    public MRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public MRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }
    }
}
