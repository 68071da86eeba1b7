/*
 * Builds and manages two PowerMenu popups for the shop screen: a "more" menu and a sales channel
 * menu. create builds the "more" menu from the caller's items, appends a quick payment check box
 * item, and keeps the menu in menuMore. switchQuickPayment and setTime only act on that stored
 * menu, so they do nothing until create has run. The quick payment state is read from and written
 * to PreferencesHelper, which keeps the stored flag and the item's icon in step.
 */
package vn.lordarel.cashiers.ui.shop.popupMenu

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.PowerMenu
import com.skydoves.powermenu.PowerMenuItem
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashierspos365.util.extension.convertDpToPixel

class ShopPopupMenu(val context: Context, val preferencesHelper: PreferencesHelper) {

    /**
     * Stays null until create runs, so getPowerMenu returns null before then; each later call to
     * create replaces it.
     */
    private var menuMore: PowerMenu? = null;

    val PRINT_PROVISIONAL_ITEM = PowerMenuItem(
            context.resources.getString(R.string.in_tam_tinh),
            R.drawable.ic_printer_gray
    )

    /**
     * The icon is picked once, from the stored flag, when this object is constructed: true gives
     * the blue check box, false gives the blank one.
     */
    val QUICK_PAYMENT_ITEM = PowerMenuItem(
            context.resources.getString(R.string.thanh_toan_nhanh),
            if (preferencesHelper.getQuickPayment()) R.drawable.ic_check_box_blue_24dp else R.drawable.ic_check_box_blank_payment_24dp
    )


    /**
     * The caller's items come first and QUICK_PAYMENT_ITEM is always last. Each click passes the
     * clicked item to action, so the caller can compare it with the item fields to tell which one
     * was chosen.
     */
    fun create(listItem: List<PowerMenuItem>, action: (onItemClick: PowerMenuItem) -> Unit) {

        val dividerDrawable = ColorDrawable(ContextCompat.getColor(context, R.color.mdtp_light_gray))

        menuMore = PowerMenu.Builder(context)
                .setTextSize(TEXT_SIZE)
                .setWidth(WIDTH.convertDpToPixel(context.resources))
                .setTextTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                .setSelectedEffect(true)
                .setDivider(dividerDrawable)
                .setDividerHeight(1)
                .setAnimation(MenuAnimation.SHOWUP_BOTTOM_LEFT)
                .addItemList(listItem)
                .addItem(QUICK_PAYMENT_ITEM)
                .setBackgroundAlpha(0f)
                .build()

        menuMore?.setOnMenuItemClickListener { position, itemShopMore ->
            action(itemShopMore);
        }
    }

    fun switchQuickPayment(action: (checkQuick: Boolean) -> Unit) {
        menuMore?.let { powerMenu ->
            powerMenu.itemList.forEachIndexed { i, item ->
                if (item == QUICK_PAYMENT_ITEM) {
                    // The stored flag is flipped before the icon changes, so the icon and action
                    // both get the new value. For example, a stored true becomes false, and the
                    // blank icon is shown.
                    var checkQuickPayment = !preferencesHelper.getQuickPayment()
                    preferencesHelper.putQuickPayment(checkQuickPayment)
                    // Re-insert the item at the same position so the menu shows the new icon
                    powerMenu.removeItem(i)
                    item.icon = if (checkQuickPayment) R.drawable.ic_check_box_blue_24dp else R.drawable.ic_check_box_blank_payment_24dp
                    powerMenu.addItem(i, item)
                    action(checkQuickPayment)
                }
            }
        }
    }

    fun getPowerMenu() = menuMore

    /**
     * This rewrites the item at index 0, which is the first entry of the list given to create. If
     * that list was empty, index 0 is QUICK_PAYMENT_ITEM, so its title gets overwritten.
     */
    fun setTime(time: String) {
        menuMore?.let { it ->
            val powerMenuItem = it.itemList[0]
            powerMenuItem.title = "${context.resources.getString(R.string.gio_vao_ffCo)}  $time"
        }
    }


    /**
     * Builds a new, separate menu on each call; it never touches menuMore or the quick payment
     * flag.
     */
    fun createMenuChanel(): PowerMenu {
        val powerMenu = PowerMenu.Builder(context).apply {
            addItem(PowerMenuItem("Bán hàng trực tiếp", R.drawable.ic_shopping_channel_24dp, true, 1))
            addItem(PowerMenuItem("Bán qua điện thoại", R.drawable.ic_call_channel_24dp, 2))
            addItem(PowerMenuItem("GrabFood", R.drawable.logo_grabfood, 3))
            addItem(PowerMenuItem("Now", R.drawable.logo_nowvn, 4))
            addItem(PowerMenuItem("Pasgo", R.drawable.logo_pasgo, 5))
            addItem(PowerMenuItem("Go-Viet", R.drawable.goviet_logo, 6))
            addItem(PowerMenuItem("Facebook", R.drawable.logo_facebook, 7))
            setTextSize(TEXT_SIZE_CHANNEL)
            setWidth(WIDTH_CHANNEL.convertDpToPixel(context.resources))
            setAutoDismiss(true)
            setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
            setMenuRadius(5.0f)
            setMenuShadow(10.0f)
            setBackgroundAlpha(0f)
            setShowBackground(false)
            setTextGravity(Gravity.CENTER)
            setSelectedEffect(true)
            setSelectedTextColor(Color.WHITE)
            setMenuColor(Color.WHITE)
            setSelectedMenuColorResource(R.color.primaryColor)
            setInitializeRule(Lifecycle.Event.ON_CREATE, 0)
        }.build()
        return powerMenu
    }

    /**
     * The widths go through convertDpToPixel before use. The text sizes are passed to the builders
     * as they are.
     */
    companion object {
        const val TEXT_SIZE = 18
        const val WIDTH = 270
        const val TEXT_SIZE_CHANNEL = 14
        const val WIDTH_CHANNEL = 220
    }
}
