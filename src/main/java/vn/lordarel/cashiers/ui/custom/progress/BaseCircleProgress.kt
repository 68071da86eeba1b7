/*
 * A platform ProgressBar in the default style, made indeterminate so it spins without a progress
 * value.
 */
package vn.lordarel.cashiers.ui.custom.progress

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The app's turning progress circle (shown and hidden through its visibility).
 */
class BaseCircleProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyleAttr) {
    /**
     * Runs after the superclass has read the layout attributes, so it overrides any indeterminate
     * setting in XML.
     */
    init {
        isIndeterminate = true
    }
}
