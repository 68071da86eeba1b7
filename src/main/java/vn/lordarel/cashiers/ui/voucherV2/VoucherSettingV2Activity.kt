/*
 * Hosts the voucher-setting screen: it injects and attaches its presenter, shows the list fragment
 * on a fresh start, and implements the contract's navigation calls that open the list, add-new and
 * detail fragments. Each navigation call hands handlerMultiUIwh960 two alternatives, one using
 * displayFragment and one using displayMultiFragment. Back navigation restores the screen title.
 */
package vn.lordarel.cashiers.ui.voucherV2

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import javax.inject.Inject

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.VoucherResult
import vn.lordarel.cashiers.ui.voucherV2.fragment.addnew.AddNewVoucherFragment
import vn.lordarel.cashiers.ui.voucherV2.fragment.detail.VoucherSettingDetailV2Fragment
import vn.lordarel.cashiers.ui.voucherV2.fragment.list.VoucherSettingListV2Fragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class VoucherSettingV2Activity : BaseActivity(), VoucherSettingV2Contract.View {

    @Inject
    lateinit var presenter: VoucherSettingV2Presenter

    override fun createVariableNormal() {

    }

    override fun createLayout() {
        // Injection must run before attachView, because presenter is lateinit and reading it
        // earlier throws UninitializedPropertyAccessException.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_voucher_setting)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // Only a fresh start opens the list; a non-null savedInstanceState means the activity is
        // being recreated and the framework restores its fragments, so the list is not requested a
        // second time.
        if (savedInstanceState == null) {
            goToFragment(Bundle())
        }
    }

    override fun createVariableView() {
        checkPermission("Voucher")
        val toolbarMain = findViewById<Toolbar>(R.id.toolbarView)
        setSupportActionBar(toolbarMain)
        displayIconHomeActionbar()
        setTitleActionBar(
            getString(R.string.thiet_lap_ma_voucher)
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return false
    }

    override fun onBackPressed() {
        dismissToast()
        super.onBackPressed()
        // Reset after super.onBackPressed so the title shown after leaving a fragment is the
        // voucher-setting title again.
        setTitleActionBar(
            getString(R.string.thiet_lap_ma_voucher)
        )
    }

    override fun goToFragment(bundle: Bundle) {
        // The first alternative puts the list into layoutFragmentOverAll alone; the second passes
        // it to displayMultiFragment in the same container.
        handlerMultiUIwh960(
            {
                displayFragment(
                    R.id.layoutFragmentOverAll,
                    VoucherSettingListV2Fragment::class.java.canonicalName!!,
                    bundle
                )
            },
            {
                displayMultiFragment(
                    R.id.layoutFragmentOverAll,
                    VoucherSettingListV2Fragment::class.java.canonicalName!!,
                    "",
                    bundle
                )
            })
    }

    override fun goToAddNewFragment() {
        val bundle = Bundle()
        handlerMultiUIwh960(
            {
                displayFragment(
                    com.vnpt.posio365.R.id.layoutFragmentDetail,
                    AddNewVoucherFragment::class.java.canonicalName!!,
                    bundle
                )
            },
            {
                // In this alternative the list fragment's name is passed alongside the new one,
                // and the overall container is used instead of the detail container from the first
                // alternative.
                displayMultiFragment(
                    R.id.layoutFragmentOverAll,
                    AddNewVoucherFragment::class.java.canonicalName!!,
                    VoucherSettingListV2Fragment::class.java.canonicalName!!,
                    bundle
                )
            })
    }

    override fun goToVoucherDetailFragment(voucherResult: VoucherResult) {
        dismissToast()
        val bundle = Bundle()
        // VoucherResult is stored as Serializable under bundle_object, the key the detail fragment
        // must read it back with.
        bundle.putSerializable("bundle_object", voucherResult)
        handlerMultiUIwh960(
            {
                displayFragment(
                    com.vnpt.posio365.R.id.layoutFragmentDetail,
                    VoucherSettingDetailV2Fragment::class.java.canonicalName!!,
                    bundle
                )
            },
            {
                displayMultiFragment(
                    R.id.layoutFragmentOverAll,
                    VoucherSettingDetailV2Fragment::class.java.canonicalName!!,
                    VoucherSettingListV2Fragment::class.java.canonicalName!!,
                    bundle
                )
            })
    }
}
