/*
 * Holds one order line awaiting confirmation, mapped by Gson from capitalized JSON keys. It
 * renders itself as JSON for toString, converts to a Product with convertToProduct, and takes its
 * unit names back from a Product with mergeProduct.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WaitForConfirmation(
    @Expose
    @SerializedName("ProductId")
    var productId: Int = 0,
    @Expose
    @SerializedName("Name")
    var name: String = "",
    @Expose
    @SerializedName("Quantity")
    var quantity: Double = 0.0,
    @Expose
    @SerializedName("Serveby")
    var serveby: Double = 0.0,
    @Expose
    @SerializedName("ServebyName")
    var servebyName: String = "",
    @Expose
    @SerializedName("RoomId")
    var roomId: Int = 0,
    @Expose
    @SerializedName("RoomName")
    var roomName: String = "",
    @Expose
    @SerializedName("Printer")
    var printer: String = "",
    @Expose
    @SerializedName("Approved")
    var approved: Boolean = false,
    @Expose
    @SerializedName("IsLargeUnit")
    var isLargeUnit: Boolean = false,
    var unit: String = "",
    var largeUnit: String = "",
    @Expose
    @SerializedName("Position")
    var position: String = "",
    @Expose
    @SerializedName("CreatedDate")
    var createdDate: String = "",
    @Expose
    @SerializedName("TotalTopping")
    var totalTopping: Double = 0.0,
    @Expose
    @SerializedName("PartitionKey")
    var partitionKey: String = "",
    @Expose
    @SerializedName("RowKey")
    var rowKey: String = "",
    @Expose
    @SerializedName("Timestamp")
    var timestamp: String = "",
    @Expose
    @SerializedName("ETag")
    var eTag: String = "",
    @Expose
    @SerializedName("Description")
    var description: String = "",
    @Expose
    @SerializedName("SecondPrinter")
    var secondPrinter: String = "",
    @Expose
    @SerializedName("Printer3")
    var printer3: String = "",
    @Expose
    @SerializedName("Printer4")
    var printer4: String = "",
    @Expose
    @SerializedName("Printer5")
    var printer5: String = "",
    @Expose
    @SerializedName("Topping")
    var topping: String = "",
    @Transient
    @SerializedName("isPrinterSecond")
    var isPrinterSecond: Boolean = false,
    @SerializedName("PrintOnly")
    var printOnly: Boolean = false,
    @SerializedName("OrderCode")
    var orderCode: String = ""
) {
    override fun toString(): String {
        // A fresh default Gson ignores @Expose, so every property is written except
        // isPrinterSecond, which Gson skips as a JVM transient field.
        return GsonBuilder().create().toJson(this).toString()
    }

    // Copies nine fields by name. Ids, room, order code, approval and the extra printers are not
    // passed, so Product's other parameters take their defaults.
    fun convertToProduct(): Product {
        return Product(
            name = name,
            quantity = quantity,
            printer = printer,
            totalTopping = totalTopping,
            description = description,
            topping = topping,
            isLargeUnit = isLargeUnit,
            unit = unit,
            largeUnit = largeUnit
        )
    }

    // Overwrites only unit and largeUnit, even with empty strings, and leaves every other field
    // unchanged.
    fun mergeProduct(product: Product) {
        unit = product.unit
        largeUnit = product.largeUnit
    }
}
