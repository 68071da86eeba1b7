/*
 * Builds a three-item filter popup for All, In use and Empty using PowerMenu. menuFilter stays
 * null until createMenuFilter runs, so choose does nothing before that call. Each item carries an
 * id (10, 11 or 12) that choose maps back to its position 0–2. A click marks the item selected and
 * passes it to the caller's action.
 */
package vn.lordarel.cashiers.ui.main.fragment.map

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

class MapPopupMenu(val context: Context) {

    companion object {
        const val WIDTH = 180
        const val TEXT_SIZE = 16
    }

    var menuFilter: PowerMenu? = null
        private set

    /**
     * The true flag starts this item selected, and 10 is the id that choose maps to position 0.
     */
    val FILTER_ALL_ITEM = PowerMenuItem(
        context.resources.getString(R.string.tat_ca),
        true,
        10
    )//All
    val FILTER_SERVING_ITEM =
        PowerMenuItem(
            context.resources.getString(R.string.dang_dung),
            false,
            11
        )
    val FILTER_EMPTY_ITEM = PowerMenuItem(
        context.resources.getString(R.string.dang_trong),
        false,
        12
    )

    fun createMenuFilter(action: (powerMenuItem: PowerMenuItem) -> Unit) {
        val resources = context.resources

        // WIDTH and the radius are given in dp and converted to pixels. A background alpha of 0
        // leaves no dimmed backdrop behind the menu.
        menuFilter = PowerMenu.Builder(context)
            .addItem(FILTER_ALL_ITEM)
            .addItem(FILTER_SERVING_ITEM)
            .addItem(FILTER_EMPTY_ITEM)
            .setTextSize(TEXT_SIZE)
            .setWidth(convertDpToPixel(WIDTH, resources))
            .setAutoDismiss(true)
            .setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
            .setMenuRadius(convertDpToPixel(16f, resources))
            .setMenuShadow(10f)
            .setBackgroundAlpha(0f)
            .setTextGravity(Gravity.CENTER)
            .setSelectedEffect(true)
            .setSelectedTextColor(Color.WHITE)
            .setMenuColor(Color.WHITE)
            .setSelectedMenuColorResource(R.color.primaryColor)
            .setInitializeRule(Lifecycle.Event.ON_CREATE, 0)
            .build()

        menuFilter?.setOnMenuItemClickListener(object : OnMenuItemClickListener<PowerMenuItem> {
            override fun onItemClick(position: Int, item: PowerMenuItem?) {
                // Updates the highlight before running the action, so the shown selection matches
                // the item passed on. The item!! throws if the library delivers a null item.
                menuFilter?.selectedPosition = position
                action(item!!)
            }

        })
    }

    // Maps a filter id to its position in the menu
    fun choose(typeClick: Int) {
        // Ids other than 10–12 fall back to position 0, and 11, for example, selects position 1.
        menuFilter?.selectedPosition = when (typeClick) {
            10 -> 0
            11 -> 1
            12 -> 2
            else -> 0
        }
    }
}
