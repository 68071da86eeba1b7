/*
 * The order moves between screen, text and storage in two forms. moreAttributesLocal is
 * @Transient, so Gson and Java serialization both skip it, and only the MoreAttributes text
 * travels. Any edit to moreAttributesLocal must therefore be written back with
 * convertMoreAttributesLocalToString before toString, or the edit is lost. Reading goes the other
 * way: convertStringToObject and readObject parse the text again. Payment runs
 * calculateAmountReceive, or calculateBeforeQuickPay, and then calculateBeforePay. After payment,
 * clearData resets the table for its next order.
 */
package vn.lordarel.cashiers.data.model

import android.content.res.Resources
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.IOException
import java.io.ObjectInputStream
import java.io.Serializable
import java.util.UUID
import kotlin.math.roundToLong
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashiers.util.extension.roundUpPercent

/**
 * The order of one table (or of the shop counter): its lines, customer, discounts, taxes and
 * payment. It is what the cashier builds on screen, what ServerEvents carries as text between
 * cashiers, and the "Order" of a payment. moreAttributesLocal is the parsed form of the
 * MoreAttributes text (points, vouchers, payment methods, provisional prints):
 * convertMoreAttributesLocalToString writes it back before the order is sent or stored.
 */
data class JsonContent(
    @Expose @SerializedName("OfflineId") var offlineId: String? = UUID.randomUUID().toString(),
    @Expose @SerializedName("Status") var status: Int = 0,
    @Expose @SerializedName("Discount") var discount: Double = 0.0,
    @Expose @SerializedName("TotalPayment") var totalPayment: Double = 0.0,
    @Expose @SerializedName("AmountReceived") var amountReceived: Double = 0.0,
    @Expose @SerializedName("Total") var total: Double = 0.0,
    @Expose @SerializedName("OrderDetails") var orderDetails: List<Product> = listOf(),
    @Expose @SerializedName("SoldById") var soldById: Int? = null,
    @Expose @SerializedName("ExcessCash") var excessCash: Double = 0.0,
    @Expose @SerializedName("ExcessCashType") var excessCashType: Int = 0,
    @Expose @SerializedName("RoomId") var roomId: Int? = null,
    @Expose @SerializedName("RoomName") var roomName: String = "",
    @Expose @SerializedName("Pos") var pos: String = "",
    @Expose @SerializedName("NumberOfGuests") var numberOfGuests: Int = 0,
    @Expose @SerializedName("MoreAttributes") var moreAttributes: String = "",
    @Transient var moreAttributesLocal: MoreAttributes = MoreAttributes(),
    @Expose @SerializedName("DiscountRatio") var discountRatio: Double = 0.0,
    @Expose @SerializedName("DiscountValue") var discountValue: Double = 0.0,
    @Expose @SerializedName("DiscountToView") var discountToView: String = "",
    @Expose @SerializedName("Voucher") var voucher: Double = 0.0,
    @Expose @SerializedName("VAT") var vat: Double = 0.0,
    @Expose @SerializedName("VATRates") var vatRates: String? = "",
    @Expose @SerializedName("Description") var description: String? = "",
    @Expose @SerializedName("PartnerId") var partnerId: Int? = null,
    @Expose @SerializedName("Partner") var partner: Partner? = null,
    @Expose @SerializedName("OldDebt") var oldDebt: Double = 0.0,
    @Expose @SerializedName("Id") var id: Int = 0,
    @Expose @SerializedName("Code") var code: String? = "",
    @Expose @SerializedName("ShippingCost") var shippingCost: String? = "0",
    @Expose @SerializedName("ShippingCostForPartner") var shippingCostForPartner: Double = 0.0,
    @Expose @SerializedName("PurchaseDate") var purchaseDate: String = "",
    @Expose @SerializedName("ActiveDate") var activeDate: String? = "",
    @Expose @SerializedName("PriceBookId") var priceBookId: String? = "",
    @Expose @SerializedName("AccountId") var accountId: Int? = null,
    @Expose @SerializedName("ChannelId") var channelId: Int? = null,
    @Expose @SerializedName("Printed") var printed: Boolean = false,
    @Expose @SerializedName("MachineName") var machineName: String? = "",
    @Expose @SerializedName("CardNumber") var cardNumber: String? = "",
    @Expose @SerializedName("OrderDetailRemoves") var orderDetailRemoves: List<Product> = listOf(),
    /** Changed on this device since the last save. */
    var isEdited: Boolean = false,
    /** Money value of one point, from the session settings. */
    var pointToValue: Float = 0f
) : Serializable {

    // Null room reads as 0.
    val safeRoomId: Int get() = roomId ?: 0
    val safePartnerId: Int get() = partnerId ?: 0
    // A missing or non-numeric price book id, such as null or "abc", reads as 0.
    val safePriceBookId: Int get() = priceBookId?.toIntOrNull() ?: 0
    // Commas are stripped before parsing, so "12,500" gives 12500.0. Null or unreadable text gives
    // 0.0.
    val safeShippingCost: Double get() = shippingCost?.replace(",", "")?.toDoubleOrNull() ?: 0.0

    /** Goods total: the sum of the lines, timed lines priced up to now. */
    fun realPrice(resources: Resources, isRound: Boolean): Double =
        orderDetails.sumOf { it.getPriceIsTimeBlock(resources, isRound, this) }

    /** Goods total without the lines priced as a percentage of the order. */
    fun realPriceWithoutPercentProduct(resources: Resources, isRound: Boolean): Double =
        orderDetails.filter { !it.isPercentageOfTotalOrder }.sumOf { it.getPriceIsTimeBlock(resources, isRound, this) }

    /** The order total as shown: whole units for VND, two decimals otherwise. */
    @Suppress("UNUSED_PARAMETER")
    fun totalDisplay(resources: Resources, isVnd: Boolean): String =
        if (isVnd) total.roundToLong().numberFormat() else total.roundUpPercent().numberFormat()

    /** Sum of the order lines at their prices; with VAT included in prices, without that VAT. */
    fun totalOrderDetail(isIncludeVAT: Boolean): Double {
        val sum = orderDetails.sumOf { it.price * it.quantity }
        // When prices include VAT, the sum of every line's getVATValue is subtracted from that
        // total.
        return if (isIncludeVAT) sum - orderDetails.sumOf { it.getVATValue() } else sum
    }

    /** Everything taken off the order: the discount, the points used and the vouchers. */
    fun sumDiscount(): Double = discountValue + moreAttributesLocal.pointDiscountValue + voucher

    /** Voucher amount of the chosen vouchers (percentages of [realPrice]), at most [realPrice]. */
    fun sumVoucher(realPrice: Double): Double {
        // A percent voucher is taken from realPrice. For example, 10% and 20000 on 150000 give
        // 15000 + 20000 = 35000.
        val sum = moreAttributesLocal.vouchers.sumOf { if (it.isPercent) realPrice * it.value / 100.0 else it.value }
        // The result is capped at realPrice: a sum of 200000 on 150000 stores 150000. It is also
        // stored in voucher, which sumDiscount reads.
        voucher = if (sum > realPrice) realPrice else sum
        return voucher
    }

    /**
     * The amount received is the sum of the payment methods. Without any method the order is
     * given one, on its account, holding the amount received so far. The methods are kept in the
     * MoreAttributes text (the payment screen reads the order anew from it).
     */
    fun calculateAmountReceive() {
        // The payment methods are the source of truth whenever any exist.
        val methods = moreAttributesLocal.paymentMethods
        if (methods.isNullOrEmpty()) {
            // The single default method takes the order's accountId and the current
            // amountReceived. amountReceived itself is left unchanged.
            moreAttributesLocal.paymentMethods = mutableListOf(PaymentMethod(accountId, amountReceived))
        } else {
            // A method without a value counts as 0. For example, methods of 50000, 30000 and null
            // give 80000, which is also set as totalPayment.
            amountReceived = methods.sumOf { it.value ?: 0.0 }
            totalPayment = amountReceived
        }
        // Writes the methods into the text so that a copy parsed from the text sees them.
        convertMoreAttributesLocalToString()
    }

    /**
     * Readies the order for the payment request. [isReturnExcessCash]: change above the total
     * is given back, so the total is what is paid; otherwise all that was received is paid (the
     * rest stays with the customer's account). [isIncludeVAT]: prices include VAT, whose amount
     * is taken from the lines.
     */
    fun calculateBeforePay(isReturnExcessCash: Boolean, isIncludeVAT: Boolean) {
        // excessCash is negative when the customer underpays: 80000 received on a total of 100000
        // gives -20000.
        excessCash = amountReceived - total
        // With 120000 received on 100000, returning change pays 100000. Otherwise the full 120000
        // is paid.
        totalPayment = if (isReturnExcessCash && amountReceived > total) total else amountReceived
        // Without VAT included in prices, vat keeps whatever value it already held.
        if (isIncludeVAT) vat = orderDetails.sumOf { it.getVATValue() }
        // Last step, so that any change to the methods reaches the text that is sent.
        convertMoreAttributesLocalToString()
    }

    /** Quick payment: exactly the total is received and paid. */
    fun calculateBeforeQuickPay(isIncludeVAT: Boolean) {
        // Any earlier methods are replaced by one method for the whole total on the order's
        // account.
        amountReceived = total
        moreAttributesLocal.paymentMethods = mutableListOf(PaymentMethod(accountId, total))
        // Change is returned, so excessCash is 0 and totalPayment equals total.
        calculateBeforePay(true, isIncludeVAT)
    }

    /** Stock check of the lines before a card payment. */
    fun convertToQuantityAvailabilities(): QuantityAvailabilityCheck =
        QuantityAvailabilityCheck(orderDetails.map {
            // Each order line becomes one item. Two lines of the same product stay separate and
            // are not merged.
            QuantityAvailabilityCheck.Item(it.safeId, it.quantity, it.isLargeUnit)
        })

    /** After payment the table is free: only the room, its position and the seller stay. */
    fun clearData() {
        // A blank order is built only to get a new random offlineId. The room, position and seller
        // are passed through. machineName and pointToValue are not reset.
        val empty = JsonContent(roomId = roomId, roomName = roomName, pos = pos, soldById = soldById)
        offlineId = empty.offlineId
        status = 0; discount = 0.0; totalPayment = 0.0; amountReceived = 0.0; total = 0.0
        orderDetails = listOf(); excessCash = 0.0; excessCashType = 0; numberOfGuests = 0
        // Both the text and the parsed form are reset together, so they stay in agreement.
        moreAttributes = ""; moreAttributesLocal = MoreAttributes()
        discountRatio = 0.0; discountValue = 0.0; discountToView = ""; voucher = 0.0; vat = 0.0; vatRates = ""
        description = ""; partnerId = null; partner = null; oldDebt = 0.0; id = 0; code = ""
        shippingCost = "0"; shippingCostForPartner = 0.0; purchaseDate = ""; activeDate = ""
        priceBookId = ""; accountId = null; channelId = null; printed = false; cardNumber = ""
        orderDetailRemoves = listOf(); isEdited = false
    }

    /** Writes moreAttributesLocal into the MoreAttributes text; returns this order. */
    fun convertMoreAttributesLocalToString(): JsonContent {
        // Takes the text from MoreAttributes.toString. Returning this lets convertToString chain
        // the call.
        moreAttributes = moreAttributesLocal.toString()
        return this
    }

    /** Reads the MoreAttributes text into moreAttributesLocal; returns this order. */
    fun convertMoreAttributesToObject(): JsonContent {
        // Replaces the parsed form entirely, so unsaved edits to moreAttributesLocal are
        // discarded.
        moreAttributesLocal = MoreAttributes.convertFromString(moreAttributes)
        return this
    }

    /** The order as text, its MoreAttributes brought up to date first. */
    fun convertToString(): String = convertMoreAttributesLocalToString().toString()

    // This Gson does not filter by @Expose, so isEdited and pointToValue are written too. The
    // transient moreAttributesLocal is left out.
    override fun toString(): String = GSON.toJson(this)

    // Java deserialization leaves the transient moreAttributesLocal null, so the parsed form is
    // rebuilt here from the restored text.
    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(input: ObjectInputStream) {
        input.defaultReadObject()
        moreAttributesLocal = MoreAttributes.convertFromString(moreAttributes)
    }

    companion object {
        /**
         * Shared instance that writes NaN and Infinity totals as text instead of throwing.
         */
        private val GSON = GsonBuilder().serializeSpecialFloatingPointValues().create()

        /** Empty or unreadable text gives an empty order; MoreAttributes comes parsed. */
        fun convertStringToObject(content: String?): JsonContent {
            // Null or blank text, a parse exception, and Gson returning null for the text "null"
            // all fall back to a fresh order with a new offlineId.
            val jsonContent = try {
                if (content.isNullOrBlank()) null else GSON.fromJson(content, JsonContent::class.java)
            } catch (e: Exception) {
                null
            } ?: JsonContent()
            // Every order returned has its MoreAttributes already parsed.
            return jsonContent.convertMoreAttributesToObject()
        }
    }
}
