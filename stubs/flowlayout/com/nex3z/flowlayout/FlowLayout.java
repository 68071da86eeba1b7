// Stand-in for com.nex3z:flowlayout FlowLayout: a ViewGroup that wraps its children onto new rows (served FlexboxLayout, wrapping).
package com.nex3z.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Unlike the library's FlowLayout, which is its own ViewGroup, this one reads none of the
 * library's spacing attributes.
 */
public class FlowLayout extends FlexboxLayout {

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }
}
