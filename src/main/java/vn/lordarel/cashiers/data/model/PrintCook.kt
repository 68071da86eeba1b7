/*
 * Bundles the data for one print job: room, pos, table, printer, server and products.
 */
package vn.lordarel.cashiers.data.model

data class PrintCook(
    val roomName: String,
    val pos: String,
    val table: String = "",
    var printerName: String = "",
    val servedByName: String = "",
    var lien: String = "",
    var count: Int = 0,
    var code: String = "",
    var orderCode: String = "",
    var listProduct: List<Product> = emptyList()
) {
    /**
     * With no annotations here, Gson uses the property names as JSON keys.
     */
    override fun toString(): String = com.google.gson.GsonBuilder().create().toJson(this).toString()
}
