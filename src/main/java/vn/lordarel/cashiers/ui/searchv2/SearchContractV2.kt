/*
 * Pairs a per-page view with a presenter for the product search screens. The presenter loads
 * categories and paged products into a given SearchPageFragmentV2 and keeps a session map of
 * chosen products. The view draws pages, category state and toolbar counts. Because each call
 * names its page, one presenter can fill whichever pager page asked.
 */
package vn.lordarel.cashiers.ui.searchv2

import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ServeEntities
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.searchv2.fragment.SearchPageFragmentV2
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

/**
 * Contract of the product search screens of the stock and back-office forms: the view works per
 * pager page, each a SearchPageFragmentV2.
 */
object SearchContractV2 {

    interface View : MvpView, ActivityView {

        /**
         * Hosts that keep no quantity (a tap only marks the product) answer true.
         */
        fun isNoneQuantity(): Boolean = false

        /**
         * Does nothing by default, so isNoneQuantity stays false unless a host overrides both
         * members.
         */
        fun setNoneQuantity(isNoneQuantity: Boolean) {}

        /**
         * False limits the pages to the products sold on their own.
         */
        fun getLoadAllProduct(): Boolean = true

        /**
         * Likewise a no-op by default, so getLoadAllProduct then stays true.
         */
        fun setLoadAllProduct(loadAllProduct: Boolean) {}

        fun showCategories(categories: List<Categorie>)

        fun showCategoriesEmpty()

        fun showProducts(page: SearchPageFragmentV2, products: List<Product>)

        /**
         * isFirst true means a first load came back empty and the page is cleared. False means a
         * later load added nothing.
         */
        fun showProductsEmpty(page: SearchPageFragmentV2, isFirst: Boolean = true)

        /**
         * Both flags default to true. A host may ignore them, as SearchBesideFormActivity does.
         */
        fun updateUISearchResult(page: SearchPageFragmentV2, isNotResult: Boolean = true, isFirst: Boolean = true)

        fun updateUISearchAction(isSearch: Boolean = false)

        fun updateUICategoriesWhenSwipe(position: Int)

        fun showProductsWhenClickCategoriesItem(position: Int)

        fun updateMenuTotalCountInSessionSearch()

        fun updateMenuTotalCount(count: Double)

        fun updateStateItemInList(page: SearchPageFragmentV2)

        fun showDialogBackRemind(): Boolean

        fun closeFragment()

        fun backToParent()

        fun selectAllTextSearch()

        fun onSearchCompletedW960(product: Product)
    }

    /**
     * Typed on View through BasePresenter. Every load method names the page it fills, so results
     * land on the page that asked.
     */
    abstract class Presenter : BasePresenter<View>() {

        abstract fun loadCategories()

        /**
         * categoriesId defaults to 0, keySearch to empty and offset to 0. getAllProduct has no
         * default, so every caller must choose it.
         */
        abstract fun loadProducts(page: SearchPageFragmentV2, categoriesId: Int = 0, keySearch: String = "", offset: Int = 0, getAllProduct: Boolean)

        abstract fun loadProductsByCategoriesId(page: SearchPageFragmentV2, categoriesId: Int, offset: Int = 0, getAllProduct: Boolean)

        abstract fun loadProductsByKeyword(page: SearchPageFragmentV2, keySearch: String, offset: Int = 0, getAllProduct: Boolean)

        /**
         * Takes the products keyed by id, the same keying that getMapChooseSession returns.
         */
        abstract fun updateTotalCountProduct(products: Map<Int, Product>)

        abstract fun updateStateChooseItemProduct(page: SearchPageFragmentV2, products: List<Any>, sessionProducts: Map<Int, ServeEntities>)

        abstract fun mergeStateItemWhenSearchSearch(sessionProducts: Map<Int, Product>, dataSearch: List<Product>): List<Product>

        abstract fun updateStateItemWhenSwipePager(page: SearchPageFragmentV2, products: List<Any>)

        abstract fun loadDelayData(action: () -> Unit)

        abstract fun loadDelayDataDebounce(action: () -> Unit)

        abstract fun getMapChooseSession(): HashMap<Int, Product>

        abstract fun handlerChangeData(product: Product)

        abstract fun deleteProductInChooseSession(product: Product)

        abstract fun addNewProductNotSplit(product: Product)

        abstract fun addNewProductSplit(product: Product, diff: Double)
    }
}
