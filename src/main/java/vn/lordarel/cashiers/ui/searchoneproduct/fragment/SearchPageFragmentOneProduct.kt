/*
 * Shows one pager page of products for a single SearchObject, found either by keyword or by
 * category, and lets the user choose one product from it. newInstance puts the search object in
 * the arguments, createVariableStart reads it back, createVariableView takes the options from the
 * host activity and sets up the adapter and layout, and createVariableNormal loads the first page
 * through the parent presenter. Later pages are requested from loadNextPage as the list scrolls.
 * resetEndless empties the adapter before each fresh load.
 */
package vn.lordarel.cashiers.ui.searchoneproduct.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_search_product_pager.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.SearchObject
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.searchoneproduct.SearchOneProductActivity
import vn.lordarel.cashiers.ui.searchoneproduct.SearchOneProductContract
import vn.lordarel.cashiers.ui.searchoneproduct.SearchOneProductPresenter
import vn.lordarel.cashiers.ui.searchoneproduct.adapter.SearchOneProductAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment
import vn.lordarel.cashierspos365.util.extension.getCountAndSpaceInGrid

class SearchPageFragmentOneProduct : BaseFragment(), OnEndlessScrolling {

    @Inject
    lateinit var adapter: SearchOneProductAdapter

    @Inject
    lateinit var dataManager: DataManager

    /**
     * Starts true and is then overwritten in createVariableView. It is passed as getAllProduct to
     * every presenter load.
     */
    private var loadAllProduct = true

    private lateinit var mSearchObject: SearchObject

    private var isPromotion: Boolean = false

    /**
     * While false, loadNextPage requests no further pages.
     */
    var isLoadMore = true

    @Inject
    lateinit var preferencesHelper : PreferencesHelper

    companion object {
        const val BUNDLE_SEARCH_OBJECT_VALUES = "bundle_search_object_values"
        /**
         * The search object travels in the arguments bundle under BUNDLE_SEARCH_OBJECT_VALUES, the
         * same key that createVariableStart and onSaveInstanceState use.
         */
        fun newInstance(searchObject: SearchObject): SearchPageFragmentOneProduct {
            return SearchPageFragmentOneProduct().apply {
                val bundle = Bundle()
                bundle.putSerializable(BUNDLE_SEARCH_OBJECT_VALUES, searchObject)
                arguments = bundle
            }
        }
    }

    override fun createVariableStart(bundle: Bundle) {
        // The cast throws if the bundle holds no SearchObject under this key, so every page must
        // be built through newInstance.
        mSearchObject = bundle.getSerializable(BUNDLE_SEARCH_OBJECT_VALUES) as SearchObject
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // adapter, dataManager and preferencesHelper are lateinit and throw if they are read
        // before this injection runs.
        baseActivity.activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_search_product_pager, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        // Read the search options from the hosting activity
        val isStopInventory = if (baseActivity is SearchOneProductContract.View){
            (baseActivity as SearchOneProductContract.View).isNoneQuantity
        }
        else false

        // When the host is not the contract view, the page defaults to loading all products.
        val isHidden = if (baseActivity is SearchOneProductContract.View){
            (baseActivity as SearchOneProductContract.View).loadAllProduct
        }
        else true

        loadAllProduct = isHidden

        isPromotion = (baseActivity is SearchOneProductContract.View && (baseActivity as SearchOneProductContract.View).isPromotion)
        // In promotion mode, every other Product in the list gets quantity 0.0, so only the tapped
        // one keeps its value. For example, with A, B and C listed, tapping B zeroes A and C. The
        // lambda always returns 1.0.
        val listener = { product: Product ->
            if (isPromotion) {
                // Only one product may be chosen for a promotion
                adapter.list.forEach {
                    if (it is Product) {
                        if (it.id != product.id) {
                            it.quantity = 0.0
                        }
                    }
                }
                adapter.notifyDataSetChanged()
                (baseActivity as SearchOneProductActivity).chooseProductPromotion(product)
            } else {
                (baseActivity as SearchOneProductActivity).chooseOneProduct(product)
            }
            1.0
        }
        // The keyword and the stop-inventory flag are handed to the adapter together with the
        // listener.
        recycleProductPage.adapter = adapter.setListener(mSearchObject.keySearch,isStopInventory,listener)

        //Khởi tạo recycle trong view hàng người ta đang dùng
        baseActivity.handlerMultiUIwh960(

            //Tablet
            {
                val imageSize = resources.getDimensionPixelSize(R.dimen.main_search_product_image_size)
                val (count, space) = getCountAndSpaceInGrid(imageSize, resources, 0.8f)
                recycleProductPage.initGridLayoutManager(space, count, imageSize)
            },
            //Mobile
            {
                recycleProductPage.initLinearLayoutManager(0, false)
            }

        )

        // Scroll events reach loadNextPage through this registration.
        recycleProductPage.setOnEndlessScrolling(this)

    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // The adapter is cleared first, so the load at offset 0 does not append to old rows.
        resetEndless()
        // An empty keyword means the page browses by category instead of searching.
        if (mSearchObject.keySearch.isEmpty()) {
            mParentPresenter.loadProductsByCategoriesId(
                page = this,
                offset = 0, categoriesId = mSearchObject.categoriesId, getAllProduct = loadAllProduct
            )
        } else {
            mParentPresenter.loadProductsByKeyword(
                page = this,
                keySearch = mSearchObject.keySearch, getAllProduct = loadAllProduct, offset = 0
            )
        }
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The search object is saved under the same key that createVariableStart reads.
        outState.putSerializable(BUNDLE_SEARCH_OBJECT_VALUES, mSearchObject)
    }

