/*
 * Shows the list of room groups, with pull-to-refresh, a search action in the options menu and a
 * floating button that opens a dialog for creating a group. Dependencies are injected and the
 * presenter is attached when the layout is inflated, and it is detached in onDestroy. The
 * presenter then drives the screen through the contract callbacks. Each full reload calls
 * loadTableGroup(true, "") and replaces the adapter contents instead of appending. Adding a group
 * requires the parent activity's create permission. A successful add posts a bus event and reloads
 * the list.
 */
package vn.lordarel.cashiers.ui.grouptable.overall

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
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

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.custom.swipe.BaseSwipeRefreshLayout
import vn.lordarel.cashiers.ui.grouptable.GroupTableActivity
import vn.lordarel.cashiers.ui.grouptable.adapter.GroupTableAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class GroupTableOverallFragment : BaseFragment(), GroupTableOverallContract.View, OnEndlessScrolling {

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var presenter: GroupTableOverallPresenter

    @Inject
    lateinit var adapter: GroupTableAdapter

    private lateinit var mnuSearch: MenuItem

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must come before attachView because presenter is a lateinit field filled by
        // inject, and reading it earlier throws UninitializedPropertyAccessException.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_group_table_list, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer).setOnRefreshListener {
            // Clears the adapter and the endless-scroll state first, then reloads from the first
            // page with an empty search key, so old rows are not mixed with the new result.
            resetEndless()
            presenter.loadTableGroup(true, "")
        }

        requireView().findViewById<BaseRecycleView>(R.id.recycleList).setAdapter(
            adapter.setAdapter { roomGroup ->
                parent.goToDetailFragment(roomGroup)
            }
        )

        requireView().findViewById<BaseRecycleView>(R.id.recycleList).initLinearLayoutManager(0, false)

        requireView().findViewById<FloatingActionButton>(R.id.addNewView).setOnClickListener {

            // The permission is checked on every click, not once at setup, so its current value
            // decides. Without it a toast is shown and no dialog opens.
            if (!parent.getCreatePermission()) {
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
                return@setOnClickListener
            }

            showDialogAddNew()
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // Init common
        setHasOptionsMenu(true)
        // Call load data in lifecycle first
        if (savedInstanceState == null) {
            presenter.loadTableGroup(true, "")
        }
    }

    override fun createVariableStart(bundle: Bundle) {}

    override fun createVariableReload(bundle: Bundle) {}

    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {}

    override fun displayRefreshing(isDisplay: Boolean) {
        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = isDisplay
    }

    override fun displayProgress(isDisplay: Boolean) {
        requireView().findViewById<BaseCircleProgress>(R.id.progressLoading).visibility =
            if (isDisplay) View.VISIBLE else View.GONE
    }

    override fun showGroupTableList(isFirst: Boolean, roomGroups: List<RoomGroup>) {
        // A true isFirst replaces the adapter contents with a mutable copy of the result, while
        // false appends the page through loadMoreItem.
        if (isFirst) {
            adapter.setList(roomGroups.toMutableList())
        } else {
            adapter.loadMoreItem(roomGroups)
        }
    }

    override fun updateUiByResult(isNotResult: Boolean, isFirst: Boolean) {
        // The empty image shows only when a first-page load returned nothing. For example, (true,
        // false) gives GONE, so an empty later page keeps the list visible.
        requireView().findViewById<ImageView>(R.id.imageDataNotResult).visibility =
            if (isNotResult && isFirst) View.VISIBLE else View.GONE
    }

    /**
     * The cast runs on each access and throws ClassCastException if another activity hosts this
     * fragment.
     */
    override val parent: GroupTableActivity get() = (baseActivity as GroupTableActivity)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.customer, menu)

        mnuSearch = menu.findItem(R.id.action_search)
        // The search view from the inflated menu is handed to the presenter, which takes over
        // query handling.
        val searchView: SearchView = mnuSearch.actionView as SearchView
        presenter.searchTableGroup(searchView)
    }

    override fun resetEndless() {
        // The adapter and the scroller's paging state are reset together, so a reload starts
        // counting pages from an empty list.
        adapter.clearAll()
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).resetEndlessScrolling()
    }

    /**
     * Builds the add-group dialog, where Done is enabled only for non-blank text and the trimmed
     * name is sent with id 0.
     */
    private fun showDialogAddNew() {
        val dialog: MaterialDialog = MaterialDialog(parent).customView(
            R.layout.popup_add_group_table,
            noVerticalPadding = true
        ).cornerRadius(16f)
        (dialog.view.findViewById<ImageView>(com.vnpt.posio365.R.id.imgRemove)).setOnClickListener {
            dialog.dismiss()
        }
        val editText = dialog.view.findViewById<EditText>(com.vnpt.posio365.R.id.edtAdd)
        val btnDone = dialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btnDone)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Enablement follows blankness: "  " disables the button and "A" enables it. The
                // text colour mirrors the state, white when enabled and light grey when disabled.
                btnDone.isEnabled = !s.isNullOrBlank()
                btnDone.setTextColor(
                    btnDone.resources.getColor(
                        if (btnDone.isEnabled) R.color.white
                        else R.color.light_grey)
                )
            }

            override fun afterTextChanged(s: Editable?) {}

        })
        btnDone.setOnClickListener {
            // The id is passed as 0 and the name is trimmed, so leading and trailing spaces never
            // reach the presenter.
            val roomGroup = RoomGroup(
                0,
                editText.text.toString().trim()
            )
            dialog.dismiss()
            // The callback announces success, posts UpdateStateRoom so other bus subscribers can
            // react, and reloads the first page.
            presenter.addNewTableGroup(roomGroup) {
                parent.showToast(getString(R.string.them_moi_thanh_cong), false, 2)
                bus.post(BusEvent.UpdateStateRoom())
                presenter.loadTableGroup(true, "")
            }
        }
        parent.setMaterialDialog(dialog)
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy so the presenter stops calling back into a destroyed view.
        presenter.detachView()
    }
}
