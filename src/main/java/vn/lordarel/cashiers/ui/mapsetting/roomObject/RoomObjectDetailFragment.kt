/*
 * Edits one RoomObject from the map-setting screen: the fragment works on a copy of the object
 * read from its arguments, binds each field to a text box, radio group or seek bar, and every
 * change writes into that copy and asks the host MapSettingActivity to redraw it. Done saves the
 * copy through the activity's presenter and posts BusEvent.UpdateStateRoom on the EventBus, while
 * Delete first asks for confirmation in a dialog. The injected RoomObjectDetailPresenter is
 * attached in setLayout and detached in onDestroy, and setTablePosition lets it push map
 * coordinates back into the same copy.
 */
package vn.lordarel.cashiers.ui.mapsetting.roomObject

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_room_object_detail.view.*
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.RoomObject
import vn.lordarel.cashiers.ui.custom.radioGroup.FlexBoxRadioGroup
import vn.lordarel.cashiers.ui.custom.text.RxViewObservable
import vn.lordarel.cashiers.ui.mapsetting.MapSettingActivity
import vn.lordarel.cashiers.ui.mapsetting.MapSettingPresenter
import vn.lordarel.cashiers.ui.mapsetting.detail.RoomObjectDetailPresenter
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * Keeps all edits in mObject and only hands them to the parent presenter on Done or Delete, so
 * leaving the form without Done sends nothing to addOrUpdateRoomObject.
 */
class RoomObjectDetailFragment : BaseFragment(), RoomObjectDetailContract.View {
    @Inject
    lateinit var presenter: RoomObjectDetailPresenter

    @Inject
    lateinit var bus: EventBus
    /**
     * Working copy that every listener below mutates; it stays this default unless
     * createVariableStart finds a RoomObject in the bundle.
     */
    private var mObject = RoomObject(-1)

    companion object {
        const val BUNDLE_ROOM_OBJECT = "bundle_room_object"
        // Seek bar range in object units; with progress starting at 0, max is set to MAX_SIZE -
        // MIN_SIZE = 99 so progress 0..99 maps to sizes 1..100.
        const val MIN_SIZE = 1
        const val MAX_SIZE = 100
    }

    /**
     * Both getters cast baseActivity, so hosting this fragment in any other activity throws
     * ClassCastException on first use.
     */
    override val parentPresenter: MapSettingPresenter
        get() = parent.presenter

    override val parent: MapSettingActivity
        get() = this.baseActivity as MapSettingActivity


    override fun createVariableStart(bundle: Bundle) {
        // The argument is cast to RoomObject without a type check; a different Serializable under
        // this key would throw ClassCastException.
        val roomId = bundle.getSerializable(BUNDLE_ROOM_OBJECT)
        if (roomId != null) {
            // copy() gives a separate instance, so assigning name, size, color and so on here does
            // not change the object that was put in the bundle.
            this.mObject = (roomId as RoomObject).copy()
        }
    }

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection must run before attachView because presenter is lateinit and reading it
        // earlier throws UninitializedPropertyAccessException.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_room_object_detail, container, false)
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {}

