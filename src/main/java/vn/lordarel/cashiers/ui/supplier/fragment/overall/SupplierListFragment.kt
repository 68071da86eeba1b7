/*
 * Lists suppliers in pages. The first page loads on create at offset 0, and scrolling requests the
 * next offset through loadNextPage, which marks the pending page with a LoadMore row. Results come
 * back through showSupplierList, which replaces or appends rows and judges from the page size
 * whether more may follow. Pull to refresh and the ReloadSupplier event both clear the list and
 * start again from offset 0.
 */
package vn.lordarel.cashiers.ui.supplier.fragment.overall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_supplier_group_list.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.SupplierResult
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.supplier.SupplierActivity
import vn.lordarel.cashiers.ui.supplier.adapter.SupplierAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/** The suppliers, 20 a page, searched from the action bar; a row opens its detail. */
class SupplierListFragment : BaseFragment(), SupplierListContract.View, OnEndlessScrolling {

    @Inject
    lateinit var presenter: SupplierListPresenter

    @Inject
    lateinit var adapter: SupplierAdapter

    /**
     * Delivers ReloadSupplier, which the detail fragment posts after a save or a delete.
     */
    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    /**
     * Becomes false once a short page arrives, and loadNextPage then stops asking; any full page,
     * including a first page after a reset, sets it back to true.
     */
    var isLoadMore = true

    /**
     * Injection comes before attachView because the presenter is lateinit and is filled by the
     * component.
     */
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_supplier_group_list, container, false)
    }

    /**
     * Tapping a row opens that supplier's detail along with its list position.
     */
    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        requireView().recycleList.setAdapter(adapter.setListener { position, result ->
            getParent().gotoSupplierDetailFragment(position, result)
        })
        requireView().recycleList.initLinearLayoutManager(0, false)
        // Scroll events reach loadNextPage through this fragment as the OnEndlessScrolling
        // listener.
        requireView().recycleList.setOnEndlessScrolling(this)
        requireView().swipeContainer.setOnRefreshListener { resetEndless() }
        // Adding needs the create permission; the detail opens with position -1 and a blank
        // supplier, which it treats as new.
        requireView().addNewView.setOnClickListener {
            if (getParent().createPermission) {
                getParent().gotoSupplierDetailFragment(-1, SupplierResult())
            } else {
                getParent().showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
            }
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!bus.isRegistered(this)) bus.register(this)
        setHasOptionsMenu(true)
        // Offset 0 with true marks a first page, so the result replaces the rows.
        presenter.getSupplierList(0, true, "", null)
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.customer, menu)
        presenter.searchSupplier(menu.findItem(R.id.action_search).actionView as SearchView)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun showSupplierList(list: List<SupplierResult>, isFirst: Boolean) {
        // A page shorter than 20 is the last one.
        isLoadMore = list.size >= 20
        if (isFirst) adapter.setList(list) else adapter.loadMoreItem(list)
    }

    override fun updateUiByResult(isEmpty: Boolean, isFirst: Boolean) {
        // The no-result image shows only when a first page is empty; an empty later page keeps the
        // rows already shown.
        requireView().imageDataNotResult.visibility = if (isEmpty && isFirst) View.VISIBLE else View.GONE
    }

    override fun getParent(): SupplierActivity = baseActivity as SupplierActivity

    override fun displayProgress(isDisplay: Boolean) {
        requireView().progressLoading.visibility = if (isDisplay) View.VISIBLE else View.GONE
    }

    override fun displayRefresh(isDisplay: Boolean) {
        requireView().swipeContainer.isRefreshing = isDisplay
    }

    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        // The next offset is the row count. With 40 supplier rows and a full last page, offset 40
        // is requested. With 37 rows the count is not a multiple of 20, so nothing is sent. An
        // empty list never starts paging; that is left to the first load.
        val count = adapter.itemCount
        // A trailing LoadMore row means a page is already on its way.
        if (count > 0 && adapter.list[count - 1] !is LoadMore && isLoadMore && count % 20 == 0) {
            // The placeholder goes in before the request, so a second scroll event sees it and
            // does not ask for the same page again.
            adapter.insertItem(count, LoadMore())
            presenter.getSupplierList(count, false, "", null)
        }
    }

    /**
     * Rows and scroll state are cleared before the first page is requested, so the reply replaces
     * an empty list and paging counts from zero.
     */
    override fun resetEndless() {
        adapter.clearAll()
        requireView().recycleList.resetEndlessScrolling()
        presenter.getSupplierList(0, true, "", null)
    }

    /** A supplier was saved or deleted in the detail: the list is loaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReloadSupplier(event: BusEvent.ReloadSupplier) {
        resetEndless()
    }

    /**
     * Unregisters before detaching, so no reload event reaches the fragment after its presenter
     * has let it go.
     */
    override fun onDestroy() {
        bus.unregister(this)
        presenter.detachView()
        super.onDestroy()
    }
}
