/*
 * Holds one product as exchanged in JSON through Gson, with each property bound to a capitalised
 * key by its serialized name. Gson's default rules skip fields marked transient when reading and
 * writing, so those fields keep only values set in code or their defaults. Every constructor
 * parameter has a default, so Kotlin also emits a no-argument constructor that Gson can use, which
 * leaves any absent key at its default. toString renders the same JSON view.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * processedCache reuses the key "Processed" from processed, but it is transient, so Gson excludes
 * it and the two never compete for that key. No code in this class derives one value from another:
 * price, basePrice, unitPrice, discountRatio and the rest are stored exactly as set. Expose only
 * takes effect with a Gson that is told to require it. The Gson in toString is not, so Expose does
 * not limit what is written there.
 */
data class ProductOnline(
    @SerializedName("Id") @Expose var id: Int? = 0,
    @SerializedName("Code") @Expose var code: String? = "",
    @SerializedName("Name") @Expose var name: String = "",
    @SerializedName("NameLatin") @Expose @Transient var nameLatin: String? = "",
    @SerializedName("NameLatinNoSpace") @Expose @Transient var nameLatinNoSpace: String? = "",
    @SerializedName("NameLatinFirst") @Expose @Transient var nameLatinFirst: String? = "",
    @SerializedName("AttributesName") @Expose val attributesName: String = "",
    @SerializedName("Price") @Expose var price: Double = 0.0,
    @SerializedName("PriceLargeUnit") @Expose val priceLargeUnit: Double = 0.0,
    @SerializedName("OnHand") @Expose var onHand: Double = 0.0,
    @SerializedName("ProductImages") @Expose var productImages: List<ProductImage> = emptyList(),
    @SerializedName("IsSerialNumberTracking") @Expose val isSerialNumberTracking: Boolean = false,
    @SerializedName("IsPercentageOfTotalOrder") @Expose var isPercentageOfTotalOrder: Boolean = false,
    @SerializedName("ConversionValue") @Expose val conversionValue: Double = 0.0,
    @SerializedName("SplitForSalesOrder") @Expose var isSplitForSalesOrder: Boolean = false,
    @SerializedName("Printer") @Expose var printer: String = "",
    @SerializedName("ProductType") @Expose var productType: Int = 1,
    @SerializedName("Coefficient") @Expose val coefficient: Double = 0.0,
    @SerializedName("OnlinePrice") @Expose val onlinePrice: Double = 0.0,
    @SerializedName("BonusPoint") @Expose val bonusPoint: Float = 0.0f,
    @SerializedName("BonusPointForAssistant") @Expose val bonusPointForAssistant: Float = 0.0f,
    @SerializedName("BonusPointForAssistant2") @Expose val bonusPointForAssistant2: Float = 0.0f,
    @SerializedName("BonusPointForAssistant3") @Expose val bonusPointForAssistant3: Float = 0.0f,
    @SerializedName("BlockOfTimeToUseService") @Expose var blockOfTimeToUseService: Float = 6f,
    @SerializedName("IsPriceForBlock") @Expose var isPriceForBlock: Boolean = false,
    @SerializedName("PriceConfig") @Expose var priceConfig: String = "",
    @SerializedName("Unit") @Expose var unit: String = "",
    @SerializedName("LargeUnit") @Expose val largeUnit: String = "",
    @SerializedName("IsTimer") @Expose var isTimer: Boolean = false,
    @SerializedName("OrderQuickNotes") @Expose val orderQuickNotes: String = "",
    @SerializedName("LargeUnitCode") @Expose val largeUnitCode: String = "",
    @SerializedName("CategoryId") @Expose var categoryId: Int? = 0,
    @SerializedName("Quantity") @Expose var quantity: Double = 0.0,
    @SerializedName("SerialNumbers") @Expose @Transient var serialNumbers: Any? = null,
    @SerializedName("BasePrice") @Expose var basePrice: Double = 0.0,
    @SerializedName("Description") @Expose var description: String? = "",
    @SerializedName("IsLargeUnit") @Expose var isLargeUnit: Boolean = false,
    @SerializedName("UnitPrice") @Expose var unitPrice: Double = 0.0,
    @SerializedName("PercentageOfTotalOrderValue") @Expose @Transient var percentageOfTotalOrderValue: Double? = 0.0,
    @SerializedName("DiscountRatio") @Expose var discountRatio: Double = 0.0,
    @SerializedName("Checkin") @Expose var checkin: String = "",
    @SerializedName("Processed") @Expose var processed: Double = 0.0,
    @SerializedName("Processed") @Expose @Transient var processedCache: Double? = 0.0,
    @SerializedName("LabelPrinted") @Expose @Transient var labelPrinted: Double? = 0.0,
    @SerializedName("Serveby") @Expose var serveby: Double = 0.0,
    @SerializedName("Checkout") @Expose var checkout: String = "",
    @SerializedName("TotalTime") @Expose @Transient var totalTime: TotalTime? = TotalTime(),
    @SerializedName("KitDone") @Expose @Transient var kitDone: Float? = 0f,
    @SerializedName("KitDev") @Expose @Transient var kitDev: Float? = 0f,
    @SerializedName("Topping") @Expose var topping: String? = null,
    @SerializedName("TotalTopping") @Expose var totalTopping: Double = 0.0,
    @SerializedName("StopTimer") @Expose var stopTimer: Boolean = false,
    @SerializedName("Hidden") @Expose var isHidden: Boolean = false,
    @SerializedName("ExtraItems") @Expose var extraItems: List<ExtraClone> = emptyList(),
    @SerializedName("CompositeItemProducts") @Expose var compositeItems: List<ComponentsClone> = emptyList()
) {
    // Returns JSON instead of the usual data-class text, so logs show wire keys such as "Id" and
    // "Price". Gson leaves out null values by default, so topping is absent while it is null.
    // Transient properties such as totalTime and serialNumbers never appear.
    override fun toString(): String {
        // A fresh Gson is built on each call without expose-only filtering, so it writes every
        // non-transient field, including the nested image, extra and composite lists. The trailing
        // toString on the resulting String returns it unchanged.
        return GsonBuilder().create().toJson(this).toString()
    }
}
