/*
 * A TextView whose whole text is drawn underlined from the moment it is constructed.
 */
package com.jay.sdk.hm.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字带下划线的 TextView，用作页面上的链接。
 */
public class UnderLineTextView extends TextView {

    public UnderLineTextView(Context context) {
        this(context, null);
    }

    public UnderLineTextView(Context context, AttributeSet attrs) {
        // Passes the platform TextView style attribute, so the shorter constructors look like a
        // plain TextView.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public UnderLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ORs the underline flag in, keeping the paint's other flags.
        getPaint().setFlags(getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
