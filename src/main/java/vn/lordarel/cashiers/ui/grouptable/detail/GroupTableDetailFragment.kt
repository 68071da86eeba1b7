/*
 * Shows one room group's name and member rooms, and lets the user rename or delete that group
 * through dialogs. The group arrives serialized in the fragment arguments, and the presenter loads
 * its rooms and hands them back through showDetailRoom to the injected adapter. Rename and delete
 * first check the parent activity's permission flags. Each then calls the presenter with a
 * callback that posts UpdateStateRoom on the event bus and shows a toast. Injection and attachView
 * happen in setLayout, and the presenter is detached in onDestroy.
 */
package vn.lordarel.cashiers.ui.grouptable.detail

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

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.grouptable.GroupTableActivity
import vn.lordarel.cashiers.ui.grouptable.adapter.GroupTableDetailAdapter
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class GroupTableDetailFragment : BaseFragment(), GroupTableDetailContract.View {


    @Inject
    lateinit var adapter: GroupTableDetailAdapter

    @Inject
    lateinit var presenter: GroupTableDetailPresenter

    @Inject
    lateinit var bus: EventBus

    private lateinit var roomGroup: RoomGroup

    companion object {
        /**
         * Argument key under which the caller passes the serialized RoomGroup.
         */
        const val BUNDLE_FRAGMENT_TABLE_MEMBER_LIST = "bundle_fragment_table_member_list"
    }

    override fun createVariableStart(bundle: Bundle) {
        try {
            // A missing or non-RoomGroup argument throws here and is only logged, so roomGroup
            // stays unset and any later read of it throws UninitializedPropertyAccessException.
            roomGroup = (bundle.getSerializable(BUNDLE_FRAGMENT_TABLE_MEMBER_LIST)!!as RoomGroup).copy()
        } catch (ex: Exception) {
            Timber.e(ex)
        }

    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // adapter, presenter and bus are lateinit and are only set by this call, so any hook that
        // reads them needs setLayout to have run first.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_group_table_detail,container,false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        setTitleActionBarByUi()
        requireView().findViewById<BaseRecycleView>(R.id.recycleListMember).setAdapter(adapter.setListener())
        requireView().findViewById<BaseRecycleView>(R.id.recycleListMember).initLinearLayoutManager(0,false)
        requireView().findViewById<TextView>(R.id.tvNameGroupRoomItem).text = roomGroup.name

        requireView().findViewById<Button>(R.id.btnEditRoomGroup).setOnClickListener {
            // Without update permission the user gets a toast and the edit dialog never opens; the
            // delete button below applies the same check to deletePermission.
            if (!parent.updatePermission){
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung),false,4)
                return@setOnClickListener
            }
            showDialogUpdate(roomGroup)
        }
        requireView().findViewById<Button>(R.id.btnDeleteRoomGroup).setOnClickListener {
            if (!parent.deletePermission){
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung),false,4)
                return@setOnClickListener
            }
            showDialogDelete()
        }

    }

    /**
     * The host activity is cast on each access, so hosting this fragment in any other activity
     * throws ClassCastException here.
     */
    override val parent: GroupTableActivity
        get() = (baseActivity as GroupTableActivity)

    override fun createVariableReload(bundle: Bundle) {
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // The member list is fetched on every creation, since a restored fragment gets a
        // freshly injected, empty adapter.
        presenter.getListMemberOfRoom(roomGroup.id)
    }

    override fun showDetailRoom(rooms: List<Room>) {
        // The adapter receives a new mutable list, so later changes inside the adapter do not
        // alter the presenter's list.
        adapter.setList(rooms.toMutableList())
    }

    override fun setTitleActionBarByUi() {
        // Of the two lambdas, only the second sets the action bar title; the first does nothing.
        parent.handlerMultiUIwh960({},{
            parent.setTitleActionBar(getString(R.string.chi_tiet_nhom_phong_ban))
        })
    }

    private fun showDialogDelete() {
        // The dialog is registered with the parent at the end of this method, so the close and
        // cancel buttons dismiss it through parent.dismissDialog, while confirm dismisses it
        // directly.
        val dialog = MaterialDialog(activity!! as BaseActivity).customView(R.layout.popup_delete_group_table,noVerticalPadding = true)
        dialog.cornerRadius(16f)

        val imgDismisDialog = dialog.view.findViewById<ImageView>(R.id.imgDismisDialog)
        val btnCancelDeleteRoom = dialog.view.findViewById<Button>(R.id.btnCancelDeleteRoom)
        val btnConfirmDetele = dialog.view.findViewById<Button>(R.id.btnConfirmDetele)
        imgDismisDialog?.setOnClickListener {
            parent.dismissDialog()
        }
        btnCancelDeleteRoom?.setOnClickListener {
            parent.dismissDialog()
        }
        btnConfirmDetele?.setOnClickListener {
            dialog.dismiss()
            // The callback notifies other screens through the bus, then leaves this screen by
            // backToParentFragment or onBackPressed, depending on which branch handlerMultiUIwh960
            // runs.
            presenter.deleteRoomGroup(roomGroup){
                bus.post(BusEvent.UpdateStateRoom())
                parent.showToast(getString(R.string.xoa_du_lieu_thanh_cong), false, 2)
                parent.handlerMultiUIwh960({
                    backToParentFragment()
                },{
                    parent.onBackPressed()
                })

            }
        }

        parent.setMaterialDialog(dialog)
        parent.getMaterialDialog()?.show()
    }

    private fun showDialogUpdate(roomGroup: RoomGroup) {
        val dialog = MaterialDialog(parent).customView(R.layout.popup_edit_group_table,noVerticalPadding = true)
        dialog.cornerRadius(16f)

        val btnDone = dialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btnDone)
        val edtUpdate = dialog.view.findViewById<EditText>(com.vnpt.posio365.R.id.edtUpdate)
        // The text is set before the watcher is attached, so the watcher does not run for this
        // prefilled name; Done keeps its layout-defined state until the first edit.
        edtUpdate.setText(roomGroup.name)
        val imgRemove = dialog.view.findViewById<ImageView>(com.vnpt.posio365.R.id.imgRemove)

        edtUpdate.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(chart: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(chart: CharSequence?, start: Int, before: Int, count: Int) {
                // Done is enabled only for non-blank text, so clearing the field or typing "   "
                // disables it and greys its label.
                btnDone.isEnabled = !(chart == null || chart.isBlank())
                btnDone.setTextColor(btnDone.resources.getColor(if (btnDone.isEnabled) R.color.white else R.color.light_grey))
            }
            override fun afterTextChanged(chart: Editable?) {}
        })

        btnDone.setOnClickListener {
            // Edits go to a copy, which replaces this fragment's roomGroup once the update
            // succeeds; the title TextView is updated from the returned group.
            val update = roomGroup.copy()
            update.name = edtUpdate.text.toString()
            presenter.updateRoomGroup(update){
                this@GroupTableDetailFragment.roomGroup = update
                requireView().findViewById<TextView>(R.id.tvNameGroupRoomItem).text = it.name
                bus.post(BusEvent.UpdateStateRoom())
                parent.showToast(getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
            }
            // The dialog closes as soon as the request starts, without waiting for the presenter's
            // callback.
            dialog.dismiss()
        }

        imgRemove.setOnClickListener {
            dialog.dismiss()
        }

        parent.setMaterialDialog(dialog)
        parent.getMaterialDialog()?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with attachView in setLayout and runs in onDestroy, not when the view is
        // destroyed.
        presenter.detachView()
    }

}
