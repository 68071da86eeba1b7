/*
 * Describes one serve-history record parsed from JSON, where each @SerializedName key gives the
 * capitalized field name on the wire. Every parameter has a default, so Kotlin generates a
 * no-argument constructor and fields missing from the JSON stay empty, false or zero.
 */
package vn.lordarel.cashiers.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ServeHistory(
    @SerializedName("Approved") val approved: Boolean = false,
    @SerializedName("CreatedDate") val createdDate: String = "",
    @SerializedName("Description") val description: String = "",
    @SerializedName("IsLargeUnit") val isLargeUnit: Boolean = false,
    @SerializedName("Name") val name: String = "",
    @SerializedName("PartitionKey") val partitionKey: String = "",
    @SerializedName("Position") val position: String = "",
    @SerializedName("Printer") val printer: String = "",
    @SerializedName("Printer3") val printer3: String = "",
    @SerializedName("Printer4") val printer4: String = "",
    @SerializedName("Printer5") val printer5: String = "",
    @SerializedName("ProductId") val productId: Int = 0,
    @SerializedName("Quantity") val quantity: Double = 0.0,
    @SerializedName("RoomId") val roomId: Int = 0,
    @SerializedName("RoomName") val roomName: String = "",
    @SerializedName("RowKey") val rowKey: String = "",
    @SerializedName("SecondPrinter") val secondPrinter: String = "",
    @SerializedName("Serveby") val serveby: Int = 0,
    @SerializedName("ServebyName") val servebyName: String = "",
    @SerializedName("Topping") val topping: String = "",
    @SerializedName("TotalTopping") val totalTopping: Int = 0,

    @Transient
    var productImages: List<ProductImage> = emptyList(),
    @Transient
    var unit: String = "",
    @Transient
    var dateAndServeByName: String = "",
): Serializable
