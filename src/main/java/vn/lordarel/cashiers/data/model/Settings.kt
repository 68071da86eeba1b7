/*
 * Holds the point-of-sale settings as one object that goes to and from JSON through Gson, and is
 * Java-Serializable so it can be passed whole. The JSON names come from each SerializedName, not
 * from the Kotlin property names. convertStringToObject builds an instance from JSON and toString
 * writes one back. The two map accessors read the JSON strings kept in mapObjectsString and
 * productPosition, so callers get typed maps without storing nested objects.
 */
package vn.lordarel.cashiers.data.model

import com.commit451.youtubeextractor.Format
import com.github.kotvertolet.youtubejextractor.models.AdaptiveVideoStream
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor; Gson
 * uses it, and keys absent from the input keep these defaults. The builders here never call
 * excludeFieldsWithoutExposeAnnotation, so Expose does not limit which fields are read or written.
 */
data class Settings(

        @Expose @SerializedName("IPFilterConfiguration") var ipFilterConfiguration: String = "",
        @Expose @SerializedName("IPAddressPrintServer") var ipAddressPrintServer: String = "",
        @Expose @SerializedName("DifferentiatedproductsbyWarehouse") var differentiatedproductsbyWarehouse: Boolean = false,
        @Expose @SerializedName("VAT") var vat: Double = 0.0,
        @Expose @SerializedName("ApplyVatForAllBill") var applyVatForAllBill: Boolean = false,
        @Expose @SerializedName("PriceIncludeVAT") var priceIncludeVAT: Boolean = false,
        @Expose @SerializedName("AllowChangePrice") var allowChangePrice: Boolean = false,
        @Expose @SerializedName("AllowChangeSalespeople") var allowChangeSalespeople: Boolean = false,
        @Expose @SerializedName("LimitTransactionTime") var limitTransactionTime: Boolean = false,
        @Expose @SerializedName("StockControlWhenSelling") var stockControlWhenSelling: Boolean = false,
        @Expose @SerializedName("AllowPrintPreview") var allowPrintPreview: Boolean = false,
        @Expose @SerializedName("CostMethod") var costMethod: Float = 0f,
        @Expose @SerializedName("ReturnHistory") var returnHistory: Boolean = false,
        @Expose @SerializedName("ChangeTimer") var changeTimer: Boolean = false,
        @Expose @SerializedName("NotAllowUpdateOrder") var notAllowUpdateOrder: Float = 0f,
        @Expose @SerializedName("ElectronicWeightScaleCodeLength") var electronicWeightScaleCodeLength: Float = 0f,
        @Expose @SerializedName("ElectronicWeightScaleCode") var electronicWeightScaleCode: String = "",
        @Expose @SerializedName("BlockOfTimeToUseService") var blockOfTimeToUseService: Float = 0f,
        @Expose @SerializedName("PRP80DPI") var prP80DPI: Float = 0f,
        @Expose @SerializedName("A4DPI") var a4DPI: Float = 0f,
        @Expose @SerializedName("ReceiptPrinterName") var receiptPrinterName: String = "",
        @Expose @SerializedName("KitchenAPrinterName") var kitchenAPrinterName: String = "",
        @Expose @SerializedName("KitchenBPrinterName") var kitchenBPrinterName: String = "",
        @Expose @SerializedName("KitchenCPrinterName") var kitchenCPrinterName: String = "",
        @Expose @SerializedName("KitchenDPrinterName") var kitchenDPrinterName: String = "",
        @Expose @SerializedName("BartenderAPrinterName") var bartenderAPrinterName: String = "",
        @Expose @SerializedName("BartenderBPrinterName") var bartenderBPrinterName: String = "",
        @Expose @SerializedName("BartenderCPrinterName") var bartenderCPrinterName: String = "",
        @Expose @SerializedName("BartenderDPrinterName") var bartenderDPrinterName: String = "",
        @Expose @SerializedName("BarCodePrinterName") var barCodePrinterName: String = "",
        @Expose @SerializedName("PoleDisplay") var poleDisplay: String = "",
        @Expose @SerializedName("PoleDisplayBaudRate") var poleDisplayBaudRate: Float = 0f,
        @Expose @SerializedName("QrCodeEnable") var qrCodeEnable: Boolean = false,
        @Expose @SerializedName("MerchantCode") var merchantCode: String = "",
        @Expose @SerializedName("MerchantName") var merchantName: String = "",
        @Expose @SerializedName("VTMerchantCode") var vtMerchantCode: String = "",
        @Expose @SerializedName("VTMerchantName") var vtMerchantName: String = "",
        @Expose @SerializedName("SmartPOS_MCC") var merchantCategoryCode: String = "",
        @Expose @SerializedName("Formats") var videoFormats: List<Format> = emptyList<Format>(),
        @Expose @SerializedName("AdaptiveVideoStreams") var adaptiveVideoStreams: List<AdaptiveVideoStream> = emptyList(),
        @Expose @SerializedName("LinkPresent") var linkPresent: String = "",
        @Expose @SerializedName("IsPresentVideo") var isPresentVideo: Boolean = true,
        @Expose @SerializedName("SecondMonitor") var secondMonitor: String = "https://www.youtube.com/watch?v=FULcK9psRHs",
        @Expose @SerializedName("PrintKitchenAfterSave") var printKitchenAfterSave: Boolean = false,
        @Expose @SerializedName("ValueToPoint") var valueToPoint: Double = 0.0,
        @Expose @SerializedName("PointToValue") var pointToValue: Float = 0.0f,
        @Expose @SerializedName("PointToValueText") var pointToValueText: String = "",
        @Expose @SerializedName("ValueToPointText") var valueToPointText: String = "",
        @Expose @SerializedName("ExcludeOrderDiscount") var excludeOrderDiscount: Boolean = false,
        @Expose @SerializedName("ExcludeProductDiscount") var excludeProductDiscount: Boolean = false,
        @Expose @SerializedName("ProductPositions") var productPosition: String = "",
        @Expose @SerializedName("MapObjects") var mapObjectsString: String = ""
) : Serializable {
    // A new map is parsed on each call, so changes to the result are not saved unless
    // mapObjectsString is reassigned.
    fun getMapObjects(): HashMap<Int, List<RoomObject>> {
        var listable: HashMap<Int, List<RoomObject>>
        // Any parse failure, such as malformed JSON, is caught and turned into an empty map, so
        // callers never see an exception here.
        try {
            // JSON object keys are strings, and Gson converts them to Int keys, so {"2":[...]}
            // yields an entry under key 2 whose list holds RoomObject values.
            listable = GsonBuilder().create().fromJson(mapObjectsString, object : TypeToken<HashMap<Int, List<RoomObject>>>() {}.type)
        } catch (e: Exception) {
            listable = HashMap()
        }
        return listable
    }

    // Replaces the data-class text form with JSON under the SerializedName keys, so the output can
    // be fed back into convertStringToObject.
    override fun toString(): String {
        return GsonBuilder().create().toJson(this).toString()
    }

    // Returns the key-to-key Int map stored as JSON in productPosition; a fresh map is built on
    // each call.
    fun getProductPosition_2(): HashMap<Int, Int> {
        // A blank string (empty or only whitespace) skips parsing and returns an empty map.
        return if (productPosition.isNullOrBlank()) {
            HashMap<Int, Int>()
        } else {
            // Unlike getMapObjects there is no catch, so malformed JSON throws from Gson to the
            // caller. For example, {"7":3} gives a map with key 7 and value 3.
            GsonBuilder().create().fromJson(productPosition, object : TypeToken<HashMap<Int, Int>>() {}.type)
        }
    }

    companion object {
        /**
         * Inverse of toString: reads JSON keyed by the SerializedName values into a new instance.
         * Bad JSON makes Gson throw, and no fallback is applied.
         */
        fun convertStringToObject(content: String): Settings {
            return GsonBuilder().create().fromJson(content, object : TypeToken<Settings>() {}.type)
        }
    }
}
