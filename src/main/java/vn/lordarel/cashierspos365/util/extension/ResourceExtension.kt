/*
 * Converts sizes, and shares of the screen width, into pixels using a Resources object's display
 * metrics, and fits fixed-width items into a grid row. The receiver forms only forward to the
 * top-level functions. A last helper asks the connectivity service whether the active network is
 * connected.
 */
package vn.lordarel.cashierspos365.util.extension

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.util.TypedValue

/** Density-independent pixels to pixels on this screen, rounded to whole pixels. */
fun convertDpToPixel(dp: Number, resources: Resources): Int =
    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics))

/** The same for a Float size, in (unrounded) pixels. */
fun convertDpToPixel(dp: Float, resources: Resources): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

/**
 * Both receiver forms share the Java name convertDpToPixelOf. Their parameter orders differ, so
 * Java sees them as two overloads.
 */
@JvmName("convertDpToPixelOf")
fun Number.convertDpToPixel(resources: Resources): Int = convertDpToPixel(this, resources)

@JvmName("convertDpToPixelOf")
fun Resources.convertDpToPixel(dp: Number): Int = convertDpToPixel(dp, this)

/** [percent] (0.5 = half) of the screen width, in pixels; null when the share is not in 0..1. */
fun Resources.getPixelsFollowPercent(percent: Double): Float? =
    if (percent <= 0 || percent > 1) null else (displayMetrics.widthPixels * percent).toFloat()

/**
 * How many items of [itemWidth] pixels fit in a row that takes [ratio] of the screen width, and
 * the space left between them when they are spread evenly: (count, space). At least one item.
 */
fun getCountAndSpaceInGrid(itemWidth: Int, resources: Resources, ratio: Float): Pair<Int, Int> =
    getCountAndSpaceInGrid(itemWidth, resources, ratio, 0)

/** The same, keeping at least [minSpace] pixels beside each item. */
fun getCountAndSpaceInGrid(itemWidth: Int, resources: Resources, ratio: Float, minSpace: Int): Pair<Int, Int> {
    // The row width is cut to whole pixels before any division.
    val rowWidth = (resources.displayMetrics.widthPixels * ratio).toInt()
    // Example: a 1080-pixel row with 200-pixel items and minSpace 0 gives 1080 / 200 = 5 items. If
    // the item width plus minSpace is zero or negative, the division would fail or go negative, so
    // one item is used instead.
    val count = if (itemWidth + minSpace <= 0) 1 else maxOf(1, (rowWidth - minSpace) / (itemWidth + minSpace))
    // The leftover width is split into count + 1 gaps, one at each edge: 1080 - 5 * 200 = 80,
    // spread over 6 gaps, gives 13. With minSpace 20, 300-pixel items and a 1000-pixel row, count
    // is 980 / 320 = 3 and space is max(20, 100 / 4) = 25.
    val space = maxOf(minSpace, (rowWidth - count * itemWidth) / (count + 1))
    return Pair(count, space)
}

@JvmName("getCountAndSpaceInGridOf")
fun Int.getCountAndSpaceInGrid(resources: Resources, ratio: Float): Pair<Int, Int> = getCountAndSpaceInGrid(this, resources, ratio)

@Suppress("DEPRECATION")
fun Context.isNetworkConnected(): Boolean {
    // A missing or unexpected service reads as offline instead of throwing.
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    // With no active network the info is null, which counts as offline.
    return manager.activeNetworkInfo?.isConnected == true
}
