/*
 * Declares the contract between a paged product search screen and its presenter. The presenter
 * loads categories, then loads products by keyword, category id or both, with an offset plus a
 * table id and type. It reports the results back through the View for one SearchSelfPageFragment
 * page at a time. Chosen products live in a map keyed by Int that the presenter exposes, counts
 * for the menu total and merges into new search results.
 */
package vn.lordarel.cashiers.ui.searchself

import java.util.HashMap

import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ServeEntities
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.searchself.fragment.SearchSelfPageFragment
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object SearchSelfContract {
    interface View : MvpView, ActivityView {

        fun showCategories(categories: List<Categorie>)
        fun showCategoriesEmpty()
        fun showProducts(page: SearchSelfPageFragment, products: List<Product>)
        /**
         * Defaults on these interface methods apply to calls made through the View type, and an
         * implementing class cannot redeclare them.
         */
        fun showProductsEmpty(page: SearchSelfPageFragment,isFirst:Boolean = true)
        fun updateMenuTotalCount(count: Double)
        fun updateMenuTotalCountInSessionSearch()
        fun updateUISearchAction(isSearch: Boolean = false)
        fun selectAllTextSearch()
        fun showDialogBackRemind(): Boolean
        fun backToParent()
        fun updateUICategoriesWhenSwipe(position: Int)
        fun closeFragment()
        fun showProductsWhenClickCategoriesItem(position: Int)
        fun updateUISearchResult(
            page: SearchSelfPageFragment,
            isNotResult: Boolean = true,
            isFirst:Boolean = true
        )
        fun updateStateItemInList(page: SearchSelfPageFragment)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun loadCategories()
        /**
         * offset has a default but sits before the required tableId, so a caller that skips it
         * must name the later arguments, as in loadProductsByKeyword(page, key, tableId = 3,
         * tableType = t).
         */
        abstract fun loadProductsByKeyword(
            page: SearchSelfPageFragment,
            keySearch: String,
            offset: Int = 0,
            tableId: Int,
            tableType: String
        )

        abstract fun loadProductsByCategoriesId(
            page: SearchSelfPageFragment,
            categoriesId: Int,
            offset: Int = 0,
            tableId: Int,
            tableType: String
        )

        abstract fun loadDelayData(action: () -> Unit)
        abstract fun loadDelayDataDebounce(action: () -> Unit)
        /**
         * Here only tableId and tableType lack defaults, so a caller can omit categoriesId,
         * keySearch and offset together.
         */
        abstract fun loadProducts(
            page: SearchSelfPageFragment,
            categoriesId: Int = 0,
            keySearch: String = "",
            offset: Int = 0,
            tableId: Int,
            tableType: String
        )
        /**
         * Page items arrive as List<Any>, so the rows passed in are not limited to Product.
         */
        abstract fun updateStateChooseItemProduct(
            page: SearchSelfPageFragment,
            products:List<Any>,
            sessionProducts:Map<Int,ServeEntities> )
        abstract fun addNewProductNotSplit(product: Product)
        abstract fun addNewProductSplit(
            product: Product,
            diff: Double
        )
        abstract fun deleteProductInChooseSession(product: Product)
        /**
         * The return type is java.util.HashMap, which gives callers a mutable map of chosen
         * products keyed by Int.
         */
        abstract fun getMapChooseSession(): HashMap<Int, Product>
        abstract fun updateTotalCountProduct(products: Map<Int, Product>)
        abstract fun mergeStateItemWhenSearchSearch(
            sessionProducts: Map<Int, Product>,
            dataSearch: List<Product>
        ): List<Product>
        abstract fun updateStateItemWhenSwipePager(page: SearchSelfPageFragment,products:List<Any>)
        abstract fun handlerChangeData(product: Product)
    }
}
