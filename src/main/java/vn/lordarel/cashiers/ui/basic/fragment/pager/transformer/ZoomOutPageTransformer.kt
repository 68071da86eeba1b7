package vn.lordarel.cashiers.ui.basic.fragment.pager.transformer

import android.view.View
import androidx.viewpager.widget.ViewPager

class ZoomOutPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        val pageWidth: Int = view.width
        val pageHeight: Int = view.height
        // ViewPager calls this with position 0 for the centred page, -1 one page to the left and 1
        // one page to the right.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.alpha = 0f
        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            val scaleFactor: Float = Math.max(MIN_SCALE, 1 - Math.abs(position))
            // Margins are half the space freed by shrinking; at scaleFactor 0.85 on a 1000 px wide
            // page, horzMargin is 1000 * 0.15 / 2 = 75.
            val vertMargin: Float = pageHeight * (1 - scaleFactor) / 2
            val horzMargin: Float = pageWidth * (1 - scaleFactor) / 2
            if (position < 0) {
                // Pages left of centre shift right and pages to the right shift left, so a
                // shrunken page stays close to its neighbour.
                view.translationX = horzMargin - vertMargin / 2
            } else {
                view.translationX = -horzMargin + vertMargin / 2
            }

            // Scale the page down (between MIN_SCALE and 1)
            view.scaleX = scaleFactor
            view.scaleY = scaleFactor

            // Fade the page relative to its size.
            view.alpha = MIN_ALPHA + (scaleFactor - MIN_SCALE) /
                    (1 - MIN_SCALE) * (1 - MIN_ALPHA)
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.alpha = 0f
        }
    }


    companion object {
        /**
         * With MIN_SCALE 0.85 and MIN_ALPHA 0.5, a page one full width away is drawn at 85% size
         * and half opacity.
         */
        private const val MIN_SCALE = 0.85f
        private const val MIN_ALPHA = 0.5f
    }
}
