/*
 * Shows the overall cash flow list as pages that grow as the user scrolls. `setLayout` injects and
 * attaches the presenter. `createVariableView` wires up row clicks, pull-to-refresh and the add
 * button, and `createVariableNormal` then requests the first page from offset 0. Filtering and
 * refreshing clear the adapter and the endless-scroll state, then reload from offset 0 with the
 * stored filter and account. Later pages start at the number of loaded rows. Totals and sums go on
 * to the host activity's presenter.
 */
package vn.lordarel.cashiers.ui.castflow.fragment.overall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import javax.inject.Inject

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.CastFlowResult
import vn.lordarel.cashiers.ui.castflow.CastFlowActivity
import vn.lordarel.cashiers.ui.castflow.adapter.CastFlowListAdapter
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.custom.swipe.BaseSwipeRefreshLayout
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class CastFlowListOverAllFragment: BaseFragment(),CastFlowListOverAllContract.View,OnEndlessScrolling{
    override fun createVariableReload(savedInstanceState: Bundle) {
    }

    override fun createVariableStart(savedInstanceState: Bundle) {

    }

    @Inject
    lateinit var presenter: CastFlowListOverAllPresenter
    @Inject
    lateinit var adapter: CastFlowListAdapter
    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper
    private var mMenuType: String = ""
    private lateinit var mTextCount: MenuItem
    /**
     * The last filter and account, both empty at first; refreshes and next-page loads reuse them.
     */
    private var mFilter: String = ""
    private var mAccount: String = ""
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection has to come before `attachView`, and before `createVariableView` reads the
        // adapter and preferences.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)

        return inflater.inflate(R.layout.fragment_list_cashflow, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        val accounts = mPreferencesHelper.getSessionSetting().accounts

        this.view?.findViewById<BaseRecycleView>(R.id.recycleList)?.let {
            // Each row click clears the activity presenter's date-picker flag, then opens the
            // detail screen and shows that row's code.
            it.setAdapter(adapter.listener(accounts) { item ->
                parent.presenter.isDatePickerChoose = false
                this.parent.goToCastFlowDetailFragment(item)
                this.parent.showCodeCastFlow(item)
            })
            it.initLinearLayoutManager(0, false)
            it.setOnEndlessScrolling(this)
        }
        this.view?.findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer)?.let {
            it.setOnRefreshListener {
                // Refresh re-runs `filter` with the stored values, so the list restarts from
                // offset 0 with the same criteria.
                resetEndless()
                filter(mFilter, mAccount)
            }
        }
        this.view?.findViewById<FloatingActionButton>(R.id.addNewView)?.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                this@CastFlowListOverAllFragment.parent.presenter.isDatePickerChoose = false
                this@CastFlowListOverAllFragment.parent.showAccountingTypeDialog()
            }
        }
    }

    /**
     * A fresh start loads page one from offset 0; so does a restored instance, as its recreated
     * activity gives it a new presenter and adapter with no rows to replay.
     */
    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // Without this call, `onCreateOptionsMenu` is never invoked, and the count item and filter
        // button would not exist.
        setHasOptionsMenu(true)
        presenter.loadCastFlow(0, true, mFilter, mAccount)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.cashflow_filter, menu)
        mTextCount = menu.findItem(R.id.action_count)
        // The first page may arrive before the menu is built, so the menu pulls the presenter's
        // current counts once it exists.
        updateCount(presenter.countLoaded,presenter.totalCastFlow)

        // Set up the filter button
        val button = menu.findItem(R.id.filterCashFlow)
        // A custom action view takes the tap itself instead of routing it to
        // `onOptionsItemSelected`, so it needs its own listener that opens the same filter dialog.
        button.actionView.setOnClickListener {
            this.parent.showDialogFilter { result, accountId ->
                this.filter(result, accountId)
            }
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun showCastFlowList(list: List<CastFlowResult>) {
        // Rows are appended rather than replaced; a fresh load relies on `resetEndless` having
        // emptied the adapter first.
        adapter.loadMoreItem(list)
    }

    override fun displayProgress(isDisplay: Boolean) {
        view?.findViewById<BaseCircleProgress>(R.id.progressLoading)?.visibility =
            if (isDisplay) View.VISIBLE else View.GONE
    }

    override fun displayRefreshing(isDisplay: Boolean) {
        view?.findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer)?.isRefreshing = isDisplay
    }

    override fun getParent(): CastFlowActivity = baseActivity as CastFlowActivity


    override fun resetEndless() {
        adapter.clearAll()
        view?.findViewById<BaseRecycleView>(R.id.recycleList)?.resetEndlessScrolling()
    }

    /**
     * The order matters: clear the old rows and scroll state, store the criteria for later pages,
     * then request page one.
     */
    fun filter(filter: String, account: String) {
        resetEndless()
        mFilter = filter
        mAccount = account
        presenter.loadCastFlow(0, true, filter, account)
    }

    override fun updateCount(current: Int,total: Int) {
        // The presenter can report counts before the menu exists; in that case the update is
        // dropped and `onCreateOptionsMenu` applies it later.
        if(::mTextCount.isInitialized) {
            // With `mMenuType` empty, 20 loaded of 57 gives the title " 20/57".
            mTextCount.title = mMenuType + " " + current + "/" + total
        }
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.filterCashFlow -> {
            this.parent.showDialogFilter { result, accountId ->
                this.filter(result, accountId)
            }
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val itemCount = adapter.itemCount
        // Only a full page of 20 can have more items after it
        if ((adapter.list[itemCount-1] !is LoadMore) && (totalItemsCount % 20 ==0)) {
            adapter.insertItem(itemCount, LoadMore())
            presenter.loadCastFlow(totalItemsCount,false,mFilter,mAccount)
        }
    }

    override fun showTotalForm(total: Int?) {
        // Totals are stored in the activity's presenter, which owns the summary display.
        parent.presenter.setTotalCastFlow(total)
    }

    override fun showCastFlowInformation(sumIncomeValue: Double?,sumIncomeOrderValue: Double?,sumOutcomeOrderValue: Double?, totalCustomers: Long?) {
        parent.presenter.setValueCastFlow(sumIncomeValue,sumIncomeOrderValue,sumOutcomeOrderValue,totalCustomers)
    }

    override fun updateUiByResult(isNotResult: Boolean, isFirst: Boolean) {
        // The empty-result image appears only when there are no results and this is not the first
        // load; otherwise it stays hidden.
        view?.findViewById<ImageView>(R.id.imageDataNotResult)?.visibility =if(isNotResult && !isFirst) View.VISIBLE else View.GONE
    }
}
