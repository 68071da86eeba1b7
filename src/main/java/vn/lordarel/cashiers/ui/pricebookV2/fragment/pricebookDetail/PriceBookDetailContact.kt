/*
 * Declares the contract between the price book detail screen and its presenter. A Presenter
 * subclass, typed to View through BasePresenter, receives the screen's requests to load, search,
 * add, delete and reprice products. Results come back either through View methods such as
 * showProductView or, for searchProduct and insertAndRemoveAfterSearch, through the lambda the
 * caller passes in.
 */
package vn.lordarel.cashiers.ui.pricebookV2.fragment.pricebookDetail

import vn.lordarel.cashiers.data.model.FlattenCategory
import vn.lordarel.cashiers.data.model.PriceBookProductResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.data.model.UpdateProductOfPriceBook
import vn.lordarel.cashiers.ui.pricebookV2.PriceBookV2Activity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object PriceBookDetailContact {

    abstract class Presenter : BasePresenter<View>() {

        abstract fun loadListProduct(offset: Int, isFirst: Boolean, priceListId:Int)

        /**
         * Unlike loadListProduct, this takes no price list id, so a reload cannot switch to
         * another list by itself.
         */
        abstract fun reloadListProduct(offset: Int, isFirst: Boolean)

        abstract fun addProductPriceBook(treeView: TreeView, product: Product)

        abstract fun addProductPriceBookByCateGory(treeView: TreeView, flattenCategory: FlattenCategory)

        abstract fun deletePriceBookDetailId(priceBookProductResult: PriceBookProductResult)

        /**
         * Takes the products to add and the products to remove in one call, with a callback that
         * gets no result value.
         */
        abstract fun insertAndRemoveAfterSearch(treeView: TreeView, listAdd: List<PriceBookProductResult>, listRemove: List<PriceBookProductResult>, action: () -> Unit)

        /**
         * Matches come back only through action, not through a View method.
         */
        abstract fun searchProduct(keySearch: String, offset: Int, action: (List<Product>) -> Unit)

        abstract fun updatePriceOfProduct(updateProductOfPriceBook: UpdateProductOfPriceBook)

        abstract fun saveListAfterChange(price: Double, priceLargeUnit: Double, priceBookProductResult: PriceBookProductResult)

    }

    interface View : MvpView {

        fun updateUiByResult(isNotResult: Boolean, isFirst: Boolean)

        /**
         * Gives the presenter the hosting PriceBookV2Activity.
         */
        val parent: PriceBookV2Activity

        fun showProductView(productList: List<PriceBookProductResult>, count: Int, isFirst: Boolean)

        fun showDialogLoading(isloading: Boolean)

        fun filterWhenReload()

        fun displayProgress(isDisplay: Boolean)

        fun displayRefreshing(isDisplay: Boolean)

        fun goToSettingPriceListNormal(treeView: TreeView, list: List<PriceBookProductResult>)

        fun showDialogDeleteProductId(priceBookProductResult: PriceBookProductResult)

        fun updateFragmentAfterDelete(priceBookProductResult: PriceBookProductResult)

        fun showUpdateData(isSuccess: Boolean, isTooFast: Boolean)
    }
}
