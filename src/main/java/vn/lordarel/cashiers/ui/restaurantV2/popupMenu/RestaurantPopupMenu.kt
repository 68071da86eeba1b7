/*
 * Builds a popup menu of table actions and routes each item click to a lambda the caller supplies.
 * The items are made once in init, and the quick-payment icon reflects the stored preference at
 * that time. create() must run before the other methods do anything, because menuMore stays null
 * until then. After that, switchQuickPayment toggles and persists the quick-payment flag, and
 * setTime rewrites the title of the timer item, which is always the first in the menu.
 */
package vn.lordarel.cashiers.ui.restaurantV2.popupMenu

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.OnMenuItemClickListener
import com.skydoves.powermenu.PowerMenu
import com.skydoves.powermenu.PowerMenuItem
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashierspos365.util.extension.convertDpToPixel

class RestaurantPopupMenu(
        val context: Context,
        val preferencesHelper: PreferencesHelper) {

    /**
     * Stays null until create runs, so getPowerMenu returns null and setTime and
     * switchQuickPayment do nothing before then.
     */
    private var menuMore: PowerMenu?

    val SPLIT_ITEM: PowerMenuItem
    val TRANSFORM_TABLE_ITEM: PowerMenuItem
    val PRINT_PROVISIONAL_ITEM: PowerMenuItem
    val PRINT_TEMP_ITEM : PowerMenuItem
    val TIMER_ITEM: PowerMenuItem
    val QUICK_PAYMENT_ITEM: PowerMenuItem

    init {
        menuMore = null
        SPLIT_ITEM = PowerMenuItem(context.resources.getString(R.string.tach_ban),
                R.drawable.ic_call_split_gray_24dp)
        TRANSFORM_TABLE_ITEM = PowerMenuItem(context.resources.getString(R.string.chuyen_ban),
                R.drawable.ic_transform_gray_24dp)
        PRINT_PROVISIONAL_ITEM = PowerMenuItem(context.resources.getString(R.string.in_tam_tinh),
                R.drawable.ic_printer_gray)
        PRINT_TEMP_ITEM = PowerMenuItem(context.resources.getString(R.string.in_temp), R.drawable.ic_roll_gray)
        // Has no icon; setTime later appends the time to this label.
        TIMER_ITEM = PowerMenuItem(context.resources.getString(R.string.gio_vao_ffCo))
        QUICK_PAYMENT_ITEM = PowerMenuItem(context.resources.getString(R.string.thanh_toan_nhanh),
                if (preferencesHelper.quickPayment) {
                    R.drawable.ic_check_box_blue_24dp
                } else {
                    R.drawable.ic_check_box_blank_payment_24dp
                })
    }

    fun create(splitTable: () -> Unit,
               transformTable: () -> Unit,
               printProvional: () -> Unit,
               printTemp: () -> Unit,
               displayQuickPayment: (Boolean) -> Unit) {

        // The final order is timer, split, transform, the optional provisional and temp print
        // items, then quick payment last.
        val listItem = mutableListOf(SPLIT_ITEM, TRANSFORM_TABLE_ITEM)
        val idTemp = preferencesHelper.printerSetting.temp.id
        if(preferencesHelper.allowPrintPreview)listItem.add(PRINT_PROVISIONAL_ITEM)
        // The temp item is added only when printTempFirstPay is set and the temp printer id is not
        // NO_PRINT.
        if(preferencesHelper.printTempFirstPay && idTemp != PrintType.NO_PRINT.value)listItem.add(PRINT_TEMP_ITEM)

        val divicer = ColorDrawable(ContextCompat.getColor(context, R.color.light_grey))

        // Each call builds a new menu and replaces any earlier one, along with its listener.
        menuMore = PowerMenu.Builder(context)
                .setTextSize(TEXT_SIZE)
                .setWidth(convertDpToPixel(WIDTH, context.resources))
                .setMenuRadius(convertDpToPixel(8f, context.resources))
                .setTextTypeface(Typeface.create("montserrat_medium.tff", Typeface.NORMAL))
                .setSelectedEffect(true)
                .setDivider(divicer)
                .setDividerHeight(1)
                .setAnimation(MenuAnimation.SHOWUP_BOTTOM_LEFT)
                .addItem(TIMER_ITEM)
                .addItemList(listItem)
                .addItem(QUICK_PAYMENT_ITEM)
                .setBackgroundAlpha(0f)
                .build()

        // A click on TIMER_ITEM matches no branch and does nothing.
        menuMore?.setOnMenuItemClickListener(object : OnMenuItemClickListener<PowerMenuItem> {
            override fun onItemClick(position: Int, item: PowerMenuItem) {
                if (item == SPLIT_ITEM) {
                    splitTable()
                } else if (item == TRANSFORM_TABLE_ITEM) {
                    transformTable()
                } else if (item == PRINT_PROVISIONAL_ITEM) {
                    printProvional()
                }else if (item == PRINT_TEMP_ITEM) {
                    printTemp()
                } else if (item == QUICK_PAYMENT_ITEM) {
                    // The flag is toggled and persisted first; the caller then receives the new
                    // value.
                    switchQuickPayment { displayQuickPayment(it) }
                }
            }
        })
    }

    /**
     * Finds the quick-payment item and flips the stored flag. It then removes the item and
     * re-inserts it at the same index with the matching icon, so its position is kept.
     */
    fun switchQuickPayment(action: (Boolean) -> Unit) {
        menuMore?.let {
            it.getItemList().forEachIndexed { index, it2 ->
                if (it2 == QUICK_PAYMENT_ITEM) {
                    // The new state comes from preferences, not from the icon. For example, a
                    // stored false becomes true, the blue checked icon is set, and action(true) is
                    // called.
                    val set = !preferencesHelper.quickPayment
                    preferencesHelper.putQuickPayment(set)
                    it.removeItem(index)
                    it2.icon = if (set) {
                        R.drawable.ic_check_box_blue_24dp
                    } else {
                        R.drawable.ic_check_box_blank_payment_24dp
                    }
                    it.addItem(index, it2)
                    action(set)

                }
            }
        }
    }

    companion object {
        /**
         * WIDTH is in dp and TEXT_SIZE is passed to setTextSize.
         */
        const val WIDTH = 280
        const val TEXT_SIZE = 18
    }

    fun getPowerMenu(): PowerMenu? {
        return menuMore
    }

    /**
     * Each call rebuilds the title from the resource string plus two spaces and the time, so
     * repeated calls replace the time instead of adding to it.
     */
    fun setTime(time: String) {
        menuMore?.let {
            // the first item is the timer item
            it.getItemList().get(0)
                    .setTitle(context.resources.getString(R.string.gio_vao_ffCo) + "  " + time)
        }
    }
}
