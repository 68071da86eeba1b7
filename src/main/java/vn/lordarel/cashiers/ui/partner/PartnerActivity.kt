/*
 * Hosts the customer list and detail fragments for PartnerPresenter, and hands the presenter its
 * call type and order content from the intent before any fragment is shown. Opening a customer
 * shows the detail in its own pane or over the list. In picking mode, a chosen customer goes
 * through the presenter and back on the bus before the activity finishes. The presenter also
 * serves as the picture presenter for the photo flow of PictureActivity.
 */
package vn.lordarel.cashiers.ui.partner

import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.ui.basic.PictureActivity
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.partner.fragment.detail.PartnerDetailFragment
import vn.lordarel.cashiers.ui.partner.fragment.overall.PartnerListFragment

/**
 * The customers: managed from the back office (type 171), or picked for the order of a sale
 * screen (type 188, with the order's content), where the chosen customer goes back on the bus.
 */
class PartnerActivity : PictureActivity(), PartnerContract.View {

    @Inject
    lateinit var presenter: PartnerPresenter

    @Inject
    lateinit var bus: EventBus

    companion object {
        /**
         * Intent keys: a JsonContent under the first and an Int call type under the second.
         */
        const val BUNDLE_JSON_CONTENT = "bundle_json_content"
        const val BUNDLE_UI_CALL_TYPE = "bundle_ui_call_type"
    }

    override fun createLayout() {
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_edit)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // Read on every creation, outside the saved-state check, so the presenter has these values
        // after a recreate too. A missing type means 171, and content that is missing or of
        // another type becomes null through as?.
        presenter.typeUI = intent.getIntExtra(BUNDLE_UI_CALL_TYPE, 171)
        presenter.jsonContent = intent.getSerializableExtra(BUNDLE_JSON_CONTENT) as? JsonContent
        // After a recreate the restored fragments come back by themselves, so the list is added
        // only on first start.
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
    }

    override fun goPartnerOverAllFragment() {
        handlerMultiUIwh960(
            { displayFragment(R.id.layoutFragmentOverAll, PartnerListFragment::class.java.canonicalName!!, Bundle()) },
            { displayMultiFragment(R.id.layoutFragmentOverAll, PartnerListFragment::class.java.canonicalName!!, "", Bundle()) })
    }

    override fun goToPartnerDetailFragment(position: Int, partner: Partner) {
        val bundle = Bundle()
        bundle.putSerializable(PartnerDetailFragment.BUNDLE_PARTNER_OBJECT, partner)
        bundle.putInt(PartnerDetailFragment.BUNDLE_POSITION_ITEM_PARTNER, position)
        // The first block shows the detail in its own container. The second places it in the list
        // container, with the list fragment named as the third argument.
        handlerMultiUIwh960(
            { displayFragment(R.id.layoutFragmentDetail, PartnerDetailFragment::class.java.canonicalName!!, bundle) },
            {
                displayMultiFragment(R.id.layoutFragmentOverAll, PartnerDetailFragment::class.java.canonicalName!!,
                    PartnerListFragment::class.java.canonicalName!!, bundle)
            })
    }

    /** The customer is read again from the server, handed to the sale screen, and this screen closes. */
    override fun chooseItem(partner: Partner) {
        presenter.handlerChoosePartner(partner) {
            // Posting needs no registration on this side. The event carries the customer that the
            // presenter hands back. finish runs only inside this callback, so the screen stays
            // open if the callback never comes.
            bus.post(BusEvent.PartnerChooseCompleted(it))
            finish()
        }
    }

    override fun showMessageHandlerDataError() {
        showToast(R.string.thong_bao_loi_xu_ly_du_lieu, false, 1)
    }

    override fun showDialogProgress(isShow: Boolean) {
        if (isShow) {
            showDialogProgressCircle(R.string.vui_long_doi_ffEl, R.string.trang_thai_dang_xu_ly)
        } else {
            dismissDialog()
        }
    }

    override val pictures get() = presenter

    override fun showDialogTakePicture(image: ImageView, stateFail: ImageView, stateProgress: BaseCircleProgress) =
        takePicture(image, stateFail, stateProgress)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The title is reset after the back step. false is returned for every item, so the
            // framework still offers it to the fragments.
            onBackPressed()
            setTitleActionBar(getString(R.string.khach_hang))
        }
        return false
    }

    override fun onDestroy() {
        // The presenter is detached before the activity is torn down.
        presenter.detachView()
        super.onDestroy()
    }
}
