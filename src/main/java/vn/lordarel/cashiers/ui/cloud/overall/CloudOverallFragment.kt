/*
 * Shows a paged list of payment records with pull-to-refresh, endless scrolling, search and a sync
 * menu action. The fragment asks the presenter to load pages through loadPaymentData, and the
 * presenter answers through showPaymentData, showPaymentDataEmpty and updateUiByResult. The
 * fragment then either replaces the list or appends to it, and uses mIsLoadMore to decide whether
 * another page may follow. Tapping a row hands it to CloudActivity to open its detail view. A
 * RecountOrder bus event clears the list and reloads it; the bus registration made in
 * createVariableNormal is undone in onDestroy.
 */
package vn.lordarel.cashiers.ui.cloud.overall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.ui.cloud.CloudActivity
import vn.lordarel.cashiers.ui.cloud.CloudPresenter
import vn.lordarel.cashiers.ui.cloud.adapter.CloudAdapter
import vn.lordarel.cashiers.ui.cloud.detail.CloudDetailFragment
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.custom.swipe.BaseSwipeRefreshLayout
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashierspos365.ui.basic.MvpView
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class CloudOverallFragment : BaseFragment(), CloudOverallContract.View, OnEndlessScrolling {

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Injection must come first, because presenter is a lateinit field filled by it and is
        // used on the next line.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_list, container, false)
    }

    @Inject
    lateinit var bus : EventBus
    @Inject
    lateinit var presenter: CloudOverallPresenter
    @Inject
    lateinit var adapter: CloudAdapter

    private lateinit var mnuSearch : MenuItem
    /**
     * Set again from every page result in showPaymentData; once false, loadNextPage stops asking
     * for further pages.
     */
    private var mIsLoadMore = true

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {

        requireView().findViewById<BaseRecycleView>(R.id.recycleList).run {
            // When a row is tapped, the title takes the order code (when one exists) before the
            // activity opens the detail view for that position and item.
            adapter = this@CloudOverallFragment.adapter.listener { position, item ->
                item.order?.code?.run {
                    (baseActivity as CloudActivity).setTitle(this)
                }
                this@CloudOverallFragment.getParent().goCloudDetailFragment(position, item)
            }
        }



        requireView().findViewById<BaseRecycleView>(R.id.recycleList).initLinearLayoutManager(0, false)
        // Makes loadNextPage the callback for reaching the end of the list.
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).setOnEndlessScrolling(this@CloudOverallFragment)

        // A refresh empties the list and the scroll state, then reloads from offset 0. isLoadFirst
        // false sends the progress to the swipe spinner in displayProgress.
        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer).setOnRefreshListener {
            resetEndless()
            presenter.loadPaymentData(isLoadFirst = false, isLoadMore = false, offset = 0)
        }
    }

    override fun createVariableStart(bundle: Bundle) {

    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {

        setHasOptionsMenu(true)
        resetEndless()
        // The first load uses isLoadFirst true, so the centre progress view is shown instead of
        // the swipe spinner.
        presenter.loadPaymentData(isLoadFirst = true, isLoadMore = false, offset = 0)
        // EventBus throws if an object registers twice, so the check guards against repeated
        // calls.
        if (!bus.isRegistered(this))
            bus.register(this)
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.cloud, menu)
        mnuSearch = menu.findItem(R.id.action_search)

        menu.findItem(R.id.action_sync).run {
            isVisible = true
        }

        // Hands the search widget to the presenter; this needs the menu item found above.
        presenter.searchOrders(mnuSearch.actionView as SearchView)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_sync -> {
                // Uploads only when rows exist; an empty list just shows the result toast with 0
                // succeeded and 0 failed.
                if (adapter.list.isNotEmpty()) presenter.uploadPaymentData()
                else { showToastSyncSuccess(0,0) }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        bus.unregister(this)
        super.onDestroy()
    }

    override fun showPaymentData(result: List<Any>, isFirst: Boolean) {
        // A full page means more may exist. For example, 20 rows keeps paging on, while 13 rows
        // turns it off.
        mIsLoadMore = result.size >= 20
        // The first page replaces the contents; later pages are appended.
        if(isFirst) adapter.setList(result as MutableList<Any>)
        else        adapter.loadMoreItem(result)

        if (isFirst)
            try {
                // On the first page the first row opens in the detail pane when the wide layout
                // applies; it follows its date header (a GroupOrder) at index 0. The try catches
                // an empty list.
                getParent().handlerMultiUIwh960({ getParent().goCloudDetailFragment(1, adapter.list[1] as PaymentData) }, {})
            } catch (e: Exception) {
                e.printStackTrace()
            }
    }


    override fun showPaymentDataEmpty(isFirst: Boolean) {
        // An empty first page clears the list. An empty later page stops paging and appends
        // nothing.
        if (isFirst) adapter.clearAll()
        else {
            mIsLoadMore = false
            adapter.loadMoreItem(emptyList())
        }
    }

    override fun updateUiByResult(isNotResult: Boolean, isFirst: Boolean) {
        // The no-result image shows only when a first load returns nothing; every other case hides
        // it.
        requireView().findViewById<ImageView>(R.id.imageDataNotResult).visibility = if (isNotResult && isFirst) View.VISIBLE else View.GONE
        displayProgress(isLoadFirst = isFirst, isShow = false)
    }

    override fun displayProgress(isLoadFirst: Boolean, isShow: Boolean) {
        if (isLoadFirst) displayProgressLoading(isShow)
        else displayRefreshing(isShow)
    }

    override fun displayProgressLoading(isShow: Boolean) {
        val state = if (isShow) View.VISIBLE else View.GONE
        requireView().findViewById<BaseCircleProgress>(R.id.progressLoading).visibility = state
    }

    override fun displayRefreshing(isShow: Boolean) {
        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = isShow
    }


    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {

        val itemCount = adapter.itemCount
        // A trailing LoadMore row means a page request is already pending, so no second request
        // starts.
        if (adapter.list[itemCount - 1] is LoadMore) return

        // Only PaymentData rows count, so date headers do not shift the offset.
        val dataCount = adapter.list.count { it is PaymentData }
        // Asks for more only when the payment rows fill whole pages. For example, 40 rows requests
        // offset 40, while 35 rows means the last page was short and nothing is requested.
        if (mIsLoadMore && dataCount % 20 == 0) {
            // The placeholder row is appended before the request, and it also acts as the pending
            // marker checked above.
            adapter.insertItem(itemCount, LoadMore())
            presenter.loadPaymentData(isLoadFirst = false, isLoadMore = true ,offset = dataCount)
        }
    }


    override fun resetEndless() {
        adapter.clearAll()
        // Resetting the scroll listener lets the endless callback fire again for the new list.
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).resetEndlessScrolling()
    }

    override fun removeItem(code: String) {
        // indexOfLast runs over all adapter rows, so the index is an adapter position; only
        // PaymentData rows can match.
        adapter.list.indexOfLast {
            it is PaymentData && it.order?.code == code
        }.run {
            if (this >= 0) adapter.removeItem(this)
        }
    }

    override fun showToastNotConnectInternet() {
        // The internet message appears only when the application reports it is offline.
        if (!(baseActivity.applicationContext as CashierApplication).isOnline())
            baseActivity.showMessageCheckInternet()
    }
    override fun showToastSyncSuccess(success: Int, fail: Int) {
        // The last argument is 4 when any order failed and 2 otherwise.
        baseActivity.showToast(String.format(
                getString(R.string.da_dong_bo_don_hang_thanh_cong_hoac_loi), success, fail), false, if (fail > 0)  4 else 2)
        (baseActivity as CloudActivity).setTitle("")

        getParent().handlerMultiUIwh960({
            getParent().findingFragment(CloudDetailFragment::class.java.canonicalName!!)?.run {
                (this as CloudDetailFragment).backToParentFragment()
            }
        }, {})
    }

    override fun getParentPresenter(): CloudPresenter = getParent().presenter
    override fun getParent(): CloudActivity = baseActivity as CloudActivity

    override fun updateTitleBar(count: Int) {
        // Counts from 1 to 9 get a leading zero, so 7 becomes "07". Zero, negative counts and
        // counts of 10 or more go through formatPriceTimeDescription.
        val result = if (1 > count || 9 < count) formatPriceTimeDescription(count) else "0$count"
        requireView().findViewById<TextView>(R.id.tvTotal).text = "$result ${getString(R.string.giao_dich)}"
    }

    /**
     * Delivered on the main thread because the handler clears the adapter and touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reload(event: BusEvent.RecountOrder) {
        resetEndless()
        presenter.loadPaymentData()
    }
}
