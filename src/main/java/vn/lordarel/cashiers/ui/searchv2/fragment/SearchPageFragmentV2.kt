/*
 * Shows one page of product search results in a RecyclerView and pages more in as the user
 * scrolls. The SearchObject comes from the arguments built by newInstance and is saved again on
 * state save. Its keySearch decides whether the parent presenter loads by category or by keyword.
 * The first load starts at offset 0, and each later load uses the current item count as its
 * offset. Item clicks go through handlerMultiUIwh960, either to the host's onSearchCompletedW960
 * or to the presenter's handlerChangeData. createVariableStart must set mSearchObject before
 * createVariableView and createVariableNormal read it.
 */
package vn.lordarel.cashiers.ui.searchv2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ResultReturnProductDetail
import vn.lordarel.cashiers.data.model.SearchObject
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.edit.combomenu.ComboMenuActivity
import vn.lordarel.cashiers.ui.edit.inventoryeditv2.InventoryEditActivity
import vn.lordarel.cashiers.ui.edit.orderstockeditv2.OrderStockEditActivity
import vn.lordarel.cashiers.ui.edit.returnproductedit.ReturnProductEditActivity
import vn.lordarel.cashiers.ui.search.adapter.ProductAdapter
import vn.lordarel.cashiers.ui.searchv2.SearchActivityV2
import vn.lordarel.cashiers.ui.searchv2.SearchContractV2
import vn.lordarel.cashiers.ui.searchv2.SearchPresenterV2
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment
import vn.lordarel.cashierspos365.util.extension.getCountAndSpaceInGrid

class SearchPageFragmentV2 : BaseFragment(), OnEndlessScrolling
{
    // Injected in setLayout. createVariableView fills it with the click listener, and every load
    // and paging step reads and changes its list.
    @Inject
    lateinit var adapter: ProductAdapter
    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    // Passed unchanged to every load call. createVariableView replaces it with the host's
    // getLoadAllProduct() when the host implements SearchContractV2.View.
    private var loadAllProduct = true
    // An empty keySearch means the page lists categoriesId. Otherwise it lists matches for the
    // keyword.
    private lateinit var mSearchObject: SearchObject

    // Resolved on first use, so it needs dataManager and preferencesHelper already injected. A
    // restaurant with a screen type other than 222 reads the presenter straight from
    // SearchActivityV2. Every other case passes two lambdas to handlerMultiUIwh960 and casts what
    // it returns to SearchPresenterV2.
    private val mParentPresenter: SearchPresenterV2 by lazy {
        when {
            dataManager.isScreenRestaurant() -> {
                when (preferencesHelper.getScreenType() == 222) {
                    true -> {
                        getBaseActivity().handlerMultiUIwh960(
                            {
                                // Each of the four edit activities supplies its own
                                // getSearchPresenter(). Any other host is cast to
                                // SearchActivityV2.
                                when (getBaseActivity()) {
                                    is OrderStockEditActivity -> {
                                        (getBaseActivity() as OrderStockEditActivity).getSearchPresenter()
                                    }

                                    is InventoryEditActivity -> {
                                        (getBaseActivity() as InventoryEditActivity).getSearchPresenter()
                                    }

                                    is ComboMenuActivity -> {
                                        (getBaseActivity() as ComboMenuActivity).getSearchPresenter()
                                    }

                                    is ReturnProductEditActivity -> {
                                        (getBaseActivity() as ReturnProductEditActivity).getSearchPresenter()
                                    }

                                    else -> {
                                        (getBaseActivity() as SearchActivityV2).presenter
                                    }
                                }
                            },
                            { (getBaseActivity() as SearchActivityV2).presenter }) as SearchPresenterV2
                    }

                    else -> {
                        (getBaseActivity() as SearchActivityV2).presenter
                    }
                }
            }

            else -> {
                // Outside restaurant mode the screen type is not checked. The same two lambdas as
                // the 222 case are used.
                getBaseActivity().handlerMultiUIwh960(
                    {
                        when (getBaseActivity()) {
                            is OrderStockEditActivity -> {
                                (getBaseActivity() as OrderStockEditActivity).getSearchPresenter()
                            }

                            is InventoryEditActivity -> {
                                (getBaseActivity() as InventoryEditActivity).getSearchPresenter()
                            }

                            is ComboMenuActivity -> {
                                (getBaseActivity() as ComboMenuActivity).getSearchPresenter()
                            }

                            is ReturnProductEditActivity -> {
                                (getBaseActivity() as ReturnProductEditActivity).getSearchPresenter()
                            }

                            else -> {
                                (getBaseActivity() as SearchActivityV2).presenter
                            }
                        }
                    },
                    { (getBaseActivity() as SearchActivityV2).presenter }) as SearchPresenterV2
            }
        }
    }

