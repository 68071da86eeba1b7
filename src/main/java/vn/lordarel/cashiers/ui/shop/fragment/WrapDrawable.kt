/*
 * Produces a tinted drawable through DrawableCompat, so tinting works the same way across platform
 * versions.
 */
package vn.lordarel.cashiers.ui.shop.fragment

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Tints a drawable with one colour without touching other users of the same drawable.
 */
object WrapDrawable {

    /**
     * A wrapped, mutated copy of the drawable tinted with the colour in every state; null stays
     * null.
     */
    @JvmStatic
    fun colorStateListOf(color: Int, drawable: Drawable?): Drawable? {
        if (drawable == null) return null
        // mutate() first gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        val wrapped = DrawableCompat.wrap(drawable.mutate())
        // valueOf builds a list with this one colour for every state, so pressed or disabled
        // states get no other tint.
        DrawableCompat.setTintList(wrapped, ColorStateList.valueOf(color))
        return wrapped
    }
}
