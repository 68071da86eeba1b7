package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A line sent from an order-taking device to the cashier ("serve"): what to bring to which table,
 * and the printers its ticket goes to.
 */
data class ServeEntities(
    @Expose @SerializedName("BasePrice") var basePrice: Double = 0.0,
    @Expose @SerializedName("Description") var description: String = "",
    @Expose @SerializedName("Code") var code: String = "",
    @Expose @SerializedName("Name") var name: String = "",
    @Expose @SerializedName("OrderQuickNotes") var orderQuickNotes: List<String> = emptyList(),
    @Expose @SerializedName("Position") var position: String = "",
    @Expose @SerializedName("Price") var price: Double = 0.0,
    @Expose @SerializedName("Printer") var printer: String = "",
    @Expose @SerializedName("SecondPrinter") var secondPrinter: String = "",
    @Expose @SerializedName("Printer3") var printer3: String = "",
    @Expose @SerializedName("Printer4") var printer4: String = "",
    @Expose @SerializedName("Printer5") var printer5: String = "",
    @Expose @SerializedName("ProductId") var productId: Int = 0,
    @Expose @SerializedName("Quantity") var quantity: Double = 0.0,
    @Expose @SerializedName("RoomId") var roomId: Int = 0,
    @Expose @SerializedName("RoomName") var roomName: String = "",
    @Expose @SerializedName("Serveby") var serveby: Double = 0.0,
    @Expose @SerializedName("Topping") var topping: String = "",
    @Expose @SerializedName("TotalTopping") var totalTopping: Double = 0.0,
    @Expose @SerializedName("IsLargeUnit") var isLargeUnit: Boolean = false,
    @Expose @SerializedName("Unit") var unit: String = "",
    @Expose @SerializedName("UnitPrice") var unitPrice: Double = 0.0,
    @Expose @SerializedName("LargeUnit") var largeUnit: String = "",
    @Expose @SerializedName("PriceLargeUnit") var priceLargeUnit: Double = 0.0,
    @Expose @SerializedName("IsTimer") var isTimer: Boolean = false,
    @Expose @SerializedName("SplitForSalesOrder") var isSplitForSalesOrder: Boolean = false
) : Serializable {

    /** The line as it waits for the cashier's confirmation, in this device's partition. */
    fun cloneWaitForConfirmation(partitionKey: String): WaitForConfirmation = WaitForConfirmation(
        productId = productId,
        name = name,
        quantity = quantity,
        serveby = serveby,
        roomId = roomId,
        roomName = roomName,
        printer = printer,
        isLargeUnit = isLargeUnit,
        unit = unit,
        largeUnit = largeUnit,
        position = position,
        totalTopping = totalTopping,
        partitionKey = partitionKey,
        description = description,
        secondPrinter = secondPrinter,
        printer3 = printer3,
        printer4 = printer4,
        printer5 = printer5,
        topping = topping
    )
}
