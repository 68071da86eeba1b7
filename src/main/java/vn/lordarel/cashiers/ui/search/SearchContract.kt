package vn.lordarel.cashiers.ui.search

import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ServeEntities
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.search.fragment.SearchPageFragment
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object SearchContract {
    interface View : MvpView, ActivityView {
        fun showCategories(categories: MutableList<Categorie>)

        fun showCategoriesEmpty()

        /**
         * The page is passed so results land in the fragment that asked for them, not in whichever
         * page is visible now.
         */
        fun showProducts(page: SearchPageFragment, products: MutableList<Product>)

        /**
         * isFirst tells the view whether this is the first load of the page or a later one.
         */
        fun showProductsEmpty(page: SearchPageFragment, isFirst: Boolean = true)

        fun updateUISearchResult(
            page: SearchPageFragment,
            isNotResult: Boolean = true,
            isFirst: Boolean = true
        )

        /**
         * Xử lí tắt mở keyboard
         * @param isSearch Bật / tắt keyboard
         */
        fun updateUISearchAction(isSearch: Boolean = false)

        /**
         * Cập nhật UI chọn 'page'
         * @param position Index page
         */
        fun updateUICategoriesWhenSwipe(position: Int)

        /**
         * Cập nhật sản phẩm cần hiển thị khi người dùng
         * click danh mục
         * @param position Index categories
         */
        fun showProductsWhenClickCategoriesItem(position: Int)

        /**
         * Reads and writes the flag for the no-quantity state; the presenter queries it instead of
         * keeping its own copy.
         */
        fun isNoneQuantity(): Boolean

        fun setNoneQuantity(none: Boolean)

        /**
         * Hàm này để cập nhật tổng số lượng sản phẩm trong phiên (màn hình tìm kiếm 3 cột )
         */
        fun updateMenuTotalCountInSessionSearch()

        /**
         * Đóng dialog search
         */
        fun closeFragment()

        /**
         * Back về màn hình gốc
         */
        fun backToParent()

        /**
         * Cập nhật trạng thái sản phẩm (search)
         * @param page Trang hiện tại
         */
        fun updateStateItemInList(page: SearchPageFragment)

        /**
         * Hàm hiện confirm back khi có sản phẩm trong phiên ở màn hình vô
         */
        fun showDialogBackRemind() : Boolean

        /**
         * Selects all text in the search box so that typing replaces the current keyword.
         */
        fun selectAllTextSearch()

        fun onSearchCompletedW960(product:Product)
    }

    abstract class Presenter : BasePresenter<View>() {

        abstract fun loadCategories()

        /**
         * The defaults mean category 0, an empty keyword and offset 0; the table id and type are
         * always required.
         */
        abstract fun loadProducts(
            page: SearchPageFragment,
            categoriesId: Int = 0,
            keySearch: String = "",
            offset: Int = 0,
            tableId:Int,
            tableType:String
        )

        /**
         * Same load narrowed to one category id; offset pages through its results.
         */
        abstract fun loadProductsByCategoriesId(
            page: SearchPageFragment,
            categoriesId: Int,
            offset: Int = 0,
            tableId:Int,
            tableType:String
        )

        /**
         * Same load narrowed to a keyword; offset pages through its results.
         */
        abstract fun loadProductsByKeyword(
            page: SearchPageFragment,
            keySearch: String,
            offset: Int = 0,
            tableId:Int,
            tableType:String
        )

        /**
         * Hàm xử lý state sản phẩm với danh sách được chọn trong session
         *  @param products Danh sách
         *  @param sessionProducts Danh sách session
         */
        abstract fun updateStateChooseItemProduct(
            page: SearchPageFragment,
            products: MutableList<Any?>,
            sessionProducts: Map<Int, ServeEntities>
        )

        /**
         * Hàm xử lý trạng thái item danh sách khi tìm
         * @param sessionProducts danh sách session
         * @param dataSearch danh sách kết quả tìm
         */
        abstract fun mergeStateItemWhenSearchSearch(
            sessionProducts: Map<Int, Product>,
            dataSearch: MutableList<Product>
        ):MutableList<Product>

        /**
         * Hàm load dữ liệu trễ
         * @param action Callback
         */
        abstract fun loadDelayData(action: () -> Unit)

        /**
         * Debounced variant: repeated calls in quick succession should run the action only once.
         */
        abstract fun loadDelayDataDebounce(action: () -> Unit)

        abstract fun updateStateItemWhenSwipePager(
            page: SearchPageFragment,
            products: MutableList<Any?>
        )

        /**
         * Chosen products in this session, keyed by an Int id.
         */
        abstract fun getMapChooseSession(): HashMap<Int, Product>

        abstract fun handlerChangeData(product: Product)

        /**
         * diff is the quantity passed along when the product is added as a split line.
         */
        abstract fun addNewProductSplit(
            product: Product,
            diff: Double
        )

        abstract fun addNewProductNotSplit(product: Product)

        abstract fun deleteProductInChooseSession(product: Product)
    }

}
