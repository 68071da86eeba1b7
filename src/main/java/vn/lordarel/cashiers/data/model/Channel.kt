/*
 * Carries a sales channel read from JSON and turns it into a menu entry and an icon resource.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName
import com.skydoves.powermenu.PowerMenuItem

import java.io.Serializable

import vn.lordarel.cashiers.R

data class Channel(
    @SerializedName("Id")
    val id: Int? = 0,
    @SerializedName("Name")
    val name: String? = "",
    @SerializedName("CreatedBy")
    val createdBy: Int? = 0,
    @SerializedName("CreatedDate")
    val createdDate: String? = "",
    @SerializedName("ModifiedBy")
    val modifiedBy: Int? = 0,
    @SerializedName("ModifiedDate")
    val modifiedDate: String? = "",
    @SerializedName("RetailerId")
    val retailerId: Int? = 0
) : Serializable {

    /**
     * Passes name, the given icon and the channel id to PowerMenuItem, so a chosen entry can be
     * traced back to its channel.
     */
    fun convertToPowerMenuItem(icon: Int): PowerMenuItem {
        return PowerMenuItem(name, icon, id)
    }

    /**
     * A null id or id 1 gives the shopping channel icon, and ids 2 to 7 each have their own
     * drawable. Any other id, such as 0 or 8, falls to the basket icon.
     */
    fun getIcon(): Int {

        return if (id != 1 && id != null)
            if (id == 2)
                R.drawable.ic_call_channel_24dp
            else if (id == 3)
                R.drawable.logo_grabfood
            else if (id == 4)
                R.drawable.logo_nowvn
            else if (id == 5)
                R.drawable.logo_pasgo
            else if (id == 6)
                R.drawable.goviet_logo
            else if (id == 7) {
                R.drawable.logo_facebook
            } else
                R.drawable.ic_basket_primary
        else
            R.drawable.ic_shopping_channel_24dp

    }
}
