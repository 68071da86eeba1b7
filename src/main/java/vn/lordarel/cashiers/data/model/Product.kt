/*
 * Models one sellable product or order line and keeps three representations of it in step: Gson
 * JSON through the serialized names, an SQLite row through the companion's DDL, ContentValues and
 * Cursor mapping, and the runtime pricing state of an order line. Gson skips the fields marked
 * transient, and the database stores only the catalogue columns. For timer products,
 * getPriceIsTimeBlock bills the span from checkin to checkout. It charges a first block, then
 * splits the span into calendar days and prices each day with getPriceHoursFromToInOneDay and
 * calculatorDiffTime. These three methods share descriptionOff, sumSecondsNormal and
 * isShowOtherDescription. Many getters and display helpers write fields back, including price,
 * quantity, checkin, checkout, description, priceConfig and blockOfTimeToUseService, so calling
 * them changes the object.
 */
package vn.lordarel.cashiers.data.model

import android.content.ContentValues
import android.content.res.Resources
import android.database.Cursor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.util.Date
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import org.joda.time.Days
import org.joda.time.LocalDate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.util.extension.*
import vn.lordarel.cashierspos365.util.extension.*

data class Product constructor(
        @SerializedName(alternate = ["Id"], value = "ProductId")
        @Expose
        var id: Int? = 0,

        @SerializedName("Position")
        @Expose
        var position: Int? = 0,

        @Expose
        @SerializedName("Code")
        var code: String? = "",

        @Expose
        @SerializedName("Code2")
        var code2: String? = "",

        @Expose
        @SerializedName("Code3")
        var code3: String? = "",

        @Expose
        @SerializedName("Code4")
        var code4: String? = "",

        @Expose
        @SerializedName("Name")
        var name: String = ""

        , @Expose
        @Transient
        @SerializedName("NameLatin")
        var nameLatin: String? = ""

        , @Expose
        @Transient
        @SerializedName("NameLatinNoSpace")
        var nameLatinNoSpace: String? = ""

        , @Expose
        @Transient
        @SerializedName("NameLatinFirst")
        var nameLatinFirst: String? = ""

        , @Expose
        @SerializedName("AttributesName")
        val attributesName: String = ""

        , @Expose
        @SerializedName("Price")
        var price: Double = 0.0

        , @Expose
        @SerializedName("PriceLargeUnit")
        var priceLargeUnit: Double = 0.0

        , @Expose
        @SerializedName("OnHand")
        var onHand: Double = 0.0

        , @Expose
        @SerializedName("ProductImages")
        var productImages: List<ProductImage> = emptyList()

        , @Expose
        @SerializedName("IsSerialNumberTracking")
        val isSerialNumberTracking: Boolean = false

        , @Expose
        @SerializedName("IsPercentageOfTotalOrder")
        var isPercentageOfTotalOrder: Boolean = false

        , @Expose
        @SerializedName("ConversionValue")
        var conversionValue: Double = 1.0

        , @Expose
        @SerializedName("SplitForSalesOrder")
        var isSplitForSalesOrder: Boolean = false

        , @Expose
        @SerializedName("Printer")
        var printer: String = ""

        , @Expose
        @SerializedName("ProductType")
        var productType: Int = 1

        , @Expose
        @SerializedName("Coefficient")
        val coefficient: Double = 0.0

        , @Expose
        @SerializedName("OnlinePrice")
        var onlinePrice: Double = 0.0

        , @Expose
        @SerializedName("BonusPoint")
        val bonusPoint: Float = 0.0f

        , @Expose
        @SerializedName("BonusPointForAssistant")
        val bonusPointForAssistant: Float = 0.0f

        , @Expose
        @SerializedName("BonusPointForAssistant2")
        val bonusPointForAssistant2: Float = 0.0f

        , @Expose
        @SerializedName("BonusPointForAssistant3")
        val bonusPointForAssistant3: Float = 0.0f

        , @Expose
        @SerializedName("BlockOfTimeToUseService")
        var blockOfTimeToUseService: Float = 6.0f

        , @Expose
        @SerializedName("IsPriceForBlock")
        var isPriceForBlock: Boolean = false

        , @Expose
        @SerializedName("PriceConfig")
        var priceConfig: String = ""

        , @Expose
        @SerializedName("Unit")
        var unit: String = ""

        , @Expose
        @SerializedName("LargeUnit")
        var largeUnit: String = ""


        , @Expose
        @SerializedName("IsTimer")
        var isTimer: Boolean = false

        , @Expose
        @SerializedName("OrderQuickNotes")
        val orderQuickNotes: String = ""


        , @Expose
        @SerializedName("LargeUnitCode")
        var largeUnitCode: String = ""

        , @Expose
        @SerializedName("CategoryId")
        var categoryId: Int? = 0

        , @Expose
        @SerializedName("Quantity")
        var quantity: Double = 0.0

        , @Expose
        @Transient
        @SerializedName("SerialNumbers")
        var serialNumbers: Any? = null

        , @Expose
        @SerializedName("BasePrice")
        var basePrice: Double = 0.0

        , @Expose
        @SerializedName("Description")
        var description: String? = ""

        , @Expose
        @SerializedName("IsLargeUnit")
        var isLargeUnit: Boolean = false

        , @Expose
        @SerializedName("UnitPrice")
        var unitPrice: Double = 0.0

        , @Expose
        @Transient
        @SerializedName("PercentageOfTotalOrderValue")
        var percentageOfTotalOrderValue: Double? = 0.0

        , @Expose
        @SerializedName("DiscountRatio")
        var discountRatio: Double = 0.0

        , @Expose
        @SerializedName("Checkin")
        var checkin: String = ""

        , @Expose
        @SerializedName("Processed")
        var processed: Double = 0.0

        , @Expose
        @Transient
        @SerializedName("Processed")
        var processedCache: Double? = 0.0

        , @Expose
        @SerializedName(value = "LabelPrinted")
        var labelPrinted: Double? = 0.0

        , @Expose
        @SerializedName(value = "Serveby")
        var serveby: Double = 0.0

        , @Expose
        @SerializedName(value = "Checkout")
        var checkout: String = ""

        , @Expose
        @Transient
        @SerializedName(value = "TotalTime")
        var totalTime: TotalTime? = TotalTime()

        , @Expose
        @Transient
        @SerializedName(value = "KitDone")
        var kitDone: Float? = 0F

        , @Expose
        @Transient
        @SerializedName(value = "KitDev")
        var kitDev: Float? = 0F

        , @Expose
        @SerializedName(value = "Topping")
        var topping: String? = null

        , @Expose
        @SerializedName(value = "TotalTopping")
        var totalTopping: Double = 0.0

        , @Expose
        @SerializedName(value = "StopTimer")
        var stopTimer: Boolean = false

        , @Expose
        @SerializedName(value = "CompositeItemProducts")
        var compositeItems: List<ComponentsDetail> = emptyList()
        , @Expose
        @SerializedName(value = "Hidden")
        var isHidden: Boolean = false
        , @Expose
        @SerializedName(value = "IsCheckPriceServer")
        var isCheckPriceServer: Boolean = true
        , @Expose
        @SerializedName(value = "IsPromotion")
        var isPromotion: Boolean = false
        , @Expose
        @SerializedName(value = "SoldById")
        var soldById: Int? = null
        , @Expose
        @SerializedName(value = "AssistantById")
        var assistantById: Int? = null
        , @Expose
        @SerializedName(value = "AssistantById2")
        var assistantById2: Int? = null
        , @Expose
        @SerializedName(value = "AssistantById3")
        var assistantById3: Int? = null
        , @Expose
        @SerializedName(value = "ExpiryDate")
        var expiryDate: String? = null
        , @Expose
        @SerializedName(value = "CostPriceOrderStock")
        var costPriceOrderStock: Double = 0.0
        , @Expose
        var actualCount: Double = 0.0
        , @Transient
        var listTopping: List<Extra> = listOf()
) : Serializable {

    // Number of units the user has picked in a selection list. It is excluded from JSON. The
    // isChoose setter reads it, and setQuantityWhenChooseProductInPhone turns it into quantity.
    @Transient
    var countChoose: Double = 0.0

    // The setter keeps isSelected in step. Clearing isChoose while countChoose is above zero marks
    // the product as selected, so a count of 2 with isChoose = false gives isSelected = true.
    // Setting isChoose to true always clears isSelected.
    @Transient
    var isChoose: Boolean = false
        set(value) {
            field = value
            isSelected = !value && this.countChoose > 0
        }

    @Transient
    var isChooseState: Boolean = false

    // Written only by the isChoose setter in this class, so assigning it directly can be
    // overwritten the next time isChoose is set.
    @Transient
    var isSelected: Boolean = false

    // Set during time billing whenever a first-block charge or a special time window applies. It
    // decides whether getPriceIsTimeBlock replaces price with the computed total and whether the
    // extra description lines for normal time are written.
    private var isShowOtherDescription: Boolean = false

    var isUpdateTimeCheckInOrCheckOut: Boolean = false

    // Running total of the seconds not covered by either special price window. getPriceIsTimeBlock
    // resets it, and each call to getPriceHoursFromToInOneDay adds to it.
    private var sumSecondsNormal: Int = 0

    // Scratch buffer where the billing breakdown text is built. It is copied into description when
    // getPriceIsTimeBlock finishes.
    private var descriptionOff: String = ""

    // Non-null view of id, with null read as 0. The database mapping and the clone helpers rely on
    // it.
    val safeId: Int
        get() {
        return id ?: 0
    }

    // Formats the picked count with the shared quantity formatter, as opposed to the line
    // quantity.
    fun getCountChooseDisplay(): String {
        return this.countChoose.formatQuantity()
    }

    val nameDisplay: String
        get() {
        return this.name.trim()
    }

    val priceDisplay: String
        get() {
        return this.price.numberFormat()
    }

    val quantityDisplay: String
        get() {
        return this.quantity.formatQuantity()
    }

    val quantityDisplayPrint: String
        get() {
        return this.quantity.numberFormat()
    }

    // Turns quantity back into a count of picks by dividing by the quantity one pick adds, then
    // rounding to an Int. For a timer with 6-minute blocks that is not priced per block, one pick
    // adds 0.1, so a quantity of 0.5 shows as 5. For other products the divisor is 1.0.
    fun quantityDisplaySearch(): String {
        return (this.quantity / quantityWhenChooseProduct).roundToInt().numberFormat()
    }

    // Builds HTML-styled text of the form price x quantity unit. The unit label is largeUnit or
    // unit, chosen by isLargeUnit, and the colours are hard-coded font tags.
    val priceAndQuantityDisplay: String
        get() {
        return if (isLargeUnit) "<font color=#424242>${price.numberFormat()}</font> x <font color=#2196F3> ${quantityDisplay} </font> <font color=#2196F3> ${largeUnit}</font>" else "<font color=#424242>${price.numberFormat()}</font> x <font color=#2196F3> ${quantityDisplay} </font> <font color=#2196F3> ${unit}</font>"
    }

    // Returns only the coloured price followed by " x", with the same text for either unit choice.
    fun getPriceAndQuantityOrderDisplay(): String {
        return if (isLargeUnit) "<font color=#424242>${price.numberFormat()}</font> x" else "<font color=#424242>${price.numberFormat()}</font> x"
    }

    // True for products flagged to split on sales orders and for every timer product.
    val isSplit: Boolean
        get() {
        return this.isSplitForSalesOrder || isTimer
    }

    // Formats the line total from getPriceIsTimeBlock. That call can stamp checkin and checkout
    // and rewrite price, quantity and description, so displaying a timer line also updates it.
    fun sumPriceDisplay(resources: Resources, isRound: Boolean = true, jsonContent: JsonContent? = null): String {
        return this.getPriceIsTimeBlock(resources, isRound, jsonContent).numberFormat()
    }

    fun currentUnitString(): String {
        return if (isLargeUnit) largeUnit else unit
    }

    // Copies the line into a ServeEntities for a given room and position. Each priceConfig_2
    // access re-parses the config JSON, so the extra printers come from four separate parses. The
    // quick notes are split on commas, which for an empty string gives a one-element list holding
    // "". serveBy is widened to Double.
    fun cloneServeEntitiesV2(roomId: Int, roomName: String, position: String, serveBy: Int): ServeEntities {
        return ServeEntities(
                basePrice,
                safeDescription,
                code ?: "",
                name,
                orderQuickNotes.split(","),
                position,
                price,
                printer,
                priceConfig_2.secondPrinter,
                priceConfig_2.printer3,
                priceConfig_2.printer4,
                priceConfig_2.printer5,
                safeId,
                quantity,
                roomId,
                roomName,
                serveBy.toDouble(),
                topping = topping ?: "",
                totalTopping = totalTopping,
                isLargeUnit = isLargeUnit,
                unit = unit,
                unitPrice = unitPrice,
                largeUnit = largeUnit,
                priceLargeUnit = priceLargeUnit,
                isTimer = isTimer,
                isSplitForSalesOrder = isSplitForSalesOrder
        )
    }

    // Wraps the line as a ResultItem with a null id read as 0. It passes this same Product object
    // as product rather than a copy, so later changes to the line are visible through the
    // ResultItem.
    fun cloneResultItem(): ResultItem {
        return ResultItem(
                quantity = quantity,
                productId = id ?: 0,
                price = price,
                basePrice = basePrice,
                isIsLargeUnit = isLargeUnit,
                conversionValue = conversionValue,
                processed = this.processed,
                product = this,
                coefficient = coefficient,
                description = description ?: ""
        )
    }

    // Resets quantity to what a single pick is worth; see quantityWhenChooseProduct.
    fun setQuantityWhenChooseProduct() {
        this.quantity = quantityWhenChooseProduct
    }

    // A single pick adds 1.0 for ordinary products. For timers it adds one time block, via
    // handlerBlockTime.
    val quantityWhenChooseProduct: Double
        get() {
        return if (isTimer) {
            handlerBlockTime()
        } else {
            1.0
        }
    }

    // Phone flow: the quantity comes from countChoose. Non-timer products take countChoose
    // directly, so 3 picks give 3.0. A timer line becomes one block as soon as at least one pick
    // exists, and 0.0 when there are none, whatever the count.
    fun setQuantityWhenChooseProductInPhone() {
        this.quantity = if (isTimer) {
            if (countChoose <= 0) {
                0.0
            } else {
                handlerBlockTime()
            }
        } else {
            countChoose * 1.0
        }
    }

    // Description with null and empty both read as "".
    val safeDescription: String
        get() {
        return if (description.isNullOrEmpty()) "" else description!!
    }

    // Recomputes totalTopping from the topping JSON as the sum of price × quantityExtra over
    // extras with a positive quantity. For example, extras at 10000×2 and 5000×0 give 20000. A
    // null topping or a parse failure leaves the previous totalTopping unchanged, because the
    // exception is only printed.
    fun updateTotalTopping() {
        try {
            topping?.let {
                // The anonymous TypeToken subclass keeps the generic List<Extra> type, so Gson
                // builds Extra objects instead of maps.
                val extras: List<Extra> = Gson().fromJson(it, object : TypeToken<List<Extra>>() {}.type)
                extras?.let { tops ->
                    val validTops = tops.filter { it.quantityExtra > 0 }
                    this.totalTopping = validTops.map { it.price * it.quantityExtra }.sum()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Resets price for the currently chosen unit to that unit's own price plus toppings. basePrice
    // becomes the unit price without toppings.
    fun updatePriceWhenChangeSize() {
        // Toppings must be recomputed first because both price branches below add totalTopping.
        // For example, with unitPrice 20000 and toppings worth 5000, price becomes 25000 and
        // basePrice becomes 20000.
        updateTotalTopping()
        if (isLargeUnit) {
            this.price = priceLargeUnit + totalTopping
            this.basePrice = priceLargeUnit
        } else {
            this.price = unitPrice + totalTopping
            this.basePrice = unitPrice
        }
    }

    // Quantity that one time block represents. It is 1.0 when the price is per block. Otherwise it
    // is the block length converted from minutes to hours, so 6 minutes gives 0.1.
    private fun handlerBlockTime(): Double {
        return if (isPriceForBlock) {
            1.0
        } else {
            getBlockOfTimeToUseServiceAndCheck() / 60.0
        }
    }

    // Reads the block length in minutes and repairs it in place. A zero or negative value is
    // replaced by 6, which is stored back, so the corrected value is also what gets written to the
    // database. Every time calculation goes through here, so a block length of 0 never reaches a
    // division.
    fun getBlockOfTimeToUseServiceAndCheck(): Float {
        if (blockOfTimeToUseService <= 0) {
            blockOfTimeToUseService = 6.0F
        }
        return blockOfTimeToUseService
    }

    // Parses priceConfig on every access, with no caching. An empty string gives a default
    // PriceConfig. Callers that need several values should read it once, as getPriceIsTimeBlock
    // does.
    val priceConfig_2: PriceConfig
        get() {
        return if (priceConfig.isEmpty()) {
            PriceConfig()
        } else {
            // Empty-string values for the four numeric keys are rewritten to 0 so they read as
            // numbers. The rewritten JSON is stored back into priceConfig, which also changes
            // equals and hashCode results after the first access.
            priceConfig = priceConfig.replace("\"TimeValue\":\"\"", "\"TimeValue\":0").replace("\"TimeValue2\":\"\"", "\"TimeValue2\":0").replace("\"Block\":\"\"", "\"Block\":0").replace("\"Value\":\"\"", "\"Value\":0")
            GsonBuilder().create().fromJson(priceConfig, object : TypeToken<PriceConfig>() {}.type) as PriceConfig
        }
    }

    // Per-unit list price for whichever unit is selected, without toppings.
    val basePriceCustom: Double
        get() {
        return if (isLargeUnit) {
            priceLargeUnit
        } else {
            unitPrice
        }
    }


    // Selected unit price plus the current topping total, using totalTopping as it stands, without
    // re-parsing.
    val basePriceCustomAndTopping: Double
        get() {
        return this.basePriceCustom + this.totalTopping
    }

    // Extracts the tax contained in a tax-inclusive line total, price × quantity, as the total
    // minus the total divided by (VAT / 100 + 1). The result is passed through roundDownUnitK and
    // then capped so it never exceeds the total itself.
    fun getVATValue(): Double {
        val total = this.price * quantity
        return (total - total / (priceConfig_2.VAT / 100 + 1)).roundDownUnitK().let {
            return if (total < it) {
                total
            } else {
                it
            }
        }
    }

    // Chooses between the catalogue-derived price and the line's own price. The catalogue-derived
    // price is used when price minus toppings still equals the base and there is no discount, or
    // when price equals unitPrice. For example, with base 20000, toppings 5000, price 25000 and no
    // discount, the result is 25000 rebuilt from the base. A manually edited price of 22000 is
    // returned as is.
    fun getPriceCustomAndTopping(basePriceCustom: Double = this.basePriceCustom): Double {
        val isSameUnitPrice = price == unitPrice

        return if (((price - totalTopping) == basePriceCustom && discountRatio <= 0) || isSameUnitPrice) {
            basePriceCustom + totalTopping
        } else {
            price
        }
    }

    // Computes the line total and may rewrite the line on the way. Timer lines that are still
    // running, and any call with editCheckOut, are billed by elapsed time. Percentage-of-order
    // lines get their price from jsonContent. All other lines, and timer lines whose billing
    // threw, fall through to price × quantity. With isRound the total is rounded to a whole
    // number; otherwise it goes through roundUpPercent.
    fun getPriceIsTimeBlock(resources: Resources,
                            isRound: Boolean = true,
                            jsonContent: JsonContent? = null,
                            editCheckOut: Boolean = false): Double {
        // A stopped timer is not re-billed unless editCheckOut forces it, so its stored price and
        // quantity stay as they are.
        if ((isTimer && !stopTimer) || editCheckOut) {
            // Missing times are stamped from the current time, and checkout is set one second
            // later so a fresh line has a non-zero span. Times that already exist are kept.
            if (checkin.isEmpty() || checkout.isEmpty()) {
                val dateNow = Date()
                if (checkin.isEmpty()) {
                    checkin = dateNow.convertToTimeZone()
                }
                // Date's deprecated seconds setter is lenient, so a second value of 59 plus 1
                // rolls over into the next minute.
                dateNow.seconds = dateNow.seconds + 1
                if (checkout.isEmpty()) {
                    checkout = dateNow.convertToTimeZone()
                }
            }
            // Everything inside the try writes shared state. Any exception is printed and the
            // method falls through to the plain price × quantity return at the end.
            if (checkin.isNotEmpty() && checkout.isNotEmpty()) {
                try {
                    isShowOtherDescription = false
                    val dateFrom = checkin.convertTimeZoneToDateTime()
                    val dateTo = checkout.convertTimeZoneToDateTime()
                    if (checkin == checkout) {
                        dateTo.seconds = 1
                    }
                    descriptionOff = dateFrom.convertToStringWhenChooseProductIsTime(
                            dateTo, DateTimeUtils.getDifferenceDate(dateFrom, dateTo, resources)
                    )
                    // The full span in seconds is measured before dateFrom is moved forward past
                    // the first block below.
                    val differenceSeconds = abs(dateTo.time - dateFrom.time) / 1000
                    val priceConfig = priceConfig_2
                    var totalPrice = 0.0

                    // First-block length in minutes is the configured block count times the block
                    // length. For example, 2 × 6 gives 12 minutes, charged at the flat
                    // priceConfig.value.
                    val blockFirst = priceConfig.block * getBlockOfTimeToUseServiceAndCheck()
                    if (blockFirst > 0) {
                        // Moves the start past the first block so the day split and the window
                        // pricing only bill time after it. The minutes are truncated to Int, so a
                        // 7.5-minute first block moves the start by 7.
                        dateFrom.minutes += blockFirst.toInt()
                        totalPrice += priceConfig.value
                        isShowOtherDescription = true
                        descriptionOff = "${descriptionOff};\n" +
                                "${DateTimeUtils.getDifferenceDate(blockFirst * 60.0, resources)} ${resources.getString(R.string.dau_tien)} = ${priceConfig.value.formatPriceTimeDescription()}"
                    }

                    // Time after the first block is billed only when the span exceeds the first
                    // block; a shorter stay pays just the flat charge.
                    if (differenceSeconds > blockFirst * 60.0) {
                        // Lists each calendar day from the shifted start that comes before the
                        // checkout's day. It is empty when both fall on the same date.
                        val listDate = dateFrom.splitDate(dateTo)
                        sumSecondsNormal = 0
                        // Each listed day is billed from the running start to the following
                        // midnight, and the last piece runs from that midnight to checkout. For
                        // example, 22:00 to 02:00 the next day gives two calls: 22:00 to 00:00 and
                        // 00:00 to 02:00.
                        totalPrice += if (listDate.isEmpty()) {
                            getPriceHoursFromToInOneDay(priceConfig, dateFrom, dateTo, resources)
                        } else {
                            var dateStart = dateFrom
                            val sum = listDate.map {
                                // toDate on the next LocalDate gives that day's midnight, which
                                // becomes the end of this piece and the start of the next.
                                val dateEnd = it.plusDays(1).toDate()
                                val minutes = getPriceHoursFromToInOneDay(priceConfig, dateStart, dateEnd, resources)
                                dateStart = dateEnd
                                minutes
                            }.sum()
                            sum + getPriceHoursFromToInOneDay(priceConfig, dateStart, dateTo, resources)
                        }
                        // Seconds outside both special windows are charged at basePrice per hour
                        // or per block. The seconds are rounded up to whole minutes and then to
                        // whole blocks by getTimeQuantity.
                        if (sumSecondsNormal > 0) {
                            val qty = getTimeQuantity(sumSecondsNormal.getMinutesFromSecond())
                            val price = basePrice * qty
                            val priceNormalDay = price.formatPriceTimeDescription()
                            if (isShowOtherDescription) {
                                descriptionOff = "${descriptionOff};\n" +
                                        "${DateTimeUtils.getDifferenceDate(sumSecondsNormal.toDouble(), resources)} ${resources.getString(R.string.khac)} = ${priceNormalDay}"
                            }
                            totalPrice += price
                        }
                    }
                    // The whole breakdown built in descriptionOff replaces the line's description,
                    // including any text the user had typed there.
                    description = descriptionOff

                    // The line's price is replaced by the computed total only when a first block
                    // or a special window was charged. Then quantity and countChoose are forced to
                    // 1. Otherwise the computed total is not stored and the existing price ×
                    // quantity is returned.
                    if (totalPrice != 0.0 && isShowOtherDescription) {
                        this.price = totalPrice
                        this.countChoose = 1.0
                        this.quantity = 1.0
                        return if (isRound) {
                            totalPrice.roundToLong().toDouble() * 1
                        } else {
                            roundUpPercent(totalPrice)
                        }
                    } else {
                        return if (isRound) {
                            (price * quantity).roundToLong().toDouble() * 1
                        } else {
                            roundUpPercent(price * quantity)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (isPercentageOfTotalOrder) {
            // Without jsonContent the real order value is 0.0, but in that case totalPercentPrice
            // falls back to the current price anyway.
            val realPrice = jsonContent?.realPriceWithoutPercentProduct(resources, isRound) ?: 0.0
            // For these lines basePrice is used as a percentage of the order value. An order worth
            // 200000 with basePrice 10 gives a price of 20000.
            val totalPercentPrice = jsonContent?.let { (realPrice * this.basePrice) / 100 } ?: price
            this.price = if (isRound) {
                totalPercentPrice.roundToLong().toDouble() * 1
            } else {
                roundUpPercent(totalPercentPrice)
            }
        }
        // A NaN quantity would make the product NaN, so it is reset to 0 before the final total.
        if (quantity.isNaN()) quantity = 0.0
        return if (isRound) {
            ((price * quantity).roundToLong().toDouble() * 1)
        } else {
            roundUpPercent(price * quantity)
        }
    }

    // Prices one piece of the stay that lies within a single day. It charges the seconds that
    // overlap the first and second special windows at basePrice plus each window's surcharge. The
    // overlap of the two windows, priced at base plus both surcharges, is taken off the sum. The
    // seconds left over are added to sumSecondsNormal for the caller to bill. Description text is
    // appended as it goes. Any exception returns 0.0 and leaves sumSecondsNormal untouched.
    private fun getPriceHoursFromToInOneDay(priceConfig: PriceConfig, startDate: Date, endDate: Date, resources: Resources): Double {
        val difference = abs(endDate.time.minus(startDate.time)).div(1000)
        try {
            var differenceToInt = difference.toInt()
            var price1 = 0.0
            var price2 = 0.0
            var overTime = 0.0

            var getReduce1 = 0
            // A window is used only when both of its bounds are set. Each bound is built relative
            // to startDate by createDateTo2Date.
            if (!priceConfig.timeTo.isNullOrEmpty()
                    && !priceConfig.timeFrom.isNullOrEmpty()) {
                val timeTo = priceConfig.timeTo?.createDateTo2Date(startDate) ?: Date()
                val timeFrom = priceConfig.timeFrom?.createDateTo2Date(startDate) ?: Date()
                // A window whose end is not after its start, such as one that wraps past midnight,
                // is skipped entirely.
                if (timeTo.after(timeFrom)) {
                    // Overlap, in seconds, between this piece and the window; calculatorDiffTime
                    // also appends the window's time range to descriptionOff.
                    getReduce1 = calculatorDiffTime(startDate, endDate, timeFrom, timeTo)
                    if (getReduce1 > 0) {
                        val price1Base = basePrice + priceConfig.getPrice1(basePrice)
                        val price1Description = price1Base.formatPriceTimeDescription()
                        val qty = getTimeQuantity(getReduce1.getMinutesFromSecond())
                        price1 = price1Base * qty
                        val price1Description2 = price1.formatPriceTimeDescription()
                        isShowOtherDescription = true
                        descriptionOff += "[${DateTimeUtils.getDifferenceDate(getReduce1, resources)} ${priceConfig.symbol(basePrice)}${qty.formatQuantity()}x${price1Description}] = ${price1Description2}"
                        // Seconds billed at the window rate are removed from the piece so they
                        // aren't billed again as normal time.
                        differenceToInt -= getReduce1
                    }
                }
            }
            // Second window, handled the same way as the first with getPrice2 and symbol2.
            var getReduce2 = 0
            if (!priceConfig.timeTo2.isNullOrEmpty()
                    && !priceConfig.timeFrom2.isNullOrEmpty()) {
                val timeTo = priceConfig.timeTo2?.createDateTo2Date(startDate) ?: Date()
                val timeFrom = priceConfig.timeFrom2?.createDateTo2Date(startDate) ?: Date()
                if (timeTo.after(timeFrom)) {
                    getReduce2 = calculatorDiffTime(startDate, endDate, timeFrom, timeTo)
                    if (getReduce2 > 0) {
                        // Seconds covered by both windows have now been subtracted twice; the
                        // overlap block below adds them back once.
                        differenceToInt -= getReduce2
                        val price2Base = basePrice + priceConfig.getPrice2(basePrice)
                        val price2Description = price2Base.formatPriceTimeDescription()
                        val qty = getTimeQuantity(getReduce2.getMinutesFromSecond())
                        price2 = price2Base * qty
                        val price2Description2 = price2.formatPriceTimeDescription()
                        isShowOtherDescription = true
                        descriptionOff += "[${DateTimeUtils.getDifferenceDate(getReduce2, resources)} ${priceConfig.symbol2(basePrice)}${qty.formatQuantity()}x${price2Description}] = ${price2Description2}"
                    }
                }
            }

            // Overlap correction applies only when both windows actually charged some time in this
            // piece.
            if (getReduce1 > 0 && getReduce2 > 0) {
                if (!priceConfig.timeTo.isNullOrEmpty()
                        && !priceConfig.timeFrom.isNullOrEmpty()
                        && !priceConfig.timeTo2.isNullOrEmpty()
                        && !priceConfig.timeFrom2.isNullOrEmpty()) {

                    // The window bounds are read again with convertTimeZoneToDateTime, not
                    // relative to startDate, and only used to test whether the two windows
                    // intersect.
                    val timeTo = priceConfig.timeTo?.convertTimeZoneToDateTime() ?: Date()
                    val timeFrom = priceConfig.timeFrom?.convertTimeZoneToDateTime() ?: Date()
                    val timeToJ = priceConfig.timeTo2?.convertTimeZoneToDateTime() ?: Date()
                    val timeFromJ = priceConfig.timeFrom2?.convertTimeZoneToDateTime() ?: Date()

                    val getReduceOverTime = calculatorDiffTime(timeFrom, timeTo, timeFromJ, timeToJ, isAddMessage = false)
                    if (getReduceOverTime > 0) {
                        // The intersection is taken as window 1's start to window 2's end when
                        // window 1 ends later. It is taken as window 2's start to window 1's end
                        // when window 2 ends later. Either way it is then clipped to this piece.
                        // When both windows end at the same moment, 1 second is used.
                        val overlapSeconds = if (timeTo.after(timeToJ)) {
                            calculatorDiffTime(startDate, endDate, timeFrom, timeToJ, isAddMessage = false)
                        } else if (timeTo.before(timeToJ)) {
                            calculatorDiffTime(startDate, endDate, timeFromJ, timeTo, isAddMessage = false)
                        } else {
                            1
                        }
                        // Adds the shared seconds back once, so they end up removed from normal
                        // time exactly once rather than twice.
                        differenceToInt += overlapSeconds
                        // Rate charged for the intersection, which was counted in both price1 and
                        // price2.
                        val over1 = basePrice + priceConfig.getPrice1(basePrice) + priceConfig.getPrice2(basePrice)
                        val getMinutes = overlapSeconds.getMinutesFromSecond()
                        val qty = getTimeQuantity(getMinutes)
                        overTime = qty * over1
                    }
                }
            }

            // Window charges minus the double-counted intersection.
            val sum = price1 + price2 - overTime
            // The remaining seconds are accumulated rather than returned, so the caller has to
            // reset sumSecondsNormal before the first piece.
            sumSecondsNormal += differenceToInt
            return sum
        } catch (e: Exception) {
            e.printStackTrace()
            return 0.0
        }
    }

    // Converts minutes into billable quantity, always rounding up to whole blocks. With 6-minute
    // blocks, 13 minutes gives 3 blocks when the price is per block. Otherwise it gives 0.3 hours,
    // from floor(13 / 6) = 2 blocks of 0.1, plus one more block for the remainder of 1.
    fun getTimeQuantity(minutes: Int): Double {
        return if (isPriceForBlock) {
            ceil((minutes / getBlockOfTimeToUseServiceAndCheck()).toDouble())
        } else {
            val hoursToMinutesPlus = (getBlockOfTimeToUseServiceAndCheck() / 60.0)
            var hoursCalCulator = floor((minutes / getBlockOfTimeToUseServiceAndCheck()).toDouble()) * hoursToMinutesPlus
            if (minutes % getBlockOfTimeToUseServiceAndCheck() > 0) hoursCalCulator += hoursToMinutesPlus
            hoursCalCulator
        }
    }

    // Whole minutes rounded up, so 60 seconds gives 1, 61 gives 2 and 0 gives 0.
    private fun Int.getMinutesFromSecond(): Int {
        var getMinutes = this / 60
        if (this % 60 > 0) getMinutes += 1
        return getMinutes
    }

    // Length in seconds of the overlap between the piece start..end and the window from..to, never
    // negative. It appends the clipped range to descriptionOff when isAddMessage is set and the
    // overlap is positive.
    private fun calculatorDiffTime(start: Date, end: Date, from: Date, to: Date, isAddMessage: Boolean = true): Int {
        // The sign is set here from the order of the dates. getSub is positive when the window
        // starts after the piece starts, and getSub2 is positive when the piece ends after the
        // window ends.
        val getSub = DateTimeUtils.getDifferenceDateSeconds(start, from) * (if (from.after(start)) 1 else -1)
        val getSub2 = DateTimeUtils.getDifferenceDateSeconds(to, end) * (if (end.after(to)) 1 else -1)

        val getNow = DateTimeUtils.getDifferenceDateSeconds(from, to) * (if (to.after(from)) 1 else -1)


        // Starts from the window length and removes only the negative gaps, which are the parts of
        // the window outside the piece. For a piece 19:00–21:00 and a window 18:00–22:00, both
        // gaps are -3600, so 14400 − 7200 = 7200 seconds.
        var getReduce = getNow + getSub + getSub2
        // Positive gaps are piece time outside the window. They are added in the sum above and
        // taken back out here, so they don't count toward the overlap.
        if (getSub > 0) getReduce -= getSub
        if (getSub2 > 0) getReduce -= getSub2
        // A piece entirely outside the window can drive the sum negative, so it is clamped to 0.
        if (getReduce <= 0) getReduce = 0

        // The printed range is whichever bounds are innermost on each side: the window edge when
        // the window lies inside the piece on that side, the piece edge otherwise.
        if (getReduce > 0 && isAddMessage) {
            descriptionOff = if (getSub >= 0 && getSub2 >= 0) {
                "${descriptionOff};\n${convertToStringWhenDescription(from, to)}"
            } else if (getSub >= 0 && getSub2 <= 0) {
                "${descriptionOff};\n${convertToStringWhenDescription(from, end)}"
            } else if (getSub <= 0 && getSub2 >= 0) {
                "${descriptionOff};\n${convertToStringWhenDescription(start, to)}"
            } else {
                "${descriptionOff};\n${convertToStringWhenDescription(start, end)}"
            }
        }
        return getReduce
    }

    // JSON dump through Gson with NaN and Infinity allowed, which the default Gson would reject.
    // Fields marked transient do not appear.
    override fun toString(): String {
        return GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(this).toString()
    }

    // Joda LocalDate keeps only the date part, so the time of day does not affect the day count.
    private fun Date.splitDate(end: Date): ArrayList<LocalDate> {
        return LocalDate(this).splitDate(LocalDate(end))
    }

    // Lists every date from this one inclusive up to end exclusive. Equal dates, or an end before
    // the start, give an empty list.
    private fun LocalDate.splitDate(end: LocalDate): ArrayList<LocalDate> {
        val start = this
        val between = Days.daysBetween(start, end)
        val listDate: ArrayList<LocalDate> = arrayListOf()
        for (i in 0 until between.days) {
            listDate.add(start.plusDays(i))
        }
        return listDate
    }

    // Picks a placeholder drawable from productType. Type 2 is split by isTimer, type 3 has its
    // own icon, and every other value uses the box icon. isList chooses between the list-sized set
    // and the larger outline set.
    fun getImageDefault(isList: Boolean = true): Int {
        return if (isList) {
            when (productType) {
                2 -> {
                    if (isTimer) {
                        R.drawable.ic_product_time_50dp
                    } else {
                        R.drawable.ic_product_service_50dp
                    }
                }
                3 -> {
                    R.drawable.ic_boxes_fill_primary_50dp
                }
                else -> {
                    R.drawable.ic_box_primary_fill_50dp
                }
            }
        } else {
            when (productType) {
                2 -> {
                    if (isTimer) {
                        R.drawable.ic_product_time_50dp_big
                    } else {
                        R.drawable.ic_box_grey_outline_50dp
                    }
                }
                3 -> {
                    R.drawable.ic_boxes_grey_outline_50dp
                }
                else -> {
                    R.drawable.ic_box_grey_outline_50dp
                }
            }
        }
    }

    // Builds a ProductOnline positionally from the catalogue and line fields, so the argument
    // order must match that constructor. The given extras and the composite items are each copied
    // through their clone helpers.
    fun convertProductOnline(extras: List<Extra>): ProductOnline {
        return ProductOnline(id, code, name, nameLatin, nameLatinNoSpace, nameLatinFirst, attributesName, price, priceLargeUnit, onHand, productImages, isSerialNumberTracking, isPercentageOfTotalOrder, conversionValue, isSplitForSalesOrder, printer, productType, coefficient, onlinePrice, bonusPoint, bonusPointForAssistant, bonusPointForAssistant2, bonusPointForAssistant3, blockOfTimeToUseService, isPriceForBlock, priceConfig, unit, largeUnit, isTimer, orderQuickNotes, largeUnitCode, categoryId, quantity, serialNumbers, basePrice, description, isLargeUnit, unitPrice, percentageOfTotalOrderValue, discountRatio, checkin, processed, processedCache, labelPrinted, serveby, checkout, totalTime, kitDone, kitDev, topping, totalTopping, stopTimer, isHidden, extras.map { it.cloneExtra() }, compositeItems.map { it.cloneComponents() })
    }

    // Database schema and mapping helpers. The column names are shared by the DDL, toContentValues
    // and parseCursor, so renaming one affects all three.
    companion object {
        const val COLUMN_TODAY_ID = "TodayId"
        const val COLUMN_ID = "Id"
        const val COLUMN_POSITION = "Position"
        const val COLUMN_CODE = "Code"
        const val COLUMN_CODE_2 = "Code2"
        const val COLUMN_CODE_3 = "Code3"
        const val COLUMN_CODE_4 = "Code4"
        const val COLUMN_NAME = "Name"
        const val COLUMN_ATTRIBUTES_NAME = "AttributesName"
        const val COLUMN_PRICE = "Price"
        const val COLUMN_PRICE_LARGE_UNIT = "PriceLargeUnit"
        const val COLUMN_ON_HAND = "OnHand"
        const val COLUMN_PRODUCT_IMAGES = "ProductImages"
        const val COLUMN_IS_SERIAL_NUMBER_TRACKING = "IsSerialNumberTracking"
        const val COLUMN_IS_PERCENTAGE_OF_TOTAL_ORDER = "IsPercentageOfTotalOrder"
        const val COLUMN_CONVERSION_VALUE = "ConversionValue"
        const val COLUMN_SPLIT_FOR_SALES_ORDER = "SplitForSalesOrder"
        const val COLUMN_PRINTER = "Printer"
        const val COLUMN_PRODUCT_TYPE = "ProductType"
        const val COLUMN_COEFFICIENT = "Coefficient"
        const val COLUMN_ONLINE_PRICE = "OnlinePrice"
        const val COLUMN_BONUS_POINT = "BonusPoint"
        const val COLUMN_BONUS_POINT_FOR_ASSISTANT = "BonusPointForAssistant"
        const val COLUMN_BONUS_POINT_FOR_ASSISTANT2 = "BonusPointForAssistant2"
        const val COLUMN_BONUS_POINT_FOR_ASSISTANT3 = "BonusPointForAssistant3"
        const val COLUMN_BLOCK_OF_TIME_TO_USE_SERVICE = "BlockOfTimeToUseService"
        const val COLUMN_IS_PRICE_FOR_BLOCK = "IsPriceForBlock"
        const val COLUMN_PRICE_CONFIG = "PriceConfig"
        const val COLUMN_UNIT = "Unit"
        const val COLUMN_LARGE_UNIT = "LargeUnit"
        const val COLUMN_IS_TIMER = "IsTimer"
        const val COLUMN_ORDER_QUICK_NOTES = "OrderQuickNotes"
        const val COLUMN_LARGE_UNIT_CODE = "LargeUnitCode"
        const val COLUMN_CATEGORY_ID = "CategoryId"
        const val COLUMN_LABEL_PRINTED = "LabelPrinted"
        const val COLUMN_DESCRIPTION = "Description"
        const val COLUMN_HIDDEN = "Hidden"
        const val COLUMN_PRODUCT_ID = "ProductId"
        const val COLUMN_NAME_LATIN = "NameLatin"
        const val COLUMN_NAME_LATIN_NO_SPACE = "NameLatinNoSpace"
        const val COLUMN_NAME_LATIN_FIRST = "NameLatinFirst"

        /**
         * The table referenced by CREATE_TABLE_TODAY holds only product ids, each row under its
         * own autoincrement key. The schema does not stop the same product id from appearing in
         * several rows.
         */
        const val TABLE_NAME_TODAY = "pos365_product_today"
        const val TABLE_NAME = "pos365_product"
        /**
         * Id must match an Id in the product table through the foreign key.
         */
        const val CREATE_TABLE_TODAY = """
            CREATE TABLE $TABLE_NAME_TODAY(
                ${COLUMN_TODAY_ID} INTEGER PRIMARY KEY AUTOINCREMENT,
                ${COLUMN_ID} INTEGER NOT NULL,
                FOREIGN KEY(${COLUMN_ID}) REFERENCES $TABLE_NAME(${COLUMN_ID})
            )
        """

        /**
         * A row for the today table holds just the product id, with null read as 0.
         */
        fun toContentTodayValues(product: Product): ContentValues {
            val values = ContentValues()
            values.put(COLUMN_ID, product.safeId)
            return values
        }

        /**
         * Id is the primary key, so inserting the same product id twice conflicts. Prices and
         * counts are declared INTEGER, but SQLite's integer affinity keeps a fractional value such
         * as 12.5 as REAL rather than truncating it. Booleans go into NUMERIC columns.
         */
        const val CREATE_TABLE = """
            CREATE TABLE $TABLE_NAME(
                $COLUMN_ID INTEGER PRIMARY KEY,
                $COLUMN_POSITION INTEGER,
                $COLUMN_CODE TEXT NOT NULL,
                $COLUMN_CODE_2 TEXT NULL,
                $COLUMN_CODE_3 TEXT NULL,
                $COLUMN_CODE_4 TEXT NULL,
                $COLUMN_NAME TEXT NOT NULL,
                $COLUMN_NAME_LATIN TEXT NOT NULL,
                $COLUMN_NAME_LATIN_NO_SPACE TEXT NOT NULL,
                $COLUMN_NAME_LATIN_FIRST TEXT NOT NULL,
                $COLUMN_ATTRIBUTES_NAME TEXT,
                $COLUMN_PRICE INTEGER,
                $COLUMN_PRICE_LARGE_UNIT INTEGER,
                $COLUMN_ON_HAND INTEGER,
                $COLUMN_PRODUCT_IMAGES TEXT,
                $COLUMN_IS_SERIAL_NUMBER_TRACKING NUMERIC,
                $COLUMN_IS_PERCENTAGE_OF_TOTAL_ORDER NUMERIC,
                $COLUMN_CONVERSION_VALUE INTEGER,
                $COLUMN_SPLIT_FOR_SALES_ORDER NUMERIC,
                $COLUMN_PRINTER TEXT,
                $COLUMN_PRODUCT_TYPE INTEGER,
                $COLUMN_COEFFICIENT INTEGER,
                $COLUMN_ONLINE_PRICE INTEGER,
                $COLUMN_BONUS_POINT INTEGER,
                $COLUMN_BONUS_POINT_FOR_ASSISTANT INTEGER,
                $COLUMN_BONUS_POINT_FOR_ASSISTANT2 INTEGER,
                $COLUMN_BONUS_POINT_FOR_ASSISTANT3 INTEGER,
                $COLUMN_BLOCK_OF_TIME_TO_USE_SERVICE INTEGER,
                $COLUMN_IS_PRICE_FOR_BLOCK NUMERIC,
                $COLUMN_PRICE_CONFIG TEXT,
                $COLUMN_UNIT TEXT,
                $COLUMN_LARGE_UNIT TEXT,
                $COLUMN_IS_TIMER NUMERIC,
                $COLUMN_ORDER_QUICK_NOTES TEXT,
                $COLUMN_LARGE_UNIT_CODE TEXT,
                $COLUMN_CATEGORY_ID INTEGER,
                $COLUMN_LABEL_PRINTED INTEGER,
                $COLUMN_DESCRIPTION TEXT,
                $COLUMN_HIDDEN NUMERIC
            )
        """

        /**
         * No two products may share a Position; SQLite still lets several rows have a NULL
         * position under a unique index.
         */
        const val CREATE_UNIQUE = """
            CREATE UNIQUE INDEX Position_idx ON $TABLE_NAME ($COLUMN_POSITION);
        """



        /**
         * Maps a product to the catalogue columns only. Line state such as quantity, checkin,
         * topping and basePrice is not stored.
         */
        fun toContentValues(product: Product): ContentValues {
            // The three searchable name forms are derived from name here rather than copied from
            // the product. Gson never fills them because they are transient.
            val nameLatin = product.name.convertUTF8ToLatin()
            val nameLatinNoSpace = nameLatin.replace(" ", "")
            val nameLatinFirst = nameLatin.acronym()

            val values = ContentValues()
            // A null id is written as 0, which is still a valid primary key value.
            values.put(COLUMN_ID, product.safeId)
            values.put(COLUMN_POSITION, product.position)
            values.put(COLUMN_CODE, product.code ?: "")
            values.put(COLUMN_CODE_2, product.code2 ?: "")
            values.put(COLUMN_CODE_3, product.code3 ?: "")
            values.put(COLUMN_CODE_4, product.code4 ?: "")
            values.put(COLUMN_NAME, product.name)
            values.put(COLUMN_NAME_LATIN, nameLatin)
            values.put(COLUMN_NAME_LATIN_NO_SPACE, nameLatinNoSpace)
            values.put(COLUMN_NAME_LATIN_FIRST, nameLatinFirst)
            values.put(COLUMN_ATTRIBUTES_NAME, product.attributesName)
            values.put(COLUMN_PRICE, product.price)
            values.put(COLUMN_PRICE_LARGE_UNIT, product.priceLargeUnit)
            values.put(COLUMN_ON_HAND, product.onHand)
            // The image list is stored as its toString() text, which parseCursor later hands to
            // Gson to rebuild the list.
            values.put(COLUMN_PRODUCT_IMAGES, product.productImages.toString())
            values.put(COLUMN_IS_SERIAL_NUMBER_TRACKING, product.isSerialNumberTracking)
            values.put(COLUMN_IS_PERCENTAGE_OF_TOTAL_ORDER, product.isPercentageOfTotalOrder)
            values.put(COLUMN_CONVERSION_VALUE, product.conversionValue)
            values.put(COLUMN_SPLIT_FOR_SALES_ORDER, product.isSplitForSalesOrder)
            values.put(COLUMN_PRINTER, product.printer)
            values.put(COLUMN_PRODUCT_TYPE, product.productType)
            values.put(COLUMN_COEFFICIENT, product.coefficient)
            values.put(COLUMN_ONLINE_PRICE, product.onlinePrice)
            values.put(COLUMN_BONUS_POINT, product.bonusPoint)
            values.put(COLUMN_BONUS_POINT_FOR_ASSISTANT, product.bonusPointForAssistant)
            values.put(COLUMN_BONUS_POINT_FOR_ASSISTANT2, product.bonusPointForAssistant2)
            values.put(COLUMN_BONUS_POINT_FOR_ASSISTANT3, product.bonusPointForAssistant3)
            // Writes the repaired block length, so a stored row never holds zero or a negative
            // value.
            values.put(COLUMN_BLOCK_OF_TIME_TO_USE_SERVICE, product.getBlockOfTimeToUseServiceAndCheck())
            values.put(COLUMN_IS_PRICE_FOR_BLOCK, product.isPriceForBlock)
            values.put(COLUMN_PRICE_CONFIG, product.priceConfig)
            values.put(COLUMN_UNIT, product.unit)
            values.put(COLUMN_LARGE_UNIT, product.largeUnit)
            values.put(COLUMN_IS_TIMER, product.isTimer)
            values.put(COLUMN_ORDER_QUICK_NOTES, product.orderQuickNotes)
            values.put(COLUMN_LARGE_UNIT_CODE, product.largeUnitCode)
            values.put(COLUMN_CATEGORY_ID, product.categoryId)
            values.put(COLUMN_LABEL_PRINTED, product.labelPrinted)
            values.put(COLUMN_DESCRIPTION, product.description)
            values.put(COLUMN_HIDDEN, product.isHidden)
            return values
        }

        /**
         * Rebuilds a product from one row of the product table using the cursor's by-name getters.
         * Fields with no column keep their constructor defaults, such as quantity 0.0, empty
         * checkin and checkout, and no topping.
         */
        fun parseCursor(cursor: Cursor): Product {
            val getId = cursor.getInt(COLUMN_ID)
            val getPosition = cursor.getInt(COLUMN_POSITION)
            val getCode = cursor.getString(COLUMN_CODE)
            val getCode2 = cursor.getString(COLUMN_CODE_2)
            val getCode3 = cursor.getString(COLUMN_CODE_3)
            val getCode4 = cursor.getString(COLUMN_CODE_4)
            val getName = cursor.getString(COLUMN_NAME)
            val getNameLatin = cursor.getString(COLUMN_NAME_LATIN)
            val getNameLatinNoSpace = cursor.getString(COLUMN_NAME_LATIN_NO_SPACE)
            val getNameLatinFirst = cursor.getString(COLUMN_NAME_LATIN_FIRST)
            val getAttributesName = cursor.getString(COLUMN_ATTRIBUTES_NAME)
            // The single stored Price seeds price, unitPrice and basePrice, so a freshly loaded
            // product has all three equal.
            val getPrice = cursor.getDouble(COLUMN_PRICE)
            val getUnitPrice = cursor.getDouble(COLUMN_PRICE)
            val getBasePrice = cursor.getDouble(COLUMN_PRICE)
            val getPriceLargeUnit = cursor.getDouble(COLUMN_PRICE_LARGE_UNIT)
            val getOnHand = cursor.getDouble(COLUMN_ON_HAND)
            // Images are parsed back from the stored text with Gson.
            val getProductImages: List<ProductImage> = GsonBuilder().create().fromJson(cursor.getString(COLUMN_PRODUCT_IMAGES), object : TypeToken<MutableList<ProductImage>>() {}.type)
            val getIsSerialNumberTracking = cursor.getBoolean(COLUMN_IS_SERIAL_NUMBER_TRACKING)
            val getIsPercentageOfTotalOrder = cursor.getBoolean(COLUMN_IS_PERCENTAGE_OF_TOTAL_ORDER)
            val getConversionValue = cursor.getDouble(COLUMN_CONVERSION_VALUE)
            val getIsSplitForSalesOrder = cursor.getBoolean(COLUMN_SPLIT_FOR_SALES_ORDER)
            val getPrinter = cursor.getString(COLUMN_PRINTER)
            val getProductType = cursor.getInt(COLUMN_PRODUCT_TYPE)
            val getCoefficient = cursor.getDouble(COLUMN_COEFFICIENT)
            val getOnlinePrice = cursor.getDouble(COLUMN_ONLINE_PRICE)
            val getBonusPoint = cursor.getFloat(COLUMN_BONUS_POINT)
            val getBonusPointForAssistant = cursor.getFloat(COLUMN_BONUS_POINT_FOR_ASSISTANT)
            val getBonusPointForAssistant2 = cursor.getFloat(COLUMN_BONUS_POINT_FOR_ASSISTANT2)
            val getBonusPointForAssistant3 = cursor.getFloat(COLUMN_BONUS_POINT_FOR_ASSISTANT3)
            val getBlockOfTimeToUseService = cursor.getFloat(COLUMN_BLOCK_OF_TIME_TO_USE_SERVICE)
            val getIsPriceForBlock = cursor.getBoolean(COLUMN_IS_PRICE_FOR_BLOCK)
            val getPriceConfig = cursor.getString(COLUMN_PRICE_CONFIG)
            val getUnit = cursor.getString(COLUMN_UNIT)
            val getLargeUnit = cursor.getString(COLUMN_LARGE_UNIT)
            val getIsTimer = cursor.getBoolean(COLUMN_IS_TIMER)
            val getOrderQuickNotes = cursor.getString(COLUMN_ORDER_QUICK_NOTES)
            val getLargeUnitCode = cursor.getString(COLUMN_LARGE_UNIT_CODE)
            val getCategoryId = cursor.getInt(COLUMN_CATEGORY_ID)
            val getLabelPrinted = cursor.getDouble(COLUMN_LABEL_PRINTED)
            val getDescription = cursor.getString(COLUMN_DESCRIPTION)
            val getHidden = cursor.getBoolean(COLUMN_HIDDEN)


            // The first 36 arguments are positional and must stay in constructor order from id to
            // categoryId. The rest are passed by name.
            return Product(
                    getId,
                    getPosition,
                    getCode,
                    getCode2,
                    getCode3,
                    getCode4,
                    getName,
                    getNameLatin,
                    getNameLatinNoSpace,
                    getNameLatinFirst,
                    getAttributesName,
                    getPrice,
                    getPriceLargeUnit,
                    getOnHand,
                    getProductImages,
                    getIsSerialNumberTracking,
                    getIsPercentageOfTotalOrder,
                    getConversionValue,
                    getIsSplitForSalesOrder,
                    getPrinter,
                    getProductType,
                    getCoefficient,
                    getOnlinePrice,
                    getBonusPoint,
                    getBonusPointForAssistant,
                    getBonusPointForAssistant2,
                    getBonusPointForAssistant3,
                    getBlockOfTimeToUseService,
                    getIsPriceForBlock,
                    getPriceConfig,
                    getUnit,
                    getLargeUnit,
                    getIsTimer,
                    getOrderQuickNotes,
                    getLargeUnitCode,
                    getCategoryId,
                    basePrice = getBasePrice,
                    description = getDescription,
                    unitPrice = getUnitPrice,
                    labelPrinted = getLabelPrinted,
                    isHidden = getHidden
            )
        }

        /**
         * Gson uses the generated no-argument constructor, available because every constructor
         * parameter has a default, so keys missing from the JSON keep their defaults. Transient
         * fields are never read from the content.
         */
        fun convertStringToObject(content: String): Product {
            return GsonBuilder().create().fromJson(content, object : TypeToken<Product>() {}.type) as Product
        }
    }

    // Compares every constructor property except listTopping. State declared in the class body,
    // such as countChoose, isChoose and isSelected, is ignored.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Product) return false

        // Nullable fields are compared with ==, so two nulls count as equal.
        if (id != other.id) return false
        if (position != other.position) return false
        if (code != other.code) return false
        if (code2 != other.code2) return false
        if (code3 != other.code3) return false
        if (code4 != other.code4) return false
        if (name != other.name) return false
        if (nameLatin != other.nameLatin) return false
        if (nameLatinNoSpace != other.nameLatinNoSpace) return false
        if (nameLatinFirst != other.nameLatinFirst) return false
        if (attributesName != other.attributesName) return false
        // compareTo on Double treats NaN as equal to NaN and 0.0 as different from -0.0, matching
        // Double.hashCode.
        if (price.compareTo(other.price) != 0) return false
        if (priceLargeUnit.compareTo(other.priceLargeUnit) != 0) return false
        if (onHand.compareTo(other.onHand) != 0) return false
        if (productImages != other.productImages) return false
        if (isSerialNumberTracking != other.isSerialNumberTracking) return false
        if (isPercentageOfTotalOrder != other.isPercentageOfTotalOrder) return false
        if (conversionValue.compareTo(other.conversionValue) != 0) return false
        if (isSplitForSalesOrder != other.isSplitForSalesOrder) return false
        if (printer != other.printer) return false
        if (productType != other.productType) return false
        if (coefficient.compareTo(other.coefficient) != 0) return false
        if (onlinePrice.compareTo(other.onlinePrice) != 0) return false
        if (bonusPoint.compareTo(other.bonusPoint) != 0) return false
        if (bonusPointForAssistant.compareTo(other.bonusPointForAssistant) != 0) return false
        if (bonusPointForAssistant2.compareTo(other.bonusPointForAssistant2) != 0) return false
        if (bonusPointForAssistant3.compareTo(other.bonusPointForAssistant3) != 0) return false
        if (blockOfTimeToUseService.compareTo(other.blockOfTimeToUseService) != 0) return false
        if (isPriceForBlock != other.isPriceForBlock) return false
        if (priceConfig != other.priceConfig) return false
        if (unit != other.unit) return false
        if (largeUnit != other.largeUnit) return false
        if (isTimer != other.isTimer) return false
        if (orderQuickNotes != other.orderQuickNotes) return false
        if (largeUnitCode != other.largeUnitCode) return false
        if (categoryId != other.categoryId) return false
        if (quantity.compareTo(other.quantity) != 0) return false
        if (serialNumbers != other.serialNumbers) return false
        if (basePrice.compareTo(other.basePrice) != 0) return false
        if (description != other.description) return false
        if (isLargeUnit != other.isLargeUnit) return false
        if (unitPrice.compareTo(other.unitPrice) != 0) return false
        if (percentageOfTotalOrderValue != other.percentageOfTotalOrderValue) return false
        if (discountRatio.compareTo(other.discountRatio) != 0) return false
        if (checkin != other.checkin) return false
        if (processed.compareTo(other.processed) != 0) return false
        if (processedCache != other.processedCache) return false
        if (labelPrinted != other.labelPrinted) return false
        if (serveby.compareTo(other.serveby) != 0) return false
        if (checkout != other.checkout) return false
        if (totalTime != other.totalTime) return false
        if (kitDone != other.kitDone) return false
        if (kitDev != other.kitDev) return false
        if (topping != other.topping) return false
        if (totalTopping.compareTo(other.totalTopping) != 0) return false
        if (stopTimer != other.stopTimer) return false
        if (compositeItems != other.compositeItems) return false
        if (isHidden != other.isHidden) return false
        if (isCheckPriceServer != other.isCheckPriceServer) return false
        if (isPromotion != other.isPromotion) return false
        if (soldById != other.soldById) return false
        if (assistantById != other.assistantById) return false
        if (assistantById2 != other.assistantById2) return false
        if (assistantById3 != other.assistantById3) return false
        if (expiryDate != other.expiryDate) return false
        if (costPriceOrderStock.compareTo(other.costPriceOrderStock) != 0) return false
        if (actualCount.compareTo(other.actualCount) != 0) return false

        return true
    }

    // Combines the same properties that equals compares, in the usual multiply-by-31 chain, so
    // equal products hash alike. Many of these fields are mutable, and priceConfig_2 rewrites
    // priceConfig, so a product's hash can change after it is stored in a hash-based collection.
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (position?.hashCode() ?: 0)
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (code2?.hashCode() ?: 0)
        result = 31 * result + (code3?.hashCode() ?: 0)
        result = 31 * result + (code4?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + (nameLatin?.hashCode() ?: 0)
        result = 31 * result + (nameLatinNoSpace?.hashCode() ?: 0)
        result = 31 * result + (nameLatinFirst?.hashCode() ?: 0)
        result = 31 * result + attributesName.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + priceLargeUnit.hashCode()
        result = 31 * result + onHand.hashCode()
        result = 31 * result + productImages.hashCode()
        result = 31 * result + (if (isSerialNumberTracking) 1 else 0)
        result = 31 * result + (if (isPercentageOfTotalOrder) 1 else 0)
        result = 31 * result + conversionValue.hashCode()
        result = 31 * result + (if (isSplitForSalesOrder) 1 else 0)
        result = 31 * result + printer.hashCode()
        result = 31 * result + productType
        result = 31 * result + coefficient.hashCode()
        result = 31 * result + onlinePrice.hashCode()
        result = 31 * result + bonusPoint.hashCode()
        result = 31 * result + bonusPointForAssistant.hashCode()
        result = 31 * result + bonusPointForAssistant2.hashCode()
        result = 31 * result + bonusPointForAssistant3.hashCode()
        result = 31 * result + blockOfTimeToUseService.hashCode()
        result = 31 * result + (if (isPriceForBlock) 1 else 0)
        result = 31 * result + priceConfig.hashCode()
        result = 31 * result + unit.hashCode()
        result = 31 * result + largeUnit.hashCode()
        result = 31 * result + (if (isTimer) 1 else 0)
        result = 31 * result + orderQuickNotes.hashCode()
        result = 31 * result + largeUnitCode.hashCode()
        result = 31 * result + (categoryId?.hashCode() ?: 0)
        result = 31 * result + quantity.hashCode()
        result = 31 * result + (serialNumbers?.hashCode() ?: 0)
        result = 31 * result + basePrice.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (if (isLargeUnit) 1 else 0)
        result = 31 * result + unitPrice.hashCode()
        result = 31 * result + (percentageOfTotalOrderValue?.hashCode() ?: 0)
        result = 31 * result + discountRatio.hashCode()
        result = 31 * result + checkin.hashCode()
        result = 31 * result + processed.hashCode()
        result = 31 * result + (processedCache?.hashCode() ?: 0)
        result = 31 * result + (labelPrinted?.hashCode() ?: 0)
        result = 31 * result + serveby.hashCode()
        result = 31 * result + checkout.hashCode()
        result = 31 * result + (totalTime?.hashCode() ?: 0)
        result = 31 * result + (kitDone?.hashCode() ?: 0)
        result = 31 * result + (kitDev?.hashCode() ?: 0)
        result = 31 * result + (topping?.hashCode() ?: 0)
        result = 31 * result + totalTopping.hashCode()
        result = 31 * result + (if (stopTimer) 1 else 0)
        result = 31 * result + compositeItems.hashCode()
        result = 31 * result + (if (isHidden) 1 else 0)
        result = 31 * result + (if (isCheckPriceServer) 1 else 0)
        result = 31 * result + (if (isPromotion) 1 else 0)
        result = 31 * result + (soldById?.hashCode() ?: 0)
        result = 31 * result + (assistantById?.hashCode() ?: 0)
        result = 31 * result + (assistantById2?.hashCode() ?: 0)
        result = 31 * result + (assistantById3?.hashCode() ?: 0)
        result = 31 * result + (expiryDate?.hashCode() ?: 0)
        result = 31 * result + costPriceOrderStock.hashCode()
        result = 31 * result + actualCount.hashCode()
        return result
    }
}
