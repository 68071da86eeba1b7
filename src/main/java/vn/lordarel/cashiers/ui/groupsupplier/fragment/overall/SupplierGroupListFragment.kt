/*
 * Shows supplier groups in a paged, pull-to-refresh RecyclerView driven by
 * SupplierGroupListPresenter, which is injected and attached when the layout is inflated and
 * detached on destroy. Every load uses the fixed type 2, an empty search key, an item offset and
 * the stored filter. Filtering and refreshing clear the adapter and restart from offset 0, while
 * scrolling appends pages of 20 behind a LoadMore placeholder. A dialog adds new groups, and
 * EventBus events keep rows in step with edits and deletions made elsewhere.
 */
package vn.lordarel.cashiers.ui.groupsupplier.fragment.overall

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_supplier_group_list.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.GroupMember
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.groupsupplier.SupplierGroupActivity
import vn.lordarel.cashiers.ui.groupsupplier.adapter.SupplierGroupAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class SupplierGroupListFragment : BaseFragment(), SupplierGroupListContract.View,
    OnEndlessScrolling {

    /**
     * Loaded on first use, in createVariableView, with the host activity as context, so the
     * fragment must already be attached.
     */
    private val layoutAnimation by lazy {
        AnimationUtils.loadLayoutAnimation(parent, R.anim.zlayout_slide_to_right)
    }

    /**
     * Injection must run before attachView because presenter, adapter and bus are lateinit fields
     * set by the activity component, and reading any of them earlier throws.
     */
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View {
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_supplier_group_list, container, false)
    }

    override fun createVariableStart(bundle: Bundle) {

    }

    @Inject
    lateinit var presenter: SupplierGroupListPresenter

    @Inject
    lateinit var adapter: SupplierGroupAdapter

    @Inject
    lateinit var bus: EventBus

    /**
     * Holds the last filter passed to filter(). First load, refresh and next-page requests all
     * reuse it, and a successful add resets it to empty.
     */
    private var mFilter: String = ""

    override fun createVariableView(view: android.view.View?, savedInstanceState: Bundle?) {
        requireView().recycleList.layoutAnimation = layoutAnimation
        // The adapter's listener call returns the adapter, which is installed on the list. A tap
        // hands the row position and group to the host's detail screen.
        requireView().recycleList.adapter = adapter.listener { pos, group ->
            parent.goToSupplierGroupDetail(pos, group)
        }
        requireView().recycleList.initLinearLayoutManager(0, false)
        requireView().recycleList.setOnEndlessScrolling(this)
        // Pull-to-refresh reloads from offset 0 with the current filter after clearing the rows
        // and scroll counters.
        requireView().swipeContainer.setOnRefreshListener {
            filter(mFilter)
            resetEndless()
        }
        requireView().addNewView.setOnClickListener {
            // The host's permission check gates creation; without permission, only a toast is
            // shown.
            if (parent.getCreatePermission()) {
                showDialogAddNew()
            } else {
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
            }
        }
    }

    /**
     * Clears the rows and endless-scroll state before storing the filter and requesting the first
     * page, so rows from the previous filter do not mix with the new result.
     */
    fun filter(filter: String) {
        resetEndless()
        this.mFilter = filter
        presenter.loadSupplierGroup(2, "", 0, filter);
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // Needed for onCreateOptionsMenu to run. The isRegistered check prevents a second
        // register, which EventBus rejects with an exception.
        this.setHasOptionsMenu(true)
        if (!bus.isRegistered(this)) bus.register(this)
        // The list is requested on every creation, including a restore from saved state, since a
        // recreated fragment gets a freshly injected, empty adapter.
        presenter.loadSupplierGroup(2, "", 0, mFilter);
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun displayProgress(isDisplay: Boolean) {
        requireView().progressLoading.visibility = when (isDisplay) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }

    override fun displayRefreshing(isDisplay: Boolean) {
        requireView().swipeContainer.isRefreshing = isDisplay
    }

    override fun showGroupSupplierList(supplierGroup: List<GroupMember>) {
        // Hands a mutable copy to the adapter and replays the slide-in layout animation for the
        // new rows.
        adapter.setList(supplierGroup.toMutableList())
        requireView().recycleList.scheduleLayoutAnimation()
    }

    /**
     * isFirst is not used. The empty-result image shows only when isNotResult is true, and the
     * safe call skips layouts without that image.
     */
    override fun updateUiByResult(isNotResult: Boolean, isFirst: Boolean) {
        requireView().imageDataNotResult?.let {
            it.visibility = when (isNotResult) {
                true -> View.VISIBLE
                else -> View.GONE
            }
        };
    }

    override fun getParent(): SupplierGroupActivity {
        return this.baseActivity as SupplierGroupActivity;
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu's search item carries a SearchView, which the presenter takes over for
        // searching.
        inflater.inflate(R.menu.customer, menu);
        val searchView = menu.findItem(R.id.action_search)
        presenter.searchGroup(searchView.actionView as SearchView);
    }

    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        // A trailing LoadMore means a page request is still pending, so no second one starts.
        // Example: with 40 items, a placeholder is appended and offset 40 is requested. With 37,
        // the last page was short, so nothing more is requested.
        if (adapter.list[adapter.itemCount - 1] !is LoadMore) {
            // a full page of 20 means more items may follow
            if (totalItemsCount % 20 == 0) {
                adapter.insertItem(adapter.itemCount, LoadMore())
                presenter.loadSupplierGroup(2, "", totalItemsCount, mFilter)
            }
        }
    }

    override fun resetEndless() {
        // Empties the adapter and resets the scroll listener's counters so page offsets count
        // again from zero.
        adapter.clearAll()
        requireView().findViewById<BaseRecycleView>(R.id.recycleList)
            .resetEndlessScrolling()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching and unregistering here stops presenter results and bus events from reaching a
        // destroyed view.
        presenter.detachView()
        bus.unregister(this)
    }

    private fun showDialogAddNew() {
        // Filled in by the text watcher, so when Done is pressed it holds the trimmed input.
        val member = GroupMember()
        val materialDialog = MaterialDialog(parent)
            .customView(R.layout.popup_add_supplier_group, scrollable = true, noVerticalPadding = true)
            .cornerRadius(16f)
        materialDialog.findViewById<ImageView>(R.id.imgRemove).setOnClickListener {
            materialDialog.dismiss()
        }
        materialDialog.findViewById<EditText>(R.id.edtAdd).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                materialDialog.findViewById<Button>(R.id.btnDone).apply {
                    // Done is enabled only for non-blank input, and its text colour follows that
                    // enabled state.
                    this.isEnabled = !s.isNullOrBlank()
                    this.setTextColor(if (this.isEnabled) this.resources.getColor(R.color.white) else this.resources.getColor(R.color.light_grey))
                    member.text = s.toString().trim()
                }
            }
        })

        materialDialog.findViewById<Button>(R.id.btnDone).setOnClickListener {
            // The dialog closes straight away, before this callback runs. On success, the list
            // reloads from scratch with an empty filter and other subscribers are told about the
            // new group.
            presenter.addNewSupplierGroup(member) {
                parent.showToast(getString(R.string.them_moi_thanh_cong), false, 2);
                filter("")
                bus.post(BusEvent.AddSupplierGroup(member))
            }
            materialDialog.dismiss()
        }

        // The host activity receives the dialog before it is shown.
        parent.setMaterialDialog(materialDialog)
        materialDialog.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdate(event: BusEvent.UpdateSupplierGroup) {
        // Replaces the row at the event's position by removing it and inserting the new group
        // there, so the position must match this adapter's index.
        adapter.removeItem(event.pos)
        adapter.insertItem(event.pos, event.group)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDelete(event: BusEvent.DeleteSupplierGroup) {
        // Removes the row at the posted position. Delivery on the main thread keeps adapter
        // changes on that thread.
        adapter.removeItem(event.pos)
    }
}
