/*
 * Shows one page of product search results in a RecyclerView and loads them by category or by
 * keyword through a SearchPresenter taken from the host activity. newInstance stores a
 * SearchObject in the arguments, and createVariableStart reads it back. setLayout injects the
 * dependencies before createVariableView wires the adapter's click listener, the layout manager
 * and endless scrolling. createVariableNormal then clears the list and requests offset 0, and
 * loadNextPage appends a LoadMore row before requesting each further offset. A click stamps timer
 * products, passes the product to the host screen or presenter, and returns a quantity to the
 * adapter.
 */
package vn.lordarel.cashiers.ui.search.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.SearchObject
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.RecycleContract
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.pricebookV2.PriceBookV2Activity
import vn.lordarel.cashiers.ui.restaurantV2.RestaurantV2Activity
import vn.lordarel.cashiers.ui.search.SearchActivity
import vn.lordarel.cashiers.ui.search.SearchContract
import vn.lordarel.cashiers.ui.search.SearchPresenter
import vn.lordarel.cashiers.ui.search.adapter.ProductAdapter
import vn.lordarel.cashiers.ui.servedV2.ServedV2Activity
import vn.lordarel.cashiers.ui.shop.ShopActivity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment
import vn.lordarel.cashierspos365.util.extension.getCountAndSpaceInGrid
import vn.lordarel.cashiers.util.extension.convertToStringWhenChooseProductIsTime
import vn.lordarel.cashiers.util.extension.convertToTimeZone

/**
 * Implements OnEndlessScrolling so that the BaseRecycleView set up in createVariableView calls
 * loadNextPage and resetEndless on this fragment.
 */
class SearchPageFragment : BaseFragment(), OnEndlessScrolling {
    @Inject
    lateinit var adapter: ProductAdapter

    @Inject
    lateinit var dataManager: DataManager

    /**
     * Room id, name and pos are copied from mSearchObject.jsonContent in createVariableStart and
     * passed with every load request.
     */
    private var mRoomId: Int = 0

    private lateinit var mSearchObject: SearchObject

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    /**
     * Resolved lazily on first use, once baseActivity exists. The choice depends on
     * dataManager.isScreenRestaurant(), on preferencesHelper.screenType equalling 222 and on the
     * host class, and each of the two lambdas handed to handlerMultiUIwh960 tries the hosts in a
     * different order. A host that matches none of the casts throws ClassCastException.
     */
    private val mParentPresenter: SearchPresenter by lazy {
        if (dataManager.isScreenRestaurant()) {
            // Any restaurant screen type other than 222 looks for ServedV2Activity or
            // SearchActivity.
            if (preferencesHelper.screenType != 222)
                baseActivity.handlerMultiUIwh960(
                    {
                        if (baseActivity is ServedV2Activity) {
                            (baseActivity as ServedV2Activity).getSearchPresenter()
                        } else {
                            (baseActivity as SearchActivity).presenter
                        }
                    },
                    {
                        if (baseActivity is SearchActivity) {
                            (baseActivity as SearchActivity).presenter
                        } else {
                            (baseActivity as ServedV2Activity).getSearchPresenter()
                        }
                    }) as SearchPresenter
            else
                baseActivity.handlerMultiUIwh960(
                    {
                        if (baseActivity is RestaurantV2Activity) {
                            (baseActivity as RestaurantV2Activity).getSearchPresenter()
                        } else if (baseActivity is PriceBookV2Activity) {
                            (baseActivity as PriceBookV2Activity).getSearchPresenter()
                        } else {
                            (baseActivity as SearchActivity).presenter
                        }
                    },
                    {
                        if (baseActivity is SearchActivity) {
                            (baseActivity as SearchActivity).presenter
                        } else {
                            (baseActivity as RestaurantV2Activity).getSearchPresenter()
                        }
                    }) as SearchPresenter
        } else {
            // Screens that are not restaurant screens look for ShopActivity or PriceBookV2Activity
            // before falling back to SearchActivity.
            baseActivity.handlerMultiUIwh960(
                {
                    if (baseActivity is ShopActivity)
                        (baseActivity as ShopActivity).getSearchPresenter()
                    else if (baseActivity is PriceBookV2Activity)
                        (baseActivity as PriceBookV2Activity).getSearchPresenter()
                    else (baseActivity as SearchActivity).presenter
                },
                {
                    if (baseActivity is SearchActivity) {
                        (baseActivity as SearchActivity).presenter
                    } else {
                        (baseActivity as ShopActivity).getSearchPresenter()
                    }
                }) as SearchPresenter
        }
    }

    private var mRoomName: String = ""

    private var mRoomPos: String = ""

    /**
     * Public gate for loadNextPage. While it is false, no further page is requested.
     */
    var isLoadMore = true

