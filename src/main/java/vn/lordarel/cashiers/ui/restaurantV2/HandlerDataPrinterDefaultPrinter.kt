package vn.lordarel.cashiers.ui.restaurantV2

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.Product

/**
 * Gives products without a printer the default kitchen printer, changing each product in place.
 */
object HandlerDataPrinterDefaultPrinter : Function<List<Product>, List<Product>> {
    override fun apply(it: List<Product>): List<Product> {
        return it.map {
            if (it.printer.isNullOrEmpty()) {
                //Bếp mặc định nên thêm thì dữ liệu mới có
                it.printer = "KitchenA"
            }
            it
        }
    }
}
