/*
 * Shows a paged inventory list in a RecyclerView and exchanges data with an injected presenter
 * through the view contract. The presenter is injected and attached when the layout is inflated,
 * and createVariableNormal starts loading. It either requests the first page or, when restoring
 * state, re-shows the presenter's last result. The current filter string is kept in mFilter, so
 * pull-to-refresh, the date-filter menu items and endless scrolling all request pages with the
 * same filter. Item taps and the add button are passed to the hosting InventoryActivity.
 */
package vn.lordarel.cashiers.ui.inventory.fragment.InventoryList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_list.view.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.inventory.InventoryActivity
import vn.lordarel.cashiers.ui.inventory.adapter.InventoryAdapter
import vn.lordarel.cashiers.util.extension.filterCreateDate
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class InventoryListFragment : BaseFragment(), InventoryListContract.View, OnEndlessScrolling {

    @Inject
    lateinit var adapter: InventoryAdapter

    @Inject
    lateinit var presenter: InventoryListPresenter

    /**
     * Label of the chosen date filter, placed before the count in the menu title; it is empty for
     * the "all" filter.
     */
    private var mMenuType: String = ""
    private var mFilter: String = ""
    /**
     * Menu item showing "label loaded/total"; it exists only after onCreateOptionsMenu, which is
     * why updateCount checks isInitialized.
     */
    private lateinit var mTextCount: MenuItem

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection has to run before attachView because presenter is a lateinit injected field;
        // attaching here lets later presenter callbacks reach this fragment.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_list, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        // A tapped item is sent to the activity both to show its code and to update the detail
        // fragment.
        requireView().recycleList.adapter = adapter.listener {
            parent.showCodeInventory(it)
            parent.updateInventoryDetailFragment(it)
        }
        requireView().recycleList.initLinearLayoutManager(0, false)
        requireView().recycleList.setOnEndlessScrolling(this)

        // A refresh clears the adapter and the endless-scroll state, then reloads offset 0 with
        // the filter that is already set.
        requireView().swipeContainer.setOnRefreshListener {
            resetEndless()
            filter(mFilter)
        }

        requireView().addNewView.visibility = View.VISIBLE
        requireView().addNewView.setOnClickListener {
            // Opens the editor with a new empty InventoryResult and an empty list.
            parent.goToInventoryEditActivity(InventoryResult(),  ArrayList())
        }
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {

        setHasOptionsMenu(true)

        // A fresh start requests offset 0 with the progress view. A restore calls reloadInventory,
        // which replays the presenter's cached Inventory without calling the DataManager.
        if (savedInstanceState == null) {
            presenter.loadInventory(0, true, mFilter)
        } else {
            presenter.reloadInventory()
        }

    }

    override fun createVariableStart(bundle: Bundle) {
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.invoice, menu)
        mTextCount = menu.add(Menu.NONE, R.id.action_count, Menu.NONE, R.string.so_luong).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
        }
        // Pushes the presenter's stored counts into the new item right away, because updateCount
        // calls made before the menu existed were skipped.
        updateCount(presenter.countLoaded, presenter.totalItem)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId

        // Each date option runs filter() before setting mMenuType. The label still appears because
        // the presenter delivers results through the main-thread scheduler, so onCompleteLoad
        // writes the title after this handler returns.
        return when (id) {
            R.id.filterToday -> {
                filter(filterCreateDate("today"))
                mMenuType = resources.getString(R.string.hom_nay)
                true
            }

            R.id.filterYesterday -> {
                filter(filterCreateDate("yesterday"))
                mMenuType = resources.getString(R.string.hom_qua)
                true
            }

            R.id.filterSevenDay -> {
                filter(filterCreateDate("7days"))
                mMenuType = resources.getString(R.string.bay_ngay_truoc)
                true
            }

            R.id.filterMonth -> {
                filter(filterCreateDate("month"))
                mMenuType = resources.getString(R.string.thang_nay)
                return true
            }

            R.id.filterAll -> {
                filter("")
                mMenuType = ""
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Detaching clears the presenter's subscriptions, so pending loads stop calling back into this
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override val parent: InventoryActivity
        get() = baseActivity as InventoryActivity

    /**
     * Resets the list and scroll state before storing the filter, so new results do not append to
     * rows from the old filter.
     */
    fun filter(filter: String) {
        resetEndless()
        mFilter = filter
        presenter.loadInventory(0, true, filter)
    }

    /**
     * A null total means the load failed; it is forwarded unchanged to the activity's presenter.
     */
    override fun showTotalItem(total: Int?) {
        parent.presenter.setTotalItem(total)
    }

    /**
     * Appends rather than replaces, so pages build up until resetEndless clears the adapter.
     */
    override fun showInventory(list: MutableList<InventoryResult>) {
        adapter.loadMoreItem(list)
    }

    override fun updateCount(current: Int, total: Int) {
        if (this::mTextCount.isInitialized) {
            mTextCount.title = "$mMenuType $current/$total"
        }
    }

    override fun displayProgress(isDisplay: Boolean) {
        requireView().progressLoading.visibility = if (isDisplay) View.VISIBLE else View.GONE
    }

    override fun displayRefreshing(isDisplay: Boolean) {
        requireView().swipeContainer.isRefreshing = isDisplay
    }

    override fun updateUiByResult(isNotResult: Boolean, isFirst: Boolean) {
        // The empty-result image is shown only when a load returns nothing and isFirst is false.
        requireView().imageDataNotResult.visibility = if (isNotResult && !isFirst) View.VISIBLE else View.GONE
    }

    override fun showErrorLoad() {
        Toast.makeText(context, resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu), Toast.LENGTH_SHORT).show()
    }

    /**
     * With totalItemsCount 40, 40 % 20 is 0, so a LoadMore row is appended and offset 40 is
     * requested. With 35 no request is made, because the last page was short.
     */
    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val size = adapter.itemCount
        // Only request another page when the previous one came back full and no loading row is shown yet
        if (adapter.list[size - 1] !is LoadMore && totalItemsCount % 20 == 0) {
            adapter.insertItem(size, LoadMore())
            presenter.loadInventory(totalItemsCount, false, mFilter)
        }
    }

    /**
     * Both the adapter rows and the scroll listener's page tracking must be reset together, or the
     * next scroll computes counts from stale state.
     */
    override fun resetEndless() {
        adapter.clearAll()
        requireView().recycleList.resetEndlessScrolling()
    }
}
