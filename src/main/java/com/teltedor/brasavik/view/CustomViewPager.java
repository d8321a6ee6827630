/*
 * ViewPager subclass that only passes the two usual constructors to ViewPager and adds no
 * behaviour of its own.
 */
package com.teltedor.brasavik.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 学装修页的 ViewPager
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
