/*
 * Declares the two sides of the one-product search screen as an MVP pair. View takes UI updates:
 * categories, per-page product lists, search results, selection badges and the running total.
 * Presenter loads categories and products by category id or keyword, pages through them with an
 * offset, and keeps a session map of chosen products keyed by Int. The calls that show product
 * data each name the SearchPageFragmentOneProduct page they update, since each pager page is its
 * own fragment.
 */
package vn.lordarel.cashiers.ui.searchoneproduct

import java.util.HashMap

import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ServeEntities
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.searchoneproduct.fragment.SearchPageFragmentOneProduct
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object SearchOneProductContract {

    interface View : ActivityView, MvpView {

        fun backToParent()

        var loadAllProduct: Boolean

        var isPromotion: Boolean

        var isNoneQuantity: Boolean

        fun selectAllTextSearch()

        /**
         * Implementations cannot declare their own default arguments on an override, so every
         * caller that leaves out isSearch gets false from here.
         */
        fun updateUISearchAction(
            isSearch: Boolean = false
        )

        fun updateUICategoriesWhenSwipe(
            position: Int
        )

        fun showProductsWhenClickCategoriesItem(
            position: Int
        )

        fun chooseOneProduct(
            product: Product
        )

        fun chooseProductPromotion(
            product: Product
        )


        fun closeFragment()


        fun onSearchCompletedW960(product: Product)

        fun updateStateItemInList(
            page: SearchPageFragmentOneProduct
        )

        fun showDialogBackRemind(): Boolean

        /**
         * Both flags default to true, so a call with only the page passes isNotResult = true and
         * isFirst = true.
         */
        fun updateUISearchResult(
            page: SearchPageFragmentOneProduct,
            isNotResult: Boolean = true,
            isFirst: Boolean = true
        )

        fun showProductsEmpty(
            page: SearchPageFragmentOneProduct,
            isFirst: Boolean = true
        )

        fun showProducts(
            page: SearchPageFragmentOneProduct,
            products: List<Product>
        )

        fun showCategories(
            categories: List<Categorie>
        )

        fun showCategoriesEmpty()

        fun updateMenuTotalCountInSessionSearch()

        fun updateMenuTotalCount(
            count: Double
        )

    }

    /**
     * Default arguments on these abstract methods are fixed here; overriding functions inherit
     * them and cannot change them.
     */
    abstract class Presenter : BasePresenter<View>() {

        /**
         * The return type is the mutable java.util.HashMap rather than a read-only Map, keyed by
         * Int.
         */
        abstract fun getMapChooseSession(): HashMap<Int, Product>

        abstract fun deleteProductInChooseSession(product: Product)

        abstract fun addNewProductNotSplit(
            product: Product
        )

        abstract fun addNewProductSplit(
            product: Product, diff: Double
        )

        abstract fun loadCategories()

        /**
         * getAllProduct has no default but follows the defaulted offset, so a caller that skips
         * offset must pass getAllProduct by name, as in loadProductsByCategoriesId(page, id,
         * getAllProduct = true).
         */
        abstract fun loadProductsByCategoriesId(
            page: SearchPageFragmentOneProduct,
            categoriesId: Int,
            offset: Int = 0,
            getAllProduct: Boolean
        )

        abstract fun loadProductsByKeyword(
            page: SearchPageFragmentOneProduct,
            keySearch: String,
            offset: Int = 0,
            getAllProduct: Boolean
        )

        /**
         * All filters are optional here: with the defaults, categoriesId is 0, keySearch is "" and
         * offset is 0, and only page and getAllProduct must be given.
         */
        abstract fun loadProducts(
            page: SearchPageFragmentOneProduct,
            categoriesId: Int = 0,
            keySearch: String = "",
            offset: Int = 0,
            getAllProduct: Boolean
        )

        abstract fun loadDelayData(action: () -> Unit)

        abstract fun loadDelayDataDebounce(action: () -> Unit)

        /**
         * Unlike the other session maps here, which hold Product values, sessionProducts holds
         * ServeEntities values, and products is typed List<Any> so it can hold non-Product rows.
         */
        abstract fun updateStateChooseItemProduct(
            page: SearchPageFragmentOneProduct,
            products: List<Any>,
            sessionProducts: Map<Int, ServeEntities>
        )

        abstract fun updateStateItemWhenSwipePager(
            page: SearchPageFragmentOneProduct,
            products: List<Any>
        )

        abstract fun updateTotalCountProduct(products: Map<Int, Product>)

        abstract fun handlerChangeData(product: Product)

        /**
         * Takes the session map and a fresh search result and returns a single List<Product>, so
         * the chosen state is carried over into the search list.
         */
        abstract fun mergeStateItemWhenSearchSearch(
            sessionProducts: Map<Int, Product>,
            dataSearch: List<Product>
        ): List<Product>

    }

}
