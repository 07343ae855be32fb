package com.zenvedor.textrepeater.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The drawer layout at the root of the programs screen.
 */
public final class MyDrawerLayout extends DrawerLayout {

    /**
     * This two-argument constructor is the one XML inflation calls.
     */
    public MyDrawerLayout(Context c, AttributeSet attrs) {
        super(c, attrs);
    }
}
