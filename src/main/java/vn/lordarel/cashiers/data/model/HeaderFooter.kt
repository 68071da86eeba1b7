/*
 * Holds an image, left and right texts and their color resource ids for a header or footer row.
 */
package vn.lordarel.cashiers.data.model

import android.graphics.drawable.Drawable
import vn.lordarel.cashiers.R

data class HeaderFooter(
    val leftImage:Drawable,
    val left:String,
    val leftColor:Int = R.color.darkPrimaryText,
    val right:String,
    val rightColor:Int = R.color.darkPrimaryText)