    /**
     * Every branch casts baseActivity to SearchOneProductActivity and returns its presenter. In
     * the screen-type 222 case the value comes back through handlerMultiUIwh960 and is asserted
     * non-null. Because the property is lazy, this runs on first use.
     */
    private val mParentPresenter: SearchOneProductPresenter by lazy {
        if (!dataManager.isScreenRestaurant()) {
            (baseActivity as SearchOneProductActivity).presenter
        }
        else{
            //nếu screen là 222 va sw = 960
            if (preferencesHelper.getScreenType() != 222){
                (baseActivity as SearchOneProductActivity).presenter
            }
            else{
                baseActivity.handlerMultiUIwh960(
                    //Tablet
                    {
                        (baseActivity as SearchOneProductActivity).presenter
                    },
                    //Mobile
                    {
                        (baseActivity as SearchOneProductActivity).presenter
                    }
                )!!
            }
        }
    }

    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {

            val lastIndex = adapter.itemCount
            // If a LoadMore row already ends the list, a request is in flight, so no second
            // request is made.
            if (adapter.list[lastIndex - 1] !is LoadMore && isLoadMore) {
                val totalProduct = adapter.list.filterIsInstance<Product>().size
                // Each page is taken to hold 20 products. With 40 products, 40 % 20 is 0, so a
                // LoadMore row is added and the next page starts at offset totalItemsCount. With
                // 35 products the remainder is 15, so the last page is treated as reached and
                // nothing is requested.
                if (totalProduct % 20 == 0) {
                    adapter.insertItem(lastIndex, LoadMore())
                    if (mSearchObject.keySearch.isEmpty()) {
                        mParentPresenter.loadProductsByCategoriesId(
                            page = this,
                            offset = totalItemsCount, categoriesId = mSearchObject.categoriesId, getAllProduct = loadAllProduct
                        )
                    } else {
                        mParentPresenter.loadProductsByKeyword(
                            page = this,
                            keySearch = mSearchObject.keySearch, offset = totalItemsCount, getAllProduct = loadAllProduct
                        )
                    }


                }
            }
    }

    override fun resetEndless() {
        adapter.clearAll()
        recycleProductPage.resetEndlessScrolling()
    }

    /**
     * Hands this page and its current list to the presenter, which updates the items' chosen state
     * when the pager is swiped.
     */
    fun updateListProductStateChoose() {
        mParentPresenter.updateStateItemWhenSwipePager(this, adapter.list)
    }

}
