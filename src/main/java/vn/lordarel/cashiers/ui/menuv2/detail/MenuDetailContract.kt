/*
 * Defines the contract between a product detail screen and its presenter. The presenter is bound
 * to this View type through BasePresenter and hands results back through lambda callbacks. The
 * View exposes hooks to render a product, its components and barcode state.
 */
package vn.lordarel.cashiers.ui.menuv2.detail

import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.ComponentsDetail
import vn.lordarel.cashiers.data.model.CurrentOnHand
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.basic.fragment.FragmentView
import vn.lordarel.cashiers.ui.menuv2.MenuActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object MenuDetailContract {
    interface View : MvpView, FragmentView {
        /**
         * Typed as MenuActivity, so the screen can only live inside that activity.
         */
        val parent: MenuActivity
        fun initData(mProduct: Product)
        fun showProductComponent(componentsDetails: List<ComponentsDetail>)
        fun setTitleActionBarByUI()
        fun setValueBarCode(barcode: String)
        fun showInputPrintBarcodeInformationDialog()
        fun updateUIAfterDelete()
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun getCategoryFollowId(id: Int, doAction: (cate: Categorie) -> Unit)
        abstract fun addNewCategory(categorie: Categorie)
        abstract fun getCurrentOnHand(productId: Int, doAction: (currentOnHand: CurrentOnHand) -> Unit)
        /**
         * The callback receives a Product, although its parameter is named id.
         */
        abstract fun insertOrUpdateProduct(product: Product, cost: Double, compareOnHand: Double, doAction: (id: Product) -> Unit)
        abstract fun deleteProduct(product: Product, action: () -> Unit)
        abstract fun printTempBarcode(product: Product, quantity: Double, price : Double)
        /**
         * Unlike the other lookups, this takes no callback and returns nothing.
         */
        abstract fun getProductComponents(productId: Int)
    }
}
