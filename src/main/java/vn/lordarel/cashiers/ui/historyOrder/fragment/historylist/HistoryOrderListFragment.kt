/*
 * Shows a paged, pull-to-refresh list of serve history that a presenter fills through the
 * HistoryOrderListContract.View callbacks. Each creation injects dependencies, attaches the
 * presenter and requests the first page from offset 0. The presenter then reports back through
 * showServeHistoryList, the progress and refresh indicators, the empty-result image and the total.
 * Reaching the end of the list adds a LoadMore row and requests the next offset. A swipe clears
 * the adapter and reloads from offset 0.
 */
package vn.lordarel.cashiers.ui.historyOrder.fragment.historylist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.ServeHistory
import vn.lordarel.cashiers.data.model.UserVendorSession
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.custom.swipe.BaseSwipeRefreshLayout
import vn.lordarel.cashiers.ui.historyOrder.HistoryOrderProductActivity
import vn.lordarel.cashiers.ui.historyOrder.adapter.HistoryOrderAdapter
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class HistoryOrderListFragment : BaseFragment(),HistoryOrderListContract.View, OnEndlessScrolling {

    @Inject
    lateinit var  adapter :HistoryOrderAdapter
    var  isLoadMore = true
    @Inject
    lateinit var presenter: HistoryOrderListPresenter
    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper
    private var listUserVendorSession: MutableList<UserVendorSession> ? = null

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection has to come first, because presenter is lateinit and attachView on it would
        // throw before injection.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_list_history,container,false)
    }

    override fun createVariableStart(bundle: Bundle) {

    }

    override fun createVariableReload(bundle: Bundle) {

    }
    override fun createVariableView(view: View, bundle: Bundle?) {
        // Takes a mutable copy of the users held in the stored session setting.
        listUserVendorSession = mPreferencesHelper.sessionSetting.users.toMutableList()

        // Tapping a row passes that item to the host activity, which opens its detail fragment.
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).setAdapter(adapter.listener {
            getParent().insertHistoryDetailFragment(it)
        })
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).initLinearLayoutManager(0, false)
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).setOnEndlessScrolling(this)
        // A swipe starts over from the first page through resetEndless.
        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer).setOnRefreshListener {
            resetEndless()
        }

    }


    override fun createVariableNormal(bundle: Bundle?) {
        setHasOptionsMenu(true)
        // The first load runs on every creation, including a restore, since the adapter starts
        // empty each time.
        presenter.loadHistoryProductReturnList(0, true)
    }
    override fun showServeHistoryList(list: List<Any>, isFirst: Boolean) {
        // A page holds 20 items, so a shorter page marks the end. For example, 20 items sets true
        // and 13 sets false.
        isLoadMore = list.size >= 20
        // A first page replaces the adapter contents, and any later page is appended.
        if (isFirst) {
            adapter.clearAll()
            adapter.setList(list.toMutableList())

        } else {
            adapter.loadMoreItem(list)
        }
    }

    override fun displayProgress(isDisplay: Boolean) {
        requireView().findViewById<BaseCircleProgress>(R.id.progressLoading).setVisibility(if (isDisplay) View.VISIBLE else View.GONE)

    }

    override fun displayRefreshing(isDisplay: Boolean) {
        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer).setRefreshing(isDisplay)
    }

    override fun updateUiByResult(isNotResult: Boolean ,isFirstPage : Boolean) {
        // The empty-result image is shown only when there are no results and isFirstPage is true.
        requireView().findViewById<ImageView>(R.id.imageDataNotResult).setVisibility( if (isNotResult && isFirstPage) View.VISIBLE else View.GONE)
    }

    /**
     * The cast throws ClassCastException if the fragment sits in any other activity.
     */
    override fun getParent(): HistoryOrderProductActivity {
        return baseActivity as HistoryOrderProductActivity
    }

    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val position = adapter.itemCount - 1
        // Group header rows are not served lines, so only the lines count towards pages and the
        // offset.
        val loadedCount = adapter.list.count { it is ServeHistory }
        // A load is requested only when the last row is not already a LoadMore placeholder and the
        // count is a whole number of pages of 20. For example, 40 lines loads from offset 40,
        // while 37 means the last page came back short.
        if (adapter.list[position] !is LoadMore && loadedCount % 20 == 0) {
            // The placeholder goes in before the request, so repeated scroll callbacks find
            // LoadMore as the last row and do not request the same offset again.
            adapter.insertItem(position + 1, LoadMore())
            presenter.loadHistoryProductReturnList(loadedCount, false)
        }
    }
    override fun resetEndless() {
        // Order matters here. The rows are cleared, then the scroll listener's paging state is
        // reset, and only then is page 0 requested as a first page.
        adapter.clearAll()
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).resetEndlessScrolling()
        presenter.loadHistoryProductReturnList(0, true)
    }

    override fun displayTotal(total: Int) {
        // Totals from 1 to 9 get a leading zero, so 7 shows as "07". Zero, negative values and
        // values of 10 or more go through formatPriceTimeDescription.
        val numberDisplay =  if (1 > total || 9 < total) total.formatPriceTimeDescription() else "0$total"
        requireView().findViewById<TextView>(R.id.tvTotal).text = "$numberDisplay ${getString(R.string.san_pham)}"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into a destroyed view.
        presenter.detachView()
    }
}
