/*
 * Feeds every touch of the view to a GestureDetector and turns a fast, mostly sideways fling into
 * one of two open callbacks that subclasses override.
 */
package vn.lordarel.cashiers.ui.custom.recycle.listener

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import kotlin.math.abs

/**
 * Tells a horizontal fling over a view as onSwipeLeft or onSwipeRight. With passTouchToView the touches still
 * reach the view (a list keeps scrolling and taking clicks).
 */
open class OnSwipeTouchListener(context: Context?, private val passTouchToView: Boolean) : View.OnTouchListener {

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down event keeps the rest of the gesture coming to this listener when
        // touches are not passed on.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // The start event can be null, and such a fling is ignored.
            val start = e1 ?: return false
            val dx = e2.x - start.x
            val dy = e2.y - start.y
            // A fling counts only when it moves further across than up or down, by at least 100 px
            // and at 100 px/s or more. A dx of -150, a dy of 40 and a velocityX of -800 make a
            // left swipe.
            if (abs(dx) <= abs(dy) || abs(dx) < SWIPE_DISTANCE || abs(velocityX) < SWIPE_VELOCITY) return false
            if (dx > 0) onSwipeRight() else onSwipeLeft()
            return true
        }
    })

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val handled = gestureDetector.onTouchEvent(event)
        // Returning false lets the view handle every touch as well, while the swipe callbacks
        // still run.
        return if (passTouchToView) false else handled
    }

    open fun onSwipeLeft() {}

    open fun onSwipeRight() {}

    private companion object {
        const val SWIPE_DISTANCE = 100
        const val SWIPE_VELOCITY = 100
    }
}
