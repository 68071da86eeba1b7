/*
 * Runs the screen for editing rooms and tables. It injects itself, attaches as the view of
 * TablePresenter and, on a fresh start, shows TableOverallFragment. Detail fragments are swapped
 * in when the presenter calls the view methods or when a ListenerEditTable event arrives on the
 * EventBus. Each fragment switch hands two alternative display blocks to handlerMultiUIwh960: one
 * uses displayFragment with separate containers, the other uses displayMultiFragment inside the
 * overall container. The bus registration and the presenter attachment are both undone in
 * onDestroy.
 */
package vn.lordarel.cashiers.ui.edit.table

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.ui.basic.SoftInputAssist
import vn.lordarel.cashiers.ui.edit.table.detail.TableDetailFragment
import vn.lordarel.cashiers.ui.edit.table.overall.TableOverallFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class TableActivity : BaseActivity(), TableContract.View {

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var presenter: TablePresenter

    override fun createLayout() {
        // Injection must come first: bus and presenter are lateinit, and touching them before
        // inject throws UninitializedPropertyAccessException.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_edit)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // A non-null bundle means the activity is being recreated, and the fragment manager
        // restores the fragments itself, so adding the overall fragment again would stack a
        // duplicate.
        if (savedInstanceState == null) {
            goTableOverAllFragment()
        }
    }

    override fun createVariableView() {
        checkPermission("Room")
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.danh_sach_phong_ban))
    }

    override fun createVariableNormal() {
        // EventBus throws if the same subscriber registers twice, so the check makes a repeated
        // call to this method harmless.
        if (!bus.isRegistered(this)) bus.register(this)
    }

    override fun onResume() {
        super.onResume()
        // Added on every resume and removed on every pause, so the listener is only active while
        // the screen is in the foreground.
        softInputAssist.addListener()
    }
    override fun onPause() {
        super.onPause()
        softInputAssist.removeListener()
    }
    /**
     * Lazy creation defers SoftInputAssist until the first onResume, when the activity is fully
     * constructed.
     */
    private val softInputAssist : SoftInputAssist by lazy {
        SoftInputAssist(this)
    }

    override fun onDestroy() {
        presenter.detachView()
        // Pairs with the register call in createVariableNormal; without it the bus would keep a
        // reference to the destroyed activity.
        bus.unregister(this)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            //Press back button in actionbar
            android.R.id.home -> onBackPressed()
        }
        // After handling home, control still falls through, so the result always comes from the
        // superclass.
        return super.onOptionsItemSelected(item)
    }

    /**
     * =======================================================================BusEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDoSomething(event: BusEvent.EditTableAction) {
    }    @Subscribe(threadMode = ThreadMode.MAIN)
    /**
     * Only ACTION_ADD is acted on; events carrying any other type, such as ACTION_UPDATE or
     * ACTION_DELETE, do nothing here.
     */
    fun onListnerActionEdit(event: BusEvent.ListenerEditTable) {
        when (event.type) {
            ACTION_ADD-> insertTableDetailFragment()
        }
    }

    /**
     * =======================================================================Function of View
     */
    override fun goTableOverAllFragment() {
        // The overall fragment receives no arguments, so the bundle stays empty.
        val bundle = Bundle()
        handlerMultiUIwh960(
                {
                    displayFragment(
                            R.id.layoutFragmentOverAll,
                            TableOverallFragment::class.java.canonicalName!!,
                            bundle)
                },
                {
                    displayMultiFragment(
                            R.id.layoutFragmentOverAll,
                            TableOverallFragment::class.java.canonicalName!!,
                            "",
                            bundle)
                })
    }

    /**
     * Unlike insertTableDetailFragment, the bundle carries the list position and the serialized
     * Room, which requires Room to implement Serializable.
     */
    override fun updateTableDetailFragment(position: Int, room: Room) {
        val bundle = Bundle()
        bundle.putInt("bundle_position_item_room", position)
        bundle.putSerializable("bundle_room_object", room)

        handlerMultiUIwh960(
                {
                // The first block takes its container id from com.vnpt.posio365.R, not from this
                // module's R.
                displayFragment(
                        com.vnpt.posio365.R.id.layoutFragmentDetail,
                        TableDetailFragment::class.java.canonicalName!!,
                        bundle)
            },
                {
                   // The third argument names TableOverallFragment, where goTableOverAllFragment
                   // passes an empty string.
                   displayMultiFragment(
                            R.id.layoutFragmentOverAll,
                            TableDetailFragment::class.java.canonicalName!!,
                        TableOverallFragment::class.java.canonicalName!!, bundle)
                })
    }
    /**
     * The bundle is left empty, with no position or Room, which is what separates adding from
     * updateTableDetailFragment.
     */
    override fun insertTableDetailFragment() {
        val bundle = Bundle()

        handlerMultiUIwh960(
                {
                    displayFragment(
                            com.vnpt.posio365.R.id.layoutFragmentDetail,
                            TableDetailFragment::class.java.canonicalName!!,
                            bundle)
                },
                {
                    displayMultiFragment(
                            R.id.layoutFragmentOverAll,
                            TableDetailFragment::class.java.canonicalName!!,
                            TableOverallFragment::class.java.canonicalName!!,
                            bundle)

                })
    }
    /**
     * Any open dialog is closed first; with an empty list the method returns, showing nothing and
     * never calling actionChoose.
     */
    override fun showDialogChooseGroupName(room: Room, roomGroups: List<RoomGroup>, actionChoose: (RoomGroup) -> Unit) {
        dismissDialog()
        if (roomGroups.isEmpty()) return

        val dialog = MaterialDialog(this)
                .customView(R.layout.popup_choose_one_touch, scrollable = true, noVerticalPadding = true)
                .cornerRadius(16F)
        dialog.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.chon_nhom)
        dialog.findViewById<ImageButton>(R.id.btnCloseDialog).setOnClickListener {
            dialog.dismiss()
        }

        // Clears any children already in the inflated layout so that only the buttons added below
        // remain.
        dialog.findViewById<RadioGroup>(R.id.radioGroup).removeAllViews()
        roomGroups.forEach {
            val myButton = LayoutInflater.from(this).inflate(R.layout.radio_button_channel, dialog.view, false) as RadioButton
            myButton.text = it.name
            // The button id is the group id, so the checked id maps straight back to a group:
            // group 12 gives button 12, and checking it passes 12 to the listener, where first
            // finds group 12.
            myButton.id = it.id
            dialog.findViewById<RadioGroup>(R.id.radioGroup).addView(myButton)

            val layoutParams = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
            )
            // Converts 5dp into pixels for the spacing under each button; at a display density of
            // 2.0 this gives 10.
            layoutParams.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F, resources.displayMetrics).toInt()
            myButton.layoutParams = layoutParams
        }

        dialog.findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { _, checkId ->
            actionChoose.invoke(roomGroups.first { it.id == checkId })
            dialog.dismiss()
        }

        // Preselects the room's current group; a null roomGroupId is passed to check as 0.
        dialog.findViewById<RadioGroup>(R.id.radioGroup).check(room.roomGroupId?: 0)
        setMaterialDialog(dialog)
        dialog.show()
    }
    /**
     * Builds the same radio-list dialog as showDialogChooseGroupName, but for timed products, with
     * the room's productId preselected.
     */
    override fun showDialogChooseProductTime(room: Room, products: List<Product>, actionChoose: (Product) -> Unit) {
        dismissDialog()
        if (products.isEmpty()) return

        val dialog = MaterialDialog(this)
                .customView(R.layout.popup_choose_one_touch, scrollable = true, noVerticalPadding = true)
                .cornerRadius(16F)
        dialog.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.dich_vu_tinh_gio)
        dialog.findViewById<ImageButton>(R.id.btnCloseDialog).setOnClickListener {
            dialog.dismiss()
        }

        dialog.findViewById<RadioGroup>(R.id.radioGroup).removeAllViews()
        products.forEach {
            val myButton = LayoutInflater.from(this).inflate(R.layout.radio_button_channel, dialog.view, false) as RadioButton
            myButton.text = it.name
            // Product ids are nullable here, so every product with a null id gets button id 0.
            myButton.id = it.id?: 0
            dialog.findViewById<RadioGroup>(R.id.radioGroup).addView(myButton)

            val layoutParams = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F, resources.displayMetrics).toInt()
            myButton.layoutParams = layoutParams
        }

        dialog.findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { _, checkId ->
            actionChoose.invoke(products.first { it.id == checkId })
            dialog.dismiss()
        }

        dialog.findViewById<RadioGroup>(R.id.radioGroup).check(room.productId ?: 0)
        setMaterialDialog(dialog)
        dialog.show()
    }
    override fun showDialogInputGroupName(actionAdd: (RoomGroup) -> Unit) {
        dismissDialog()
    }
    override fun showDialogProgress(isShow: Boolean) {
        // Showing and hiding both go through the single dialog that dismissDialog closes, so
        // hiding also closes any other dialog open at that moment.
        if (isShow) showDialogProgressCircle(R.string.thiet_lap_du_lieu, R.string.vui_long_doi_ffEl)
        else dismissDialog()
    }
    override fun showMessageHandlerDataError() {
        showToast(R.string.thong_bao_loi_xu_ly_du_lieu, false, 1)
    }
    override fun showMessageInputTableName() {
        showToast(R.string.thong_bao_nhap_du_thong_tin, false, 4)
    }

    override fun showDialogConfirmDelete(doAction: () -> Unit) {
        // doAction runs only on the positive button; the negative button just closes the dialog.
        showDialogBasic(R.string.nhac_nho, R.string.thong_bao_xoa_phong_ban, true, R.string.co,
                positiveAction = {
                    doAction.invoke()
                }, negativeText = R.string.khong)
    }
    override fun showMessageHandlerDeleteDataError(roomName: String) {
        // The localized template is filled with roomName through String.format.
        showToast(String.format(getString(R.string.dang_dung_khong_the_xoa), roomName), false, 1)
    }
    override fun showUpdateDataAddGroupRoom(isSuccess: Boolean, isTooFast: Boolean) {
        // The branch order matters: success wins even when isTooFast is true, and the network
        // message appears only for a failure flagged as too fast.
        when {
            isSuccess -> showToast(getString(R.string.them_moi_thanh_cong), false, 2)
            isTooFast -> showMessageCheckInternet()
            else -> showToast(getString(R.string.thong_bao_loi_xu_ly_du_lieu), false, 1)

        }
    }
    override fun showMessagePayResultHttp400(errorString: String, fromServer: Boolean) {
        // A non-empty message from the server is shown trimmed; anything else falls back to the
        // generic error string, formatted with errorString.
        if (fromServer && errorString.isNotEmpty()) {
            showToast(errorString.trim(), false, 4)
        } else {
            showToast(String.format(getString(R.string.thong_bao_loi_xu_ly_du_lieu), errorString), false, 4)
        }

    }

    /**
     * These are the codes compared against event.type in onListnerActionEdit.
     */
    companion object {
        /**
         * =======================================================================ValiableGloble
         */
        const val ACTION_ADD = 205
        const val ACTION_UPDATE = 206
        const val ACTION_DELETE = 207
    }
}
