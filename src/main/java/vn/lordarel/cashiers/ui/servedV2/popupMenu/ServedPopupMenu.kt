/*
 * Builds a popup menu with a timer entry, a payment-request entry and a cashier-notification
 * entry, and passes each tapped entry to a callback the caller supplies. create must run before
 * getPowerMenu or setTime has any effect: menuMore stays null until then, and setTime does nothing
 * while it is null. setTime rebuilds the timer entry's title from its base string plus the given
 * time.
 */
package vn.lordarel.cashiers.ui.servedV2.popupMenu

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable

import androidx.core.content.ContextCompat

import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.PowerMenu
import com.skydoves.powermenu.PowerMenuItem

import vn.lordarel.cashiers.R
import vn.lordarel.cashierspos365.util.extension.convertDpToPixel

class ServedPopupMenu(private val context: Context) {

    /**
     * Null until create runs; each call to create replaces it with a newly built menu.
     */
    private var menuMore: PowerMenu? = null

    val REQUEST_PAYMENT_ITEM =
        PowerMenuItem(
            context.resources.getString(R.string.yeu_cau_thanh_toan),
            R.drawable.ic_bell_order
        )

    val SEND_NOTIFICATION_ITEM = PowerMenuItem(
        context.resources.getString(R.string.gui_thong_bao_toi_thu_ngan),
        R.drawable.ic_email_black_24dp
    )
    val TIMER_ITEM = PowerMenuItem(
        context.resources.getString(R.string.gio_vao_ffCo)
    )

    companion object {
        const val TEXT_SIZE = 16
        const val TEXT_SIZE_POSITION = 14
        // Given in dp; create converts it to pixels with the context's resources before passing it
        // to the builder.
        const val WIDTH = 270
        const val WIDTH_POSITION = 85
    }

    fun getPowerMenu(): PowerMenu? {
        return menuMore
    }

    fun create(action: (PowerMenuItem) -> Unit) {
        val sectionColor = ContextCompat.getColor(context, R.color.mdtp_light_gray)
        val colorDrawable = ColorDrawable(sectionColor)
        menuMore = PowerMenu.Builder(context)
                .setTextSize(TEXT_SIZE)
                .setWidth(WIDTH.convertDpToPixel(context.resources!!))
                .setTextTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                .setSelectedEffect(true)
                .setDivider(colorDrawable)
                .setDividerHeight(1)
                .setAnimation(MenuAnimation.SHOWUP_BOTTOM_LEFT)
                .addItem(TIMER_ITEM)
                .addItem(REQUEST_PAYMENT_ITEM)
                .addItem(SEND_NOTIFICATION_ITEM)
                .setAutoDismiss(true)
                .setBackgroundAlpha(0.0f)
                .build()
        // The click position is ignored, so callers tell entries apart by matching the item
        // against the public item fields.
        menuMore?.setOnMenuItemClickListener { _: Int, item: PowerMenuItem ->
            action.invoke(item)
        }
    }

    // The first menu entry is the timer item; its title shows the given time.
    fun setTime(time: String) {
        // Index 0 is TIMER_ITEM only because create adds it first. The base string is read again
        // on each call, so repeated calls replace the time rather than append to it.
        menuMore?.let {
            (it.itemList[0] as PowerMenuItem).title =
                    "${context.resources!!.getString(R.string.gio_vao_ffCo)}  $time"
        }
    }
}
