/*
 * Edits one room or table from the map settings screen. It works on a copy of the room taken from
 * the arguments bundle, `mRoomObject`. Each change to the name, shape, size or rotation is written
 * into that copy, and `parent.drawCurrentTable` is then called so the map redraws at once. The
 * Done and Delete buttons first check `canUpdate` or `canDelete` on the host activity's presenter.
 * They then go through `MapTableDetailPresenter` with a callback that posts
 * `BusEvent.UpdateStateRoom`, shows a toast and leaves this fragment.
 */
package vn.lordarel.cashiers.ui.mapsetting.detail

import android.graphics.Color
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

import androidx.appcompat.widget.AppCompatSeekBar

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import me.tankery.lib.circularseekbar.CircularSeekBar

import org.greenrobot.eventbus.EventBus

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.ui.custom.radioGroup.FlexBoxRadioGroup
import vn.lordarel.cashiers.ui.custom.text.RxViewObservable
import vn.lordarel.cashiers.ui.mapsetting.MapSettingActivity
import vn.lordarel.cashiers.ui.mapsetting.MapSettingPresenter
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

@Suppress("DEPRECATION")
class MapTableDetailFragment : BaseFragment(),MapTableDetailContract.View{

    /**
     * This field is injected in `setLayout`, so nothing may use it before the view is created.
     */
    @Inject
    lateinit var presenter : MapTableDetailPresenter
    /**
     * This is the working copy that every control edits. It stays an empty `Room()` when the
     * bundle has no `BUNDLE_ROOM_OBJECT`.
     */
    var mRoomObject = Room()

    @Inject
    lateinit var bus: EventBus

    /**
     * Edits are made on `copy()` of the deserialized room, not on the instance read from the
     * arguments.
     */
    override fun createVariableStart(bundle: Bundle) {
        bundle.getSerializable(BUNDLE_ROOM_OBJECT)?.let {
            mRoomObject = (it as Room).copy()
        }
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must run before `attachView`, because `presenter` and `bus` are `lateinit` and
        // only set here.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_map_table_detail, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        // khoi tao ten ban
        var textView = getString(R.string.ten_phong_ban) + "*"
        var spannableString = SpannableString(textView)
        // The red span covers only the final character, the appended asterisk. For example, a
        // 10-character title plus "*" gets a span from 10 to 11.
        spannableString.setSpan(ForegroundColorSpan(Color.RED), textView.length - 1, textView.length, 0)
        requireView().findViewById<TextView>(R.id.tvTitleTableName).text = spannableString
        requireView().findViewById<EditText>(R.id.etTableName).setText(mRoomObject.name)
        requireView().findViewById<EditText>(R.id.etTableName).addTextChangedListener(object : TextWatcher {
            // The name changes and the map redraws on every keystroke. An empty name is allowed
            // here and is only rejected when Done is pressed.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                mRoomObject.name = s.toString()
                parent.drawCurrentTable(mRoomObject)
            }

            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
        })

