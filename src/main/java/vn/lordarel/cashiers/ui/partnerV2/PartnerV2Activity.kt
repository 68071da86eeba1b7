/*
 * Hosts PartnerV2Presenter's list and detail fragments and provides the dialogs the detail needs.
 * The date, group, city, delete confirmation and picture dialogs all open here and return their
 * result through the callback passed in. The call type and order content come from the intent on
 * every creation. The activity is registered on the bus from createVariableNormal until onDestroy,
 * which lets the list ask for a blank detail through an event. In picking mode the chosen customer
 * returns on the bus and the activity finishes.
 */
package vn.lordarel.cashiers.ui.partnerV2

import android.os.Bundle
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import java.util.Date
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.ui.basic.PictureActivity
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.partnerV2.detail.PartnerDetailFragment
import vn.lordarel.cashiers.ui.partnerV2.overall.PartnerOverallFragment
import vn.lordarel.cashiers.util.extension.convertToStringDateFormat

/**
 * The customers of the shop: the list, and the detail to add, edit, print or delete one, with its
 * groups, city, birthday and picture chosen here. Type 171 manages, type 188 picks a customer for
 * the order whose content came with the intent.
 */
class PartnerV2Activity : PictureActivity(), PartnerV2Contract.View {

    @Inject
    lateinit var presenter: PartnerV2Presenter

    @Inject
    lateinit var bus: EventBus

    companion object {
        const val BUNDLE_JSON_CONTENT = "bundle_json_content"
        const val BUNDLE_UI_CALL_TYPE = "bundle_ui_call_type"
    }

    override fun createLayout() {
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_edit)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // Set each time the activity is created, so a recreated presenter is not left with
        // defaults. Without the extra the type is 171, and content that is missing or not a
        // JsonContent gives null.
        presenter.typeUI = intent.getIntExtra(BUNDLE_UI_CALL_TYPE, 171)
        presenter.jsonContent = intent.getSerializableExtra(BUNDLE_JSON_CONTENT) as? JsonContent
        // Fragments restored after a recreate are not added again.
        if (savedInstanceState == null) {
            goPartnerOverAllFragment()
        }
    }

    override fun createVariableView() {
        checkPermission("Partner")
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.khach_hang))
    }

    override fun createVariableNormal() {
        // The guard avoids the exception EventBus throws when the same subscriber registers twice.
        if (!bus.isRegistered(this)) bus.register(this)
    }

    override fun goPartnerOverAllFragment() {
        handlerMultiUIwh960(
            { displayFragment(R.id.layoutFragmentOverAll, PartnerOverallFragment::class.java.canonicalName!!, Bundle()) },
            { displayMultiFragment(R.id.layoutFragmentOverAll, PartnerOverallFragment::class.java.canonicalName!!, "", Bundle()) })
    }

    override fun insertPartnerDetailFragment() {
        // A blank detail: position -1 matches no list row, and Partner(0) is a new object.
        updatePartnerDetailFragment(-1, Partner(0))
    }

    /**
     * The detail is shown anew in its own pane. Otherwise it goes into the list container over the
     * overall fragment, which is named as the third argument.
     */
    override fun updatePartnerDetailFragment(position: Int, partner: Partner) {
        val bundle = Bundle()
        bundle.putSerializable(PartnerDetailFragment.BUNDLE_PARTNER_OBJECT, partner)
        bundle.putInt(PartnerDetailFragment.BUNDLE_POSITION_ITEM_PARTNER, position)
        handlerMultiUIwh960(
            {
                displayFragmentAnew(R.id.layoutFragmentDetail, PartnerDetailFragment::class.java.canonicalName!!, bundle)
            },
            {
                displayMultiFragment(R.id.layoutFragmentOverAll, PartnerDetailFragment::class.java.canonicalName!!,
                    PartnerOverallFragment::class.java.canonicalName!!, bundle)
            })
    }

    /** The list's add button asks, through the bus, for an empty detail (205). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListenerEditPartner(event: BusEvent.ListenerEditPartner) {
        if (event.type == 205) insertPartnerDetailFragment()
    }

    /** The customer is read again from the server, handed to the sale screen, and this screen closes. */
    override fun chooseItem(partner: Partner) {
        presenter.handlerChoosePartner(partner) {
            // Posted before finish so the subscriber gets the customer that the presenter
            // returned. Nothing is posted, and the screen stays, if the presenter never calls
            // back.
            bus.post(BusEvent.PartnerChooseCompleted(it))
            finish()
        }
    }

    override fun showMessageInputProductName() {
        showToast(R.string.thong_bao_nhap_du_thong_tin, false, 4)
    }

    override fun showMessageHandlerDataError() {
        showToast(R.string.thong_bao_loi_xu_ly_du_lieu, false, 1)
    }

    override fun showMessageHandlerDeleteDataError(partnerName: String) {
        showToast(String.format(getString(R.string.dang_dung_khong_the_xoa), partnerName), false, 1)
    }

    override fun showChooseDateDialog(date: Date, editText: EditText) {
        // The selected day is written, formatted, into the given field.
        showDialogDateV2(false) { editText.setText(it.convertToStringDateFormat()) }
    }

    override fun showChooseGroupName(partnerGroups: List<PartnerGroup>, chooses: List<Int>, actionChoose: (List<Int>, String) -> Unit) {
        // Null group names become empty strings, so the shown list keeps one entry per group and
        // the chosen indices still point into partnerGroups. The chosen indices are converted to a
        // List for the callback.
        showDialogMultiChoice(getString(R.string.chon_nhom), partnerGroups.map { it.name ?: "" }, chooses, false,
            getString(R.string.ap_dung)) { chosen, text -> actionChoose(chosen.toList(), text) }
    }

    /** The cities of the country, "not chosen" first; the one given is selected. */
    override fun showDialogChooseCity(cityChoose: String, actionChoose: (Int, String) -> Unit) {
        // Worked example: a city at index 3 of value_city sits at index 4 here. A cityChoose not
        // in the list gives indexOf -1, which is raised to 0, so the "not chosen" entry is
        // selected. Cancel only closes the dialog.
        val cities = listOf(getString(R.string.khong_chon)) + resources.getStringArray(R.array.value_city)
        showDialogSingleChoice(R.string.tinh_thanh, cities, cities.indexOf(cityChoose).coerceAtLeast(0), true,
            R.string.dong_y, actionChoose, R.string.huy_bo, { dismissDialog() })
    }

    override fun showDialogProgress(isShow: Boolean) {
        if (isShow) {
            showDialogProgressCircle(R.string.thiet_lap_du_lieu, R.string.vui_long_doi_ffEl)
        } else {
            dismissDialog()
        }
    }

    override fun showDialogConfirmDelete(doAction: () -> Unit) {
        // doAction runs only on the yes button; no action is passed for the no button.
        showDialogBasic(R.string.nhac_nho, R.string.thong_bao_xoa_khach_hang, true, R.string.co, { doAction() }, R.string.khong)
    }

    override val pictures get() = presenter

    override fun showDialogTakePicture(image: ImageView, stateFail: ImageView, stateProgress: BaseCircleProgress) =
        takePicture(image, stateFail, stateProgress)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home acts as back. false is returned for every item, so the fragments are offered it as
        // well.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return false
    }

    override fun onDestroy() {
        // Undoes the registration made in createVariableNormal. clearTimeFromTo runs while the
        // view is still attached, before detachView.
        bus.unregister(this)
        presenter.clearTimeFromTo()
        presenter.detachView()
        super.onDestroy()
    }
}
