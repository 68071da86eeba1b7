/*
 * Edits or creates one Room in a form: text watchers write every keystroke into mRoomObject, the
 * group and product pickers from the host TableActivity set its ids and names, and Save, Done or
 * Delete pass it to TableDetailPresenter. Setup runs in order: createVariableStart reads the
 * bundle, setLayout injects and attaches the presenter, createVariableView wires the listeners,
 * and createVariableNormal fills the fields once the presenter has loaded groups. After each
 * successful write the fragment posts BusEvent.UpdateStateRoom on the EventBus and runs
 * handlerDoneAction. parent.handlerMultiUIwh960 runs one of two lambdas, so several steps have two
 * branches: one clears the form and stays open, the other closes it.
 */
package vn.lordarel.cashiers.ui.edit.table.detail

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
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
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.ui.edit.table.TableActivity
import vn.lordarel.cashiers.ui.edit.table.TablePresenter
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * View side of TableDetailContract, hosted by TableActivity, which supplies dialogs, permissions,
 * toasts and the action bar title.
 */
class TableDetailFragment : BaseFragment(), TableDetailContract.View {

    companion object {
        const val BUNDLE_ROOM_OBJECT = "bundle_room_object"
        const val BUNDLE_POSITION_ITEM_ROOM = "bundle_position_item_room"
    }

    @Inject
    lateinit var presenter: TableDetailPresenter
    @Inject
    lateinit var bus: EventBus

    /**
     * Bundle.getInt returns 0 when the key is absent, so this keeps -1 only until
     * createVariableStart runs.
     */
    private var mPosition = -1
    /**
     * Working record that the form reads and writes; Save and Done send it, and handlerDoneAction
     * may swap it for a fresh Room().
     */
    var mRoomObject: Room = Room()

    override fun createVariableStart(bundle: Bundle) {
        // With no room in the bundle the default Room() stays, and displayUITypeAction picks the
        // add layout unless its id is above zero.
        bundle.getSerializable(BUNDLE_ROOM_OBJECT)?.let { objectRoom ->
            mRoomObject = (objectRoom as Room).copy()
        }
        mPosition = bundle.getInt(BUNDLE_POSITION_ITEM_ROOM)
    }

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection must come before attachView, because presenter is lateinit and reading it
        // earlier throws UninitializedPropertyAccessException.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_table_detail, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {

        displayUITypeAction()

        //Handler action UI
        val newTitle = "${getText(R.string.ten_phong_ban)}*"
        // Colours only the last character, the appended asterisk, red; for a title of length 5 the
        // span covers index 4 to 5.
        val spanString = SpannableString(newTitle)
        spanString.setSpan(
            ForegroundColorSpan(Color.RED),
            newTitle.length - 1,
            newTitle.length,
            0
        )
        requireView().findViewById<TextView>(R.id.tvTitleTableName).text = spanString

