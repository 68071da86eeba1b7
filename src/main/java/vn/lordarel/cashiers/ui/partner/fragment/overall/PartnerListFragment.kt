/*
 * Shows a searchable, paged list of partners inside PartnerActivity, for either managing partners
 * or picking one, as chosen by the parent presenter's typeUI. setLayout injects the adapter, bus
 * and presenter and attaches the view. createVariableView then wires the add button, row clicks
 * and endless scrolling, and createVariableNormal registers on the EventBus and loads the first
 * page. Every load goes through presenter.loadPartnerOffline with the current search text, default
 * partner id and ignore flag; its callback either replaces the list or appends a page. Insert,
 * update and delete bus events reload from offset zero.
 */
package vn.lordarel.cashiers.ui.partner.fragment.overall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.partner.PartnerActivity
import vn.lordarel.cashiers.ui.partner.adapter.PartnerAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class PartnerListFragment : BaseFragment(), PartnerListContract.View, OnEndlessScrolling {

    @Inject
    lateinit var adapter: PartnerAdapter

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var presenter: PartnerListPresenter

    override fun setLayout(inflater: LayoutInflater, containter: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection has to run before attachView, because presenter is lateinit and would throw if
        // it were read before the component fills it.
        getBaseActivity().getActivityComponent().inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_category_overall, containter, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<FloatingActionButton>(R.id.addNewView).setOnClickListener {
            if (getParent().createPermission) {
                getParent().goToPartnerDetailFragment(-1, Partner())
            } else {
                getParent().showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
            }

        }
        // typeUI 171: managing partners, 188: picking a partner
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).setAdapter(
                adapter.setListener({ position, item ->
                    when (getParent().presenter.typeUI) {
                        171 -> {
                            // In managing mode, only rows whose id is above zero open the detail
                            // screen; any other row does nothing.
                            if (item.id > 0) {
                                getParent().goToPartnerDetailFragment(position, item)
                            }
                        }
                        188 -> getParent().chooseItem(item)
                    }
                }, { position, item ->
                    when (getParent().presenter.typeUI) {
                        // The second listener acts only in picking mode, where it opens the detail
                        // screen instead of choosing; in managing mode it does nothing.
                        188 -> {
                            getParent().goToPartnerDetailFragment(position, item)
                        }
                    }
                })
        )
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).initLinearLayoutManager(0, false)
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).setOnEndlessScrolling(this)
    }

    override fun createVariableStart(bundle: Bundle) {
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
        setHasOptionsMenu(true)
        resetEndless()

        // Only picking mode (188) sets ignore to false; managing mode and any unknown typeUI set
        // it to true. Every later load passes the value unchanged.
        ignore = when (getParent().presenter.typeUI) {
            171 -> true
            188 -> false
            else -> true
        }

        // The initial load runs only on a fresh start; with saved state, the adapter that
        // resetEndless just cleared stays empty until a search or bus event reloads it.
        if (savedInstanceState == null) {
            showProgress(true)
            presenter.loadPartnerOffline(mKeySearch, getDefaultPartnerId(), ignore, 0) {
                showListPartnerData(it)
            }
        }
    }

    var ignore = true
    /**
     * The current search text, reused by paging and bus reloads so their results keep the same
     * filter.
     */
    var mKeySearch = ""
    /**
     * Turns false once a page shorter than 20 arrives, which stops further paging until the search
     * text changes.
     */
    var isLoadMore = true
    override fun showListPartnerData(partner: List<Partner>) {
        adapter.clearAll()
        adapter.insertItem(partner)
        // The empty-state image follows the adapter's list after the replace, so an empty result
        // shows it.
        displayStateEmptyList(adapter.list.isEmpty())
    }

    override fun showListMorePartnerData(partner: List<Partner>) {
        // For example, a page of 20 rows leaves paging on, while a page of 13 turns it off.
        isLoadMore = partner.size >= 20
        adapter.loadMoreItem(partner)
    }

    override fun displayStateEmptyList(isEmpty: Boolean) {
        if (isEmpty) {
            requireView().findViewById<ImageView>(R.id.imageDataNotResult1)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.imageDataNotResult1)?.visibility = View.GONE
        }
    }

    override fun showProgress(isShow: Boolean) {
        if (isShow) {
            requireView().findViewById<BaseCircleProgress>(R.id.progressLoading).visibility = View.VISIBLE
        } else {
            requireView().findViewById<BaseCircleProgress>(R.id.progressLoading).visibility = View.GONE
        }
    }

    override fun showRefresh(isShow: Boolean) {

    }

    override fun getParent(): PartnerActivity {
        return getBaseActivity() as PartnerActivity
    }

    override fun getDefaultPartnerId(): Int {
        return getParent().presenter.jsonContent?.partnerId ?: 0
    }

    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        try {
            val lastPosition = adapter.itemCount
            // A LoadMore row at the end means a page request is already pending, so this return
            // avoids a duplicate load. With an empty adapter, get(-1) throws and the catch below
            // absorbs it, so nothing loads.
            if (adapter.list.get(lastPosition - 1) is LoadMore) {
                return
            }
            // totalItemsCount serves as the offset. With 40 rows, the next request starts at 40.
            // With 37 rows, the last page was partial, so no request is made.
            if (isLoadMore && totalItemsCount % 20 == 0) {
                adapter.insertItem(lastPosition, LoadMore())
                presenter.loadPartnerOffline(mKeySearch, getDefaultPartnerId(), ignore, totalItemsCount) {
                    showListMorePartnerData(it)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun resetEndless() {
        adapter.clearAll()
        // Clearing the rows and the scroll listener's counters together keeps the page offsets
        // starting from zero again.
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).resetEndlessScrolling()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.customer, menu)
        val item = menu.findItem(R.id.action_search)
        val searchView = item.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // A null query becomes an empty search. isLoadMore is reset so the new result set
                // can page again. This call passes no offset, so the presenter's default applies.
                mKeySearch = newText ?: ""
                isLoadMore = true
                presenter.loadPartnerOffline(mKeySearch, getDefaultPartnerId(), ignore) {
                    showListPartnerData(it)
                }
                // Returning false leaves the SearchView's own handling in place.
                return false
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with attachView in setLayout and with the bus registration in
        // createVariableNormal.
        presenter.detachView()
        bus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteCompleted(event: BusEvent.DeletePartner) {
        // Reloads the first page with the current filter and replaces the list, so the deleted
        // partner drops out.
        presenter.loadPartnerOffline(mKeySearch, getDefaultPartnerId(), ignore, 0) {
            showListPartnerData(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCompleted(event: BusEvent.UpdatePartner) {
        presenter.loadPartnerOffline(mKeySearch, getDefaultPartnerId(), ignore, 0) {
            showListPartnerData(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInsertCompleted(event: BusEvent.InsertPartner) {
        presenter.loadPartnerOffline(mKeySearch, getDefaultPartnerId(), ignore, 0) {
            showListPartnerData(it)
        }
        // In picking mode, a newly inserted partner is handed straight back to the parent as the
        // chosen item.
        if (getParent().presenter.typeUI == 188) {
            getParent().chooseItem(event.partner)
        }
    }

}