        // khoi tao kieu ban
        requireView().findViewById<FlexBoxRadioGroup>(R.id.radioGroupStyle).check(when (mRoomObject.mapType) {
            // Shape codes are 0 for square, 1 for circle and 2 for rectangle. Any other stored
            // value is shown as square.
            0 ->  R.id.radioSquare
            1 -> R.id.radioCircle
            2 -> R.id.radioRetangle
            else -> R.id.radioSquare
        })
        requireView().findViewById<FlexBoxRadioGroup>(R.id.radioGroupStyle).setOnCheckedChangeListener(object : FlexBoxRadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: FlexBoxRadioGroup, checkedId: Int) {
                // This is the reverse of the mapping above. An unknown checked id is saved as 0,
                // the square shape.
                mRoomObject.mapType = when(checkedId){
                    R.id.radioCircle -> 1
                    R.id.radioRetangle -> 2
                    R.id.radioSquare -> 0

                    else ->0
                }
                parent.drawCurrentTable(mRoomObject)

            }
        })
        // khoi tao kich co ban
        requireView().findViewById<AppCompatSeekBar>(R.id.sbSizeTable).progress = mRoomObject.mapSize - MIN_SIZE
        // khoi tao max cho kich co ban
        requireView().findViewById<AppCompatSeekBar>(R.id.sbSizeTable).max = MAX_SIZE - MIN_SIZE

        // The label shows the real size, while the seek bar holds the size minus `MIN_SIZE`.
        requireView().findViewById<TextView>(R.id.tvSizeTableValue).text = "${mRoomObject.mapSize}"
        // The bar runs from 0 to 95, and adding `MIN_SIZE` gives sizes from 5 to 100. For example,
        // progress 20 becomes size 25. Debounce waits 50 ms, `distinctUntilChanged` drops repeated
        // sizes, and `onNext` runs on the main thread, where it touches views.
        RxViewObservable.fromSeekBar(requireView().findViewById(R.id.sbSizeTable))
                .debounce(50, TimeUnit.MILLISECONDS)
                .map { it + MIN_SIZE }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = {

                }, onComplete = {

                }, onNext = {
                    mRoomObject.mapSize = it
                    requireView().findViewById<TextView>(R.id.tvSizeTableValue).text = "${it}"
                    parent.drawCurrentTable(mRoomObject)
                })

        requireView().findViewById<TextView>(R.id.tvRotationTableValue).text = "${numberFormat(mRoomObject.mapRotation)}"
        // `CircularSeekBar` takes a float, so the stored rotation is converted.
        requireView().findViewById<CircularSeekBar>(R.id.sbRotationTable).progress = mRoomObject.mapRotation.toFloat()
        // A 30 ms debounce plus `distinctUntilChanged` limits redraws while dragging. Each emitted
        // value is stored as the rotation and shown in the label.
        RxViewObservable.fromCircleSeekBar(requireView().findViewById(R.id.sbRotationTable))
                .debounce(30, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = {

                }, onComplete = {

                }, onNext = {
                    mRoomObject.mapRotation = it
                    requireView().findViewById<TextView>(R.id.tvRotationTableValue).text = "${it}"
                    parent.drawCurrentTable(mRoomObject)
                })

        requireView().findViewById<Button>(R.id.btnDelete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Delete permission comes from the activity's presenter. Without it, a toast is
                // shown and no dialog opens.
                if(!parent.presenter.canDelete){
                    (activity as BaseActivity).showToast(R.string.thong_bao_khong_co_quyen_su_dung,false,4)
                    return
                }
                showDialogDelete()
            }
        })
        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Without update permission, nothing is sent.
                if(!parent.presenter.canUpdate){
                    (activity as BaseActivity).showToast(R.string.thong_bao_khong_co_quyen_su_dung,false,4)
                    return
                }
                // A null or empty name makes Done do nothing, with no message.
                if(mRoomObject.name.isNullOrEmpty()){
                    return
                }
                // A missing or non-positive product id means no product. For example, `productId`
                // 0 becomes null, and the product name is cleared with it.
                if((mRoomObject.productId ?: 0) <= 0){
                    mRoomObject.productId = null
                    mRoomObject.productName = null
                }
                // This is called on the working copy just before it is handed to
                // `addOrUpdateRoom`.
                mRoomObject.convertToPost()
                // The callback closes this screen, shows the success toast, and posts
                // `UpdateStateRoom` to EventBus subscribers.
                presenter.addOrUpdateRoom(mRoomObject) {
                    handlerDoneAction()
                    parent.showToast(getString(R.string.cap_nhat_du_lieu_thanh_cong),false,2)
                    bus.post(BusEvent.UpdateStateRoom())
                }
            }
        })
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
        // This pairs with the `attachView` call in `setLayout`.
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * This updates the copy's coordinates and their labels but does not call `drawCurrentTable`.
     */
    override fun setTablePosition(mapPositionX: Int, mapPositionY: Int) {
        mRoomObject.mapPositionX = mapPositionX
        mRoomObject.mapPositionY = mapPositionY
        requireView().findViewById<TextView>(R.id.tvTablePostionX).text = mapPositionX.toString()
        requireView().findViewById<TextView>(R.id.tvTablePostionY).text = mapPositionY.toString()
    }

    override val parentPresenter: MapSettingPresenter
        get() = parent.presenter

    /**
     * The cast throws if the fragment is hosted by any activity other than `MapSettingActivity`.
     */
    override val parent: MapSettingActivity
        get() = baseActivity as MapSettingActivity

    override fun showMessageCheckInternet() {
        parent.showMessageCheckInternet()
    }
    override fun showMessageHandlerDataError() {
        parent.showToast(R.string.thong_bao_loi_xu_ly_du_lieu)
    }

    override fun showDialogProgress(isShow: Boolean) {

    }

    override fun handlerDoneAction() {
        // Finishing a save or delete returns to the parent fragment.
        backToParentFragment()
    }

    override fun showMessageHandlerDeleteDataError(roomName: String) {

        // The room name fills the placeholder in the "in use, cannot delete" string.
        parent.showToast(String.format(getString(R.string.dang_dung_khong_the_xoa), roomName), false,1)
    }

    companion object{
        const val BUNDLE_ROOM_OBJECT = "bundle_room_object"
        /**
         * Sizes are limited to 5 through 100, and the seek bar max is their difference, 95.
         */
        const val MAX_SIZE = 100
        const val MIN_SIZE = 5
    }

    /**
     * The dialog is stored on `parent.materialDialog`, so `parent.dismissDialog()` can close it
     * from the X icon, Cancel or a successful delete.
     */
    private fun showDialogDelete() {
        var dialog =  MaterialDialog(parent).customView(R.layout.popup_delete_table, null, false, true).cornerRadius(16F)
        val imgDismisDialog = dialog.view.findViewById<ImageView>(R.id.imgDismisDialog)
        val btnCancel = dialog.view.findViewById<Button>(R.id.btnCancelDeleteRoom)
        val btnDeleteRoom = dialog.view.findViewById<Button>(R.id.btnConfirmDelete)
        imgDismisDialog.setOnClickListener { parent.dismissDialog() }
        btnCancel.setOnClickListener {
            parent.dismissDialog()
        }
        btnDeleteRoom.setOnClickListener {
            presenter.deleteRoom(mRoomObject) { deleted ->
                if (deleted) {
                    parent.dismissDialog()
                    bus.post(BusEvent.UpdateStateRoom())
                    handlerDoneAction()
                    parent.showToast(getString(R.string.xoa_du_lieu_thanh_cong),false,2)
                }
            }

        }
        parent.materialDialog = dialog
        parent.materialDialog?.show()
    }
}