    override fun createVariableReload(bundle: Bundle) {}

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        // The initial text is set before the watcher is added, so filling the field does not
        // trigger a redraw.
        requireView().etTableName.setText(this.mObject.name)
        requireView().etTableName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Every keystroke renames the copy and redraws it immediately.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                mObject.name = s.toString()
                parent.drawCurrentRoomObject(mObject)
            }
        })
        // Maps mapType to a radio button, for example 3 checks radioCircleBorder; any value
        // outside 1..4 checks radioSquare.
        requireView().radioGroupStyle.check(
            when (this.mObject.mapType) {
                1 -> requireView().radioCircle.id
                2 -> requireView().radioRectangle.id
                3 -> requireView().radioCircleBorder.id
                4 -> requireView().radioRectangleBorder.id
                else -> requireView().radioSquare.id
            }
        )
        // Registered after the initial check, so that check does not run this callback; an id
        // outside the four listed gives mapType 2.
        requireView().radioGroupStyle.setOnCheckedChangeListener(object :
            FlexBoxRadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: FlexBoxRadioGroup, checkedId: Int) {
                mObject.mapType = when (checkedId) {
                    requireView().radioCircle.id -> 1
                    requireView().radioRectangle.id -> 2
                    requireView().radioCircleBorder.id -> 3
                    requireView().radioRectangleBorder.id -> 4
                    else -> 2
                }
                // The color choices are shown only while the chosen shape reports colorMutable().
                requireView().radioGroupColor.visibility =
                    if (mObject.colorMutable()) View.VISIBLE else View.GONE
                parent.drawCurrentRoomObject(mObject)
            }
        })
        requireView().radioGroupColor.visibility = View.VISIBLE
        // Colors 1..6 map to the six buttons; any other value, such as 0, checks radioColor1.
        requireView().radioGroupColor.check(
            when (this.mObject.color) {
                1 -> requireView().radioColor1.id
                2 -> requireView().radioColor2.id
                3 -> requireView().radioColor3.id
                4 -> requireView().radioColor4.id
                5 -> requireView().radioColor5.id
                6 -> requireView().radioColor6.id
                else -> requireView().radioColor1.id
            }
        )
        requireView().radioGroupColor.setOnCheckedChangeListener(object :
            FlexBoxRadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: FlexBoxRadioGroup, checkedId: Int) {
                // An unrecognized id stores color 0.
                mObject.color = when (checkedId) {
                    requireView().radioColor1.id -> 1
                    requireView().radioColor2.id -> 2
                    requireView().radioColor3.id -> 3
                    requireView().radioColor4.id -> 4
                    requireView().radioColor5.id -> 5
                    requireView().radioColor6.id -> 6
                    else -> 0
                }
                parent.drawCurrentRoomObject(mObject)
            }
        })
        // This recalculation decides the visibility the user sees for the color group.
        requireView().radioGroupColor.visibility =
            if (mObject.colorMutable()) View.VISIBLE else View.GONE
        // Seek bar progress starts at 0 while sizes start at 1
        val multiSize = 1
        // Sizes are shifted down by one for the seek bar, so sizeX 5 becomes progress 4.
        requireView().sbWidth.progress = this.mObject.sizeX - multiSize
        requireView().tvWidthValue.text = mObject.sizeX.toString()
        requireView().sbWidth.max = MAX_SIZE - MIN_SIZE
        // debounce drops intermediate drag values within 50 ms, map restores the offset (progress
        // 4 gives width 5), distinctUntilChanged skips repeats, and observeOn moves onNext to the
        // main thread so it can touch views.
        RxViewObservable.fromSeekBar(requireView().sbWidth).debounce(50, TimeUnit.MILLISECONDS)
            .map {
                return@map it + multiSize
            }.distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {

                },
                onComplete = {

                },
                onNext = {
                    mObject.sizeX = it
                    requireView().tvWidthValue.text = "${it}"
                    parent.drawCurrentRoomObject(mObject)
                }
            )
        // Same one-based mapping and pipeline as width, writing sizeY and the height label.
        requireView().sbHeight.progress = this.mObject.sizeY - multiSize
        requireView().tvHeightValue.text = mObject.sizeY.toString()
        requireView().sbHeight.max = MAX_SIZE - MIN_SIZE
        RxViewObservable.fromSeekBar(requireView().sbHeight).debounce(50, TimeUnit.MILLISECONDS)
            .map {
                return@map it + multiSize
            }.distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {

                },
                onComplete = {

                },
                onNext = {
                    mObject.sizeY = it
                    requireView().tvHeightValue.text = "${it}"
                    parent.drawCurrentRoomObject(mObject)
                }
            )

        // The label starts from numberFormat of the stored rotation, but later updates show the
        // raw emitted value.
        requireView().tvRotationTableValue.text = numberFormat(this.mObject.mapRotation)
        requireView().sbRotationTable.progress = this.mObject.mapRotation.toFloat()
        // Rotation is used as emitted with no offset, with a shorter 30 ms debounce than the size
        // bars.
        RxViewObservable.fromCircleSeekBar(requireView().sbRotationTable)
            .debounce(30, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {

                },
                onComplete = {

                },
                onNext = {
                    mObject.mapRotation = it
                    requireView().tvRotationTableValue.text = "${it}"
                    parent.drawCurrentRoomObject(mObject)
                }
            )
        // Without canDelete permission only a toast is shown and no dialog opens.
        requireView().btnDelete.setOnClickListener {
            if (!parent.presenter.canDelete) {
                (activity as BaseActivity).showToast(R.string.thong_bao_khong_co_quyen_su_dung, false, 4)
                return@setOnClickListener
            }
            showDialogDelete()
        }
        // Without canUpdate permission nothing is sent to the presenter.
        requireView().btnDone.setOnClickListener {
            if (!parent.presenter.canUpdate) {
                (activity as BaseActivity).showToast(R.string.thong_bao_khong_co_quyen_su_dung, false, 4)
                return@setOnClickListener
            }
            // The lambda handed to addOrUpdateRoomObject closes this form and reloads the room,
            // shows the success toast and notifies bus subscribers.
            this.parentPresenter.addOrUpdateRoomObject(mObject) {
                handlerDoneAction()
                parent.showToast(getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
                bus.post(BusEvent.UpdateStateRoom())

            }
        }

    }

    /**
     * On the W390 layout the action bar title is reset when this form goes away; the presenter is
     * detached before super.onDestroy.
     */
    override fun onDestroy() {
        parent.handlerMultiUIwh960(W960 = {

        }, W390 = {
            parent.setTitleActionBar(getString(R.string.danh_sach_phong_ban))

        })
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Writes the position into the working copy, so a later Done saves it, and shows both
     * coordinates; requireView throws IllegalStateException if called after the view is gone.
     */
    override fun setTablePosition(mapPositionX: Int, mapPositionY: Int) {
        this.mObject.positionX = mapPositionX
        this.mObject.positionY = mapPositionY
        requireView().tvTablePostionX.text =
            mapPositionX.toString()
        requireView().tvTablePostionY.text =
            mapPositionY.toString()
    }

    override fun showMessageCheckInternet() {
        parent.showMessageCheckInternet()
    }

    override fun showMessageHandlerDataError() {
        parent.showToast(R.string.thong_bao_loi_xu_ly_du_lieu)
    }

    /**
     * Shared exit path for Done, successful delete and deleting an object with index -1: it
     * returns to the parent fragment and then reloads the room.
     */
    override fun handlerDoneAction() {
        backToParentFragment()
        parent.reloadRoom()
    }

    /**
     * The resource string is used as a format pattern with roomName as its argument.
     */
    override fun showMessageHandlerDeleteDataError(roomName: String) {
        val message =
            String.format(getString(R.string.dang_dung_khong_the_xoa), roomName)
        parent.showToast(message, false, 1)
    }

    override fun showDialogProgress(isShow: Boolean) {
    }

    /**
     * The dialog is stored in parent.materialDialog and shown from there, and each button closes
     * it through parent.dismissDialog.
     */
    private fun showDialogDelete() {
        val dialog = MaterialDialog(this.parent).customView(
            R.layout.popup_delete_table,
            null,
            false,
            true,
            false,
            false
        ).cornerRadius(16f)
        val imageCancel = dialog.view.findViewById<ImageView>(R.id.imgDismisDialog)
        val btnCancel = dialog.view.findViewById<Button>(R.id.btnCancelDeleteRoom)
        val btnDelete = dialog.view.findViewById<Button>(R.id.btnConfirmDelete)
        dialog.findViewById<TextView>(R.id.titleDeleteRoom).text =
            resources.getString(R.string.xoa_vat_the)
        dialog.findViewById<TextView>(R.id.title_confirm_delete_room).text =
            resources.getString(R.string.thong_bao_xoa_vat_the)
        imageCancel.setOnClickListener {
            parent.dismissDialog()
        }
        btnCancel.setOnClickListener {
            parent.dismissDialog()
        }
        btnDelete.setOnClickListener {
            // An index of -1 skips deleteRoomObject and only closes the form and the dialog.
            if (mObject.index == -1) {
                this.handlerDoneAction()
                parent.dismissDialog()
                return@setOnClickListener
            }
            // On success the bus is notified before the form closes; the dialog is dismissed
            // whether or not the delete succeeded.
            this.parentPresenter.deleteRoomObject(this.mObject) { success ->
                if (success) {
                    bus.post(BusEvent.UpdateStateRoom())
                    this.handlerDoneAction()
                    parent.showToast(getString(R.string.xoa_du_lieu_thanh_cong), false, 2)
                }
                parent.dismissDialog()
            }
        }
        parent.materialDialog = dialog
        parent.materialDialog?.show()
    }

}
