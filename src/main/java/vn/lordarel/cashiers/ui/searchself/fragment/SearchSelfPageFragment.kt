/*
 * Shows one pager page: a grid of products for a single search, by category or by keyword, that
 * loads more results as the user scrolls. The search arrives as a serialized SearchObject in the
 * fragment arguments, along with the room id, name and position used in every product request.
 * Requests go through the host SelfOrderActivity's presenter, passing this fragment. The adapter
 * holds the loaded items, and the item count serves as the offset for the next page. Tapping a
 * product hands a trimmed copy back to the activity.
 */
package vn.lordarel.cashiers.ui.searchself.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_search_product_pager.*
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.SearchObject
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.searchself.SearchSelfPresenter
import vn.lordarel.cashiers.ui.searchself.adapter.ProductAdapter
import vn.lordarel.cashiers.ui.selforder.SelfOrderActivity
import vn.lordarel.cashiers.util.extension.convertToStringWhenChooseProductIsTime
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment
import vn.lordarel.cashierspos365.util.extension.getCountAndSpaceInGrid

class SearchSelfPageFragment : BaseFragment(), OnEndlessScrolling {
    @Inject
    lateinit var adapter: ProductAdapter

    private var mRoomId: Int = 0
    var isLoadMore = true

    private lateinit var mSearchObject: SearchObject

    /**
     * Lazy, so the cast to SelfOrderActivity runs only on first use, when baseActivity is set; any
     * other host activity makes that cast throw.
     */
    private val mParentPresenter: SearchSelfPresenter by lazy {
        (baseActivity as SelfOrderActivity).searchPresenter
    }

    private var mRoomName = ""
    private var mRoomPos = ""

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var dataManager: DataManager

    override fun createVariableStart(bundle: Bundle) {
        // Expects the arguments built by newInstance; a missing or different value makes this cast
        // fail.
        mSearchObject = bundle.getSerializable(BUNDLE_SEARCH_OBJECT_VALUES) as SearchObject
        mRoomId = mSearchObject.jsonContent.safeRoomId
        mRoomName = mSearchObject.jsonContent.roomName
        mRoomPos = mSearchObject.jsonContent.pos
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection happens here, before inflation, so adapter, preferencesHelper and dataManager
        // are set once the view is created.
        baseActivity.activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_search_product_pager, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        recycleProductPage.setAdapter(adapter.setListener {
            mParentPresenter.isZinClick = false
            // Timer products get a zero-minute description, a check-in of now and a check-out one
            // second later; Date rolls the second over, so 10:00:59 becomes 10:01:00.
            if (it.isTimer) {
                val date = Date()
                it.description = date.convertToStringWhenChooseProductIsTime(date,
                    "0 " + resources.getString(R.string.phut))

                it.checkin = date.convertToTimeZone()
                date.seconds += 1
                it.checkout = date.convertToTimeZone()
            }
            (baseActivity as SelfOrderActivity).selectAllTextSearch()
            // Hand over a copy that keeps at most the first product image
            if (it.productImages.isEmpty()) {
                (baseActivity as SelfOrderActivity).onSearchCompletedW960(it.copy(productImages = listOf()))
            } else {
                (baseActivity as SelfOrderActivity).onSearchCompletedW960(it.copy(productImages = listOf(it.productImages.first())))
            }
        })
        val widthItem = resources.getDimensionPixelSize(baseActivity.widthItemProduct)
        // The item width and the 0.6 factor set the grid's column count and spacing, which are
        // destructured here.
        val (count, space) = widthItem.getCountAndSpaceInGrid(resources, 0.6f)
        recycleProductPage.initGridLayoutManager(space, count, widthItem)
        recycleProductPage.setOnEndlessScrolling(this)
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // Clears the list and the scroll listener's paging state, so the first request uses offset
        // 0.
        resetEndless()
        // An empty keyword means the page browses a category; otherwise it searches by keyword.
        if (mSearchObject.keySearch.isEmpty()) {
            mParentPresenter.loadProductsByCategoriesId(this, mSearchObject.categoriesId, 0, mRoomId, mRoomPos)
        } else {
            mParentPresenter.loadProductsByKeyword(this, mSearchObject.keySearch, 0, mRoomId, mRoomPos)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the search in the saved state so that the page can rebuild it on recreation.
        outState.putSerializable(BUNDLE_SEARCH_OBJECT_VALUES, mSearchObject)
    }

    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val itemCount = adapter.itemCount
        // Only request another page when the last one came back full (20 items)
        if (adapter.list[itemCount - 1] !is LoadMore && isLoadMore && totalItemsCount % 20 == 0) {
            // Shows a loading row at the end of the list while the next page is fetched.
            adapter.insertItem(itemCount, LoadMore())
            if (mSearchObject.keySearch.isEmpty()) {
                mParentPresenter.loadProductsByCategoriesId(this, mSearchObject.categoriesId, totalItemsCount, mRoomId, mRoomPos)
            } else {
                mParentPresenter.loadProductsByKeyword(this, mSearchObject.keySearch, totalItemsCount, mRoomId, mRoomPos)
            }
        }
    }

    override fun resetEndless() {
        adapter.clearAll()
        recycleProductPage.resetEndlessScrolling()
    }

    fun updateListProductStateChoose() {
        // Passes the adapter's live list, so the presenter refreshes selection state on the items
        // this page already shows.
        mParentPresenter.updateStateItemWhenSwipePager(this, adapter.list)
    }

    companion object {

        const val BUNDLE_SEARCH_OBJECT_VALUES = "bundle_search_object_values"

        /**
         * Stores the search object in the arguments, where createVariableStart reads it back.
         */
        fun newInstance(searchObject: SearchObject): SearchSelfPageFragment {
            val fragment = SearchSelfPageFragment()
            val args = Bundle()
            args.putSerializable(BUNDLE_SEARCH_OBJECT_VALUES, searchObject)
            fragment.arguments = args
            return fragment
        }
    }
}