    // While false, loadNextPage adds no placeholder and requests no further page.
    var isLoadMore = true

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun createVariableStart(bundle: Bundle) {
        // The cast fails if the bundle has no SearchObject under this key.
        mSearchObject = bundle.getSerializable(BUNDLE_SEARCH_OBJECT_VALUES) as SearchObject
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection has to happen here, before createVariableView touches adapter or
        // mParentPresenter.
        getBaseActivity().activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_search_product_pager, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        // Hosts that do not implement SearchContractV2.View get false here.
        val noneQuantity = if (getBaseActivity() is SearchContractV2.View) {
            (getBaseActivity() as SearchContractV2.View).isNoneQuantity()
        } else {
            false
        }

        loadAllProduct = if (getBaseActivity() is SearchContractV2.View) {
            (getBaseActivity() as SearchContractV2.View).getLoadAllProduct()
        } else {
            true
        }

        requireView().findViewById<BaseRecycleView>(R.id.recycleProductPage).apply {
            // The listener returns a Double from handlerMultiUIwh960, and !! requires it to be
            // non-null. In both lambdas the item is passed on with its listTopping cleared. The
            // first lambda returns 1.0, or for a return edit the merged quantity. The second
            // lambda returns 0.0.
            this.setAdapter(this@SearchPageFragmentV2.adapter.setListener(mSearchObject.keySearch, noneQuantity, { item ->
                if (dataManager.isScreenRestaurant()) {
                    getBaseActivity().handlerMultiUIwh960(
                        {
                            (getBaseActivity() as SearchContractV2.View).selectAllTextSearch()
                            (getBaseActivity() as SearchContractV2.View).onSearchCompletedW960(item.copy(listTopping = emptyList()))
                            // For a return edit, the chosen product is merged into the edit
                            // fragment's current list, and the result is the new quantity.
                            if (getBaseActivity() is ReturnProductEditActivity) {
                                val listMenuConfirm =
                                    (getBaseActivity() as ReturnProductEditActivity).findEditFragment()?.adapter?.getList()
                                getQuantityBackToSearch(item, listMenuConfirm)
                            } else {
                                1.0
                            }
                        },
                        {
                            (getBaseActivity() as SearchActivityV2).selectAllTextSearch()
                            mParentPresenter.handlerChangeData(
                                item.copy(listTopping = emptyList())
                            )
                            0.0
                        })!!
                } else {
                    // Non-restaurant clicks behave the same as the restaurant branch above.
                    getBaseActivity().handlerMultiUIwh960(
                        {
                            (getBaseActivity() as SearchContractV2.View).selectAllTextSearch()
                            (getBaseActivity() as SearchContractV2.View).onSearchCompletedW960(
                                item.copy(
                                    listTopping = emptyList(),
                                )
                            )
                            if (getBaseActivity() is ReturnProductEditActivity) {
                                val mergeListCombo =
                                    (getBaseActivity() as ReturnProductEditActivity).findEditFragment()?.adapter?.getList()
                                getQuantityBackToSearch(item, mergeListCombo)
                            } else {
                                1.0
                            }
                        },
                        {
                            (getBaseActivity() as SearchActivityV2).selectAllTextSearch()
                            mParentPresenter.handlerChangeData(
                                item.copy(listTopping = emptyList())
                            )
                            0.0
                        })!!
                }
            }))
            // The first lambda sizes a grid from the product image dimension. The second sets a
            // linear layout.
            getBaseActivity().handlerMultiUIwh960({
                val layoutImageProductSize =
                    this@SearchPageFragmentV2.resources.getDimensionPixelSize(
                        R.dimen.main_search_product_image_size
                    )
                // Returns a pair: the first value is the column count and the second is the
                // spacing, both fed to initGridLayoutManager.
                getCountAndSpaceInGrid(
                    layoutImageProductSize,
                    this@SearchPageFragmentV2.resources,
                    (0.6f)
                ).let {
                    val countInColumn = it.first
                    val space = it.second
                    initGridLayoutManager(
                        space,
                        countInColumn,
                        layoutImageProductSize
                    )
                }
            }, {
                initLinearLayoutManager(0, false)
            })
        }.setOnEndlessScrolling(this)
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // Clears the list and the scroll state first, so the page starting at offset 0 does not
        // append to stale rows.
        resetEndless()
        if (mSearchObject.keySearch.isEmpty()) {
            mParentPresenter.loadProductsByCategoriesId(
                this,
                mSearchObject.categoriesId, 0, loadAllProduct
            )
        } else {
            mParentPresenter.loadProductsByKeyword(
                this,
                mSearchObject.keySearch, 0, loadAllProduct
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the search again so it can be read back under the same key.
        outState.putSerializable(BUNDLE_SEARCH_OBJECT_VALUES, mSearchObject)
    }

    // Called by the endless scroller. The offset for the next request is totalItemsCount.
    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val adapterPosition = adapter.getItemCount()
        // A page is requested only if the last row is not already a LoadMore placeholder, which
        // avoids duplicate requests. paging must also be enabled, and the count must be a multiple
        // of 20, which suggests the last page came back full. Example: 40 items request offset 40,
        // while 37 items stop paging.
        if (adapter.getList()[adapterPosition - 1] !is LoadMore && isLoadMore && (totalItemsCount % 20 == 0)) {
            // The placeholder is appended at the end, so the last-row check above blocks another
            // request until the list changes.
            adapter.insertItem(adapterPosition, LoadMore())

            //loadNext data
            if (mSearchObject.keySearch.isEmpty()) {
                mParentPresenter.loadProductsByCategoriesId(
                    this,
                    mSearchObject.categoriesId, totalItemsCount, loadAllProduct
                )
            } else {
                mParentPresenter.loadProductsByKeyword(
                    this,
                    mSearchObject.keySearch, totalItemsCount, loadAllProduct
                )
            }
        }
    }

    // Empties the adapter and restarts the scroller's paging state.
    override fun resetEndless() {
        adapter.clearAll()
        requireView()
            .findViewById<BaseRecycleView>(R.id.recycleProductPage)
            .resetEndlessScrolling()
    }

    // Hands the adapter's current rows to the presenter so their chosen state can be refreshed.
    fun updateListProductStateChoose() {
        mParentPresenter.updateStateItemWhenSwipePager(this, adapter.getList())
    }

    // Timer products return 0.5 and leave the list untouched. Otherwise every
    // ResultReturnProductDetail whose productId equals safeId has its quantity, and its product's
    // quantity, raised by 1.0. The return value is the last such value, or 1.0 when nothing
    // matches. Example: a match at 2.0 becomes 3.0 and 3.0 is returned. The host must be
    // ReturnProductEditActivity.
    private fun getQuantityBackToSearch(product: Product, listMenuConfirm: List<Any>?): Double {
        var getQuantity = 1.0
        when {
            product.isTimer -> getQuantity = 0.5
            else -> {
                if (listMenuConfirm != null) {
                    for (menu in listMenuConfirm) {
                        when (menu) {
                            is ResultReturnProductDetail -> {
                                if (menu.productId == product.safeId) {
                                    val q = menu.quantity + 1.0
                                    getQuantity = q
                                    menu.quantity = q
                                    menu.product.quantity = q
                                }
                            }
                        }
                    }
                }
                (getBaseActivity() as ReturnProductEditActivity).findEditFragment()
                    ?.updateAfterSelectProduct(listMenuConfirm)
            }
        }
        return getQuantity
    }

    companion object
    {
        const val BUNDLE_SEARCH_OBJECT_VALUES = "bundle_search_object_values"
        // The SearchObject travels in the arguments, which are read back in createVariableStart.
        fun newInstance(searchObject: SearchObject): SearchPageFragmentV2 {
            return SearchPageFragmentV2().apply {
                arguments = Bundle().apply {
                    putSerializable(BUNDLE_SEARCH_OBJECT_VALUES, searchObject)
                }
            }
        }
    }
}
