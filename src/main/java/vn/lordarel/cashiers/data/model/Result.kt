/*
 * Holds one order as it comes from the server, with display helpers for screens. Gson maps each
 * JSON key onto the field named in its @SerializedName, and the @Transient fields are left out of
 * both Gson and Java serialization, so they only live in memory. The raw MoreAttributes JSON
 * string stays in moreAttributes until convertMoreAttributesToObject parses it into
 * moreAttributesLocal, so that call must come before moreAttributesLocal is read. cloneJsonContent
 * copies the order's values into a fresh JsonContent.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.util.UUID
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashiers.util.extension.numberFormat

/**
 * Every field has a default value, so Kotlin also generates a no-argument constructor. The default
 * status of 0 equals TOTAL_STATUS.
 */
data class Result(
    @SerializedName("Id")
    @Expose
    var id: Int = 0,
    @SerializedName("Code")
    @Expose
    var code: String = "",
    @SerializedName("PurchaseDate")
    @Expose
    var purchaseDate: String = "",
    @SerializedName("BranchId")
    @Expose
    var branchId: Int = 0,
    @SerializedName("Status")
    @Expose
    var status: Int = 0,
    @SerializedName("RetailerId")
    @Expose
    var retailerId: Int = 0,
    @SerializedName("CreatedDate")
    @Expose
    var createdDate: String = "",
    @SerializedName("CreatedBy")
    @Expose
    var createdBy: Int = 0,
    @SerializedName("Total")
    @Expose
    var total: Double = 0.0,
    @SerializedName("TotalPayment")
    @Expose
    var totalPayment: Double = 0.0,
    @SerializedName("IsOnline")
    @Expose
    var isIsOnline: Boolean = false,
    @SerializedName("AmountReceived")
    @Expose
    var amountReceived: Double = 0.0,
    @SerializedName("ShippingCost")
    @Expose
    var shippingCost: String = "",
    @SerializedName("NumberOfGuests")
    @Expose
    var numberOfGuests: Int = 0,
    @SerializedName("VAT")
    @Expose
    var vat: Double = 0.0,
    @SerializedName("ShippingCostForPartner")
    @Expose
    var shippingCostForPartner: Double = 0.0,
    @SerializedName("OldDebt")
    @Expose
    var oldDebt: Double = 0.0,
    @SerializedName("Voucher")
    @Expose
    var voucher: Double = 0.0, //Voucher là số tiền khách hàng có thể được giảm hóa đơn

    @SerializedName("AccountingTransactions")
    @Expose
    var accountingTransactions: List<Any> = ArrayList<Any>(),
    @SerializedName("OrderDetails")
    @Expose
    var orderDetails: List<Product> = listOf(),
    @SerializedName("Returns")
    @Expose
    var returns: List<Any> = ArrayList<Any>(),
    @SerializedName("PointUses")
    @Expose
    var pointUses: List<Any> = ArrayList<Any>(),
    @SerializedName("Description")
    @Expose
    var description: String = "",
    @SerializedName("Discount")
    @Expose
    var discount: Double = 0.0,
    @SerializedName("SoldById")
    @Expose
    var soldById: Int = 0,
    @SerializedName("RoomId")
    @Expose
    var roomId: Int = 0,
    @SerializedName("DiscountToView") //dung de hien thi len view neu co
    @Expose
    var discountToView: String  = "",
    @SerializedName("ExcessCash")
    @Expose
    var excessCash: Double = 0.0,
    @SerializedName("Pos")
    @Expose
    var pos: String = "",
    @SerializedName("Room")
    @Expose
    var room: RoomOrder = RoomOrder(),
    @SerializedName("ModifiedDate")
    @Expose
    var modifiedDate: String = "",
    @SerializedName("ModifiedBy")
    @Expose
    var modifiedBy: Int = 0,
    @SerializedName("PartnerId")
    @Expose
    var partnerId: Int = 0,
    @SerializedName("Partner")
    @Expose
    var partner1: Partner = Partner(),
    @SerializedName("PriceBookId")
    @Expose
    var priceBookId: String  = "",
    @SerializedName("MoreAttributes")
    @Expose
    var moreAttributes: String  = "",
    @SerializedName("AccountId")
    @Expose
    var accountId: Int = 0,
    @Transient
    @SerializedName("MoreAttributesLocal")
    @Expose
    var moreAttributesLocal:MoreAttributes = MoreAttributes(),
    @Transient
    @SerializedName("SubTotal")
    var subTotal:Double = 0.0,
    @Transient
    var isClick:Boolean = false
) : Serializable {

    // Builds a JsonContent with a new random UUID string, so two calls on the same order give two
    // different identifiers. The order's numeric id is passed separately as id.
    // moreAttributesLocal is not copied: the clone gets an empty MoreAttributes, and isEdited
    // starts as false.
    fun cloneJsonContent():JsonContent{
        // The first four arguments are positional, so they depend on JsonContent's constructor
        // keeping that parameter order. The rest are passed by name.
        return JsonContent(  UUID.randomUUID().toString(),
            status,
            discount,
            totalPayment,
            amountReceived = amountReceived,
            total = total,
            orderDetails = orderDetails,
            soldById = soldById,
            excessCash = excessCash,
            roomId = roomId,
            roomName =  room.name,
            pos =  pos,
            numberOfGuests= numberOfGuests,
            moreAttributes = moreAttributes,
            moreAttributesLocal = MoreAttributes(),
            discountToView = discountToView,
            voucher = voucher,
            vat = vat,
            description = description,
            partnerId =  partnerId,
            partner =  partner1,
            oldDebt =  oldDebt,
            id=id,
            code = code,
            shippingCost = shippingCost,
            shippingCostForPartner = shippingCostForPartner,
            purchaseDate = purchaseDate,
            priceBookId = priceBookId,
            isEdited =  false
        )
    }

    // Replaces moreAttributesLocal in place and returns the same instance, so it can be chained
    // after loading an order.
    fun convertMoreAttributesToObject():Result{
        moreAttributesLocal = try{
            // An empty string skips parsing and gives a default MoreAttributes.
            if(moreAttributes.isNullOrEmpty())
                MoreAttributes()
            else
                GsonBuilder().create().fromJson(moreAttributes, object : TypeToken<MoreAttributes>() {}.type)
        }catch (e:Exception){
            // A malformed JSON string, or any other parse failure, falls back to an empty
            // MoreAttributes instead of throwing.
            MoreAttributes()
        }
        return this
    }

    // Formats total again on every read. Nothing is cached, so later changes to total show up the
    // next time it is read.
    val totalDisplay:String
        get() {
        return total.numberFormat()
    }

    fun getTotalPaymentDisplay():String{
        return totalPayment.numberFormat()
    }

    val discountDisplay:String
        get() {
        return discount.numberFormat()
    }

    // Passes the createdDate string through convertTimeZoneToString on each read. An empty date is
    // passed through unchanged in the same way.
    val createdDateDisplay:String
        get() {
        return createdDate.convertTimeZoneToString()
    }
    // Same conversion as createdDateDisplay, applied to purchaseDate, but exposed as a function
    // rather than a property.
    fun getPurchaseDateDisplay():String{
        return purchaseDate.convertTimeZoneToString()
    }

    // Puts the position in square brackets after the room name. For example, a room named "A1"
    // with pos "Table" gives "A1 [Table]".
    fun getRoomNameAndPosDisplay():String{
        return "${room.name} [${pos}]"
    }

    // Status codes compared against the status field. The default status of 0 matches
    // TOTAL_STATUS.
    companion object{
        const val  TOTAL_STATUS  = 0
        const val  ORDER_STATUS  = 1
        const val  DONE_STATUS   = 2
        const val  CANCEL_STATUS = 3
    }

}
