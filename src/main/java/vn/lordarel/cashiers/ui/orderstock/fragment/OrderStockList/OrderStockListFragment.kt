/*
 * Shows a horizontally scrolling, paged list of stock orders with pull-to-refresh, date and status
 * filters from the options menu, and a button that opens the editor for a new order. The injected
 * presenter is attached in setLayout and fetches pages. It reports back through the View
 * callbacks, which add rows to the adapter and update the progress, refresh and empty-state views.
 * mFilter holds the active filter string, which refresh and next-page loads reuse. Each new filter
 * clears the adapter and the endless-scroll state, then loads again from offset 0. The menu count
 * item shows the filter label followed by loaded/total.
 */
package vn.lordarel.cashiers.ui.orderstock.fragment.OrderStockList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_list.view.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.orderstock.OrderStockActivity
import vn.lordarel.cashiers.ui.orderstocklist.adapter.OrderStockAdapter
import vn.lordarel.cashiers.util.extension.filterCreateDate
import vn.lordarel.cashiers.util.extension.filterStatus
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class OrderStockListFragment : BaseFragment(), OrderStockListContract.View, OnEndlessScrolling {

    @Inject
    lateinit var presenter: OrderStockListPresenter

    @Inject
    lateinit var adapter: OrderStockAdapter

    private lateinit var mTextCount: MenuItem
    private var mMenuType: String = ""

    private var mFilter: String = ""

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection fills the lateinit presenter and adapter, so it must run before attachView
        // uses the presenter.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_list, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        //init adapter
        this.view!!.recycleList.setAdapter(adapter.listener {
            // A tapped order opens its update-detail fragment in the host activity and shows its
            // code there.
            getParent().apply {
                goToUpdateStockDetailFragment(it)
                showCodeOrderStock(it)
            }
        })
        this.view!!.recycleList.initLinearLayoutManager(RecyclerView.HORIZONTAL, false)//khởi tạo layout cho recycle

        this.view!!.recycleList.setOnEndlessScrolling(this)

        //init swipe refresh
        this.view!!.swipeContainer.setOnRefreshListener {
            // Refresh keeps the selected filter by reapplying mFilter, restarting the list from
            // the first page.
            resetEndless()
            filter(mFilter)
        }

        this.view!!.addNewView.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                // An empty OrderStockResult with an empty list opens the editor to create a new
                // order.
                this@OrderStockListFragment.getParent().goToOrderStockEditActivity(OrderStockResult(), arrayListOf())
            }
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        // When there is saved state, the presenter reloads. Otherwise the first page is fetched
        // from offset 0.
        savedInstanceState?.let {
            presenter.reloadOrderStock()
        } ?: run {
            presenter.loadOrderStock(0, true, mFilter)//load danh sach order
        }
    }

    override fun createVariableStart(bundle: Bundle) {}

    override fun createVariableReload(bundle: Bundle) {}

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.orderstock_filter, menu)
        mTextCount = menu.findItem(R.id.action_count)
        // mTextCount exists only from here on. Earlier updateCount calls are skipped, so this call
        // restores the title from the presenter's current counts.
        updateCount(presenter.countLoaded, presenter.totalItem)

        menu.findItem(R.id.filterAnother).apply {
            isVisible = false
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.filterAll -> {
                filter("")
                // mMenuType becomes the prefix of the count title. "All" clears it, so the title
                // shows only the numbers.
                mMenuType = ""
            }
            R.id.filterToday -> {
                filter(filterCreateDate("today"))
                mMenuType = resources.getString(R.string.hom_nay)
            }
            R.id.filterYesterday -> {
                filter(filterCreateDate("yesterday"))
                mMenuType = resources.getString(R.string.hom_qua)
            }
            R.id.filterSevenDay -> {
                filter(filterCreateDate("7days"))
                mMenuType = resources.getString(R.string.bay_ngay_truoc)
            }
            R.id.filterMonth -> {
                filter(filterCreateDate("month"))
                mMenuType = resources.getString(R.string.thang_nay)
            }
            R.id.filterCancel -> {
                filter(filterStatus(3))
                mMenuType = resources.getString(R.string.trang_thai_huy)
            }
            R.id.filterProcessing -> {
                filter(filterStatus(1))
                mMenuType = resources.getString(R.string.trang_thai_dang_xu_ly)
            }
            R.id.filterDone -> {
                filter(filterStatus(2))
                mMenuType = resources.getString(R.string.trang_thai_hoan_thanh)
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    override fun showTotalItem(total: Int?) {
        // The total, which may be null, is passed on to the host activity's presenter.
        getParent().presenter.setTotalItem(total)
    }

    fun filter(filter: String) {
        // The old rows and the endless-scroll page state are cleared first, so results for the new
        // filter don't mix with the previous list.
        resetEndless()
        mFilter = filter
        presenter.loadOrderStock(0, true, filter)
    }

    override fun showOrderStockList(list: MutableList<OrderStockResult>) {
        // The adapter's list holds Any, so LoadMore placeholder rows can sit after the orders.
        adapter.loadMoreItem(list as MutableList<Any>)
    }

    override fun displayProgress(isDisplay: Boolean) {
        view!!.progressLoading.visibility = if (isDisplay) View.VISIBLE else View.GONE
    }

    override fun displayRefreshing(isDisplay: Boolean) {
        view!!.swipeContainer.isRefreshing = isDisplay
    }

    override fun updateUiByResult(isNotResult: Boolean, isFirst: Boolean) {

        // For example, isNotResult true with isFirst true keeps the image hidden.
        view!!.imageDataNotResult.visibility = if (isNotResult && !isFirst) View.VISIBLE else View.GONE
    }

    override fun getParent(): OrderStockActivity {
        // Throws ClassCastException if the fragment is hosted by any other activity.
        return (baseActivity as OrderStockActivity)
    }

    override fun updateCount(current: Int, total: Int) {
        if (this::mTextCount.isInitialized) {
            // For example, mMenuType "" with 20 of 45 loaded gives the title " 20/45".
            mTextCount.title = "$mMenuType $current/$total"
        }
    }

    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val count = adapter.itemCount
        // A new page is requested only when the last row isn't already a LoadMore placeholder and
        // the loaded count is a multiple of 20. For example, 40 inserts a placeholder and loads
        // from offset 40, while 37 stops paging.
        if (!(adapter.getList()[count - 1] is LoadMore) && totalItemsCount % 20 == 0) {
            adapter.insertItem(count, LoadMore())
            presenter.loadOrderStock(totalItemsCount, false, mFilter)
        }
    }

    override fun resetEndless() {
        // This clears both the rows and the recycler's endless-scroll counter, so paging restarts
        // from the first page.
        adapter.clearAll()
        view!!.recycleList.resetEndlessScrolling()
    }
}
