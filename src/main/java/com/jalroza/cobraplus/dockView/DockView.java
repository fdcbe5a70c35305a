/*
 * A horizontally scrolling view that, on every constructor path, creates one horizontal
 * LinearLayout that fills it and is centred, and adds that layout as its only child; the items
 * list starts empty.
 */
package com.jalroza.cobraplus.dockView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.jalroza.cobraplus.R;

import java.util.ArrayList;
import java.util.List;

public class DockView extends HorizontalScrollView {
    private List<Object> items;
    private LinearLayout container;

    public DockView(Context context) {
        super(context);
        initView(null, 0);
    }

    public DockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public DockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    private void initView(AttributeSet attrs, int defStyle){
        // Obtains the DockView styled attributes and recycles them straight away, so no attribute
        // values are read.
        getContext()
            .obtainStyledAttributes(attrs, R.styleable.DockView, defStyle, 0).recycle();

        items = new ArrayList<>();

        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        container.setLayoutParams(params);

        // HorizontalScrollView accepts a single direct child, so any further views belong inside
        // container.
        addView(container);
    }
}