        requireView().findViewById<EditText>(R.id.etTableName)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Also fires when createVariableNormal or handlerDoneAction call setText, so
                    // loading or clearing the field writes the same text back into
                    // mRoomObject.name.
                    mRoomObject.name = s.toString()
                }
            })

        requireView().findViewById<Button>(R.id.actChooseGroup).setOnClickListener {
            parent.showDialogChooseGroupName(
                mRoomObject,
                presenter.listRoomGroups
            ) {
                // An id above zero is a real group; any other result clears the group and blanks
                // the button text, which Save and Done read later.
                if (it.id > 0) {
                    mRoomObject.roomGroupId = it.id
                    mRoomObject.roomGroupName = it.name
                    requireView().findViewById<Button>(R.id.actChooseGroup).text = it.name
                } else {
                    mRoomObject.roomGroupId = null
                    mRoomObject.roomGroupName = null
                    requireView().findViewById<Button>(R.id.actChooseGroup).text = ""
                }
            }
        }

        requireView().findViewById<Button>(R.id.actProductTime).setOnClickListener {
            parent.showDialogChooseProductTime(mRoomObject, presenter.listProduct) {
                // Chooses on safeId but stores it.id.
                if (it.safeId > 0) {
                    mRoomObject.productId = it.id
                    mRoomObject.productName = it.name
                    requireView().findViewById<Button>(R.id.actProductTime).text = it.name
                } else {
                    mRoomObject.productId = null
                    mRoomObject.productName = null
                    requireView().findViewById<Button>(R.id.actProductTime).text = ""
                }
            }
        }

        requireView().findViewById<EditText>(R.id.etDisplayOrder)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Blank text gives 0, "12" gives 12, and text that is not a number or
                    // overflows Int, such as "99999999999", throws NumberFormatException and falls
                    // back to 0.
                    mRoomObject.position = if (s.isEmpty()) 0 else
                        try {
                            s.toString().toInt()
                        } catch (ignored: NumberFormatException) {
                            0
                        }
                }
            })

        requireView().findViewById<EditText>(R.id.etNote)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    mRoomObject.description = s.toString()
                }
            })

        requireView().findViewById<TextView>(R.id.tvAddNewGroup).paintFlags = Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.tvAddNewGroup).setOnClickListener {
            // The callback gets the group the presenter created and selects it right away.
            showDialogAddNewGroup {
                mRoomObject.roomGroupId = it.id
                mRoomObject.roomGroupName = it.name
                requireView().findViewById<Button>(R.id.actChooseGroup).text = it.name
                //update cho dialog chooseGroupName
                presenter.listRoomGroups.add(it)
                // indexOfFirst returns -1 when no group has a matching id.
                presenter.indexDefaultProductTime = (presenter.listRoomGroups
                    .indexOfFirst { roomGroup -> roomGroup.id == mRoomObject.roomGroupId })
                bus.post(BusEvent.UpdateStateRoom())
            }
        }

        // Save is shown only in add mode (205); it rejects a name that is null, empty or only
        // whitespace, so "  " shows the name message and sends nothing.
        requireView().findViewById<Button>(R.id.btnSave).setOnClickListener {
            if (mRoomObject.name?.trim().isNullOrEmpty()) {
                parent.showMessageInputTableName()
                return@setOnClickListener
            } else {
                // The button text decides whether a group is set: empty text clears both the id
                // and the name, even if they were set on the object.
                if (requireView().findViewById<Button>(R.id.actChooseGroup)?.text.isNullOrEmpty()) {
                    mRoomObject.roomGroupId = null
                    mRoomObject.roomGroupName = null
                }
                if (requireView().findViewById<Button>(R.id.actProductTime)?.text.isNullOrEmpty()) {
                    mRoomObject.productId = null
                    mRoomObject.productName = null
                }
                // Sends the result of convertAddRoom(), not mRoomObject; the lambda runs only on
                // success, resets or closes the form, then tells listeners to refresh.
                presenter.addOrUpdateRoom(mRoomObject.convertAddRoom(), {
                    handlerDoneAction()
                    parent.showToast(parent.getString(R.string.them_moi_thanh_cong), false, 2)
                    bus.post(BusEvent.UpdateStateRoom())
                })
            }
        }

        requireView().findViewById<Button>(R.id.btnDelete).setOnClickListener {
            // Only a true deletePermission opens the confirm dialog; false or anything else shows
            // the no-permission toast.
            when (parent.deletePermission) {
                true -> showDialogDelete()
                else -> (activity as BaseActivity).showToast(
                    R.string.thong_bao_khong_co_quyen_su_dung,
                    false,
                    4
                )
            }
        }

        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener {
            when (parent.updatePermission) {
                true -> {
                    // Unlike Save, this checks the untrimmed name, so a name of spaces passes
                    // here.
                    if (mRoomObject.name.isNullOrEmpty()) {
                        parent.showMessageInputTableName()
                        return@setOnClickListener
                    } else {
                        if (requireView().findViewById<Button>(R.id.actChooseGroup).text.isNullOrEmpty()) {
                            mRoomObject.roomGroupId = null
                            mRoomObject.roomGroupName = null
                        }
                        if (requireView().findViewById<Button>(R.id.actProductTime).text.isNullOrEmpty()) {
                            mRoomObject.productId = null
                            mRoomObject.productName = null
                        }
                        // convertToPost runs on mRoomObject itself, which is then sent as is,
                        // unlike Save's convertAddRoom result.
                        mRoomObject.convertToPost()
                        presenter.addOrUpdateRoom(mRoomObject, {
                            handlerDoneAction()
                            parent.showToast(parent.getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
                            bus.post(BusEvent.UpdateStateRoom())
                        })
                    }
                }
                else -> (activity as BaseActivity).showToast(
                    R.string.thong_bao_khong_co_quyen_su_dung,
                    false,
                    4
                )
            }
        }
    }

    override fun createVariableReload(bundle: Bundle) {}

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // The fields are filled only in the callback, after the presenter has handled the room's
        // group, so the group button can show roomGroupName.
        presenter.getRoomGroupFollowId(mRoomObject) {
            with(mRoomObject) {
                requireView().findViewById<EditText>(R.id.etTableName).setText(name)
                requireView().findViewById<Button>(R.id.actChooseGroup).text = roomGroupName
                // Only existing rooms show their display order; for a new room the field stays
                // blank, so its watcher never runs and position keeps its default.
                if (id > 0) //khong co truong cho table moi
                requireView().findViewById<EditText>(R.id.etDisplayOrder).setText(position.toString())
                requireView().findViewById<Button>(R.id.actProductTime).text = productName
                requireView().findViewById<EditText>(R.id.etNote).setText(description)
            }
        }
    }

    /**
     * One branch puts back the list title; the presenter is detached before super.onDestroy so it
     * stops calling this view.
     */
    override fun onDestroy() {
        parent.handlerMultiUIwh960({
        }, {
            parent.setTitleActionBar(getString(R.string.danh_sach_phong_ban))
        })
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Always read through parent, so it needs the host activity.
     */
    override val parentPresenter: TablePresenter
        get() = parent.presenter

    /**
     * Casts on each access; a host that is not TableActivity throws ClassCastException.
     */
    override val parent: TableActivity
        get() = (baseActivity as TableActivity)

    /**
     * An id above zero means an existing room (206), otherwise add (205); only the second branch
     * also sets the action bar title, to the room name or the add title.
     */
    override fun displayUITypeAction() {
        parent.handlerMultiUIwh960({
            when (mRoomObject.id > 0) {
                true -> {
                    displayButton(206)
                }
                else -> {
                    displayButton(205)
                }
            }
        }, {
            when (mRoomObject.id > 0) {
                true -> {
                    displayButton(206)
                    parent.setTitleActionBar(mRoomObject.name)
                }
                else -> {
                    displayButton(205)
                    parent.setTitleActionBar(getString(R.string.them_moi_phong_ban))
                }
            }
        })
    }

    // 205: them moi, 206: cap nhat
    override fun displayButton(typeScreen: Int) {
        // 205 and any unknown code show only Save; 206 hides Save and shows Delete and Done.
        when (typeScreen) {
            205 -> {
                requireView().findViewById<Button>(R.id.btnSave).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btnDelete).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btnDone).visibility = View.GONE
            }
            206 -> {
                requireView().findViewById<Button>(R.id.btnSave).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btnDelete).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btnDone).visibility = View.VISIBLE
            }
            else -> {
                requireView().findViewById<Button>(R.id.btnSave).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btnDelete).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btnDone).visibility = View.GONE
            }
        }
    }

    /**
     * Delegates straight to the host activity, as do the next two error and progress methods.
     */
    override fun showMessageCheckInternet() {
        parent.showMessageCheckInternet()
    }

    override fun showDialogProgress(isShow: Boolean) {
        parent.showDialogProgress(isShow)
    }

    override fun showMessageHandlerDataError() {
        parent.showMessageHandlerDataError()
    }

    /**
     * The first branch empties every field, and each setText fires its watcher on the old
     * mRoomObject before it is replaced, for example position becomes 0; then it switches to add
     * mode for the next entry.
     */
    override fun handlerDoneAction() {
        parent.handlerMultiUIwh960({
            requireView().findViewById<EditText>(R.id.etTableName).setText("")
            requireView().findViewById<Button>(R.id.actChooseGroup).text = ""
            requireView().findViewById<EditText>(R.id.etDisplayOrder).setText("")
            requireView().findViewById<Button>(R.id.actProductTime).text = ""
            requireView().findViewById<EditText>(R.id.etNote).setText("")
            mRoomObject = Room()
            displayUITypeAction()
        }, {
            // The second branch leaves the screen instead of clearing it.
            parent.onBackPressed()
        })
    }

    override fun showMessageHandlerDeleteDataError(roomName: String) {
        parent.showMessageHandlerDeleteDataError(roomName)
    }

    private fun showDialogDelete() {
        // The dialog is stored in the parent so that parent.dismissDialog, used by the close icon
        // and Cancel, can close it.
        val dialog = MaterialDialog(parent)
            .customView(R.layout.popup_delete_table, noVerticalPadding = true)
            .cornerRadius(16f)

        val imgDismis = dialog.view.findViewById<ImageView>(R.id.imgDismisDialog)
        val btnCancel = dialog.view.findViewById<Button>(R.id.btnCancelDeleteRoom)
        val btnDeleteRoom = dialog.view.findViewById<Button>(R.id.btnConfirmDelete)

        imgDismis.setOnClickListener {
            parent.dismissDialog()
        }

        btnCancel.setOnClickListener {
            parent.dismissDialog()
        }

        btnDeleteRoom.setOnClickListener {
            // Only the success lambda is passed; it posts the refresh event first, then resets or
            // closes the form and shows the toast.
            presenter.deleteRoom(mRoomObject,
                {
                    bus.post(BusEvent.UpdateStateRoom())
                    handlerDoneAction()
                    parent.showToast(parent.getString(R.string.xoa_du_lieu_thanh_cong), false, 2)
                })
        }

        parent.setMaterialDialog(dialog)
        parent.getMaterialDialog()?.show()
    }

    /**
     * Opens a dialog to name a new group; action gets the group the presenter returns, so the
     * caller can select it.
     */
    internal fun showDialogAddNewGroup(action: (group: RoomGroup) -> Unit) {
        val dialog = MaterialDialog(parent)
                .customView(R.layout.popup_add_group_table, noVerticalPadding = true)
                .cornerRadius(16f)
        val btnDone = dialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btnDone)
        val edtGroupName = dialog.view.findViewById<EditText>(com.vnpt.posio365.R.id.edtAdd)
        val imgRemove = dialog.view.findViewById<ImageView>(com.vnpt.posio365.R.id.imgRemove)
        // Starts with id 0; only the name is edited before it is sent to addRoomGroup.
        val group = RoomGroup(0, "")

        edtGroupName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Done is enabled only for text that is not null, empty or blank, so "   "
                // disables it; its state before the first edit comes from the layout.
                btnDone.isEnabled = !s.isNullOrBlank()
                when (btnDone.isEnabled) {
                    true -> {
                        btnDone.setTextColor(btnDone.resources.getColor(R.color.white))
                    }
                    else -> {
                        btnDone.setTextColor(btnDone.resources.getColor(R.color.light_grey))
                    }
                }
                // The name is stored trimmed, so " VIP " is sent as "VIP".
                group.name = s.toString().trim()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        imgRemove.setOnClickListener {
            dialog.dismiss()
        }

        btnDone.setOnClickListener {
            // action runs only in the success callback, after the toast.
            presenter.addRoomGroup(group, {
                parent.showToast(getString(R.string.them_moi_thanh_cong), false, 2)
                action.invoke(it)
            })
            // Closes the dialog right after the request is made, without waiting for the result,
            // so a failure does not keep it open.
            dialog.dismiss()
        }

        // Stored in the parent like the delete dialog, so both are shown through the same
        // getMaterialDialog reference.
        parent.setMaterialDialog(dialog)
        parent.getMaterialDialog()?.show()
    }
}
