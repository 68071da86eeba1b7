/*
 * Builds and holds a three-item filter popup whose item tags are the order filter codes, and keeps
 * its highlighted row in step with the active filter. createMenuFilter must run first: until then
 * menuFilter is null and choose does nothing. A tap highlights the tapped row and hands the item
 * to the supplied callback. choose moves the highlight when the filter changes elsewhere.
 */
package vn.lordarel.cashiers.ui.main.fragment.order

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import androidx.lifecycle.Lifecycle
import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.OnMenuItemClickListener
import com.skydoves.powermenu.PowerMenu
import com.skydoves.powermenu.PowerMenuItem
import vn.lordarel.cashiers.R
import vn.lordarel.cashierspos365.util.extension.convertDpToPixel

class OrderPopupMenu(val context: Context) {
    companion object {
        const val TEXT_SIZE = 16
        /**
         * Width is in dp and is converted to pixels against the context's resources when the menu
         * is built.
         */
        const val WIDTH = 180
    }
    var menuFilter: PowerMenu? = null
        private set
    // Item tags are the filter types: 10 = all, 11 = serving, 12 = empty
    val FILTER_ALL_ITEM =
        PowerMenuItem(context.resources.getString(R.string.tat_ca), true, OrderPresenter.FILTER_NORMAL)
    /**
     * Built unselected, so only the all item starts highlighted.
     */
    val FILTER_SERVING_ITEM =
        PowerMenuItem(context.resources.getString(R.string.dang_dung), false, OrderPresenter.FILTER_GREEN)
    val FILTER_EMPTY_ITEM =
        PowerMenuItem(context.resources.getString(R.string.dang_trong), false, OrderPresenter.FILTER_WHITE)



    fun createMenuFilter(
        action: ((PowerMenuItem) -> Unit)
    ) {
        // Each call builds a new menu and replaces the previous one. Background alpha 0 leaves the
        // screen behind the popup undimmed.
        menuFilter = PowerMenu.Builder(context)
            .addItem(FILTER_ALL_ITEM)
            .addItem(FILTER_SERVING_ITEM)
            .addItem(FILTER_EMPTY_ITEM)
            .setTextSize(TEXT_SIZE)
            .setWidth(convertDpToPixel(WIDTH, context.resources))
            .setAutoDismiss(true)
            .setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
            .setMenuRadius(convertDpToPixel(16f, context.resources))
            .setMenuShadow(10f)
            .setBackgroundAlpha(0f)
            .setTextGravity(Gravity.CENTER)
            .setSelectedEffect(true)
            .setSelectedTextColor(Color.WHITE)
            .setMenuColor(Color.WHITE)
            .setSelectedMenuColorResource(R.color.primaryColor)
            .setInitializeRule(Lifecycle.Event.ON_CREATE, 0)
            .build()
        menuFilter?.onMenuItemClickListener = OnMenuItemClickListener<PowerMenuItem> { position, item ->
            menuFilter?.selectedPosition = position // change the selected item
            action(item)
        }
    }

    /**
     * Maps a filter code to a row index: 11 gives row 1, 12 gives row 2, and any other value, 10
     * included, falls back to row 0. For example, choose(12) highlights the third item.
     */
    fun choose(typeClick: Int) {
        menuFilter?.selectedPosition = when (typeClick) {
            11 -> {
                1
            }
            12 -> {
                2
            }
            else -> 0

        }
    }

}
