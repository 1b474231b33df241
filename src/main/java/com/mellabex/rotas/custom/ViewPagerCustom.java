/*
 * A ViewPager that adds no behaviour; both constructors pass straight to ViewPager, and layout
 * inflation uses the one taking attributes.
 */
package com.mellabex.rotas.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The map screen's pager of pin pages.
 */
public class ViewPagerCustom extends ViewPager {

    public ViewPagerCustom(Context context) {
        super(context);
    }

    public ViewPagerCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
