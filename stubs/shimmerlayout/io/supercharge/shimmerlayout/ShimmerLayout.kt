// Stand-in for io.supercharge:shimmerlayout's ShimmerLayout (not served here): a FrameLayout that
// holds the placeholder shown while a list loads; the shimmer sweep is only remembered as running.
package io.supercharge.shimmerlayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ShimmerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var isAnimationStarted = false
        private set

    /**
     * This only sets the flag, unlike the library, which animates a highlight sweeping across the
     * children.
     */
    fun startShimmerAnimation() {
        isAnimationStarted = true
    }

    fun stopShimmerAnimation() {
        isAnimationStarted = false
    }
}
