/*
 * Screen that lists partner groups of type 1, lets the user add a new group and reloads when other
 * screens delete or update one. On layout it injects the presenter, adapter and bus, then attaches
 * itself to the presenter. The presenter answers through the View callbacks. Row clicks, create
 * permission and toasts go to the host GroupPartnerActivity. Endless scrolling appends a LoadMore
 * placeholder and asks for more groups. Bus registration in createVariableNormal is paired with
 * unregistering and detaching the presenter in onDestroy.
 */
package vn.lordarel.cashiers.ui.grouppartner.overall

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.google.android.material.floatingactionbutton.FloatingActionButton

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.grouppartner.GroupPartnerActivity
import vn.lordarel.cashiers.ui.grouppartner.adapter.GroupPartnerAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class GroupPartnerListFragment : BaseFragment(), GroupPartnerListContract.View, OnEndlessScrolling {

    @Inject
    lateinit var presenter: GroupPartnerListPresenter

    @Inject
    lateinit var adapter: GroupPartnerAdapter

    @Inject
    lateinit var bus: EventBus

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must come before attachView, because presenter is a lateinit field and reading
        // it earlier throws UninitializedPropertyAccessException.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_category_overall, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        // A row click passes the tapped item and its adapter position to the host's detail
        // navigation.
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).setAdapter(adapter.listener { item, position ->
            this.parent.goToDetailFragment(item, position)
        })
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).initLinearLayoutManager(0, false)
        // The fragment itself receives loadNextPage and resetEndless from the list.
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).setOnEndlessScrolling(this)

        requireView().findViewById<FloatingActionButton>(R.id.addNewView).setOnClickListener {
            // The host decides whether adding is allowed. Without permission, the user only gets a
            // toast.
            if (parent.createPermission) {
                showDialogAdd()
            } else {
                parent.showToast(R.string.thong_bao_khong_co_quyen_su_dung, false, 4)
            }
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {

        // The adapter and the scroll paging state are cleared before the first load, so paging
        // starts from an empty list.
        resetEndless()
        setHasOptionsMenu(true)
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!bus.isRegistered(this)) bus.register(this)
        // A null bundle means a fresh start, so type 1 groups are loaded. On a restore, the list
        // is reloaded with the default search key instead.
        if (savedInstanceState == null) {
            presenter.loadPartnerGroup(1)
        } else {
            presenter.reloadListPartnerGroup()
        }
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun createVariableStart(bundle: Bundle) {
    }

    override fun displayProgress(isDisplay: Boolean) {
        requireView().findViewById<BaseCircleProgress>(R.id.progressLoading).visibility = if (isDisplay) View.VISIBLE else View.GONE
    }

    override fun displayRefreshing(isDisplay: Boolean) {
    }

    override fun showGroupPartnerList(partnerGroup: List<PartnerGroup>) {
        // The adapter gets its own mutable copy rather than the presenter's list.
        adapter.list = partnerGroup.toMutableList()
    }

    override fun updateUiByResult(isNotResult: Boolean, isFirst: Boolean) {
        // For example, isNotResult true with isFirst false keeps the image hidden.
        requireView().findViewById<ImageView>(R.id.imageDataNotResult1).visibility = if (isNotResult && isFirst) View.VISIBLE else View.GONE
    }

    /**
     * Throws ClassCastException if the fragment is hosted by any other activity.
     */
    override fun getParent() = baseActivity as GroupPartnerActivity

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.customer, menu)
        val searchItem = menu.findItem(R.id.action_search)
        val searchView = searchItem.actionView as SearchView
        // The presenter gets the new SearchView each time the menu is built, so it can attach its
        // own query handling.
        presenter.searchGroup(searchView)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val position = adapter.itemCount
        // More is requested only when the last row is not already a placeholder and the count is a
        // multiple of 20. For example, 40 items appends LoadMore and loads again, while 37 items
        // does nothing.
        if (adapter.list[position - 1] !is LoadMore && totalItemsCount % 20 == 0) {
            adapter.insertItem(position, LoadMore())
            presenter.loadPartnerGroup(1)
        }
    }

    override fun resetEndless() {
        // Clears the rows and resets the list's endless-scroll state, so the next scroll pages
        // from the start.
        adapter.clearAll()
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).resetEndlessScrolling()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching and unregistering stop the presenter and the bus from reaching the destroyed
        // fragment.
        presenter.detachView()
        bus.unregister(this)
    }

    private fun showDialogAdd() {
        val dialog = MaterialDialog(parent)
            .customView(R.layout.popup_add_group_partner, scrollable = true, noVerticalPadding = true)
            .cornerRadius(16.0f)
        // Closes the dialog without adding anything.
        dialog.findViewById<ImageView>(R.id.imgRemove).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<EditText>(R.id.edtAdd).addTextChangedListener(
            object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    dialog.findViewById<Button>(R.id.btnDone).apply {
                        // Done is enabled only for non-blank text, so input of only spaces keeps
                        // it disabled and grey.
                        isEnabled = !(s == null || s.isBlank())
                        setTextColor(
                            resources.getColor(
                                if (isEnabled) {
                                    R.color.white
                                } else {
                                    R.color.light_grey
                                }
                            )
                        )
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun afterTextChanged(s: Editable?) {}
            }
        )
        dialog.findViewById<Button>(R.id.btnDone).setOnClickListener {
            // The new group uses type 1, the same type the list loads, and its name is trimmed.
            val group = PartnerGroup().apply {
                this.type = 1
                this.name = dialog.findViewById<EditText>(R.id.edtAdd).text.toString().trim()
            }
            // The dialog closes right away, without waiting for this callback to run.
            presenter.addNewPartnerGroup(group) {
                this.parent.showToast(getString(R.string.them_moi_thanh_cong), false, 2)
                bus.post(BusEvent.AddGroupPartner(group))
            }
            dialog.dismiss()
        }
        // Hands the dialog to the host activity through setMaterialDialog before showing it.
        this.parent.setMaterialDialog(dialog)
        dialog.show()
    }

    /**
     * Delete and update events arrive on the main thread and reload type 1 groups so the list
     * matches the change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun delete(event: BusEvent.DeleteGroupPartner) {
        presenter.loadPartnerGroup(1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun update(event: BusEvent.UpdateGroupPartner) {
        presenter.loadPartnerGroup(1)
    }
}
