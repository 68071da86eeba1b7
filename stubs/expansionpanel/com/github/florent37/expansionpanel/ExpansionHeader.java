// Stand-in for florent37 expansionpanel's ExpansionHeader: the header above an ExpansionLayout; while its
// toggle is on, a tap on it opens or closes the ExpansionLayout that follows it in its parent.
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ExpansionHeader extends FrameLayout {

    private boolean toggleOnClick = true;

    public ExpansionHeader(Context context) {
        this(context, null);
    }

    public ExpansionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            ExpansionLayout layout = findExpansionLayout();
            if (toggleOnClick && layout != null) layout.toggle(true);
        });
    }

    public void setToggleOnClick(boolean toggleOnClick) {
        this.toggleOnClick = toggleOnClick;
    }

    public boolean isToggleOnClick() {
        return toggleOnClick;
    }

    /**
     * Takes the first ExpansionLayout that follows the header among its siblings, whereas the
     * library's header uses the layout named by its expansion_layout attribute or set through
     * setExpansionLayout.
     */
    private ExpansionLayout findExpansionLayout() {
        if (!(getParent() instanceof ViewGroup)) return null;
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = parent.indexOfChild(this) + 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ExpansionLayout) return (ExpansionLayout) child;
        }
        return null;
    }
}
