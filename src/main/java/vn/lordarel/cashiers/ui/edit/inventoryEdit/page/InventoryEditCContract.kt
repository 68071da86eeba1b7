/*
 * Defines the contract for a category product page. Its View, which is also a FragmentView,
 * reaches the host InventoryEditActivity and its presenter, and takes either a first page of
 * products or an appended page. The Presenter adds no members beyond BasePresenter.
 */
package vn.lordarel.cashiers.ui.edit.inventoryEdit.page

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.basic.fragment.FragmentView
import vn.lordarel.cashiers.ui.edit.inventoryEdit.InventoryEditActivity
import vn.lordarel.cashiers.ui.edit.inventoryEdit.InventoryEditPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object InventoryEditCContract {

    interface View : MvpView, FragmentView {

        fun getParent(): InventoryEditActivity
        fun getParentPresenter(): InventoryEditPresenter
        fun showListProductData(product: List<Product>)
        fun showListMoreProductData(product: List<Product>)

    }

    abstract class Presenter : BasePresenter<InventoryEditCContract.View>() {
    }

}
