/*
 * ViewPager whose paging by touch can be switched off: while swiping is disabled both touch hooks
 * return false without reaching ViewPager, so swipes neither turn pages nor get intercepted from
 * children. Inflated from XML it starts enabled; built in code it starts disabled until
 * setSwipeAble(true) is called.
 */
package vn.lordarel.cashiers.ui.custom.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class LockableViewPager : ViewPager {

    private var mSwipeAble = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.mSwipeAble = true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            return if (this.mSwipeAble) super.onTouchEvent(event) else false
        } catch (ex: Exception) {
            // touch errors are ignored and the event is reported as not handled
        }
        // Reached only when super.onTouchEvent throws.
        return false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        try {
            return if (this.mSwipeAble) super.onInterceptTouchEvent(event) else false
        } catch (ex: Exception) {
            return super.onInterceptTouchEvent(event)
        }

    }

    fun setSwipeAble(swipeAble: Boolean) {
        mSwipeAble = swipeAble
    }
}
