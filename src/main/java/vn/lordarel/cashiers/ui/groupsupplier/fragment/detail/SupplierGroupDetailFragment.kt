/*
 * Shows one supplier group's name, its member count and a paged list of its member suppliers, with
 * edit and delete dialogs gated by permission flags on the host activity. The group and its list
 * position come from the arguments bundle. Dependencies are injected and the presenter attached
 * while inflating, and the first page is requested in createVariableNormal. The presenter answers
 * through showListMemberSupplierGroup, updateUiByResult and resetEndless. A successful rename or
 * delete is posted on the EventBus with the group and its position, and a delete then leaves the
 * screen.
 */
package vn.lordarel.cashiers.ui.groupsupplier.fragment.detail

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.GroupMember
import vn.lordarel.cashiers.data.model.SupplierResult
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.groupsupplier.SupplierGroupActivity
import vn.lordarel.cashiers.ui.groupsupplier.adapter.SupplierGroupDetailAdapter
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class SupplierGroupDetailFragment : BaseFragment(), SupplierGroupDetailContract.View,
    OnEndlessScrolling {
    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var adapter: SupplierGroupDetailAdapter

    @Inject
    lateinit var presenter: SupplierGroupDetailPresenter

    /**
     * Working copy of the group; a rename writes its new text here, and bus events carry this
     * object.
     */
    private var groupSupplier = GroupMember()

    /**
     * Stays -1 if reading the bundle throws; it is sent unchanged in both bus events.
     */
    private var position: Int = -1

    companion object {
        const val BUNDLE_SUPPLIER_GROUP = "bundle_supplier_group"
        const val BUNDLE_GROUP_POSITION = "bundle_group_position"
    }

    override fun getParent(): SupplierGroupActivity {
        return baseActivity as SupplierGroupActivity
    }

    /**
     * A missing or wrongly typed group makes the cast throw; the error is only logged and the
     * defaults above remain.
     */
    override fun createVariableStart(bundle: Bundle) {
        try {
            groupSupplier = (bundle.getSerializable(BUNDLE_SUPPLIER_GROUP) as GroupMember).copy()
            position = bundle.getInt(BUNDLE_GROUP_POSITION)
        } catch (e: Exception) {
            Timber.e(e)
        }

    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must run before attachView, since presenter is lateinit and reading it earlier
        // would throw.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_supplier_group_detail, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        setActionBarByUIType()
        requireView().findViewById<TextView>(R.id.tvName).text = groupSupplier.text
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).setAdapter(adapter.setAdapter())
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).initLinearLayoutManager(0, false)
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).setOnEndlessScrolling(this)
        requireView().findViewById<Button>(R.id.btnEdit).setOnClickListener {
            // The permission flags are read on every click, so later changes on the activity take
            // effect without rebinding.
            if (parent.updatePermission) {
                showDialogUpdate()
            } else {
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
            }
        }
        requireView().findViewById<Button>(R.id.btnDelete).setOnClickListener {
            if (parent.deletePermission) {
                showDialogDelete()
            } else {
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
            }
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // After a restore no request is made. The first page starts at offset 0, the argument
        // loadNextPage later fills with the count of loaded items; this call passes true and later
        // pages pass false.
        if (null == savedInstanceState)
            presenter.getListMemberOfSupplierGroup(groupSupplier.id, 2, 0, true)
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    override fun showListMemberSupplierGroup(listSupplier: List<SupplierResult>) {
        // Results are appended, not replaced; resetEndless is what empties the list before a fresh
        // load.
        adapter.loadMoreItem(listSupplier)
    }

    /**
     * For example, 7 becomes "07", while 0 and 12 both go through formatPriceTimeDescription.
     */
    override fun updateUiByResult(total: Int) {
        // Counts from 1 to 9 are shown with a leading zero
        requireView().findViewById<TextView>(R.id.tvQuantityMember).text =
            if (1 <= total && 9 >= total) "0$total" else formatPriceTimeDescription(total)
    }

    override fun setActionBarByUIType() {
        // The first branch is empty, so the title is set only in the second case of
        // handlerMultiUIwh960.
        parent.handlerMultiUIwh960({
        }, {
            parent.setTitleActionBar(getString(R.string.chi_tiet_nhom_nha_cung_cap))
        })
    }

    override fun handleDoneAction() {
        // Both branches close this screen, one through backToParentFragment and the other through
        // the activity's back handling.
        parent.handlerMultiUIwh960({
            backToParentFragment()
        }, {
            parent.onBackPressed()
        })
    }

    /**
     * With 40 items loaded, 40 % 20 is 0, so a LoadMore row goes in at index 40 and the next
     * request uses offset 40. With 35 items the last page was short and paging stops. The LoadMore
     * check keeps a second request from starting while one is pending.
     */
    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val lastItem = adapter.itemCount
        // Request another page only if no loader is shown and the loaded pages were full
        if (adapter.list[lastItem - 1] !is LoadMore && totalItemsCount % 20 == 0) {
            adapter.insertItem(lastItem, LoadMore())
            presenter.getListMemberOfSupplierGroup(groupSupplier.id, 2, totalItemsCount, false)
        }
    }

    override fun resetEndless() {
        adapter.clearAll()
        // Clearing the adapter together with the scroll state lets paging restart from offset 0.
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).resetEndlessScrolling()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in setLayout.
        presenter.detachView()
    }

    private fun showDialogDelete() {
        val dialog = MaterialDialog(parent).customView(R.layout.popup_delete_supplier_group, noVerticalPadding = true)
            .cornerRadius(16f)
        dialog.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            // The lambda posts the delete event and then leaves the screen; the dialog itself is
            // dismissed at once, without waiting for it.
            presenter.deleteSupplierGroup(groupSupplier) {
                bus.post(BusEvent.DeleteSupplierGroup(groupSupplier, position))
                handleDoneAction()
            }
            dialog.dismiss()
        }
        parent.setMaterialDialog(dialog)
        dialog.show()
    }

    private fun showDialogUpdate() {
        val dialog =
            MaterialDialog(parent).customView(R.layout.popup_update_supplier_group, scrollable = true, noVerticalPadding = true).cornerRadius(16f)
        dialog.findViewById<ImageView>(R.id.imgRemove).setOnClickListener {
            dialog.dismiss()
        }
        // The text is set before the watcher is attached, so this prefill does not change the Done
        // button's state.
        dialog.findViewById<EditText>(R.id.edtAdd).setText(groupSupplier.text)
        dialog.findViewById<EditText>(R.id.edtAdd).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                dialog.findViewById<Button>(R.id.btnDone).apply {
                    // Whitespace-only input such as "   " counts as blank, so Done is disabled and
                    // greyed.
                    isEnabled = !(s.isNullOrBlank())
                    setTextColor(this.resources.getColor(if (isEnabled) R.color.white else R.color.light_grey))
                }

            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
        dialog.findViewById<Button>(R.id.btnDone).setOnClickListener {
            // The presenter receives a copy with the trimmed name; groupSupplier and the title
            // change only when the callback runs.
            presenter.updateSupplierGroup(groupSupplier.copy(text = dialog.findViewById<EditText>(R.id.edtAdd).text.toString().trim())) {
                groupSupplier.text = dialog.findViewById<EditText>(R.id.edtAdd).text.toString().trim()
                requireView().findViewById<TextView>(R.id.tvName).text = groupSupplier.text
                bus.post(BusEvent.UpdateSupplierGroup(groupSupplier, position))
            }
            dialog.dismiss()
        }
        parent.setMaterialDialog(dialog)
        dialog.show()
    }
}
