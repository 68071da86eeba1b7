package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import vn.lordarel.cashiers.util.extension.convertUTF8ToLatin

/** A price book as the server returns it; the id lists are comma separated, empty for no limit. */
data class PriceBookResponse(
    @SerializedName("Id") var id: Int = 0,
    @SerializedName("Name") var name: String = "",
    @SerializedName("StartDate") var startDate: String = "",
    @SerializedName("EndDate") var endDate: String = "",
    @SerializedName("LimitBranchs") var limitBranchs: String = "",
    @SerializedName("LimitCustomerGroups") var limitCustomerGroups: String = "",
    @SerializedName("LimitUsers") var limitUsers: String = ""
) : Serializable {
    /** The same price book in the form it is sent back in. */
    fun toPriceBook(): PriceBook = PriceBook(
        PriceBookResult(endDate, id, limitBranchs, limitCustomerGroups, limitUsers, name, startDate)
    )

    /** The same price book as a row of the local price book list. */
    fun toTreeView(): TreeView = TreeView(id, name, convertUTF8ToLatin(name), startDate = startDate, endDate = endDate)
}
