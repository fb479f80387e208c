/*
 * A SwipeRefreshLayout subclass that adds no behaviour and is built only through its
 * layout-inflation constructor.
 */
package com.zendezo.n80.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新布局
 */
public class MyRefreshLayout extends SwipeRefreshLayout {

    /**
     * The (Context, AttributeSet) form is the one layout inflation calls.
     */
    public MyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