    companion object {
        const val BUNDLE_SEARCH_OBJECT_VALUES = "bundle_search_object_values"

        /**
         * The SearchObject travels as a Serializable argument under BUNDLE_SEARCH_OBJECT_VALUES,
         * which is the key createVariableStart reads.
         */
        fun newInstance(searchObject: SearchObject): SearchPageFragment {
            val fragment = SearchPageFragment()
            val bundle = Bundle()
            bundle.putSerializable(BUNDLE_SEARCH_OBJECT_VALUES, searchObject)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createVariableStart(bundle: Bundle) {
        // The bundle must hold a SearchObject under this key, otherwise the cast throws.
        mSearchObject =
            bundle.getSerializable(BUNDLE_SEARCH_OBJECT_VALUES) as SearchObject
        mRoomId = mSearchObject.jsonContent.safeRoomId
        mRoomName = mSearchObject.jsonContent.roomName
        mRoomPos = mSearchObject.jsonContent.pos
    }

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection happens before inflation so that adapter, dataManager and preferencesHelper
        // are set before createVariableView uses them.
        baseActivity.activityComponent.inject(this)
        return inflater.inflate(
            R.layout.fragment_search_product_pager,
            container,
            false
        )
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        // Defaults to false when the host does not implement SearchContract.View.
        val isNoneQuantity =
            if (baseActivity is SearchContract.View) (baseActivity as SearchContract.View).isNoneQuantity() else false
        // The listener lambda ends with an if expression, so the adapter receives the Double that
        // the chosen branch produces for the clicked product.
        requireView().findViewById<BaseRecycleView>(R.id.recycleProductPage).setAdapter(
            adapter
                .setListener(mSearchObject.keySearch, isNoneQuantity) { product ->
                    mParentPresenter.isZinClick = false
                    // A timer product starts with zero minutes elapsed. Both description dates are
                    // the click time, checkin is that time and checkout is one second later. For
                    // example, a click at 10:00:59 gives checkout 10:01:00, because Date carries
                    // the overflowing seconds over into the minutes.
                    if (product.isTimer) {
                        val date = Date()
                        product.description = convertToStringWhenChooseProductIsTime(
                            date,
                            date,
                            "0 " + resources.getString(R.string.phut)
                        )
                        product.checkin = convertToTimeZone(date)
                        date.seconds = date.seconds + 1
                        product.checkout = convertToTimeZone(date)
                    }
                    if (dataManager.isScreenRestaurant()) {
                        val screenType = preferencesHelper.screenType
                        (baseActivity.handlerMultiUIwh960(
                            {
                                // Stays 1.0 unless one of the host checks below replaces it.
                                var quantity = 1.0
                                // Screen type 222 selects the RestaurantV2/PriceBookV2 hosts; any
                                // other restaurant screen type uses ServedV2Activity when that is
                                // the host, and other hosts go through SearchContract.View.
                                if (screenType != 222 && baseActivity is ServedV2Activity) {
                                    (baseActivity as ServedV2Activity).selectAllTextSearch()
                                    (baseActivity as ServedV2Activity).onSearchCompletedW960(
                                        product.copy(listTopping = emptyList())
                                    )
                                    if (baseActivity is ServedV2Activity)
                                        // Sums the quantities already ordered for this product on
                                        // the current ServedV2 page.
                                        quantity = getQuantityBackToSearch(
                                            product,
                                            (baseActivity as ServedV2Activity).currentPage?.adapterCustomerOrder?.list
                                        )
                                } else {
                                    (baseActivity as SearchContract.View).selectAllTextSearch()
                                    (baseActivity as SearchContract.View).onSearchCompletedW960(
                                        product.copy(listTopping = emptyList())
                                    )
                                    if (baseActivity is RestaurantV2Activity)
                                        quantity = getQuantityBackToSearch(
                                            product,
                                            (baseActivity as RestaurantV2Activity).currentPage?.adapterMenuConfirmed?.list
                                        )
                                    else if (baseActivity is PriceBookV2Activity)
                                        // PriceBookV2Activity always reports 0.0.
                                        quantity = 0.0
                                }
                                quantity
                            },
                            {
                                (baseActivity as SearchActivity).selectAllTextSearch()
                                // On this path the presenter handles the change itself and the
                                // lambda returns 0.0.
                                mParentPresenter.handlerChangeData(product.copy(listTopping = emptyList()))
                                0.0
                            }) as Number).toDouble()
                    } else {
                        (baseActivity.handlerMultiUIwh960(
                            {
                                (baseActivity as SearchContract.View).selectAllTextSearch()
                                (baseActivity as SearchContract.View).onSearchCompletedW960(
                                    product.copy(listTopping = emptyList())
                                )
                                // ShopActivity returns the summed quantity from its current shop
                                // list. Other hosts return 1.0.
                                if (baseActivity is ShopActivity)
                                    getQuantityBackToSearch(
                                        product,
                                        (baseActivity as ShopActivity).currentPage?.adapterShop?.list
                                    )
                                else 1.0
                            },
                            {
                                (baseActivity as SearchActivity).selectAllTextSearch()
                                mParentPresenter.handlerChangeData(product.copy(listTopping = emptyList()))
                                0.0
                            }) as Number).toDouble()
                    }
                }
        )

        requireView().findViewById<BaseRecycleView>(R.id.recycleProductPage).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                // Any change of scroll state, including the start of a drag, hides the soft
                // keyboard.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    baseActivity.hideSoftKeyboard()
                }
            }
        )

        baseActivity.handlerMultiUIwh960(
            {
                // The grid span count and the spacing come from the item width and the factor
                // 0.6f. The other lambda uses a horizontal linear list instead.
                val widthItem =
                    resources.getDimensionPixelSize(baseActivity.widthItemProductCustom)
                val (spanCount, spaceDecoration) = getCountAndSpaceInGrid(
                    widthItem,
                    resources,
                    0.6f
                )
                requireView().findViewById<BaseRecycleView>(R.id.recycleProductPage)
                    .initGridLayoutManager(
                        spaceDecoration,
                        spanCount,
                        widthItem
                    )
            },
            {
                requireView().findViewById<BaseRecycleView>(R.id.recycleProductPage)
                    .initLinearLayoutManager(RecyclerView.HORIZONTAL, false)
            })
        // Registers this fragment so that scrolling near the end calls loadNextPage.
        requireView().findViewById<BaseRecycleView>(R.id.recycleProductPage)
            .setOnEndlessScrolling(
                this@SearchPageFragment
            )
    }

    /**
     * Returns 0.5 for any timer product, whatever the list holds. Otherwise it sums the quantity
     * of every Product entry whose safeId matches and skips all other entries. For example,
     * entries with id 7 and quantities 2 and 1.5 give 3.5, and a null list gives 0.0.
     */
    internal fun getQuantityBackToSearch(product: Product, listMenuConfirm: List<Any>?): Double {
        var quantity: Double
        if (product.isTimer) {
            quantity = 0.5
        } else {
            quantity = 0.0
            listMenuConfirm?.forEach {
                if (it is Product && it.safeId == product.safeId)
                    quantity += it.quantity
            }
        }
        return quantity
    }

    /**
     * Clears the adapter and the scroll state first, then loads from offset 0. An empty keySearch
     * means a category search, and any other value means a keyword search.
     */
    override fun createVariableNormal(savedInstanceState: Bundle?) {
        resetEndless()
        if (mSearchObject.keySearch.isEmpty())
            mParentPresenter.loadProductsByCategoriesId(
                this,
                mSearchObject.categoriesId,
                0,
                mRoomId,
                mRoomPos
            )
        else mParentPresenter.loadProductsByKeyword(this, mSearchObject.keySearch, 0, mRoomId, mRoomPos)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the same key that newInstance uses.
        outState.putSerializable(BUNDLE_SEARCH_OBJECT_VALUES, mSearchObject)
    }

    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        // Reads the last item, so the adapter must already hold at least one row.
        val positionProductCurrent = adapter.itemCount
        // A trailing LoadMore row means a request is still pending, so a second request is not
        // sent. Pages are taken to hold 20 items. A total of 40 asks for the page at offset 40,
        // while 37 means the last page came back short and no request is made.
        if (adapter.list[positionProductCurrent - 1] !is LoadMore && isLoadMore && totalItemsCount % 20 == 0) {
            (adapter as RecycleContract.Adapter)
                .insertItem(positionProductCurrent, LoadMore())
            // The offset for the next request is totalItemsCount, and the search is by category or
            // by keyword, as in createVariableNormal.
            if (mSearchObject.keySearch.isEmpty())
                mParentPresenter.loadProductsByCategoriesId(
                    this@SearchPageFragment,
                    mSearchObject.categoriesId,
                    totalItemsCount,
                    mRoomId, mRoomPos
                )
            else mParentPresenter.loadProductsByKeyword(
                this@SearchPageFragment,
                mSearchObject.keySearch,
                totalItemsCount,
                mRoomId,
                mRoomPos
            )
        }
    }

    /**
     * Resetting both the adapter and the endless-scroll state lets paging start over from offset
     * 0.
     */
    override fun resetEndless() {
        adapter.clearAll()
        requireView().findViewById<BaseRecycleView>(R.id.recycleProductPage).resetEndlessScrolling()
    }

    fun updateListProductStateChoose() {
        // Passes the adapter's current list to the presenter so that it can refresh the chosen
        // state of the items.
        mParentPresenter.updateStateItemWhenSwipePager(this, adapter.list)
    }

    override fun createVariableReload(bundle: Bundle) {
    }
}
