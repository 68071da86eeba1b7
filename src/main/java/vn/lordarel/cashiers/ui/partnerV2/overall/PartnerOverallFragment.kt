/*
 * Shows a searchable, paged list of partners inside PartnerV2Activity and keeps it in step with
 * partner edits posted on the EventBus. On setup the presenter loads the first page offline for
 * the default partner id. Typing in the search box clears the list, resets endless scrolling and
 * reloads with the new key. Scrolling to the end appends a LoadMore row and asks the presenter for
 * the next page, starting at the current item count. Search and paging share mKeySearch and
 * isLoadMore, and delete, update and insert events patch the adapter in place while the fragment
 * is registered.
 */
package vn.lordarel.cashiers.ui.partnerV2.overall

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
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.partnerV2.PartnerV2Activity
import vn.lordarel.cashiers.ui.partnerV2.PartnerV2Presenter
import vn.lordarel.cashiers.ui.partnerV2.adapter.PartnerOverallAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class PartnerOverallFragment : BaseFragment(), PartnerOverallContract.View, OnEndlessScrolling {
    @Inject
    lateinit var adapterProductOverall: PartnerOverallAdapter

    @Inject
    lateinit var presenter: PartnerOverallPresenter

    @Inject
    lateinit var bus: EventBus

    private lateinit var mSearchView: SearchView
    /**
     * Current search text; paging reuses it so later pages follow the same filter, and setQuery
     * puts it back when the menu is rebuilt.
     */
    var mKeySearch = ""
    /**
     * Turns false once a page shorter than 20 arrives, which stops paging, and each new search
     * sets it back to true.
     */
    var isLoadMore = true

    override fun setLayout(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Injection and attachView must run before createVariableNormal, which already calls the
        // presenter.
        getBaseActivity()!!.activityComponent.inject(this)
        this.presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_table_overall_page_v2, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        this.requireView().findViewById<FloatingActionButton>(R.id.addNewView).setOnClickListener {
            // 205: open the partner editor for a new partner
            this.parent.bus.post(BusEvent.ListenerEditPartner(205))
        }

        initRecyclerPartnerOverall()
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // EventBus rejects a second register call for the same subscriber, so registration is
        // checked first.
        if (!bus.isRegistered(this)) bus.register(this)
        setHasOptionsMenu(true)
        // Clears the adapter and the scroll listener's counters so paging starts again from the
        // first page.
        resetEndless()
        presenter.loadPartnerOffline(idPartnerDefault = getDefaultPartnerId()) {
            showListPartnerData(it)
        }
    }

    override fun createVariableStart(bundle: Bundle) {
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.customer, menu)
        val item = menu.findItem(R.id.action_search)
        mSearchView = item.actionView as SearchView
        mSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                mKeySearch = newText
                // A new query restarts paging, so the stop flag from the last search must not
                // carry over.
                isLoadMore = true
                resetEndless()
                presenter.loadPartnerOffline(mKeySearch, getDefaultPartnerId()) {
                    showListPartnerData(it)
                }
                return true
            }
        })
        mSearchView.setQuery(mKeySearch, false)
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun initRecyclerPartnerOverall() {
        // Type UI 171 manages partners, 188 picks a partner for the caller
        this.requireView().findViewById<BaseRecycleView>(R.id.recyclerTableOverall).setAdapter(adapterProductOverall.setListener({ pos, intValue ->
            when (parentPresenter.typeUI) {
                // In manage mode (171) the first click listener opens the partner's details.
                171 -> {
                    parent.updatePartnerDetailFragment(pos, intValue)
                }
                // In picking mode (188) the keyboard is hidden before the chosen partner is handed
                // back to the activity.
                188 -> {
                    parent.hideSoftKeyboard(mSearchView)
                    parent.chooseItem(intValue)
                }
            }

        }, { pos, intValue ->
            when (parentPresenter.typeUI) {
                // The second listener does nothing in manage mode and opens the details in picking
                // mode.
                171 -> {
                }
                188 -> {
                    parent.updatePartnerDetailFragment(pos, intValue)
                }
            }
        }))
        requireView().findViewById<BaseRecycleView>(R.id.recyclerTableOverall).initLinearLayoutManager(0, false)
        this.requireView().findViewById<BaseRecycleView>(R.id.recyclerTableOverall).setOnEndlessScrolling(this)
    }

    override fun showListPartnerData(partner: List<Partner>) {
        adapterProductOverall.clearAll()
        adapterProductOverall.insertItem(partner)
        displayStateEmptyList(adapterProductOverall.list.isEmpty())
    }

    override fun showListMorePartnerData(partner: List<Partner>) {
        // A page shorter than 20 items means there is nothing more to load
        isLoadMore = partner.size >= 20
        adapterProductOverall.loadMoreItem(partner)
    }

    override fun displayStateEmptyList(isEmpty: Boolean) {
        if (isEmpty) {
            this.requireView().findViewById<ImageView?>(R.id.imageStateEmpty)?.visibility = View.VISIBLE
        } else {
            this.requireView().findViewById<ImageView?>(R.id.imageStateEmpty)?.visibility = View.GONE
        }
    }

    override fun getParentPresenter(): PartnerV2Presenter {
        return this.parent.presenter
    }

    override fun getParent(): PartnerV2Activity {
        return getBaseActivity() as PartnerV2Activity
    }

    /**
     * Asks for the next page only when the last row is not already a LoadMore placeholder, so one
     * request is pending at a time. With an empty adapter the index is -1, and the exception it
     * throws is caught and logged, so nothing loads.
     */
    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        try {
            val from = adapterProductOverall.itemCount
            val fetchLoadMore = adapterProductOverall.list[from - 1] !is LoadMore
            if (fetchLoadMore && isLoadMore) {
                // Only a full list fetches more: 40 items fetch from offset 40, while 37 items
                // mean the last page was short and no request is made.
                if (totalItemsCount % 20 == 0) {
                    adapterProductOverall.insertItem(from, LoadMore())
                    // totalItemsCount serves as the offset, so the next page starts after the rows
                    // already shown.
                    presenter.loadPartnerOffline(mKeySearch, getDefaultPartnerId(), totalItemsCount) {
                        showListMorePartnerData(it)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun resetEndless() {
        // The adapter is emptied before the scroll state is reset, so counts start again from
        // zero.
        adapterProductOverall.clearAll()
        requireView().findViewById<BaseRecycleView>(R.id.recyclerTableOverall).resetEndlessScrolling()
    }

    override fun onDestroy() {
        bus.unregister(this)
        presenter.detachView()
        super.onDestroy()
    }

    override fun getDefaultPartnerId(): Int {
        // Falls back to 0 when the parent has no jsonContent or its partnerId is null.
        return parentPresenter.jsonContent?.partnerId ?: 0
    }

    /**
     * Runs on the main thread because it changes the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteCompleted(event: BusEvent.DeletePartner) {
        // Maps every row to its own index when it is a Partner with the deleted id, and to -1
        // otherwise.
        val position: List<Int> = adapterProductOverall.list.mapIndexed { index: Int, any: Any? ->
            when (any is Partner && event.partnerId == any.id) {
                true -> index
                false -> -1
            }
        }
        position.forEach { post: Int ->
            if (post >= 0) {
                adapterProductOverall.removeItem(post)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCompleted(event: BusEvent.UpdatePartner) {
        // event.pos is the adapter position the partner was opened from.
        val index = event.pos
        val partner = event.partner
        // Replaces the row in place: the old partner is removed, the new one is inserted at the
        // same index, and then that row is refreshed.
        adapterProductOverall.removeItem(index)
        adapterProductOverall.insertItem(index, listOf(partner))
        adapterProductOverall.updateItem(index)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInsertCompleted(event: BusEvent.InsertPartner) {
        val partner = event.partner
        adapterProductOverall.insertItem(listOf(partner), true)
        when (parentPresenter.typeUI) {
            171 -> {
            }
            // In picking mode a newly created partner is chosen at once, so the user does not have
            // to find it in the list.
            188 -> {
                parent.hideSoftKeyboard(mSearchView)
                parent.chooseItem(partner)
            }
        }
    }
}
