/*
 * Hosts a stock-take list fragment and a detail fragment and passes presenter callbacks on to
 * them. createLayout injects and attaches InventoryPresenter before the layout is set. On a fresh
 * start, createVariableStart places InventoryListFragment, and in the first handlerMultiUIwh960
 * branch also an empty InventoryDetailFragment. Picking a stock take goes through
 * updateInventoryDetailFragment, which hands the InventoryResult to the presenter and then to the
 * detail fragment in a Bundle. Editing starts InventoryEditActivity with request code 1, and
 * onActivityResult then either shows the saved stock take again or restarts this activity. The
 * presenter stays attached until onDestroy.
 */
package vn.lordarel.cashiers.ui.inventory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.InventoryDetailResult
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.ui.edit.inventoryEdit.InventoryEditActivity
import vn.lordarel.cashiers.ui.edit.inventoryEdit.fragment.inventoryEditOverAll.InventoryEditOFragment
import vn.lordarel.cashiers.ui.inventory.fragment.InventoryDetail.InventoryDetailFragment
import vn.lordarel.cashiers.ui.inventory.fragment.InventoryList.InventoryListFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * The older stock-take screen: the list of stock takes and, beside it on a wide screen (over it on
 * a phone), the lines of the chosen one; editing opens the older InventoryEditActivity.
 */
class InventoryActivity : BaseActivity(), InventoryContract.View {

    companion object {
        /** The stock take the edit screen hands back when it saved one. */
        const val BUNDLE_INVENTORY_RESULT: String = "bundle_inventory_result_id"
    }

    /**
     * Filled by activityComponent.inject in createLayout, which also attaches this view to it.
     */
    @Inject
    lateinit var presenter: InventoryPresenter

    @Inject
    lateinit var bus: EventBus

    override fun createLayout() {
        // Injection must come before attachView: presenter is lateinit, and reading it before
        // inject runs throws UninitializedPropertyAccessException.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_orderstock)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // Fragments are added only on a fresh start, because after a restore the fragment manager
        // re-creates them and adding them again would put a second copy in the container.
        if (savedInstanceState == null) {
            goInventoryOverAllFragment()
            // The second branch is an empty lambda, so there the detail is stacked only when a
            // stock take is chosen.
            handlerMultiUIwh960({ insertInventoryDetailFragment() }, {})
        }
        // Unlike the fragment setup above, these two calls run after a restore as well, each
        // passing null to the presenter.
        presenter.setTime(null)
        presenter.setTotalItem(null)
    }

    override fun createVariableView() {
        checkPermission("InventoryCount")
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        // onBackPressed sets this same title again after every back step.
        setTitleActionBar(getString(R.string.danh_sach_kiem_ke))
    }

    override fun createVariableNormal() {
    }

    /**
     * Both branches put InventoryListFragment into layoutFragmentOverAll with an empty bundle. The
     * second passes an empty string as the third argument of displayMultiFragment, where
     * showDetail passes the list's class name.
     */
    override fun goInventoryOverAllFragment() {
        val bundle = Bundle()
        handlerMultiUIwh960({
            displayFragment(R.id.layoutFragmentOverAll, InventoryListFragment::class.java.canonicalName!!, bundle)
        }, {
            displayMultiFragment(R.id.layoutFragmentOverAll, InventoryListFragment::class.java.canonicalName!!, "", bundle)
        })
    }

    /**
     * An empty bundle carries no BUNDLE_INVENTORY_RESULT, so the detail fragment starts with no
     * stock take chosen.
     */
    override fun insertInventoryDetailFragment() {
        showDetail(Bundle())
    }

    /**
     * The presenter gets the chosen stock take through setTime first, then InventoryDetailFragment
     * receives the same object under its own BUNDLE_INVENTORY_RESULT key; putSerializable requires
     * InventoryResult to stay Serializable.
     */
    override fun updateInventoryDetailFragment(inventoryResult: InventoryResult) {
        dismissToast()
        presenter.setTime(inventoryResult)
        val bundle = Bundle()
        bundle.putSerializable(InventoryDetailFragment.BUNDLE_INVENTORY_RESULT, inventoryResult)
        showDetail(bundle)
    }

    /**
     * In the first branch the detail has its own container, layoutFragmentDetail. In the second it
     * goes into layoutFragmentOverAll, with InventoryListFragment's class name as the third
     * argument of displayMultiFragment.
     */
    private fun showDetail(bundle: Bundle) {
        handlerMultiUIwh960({
            displayFragment(R.id.layoutFragmentDetail, InventoryDetailFragment::class.java.canonicalName!!, bundle)
        }, {
            displayMultiFragment(R.id.layoutFragmentOverAll, InventoryDetailFragment::class.java.canonicalName!!,
                InventoryListFragment::class.java.canonicalName!!, bundle)
        })
    }

    /** A deleted stock take is shown again as cancelled on a wide screen; a phone starts over. */
    override fun updateFragmentAfterDelete(inventoryResult: InventoryResult) {
        // The status is written into the passed object itself, so the caller's instance sees the
        // change before it is shown again.
        inventoryResult.status = 3
        // The list is put back first and the detail second, the same order onActivityResult uses
        // after a save.
        handlerMultiUIwh960({
            goInventoryOverAllFragment()
            updateInventoryDetailFragment(inventoryResult)
        }, {
            restart()
        })
    }

    /**
     * Reopens this screen with its own Intent. finish comes first, so the old instance goes and
     * the new one starts with no saved state, which rebuilds both fragments in
     * createVariableStart.
     */
    private fun restart() {
        val mIntent = intent
        finish()
        startActivity(mIntent)
    }

    /**
     * The stock take and its lines both travel as extras. The lines are copied into an ArrayList
     * because putSerializable needs a Serializable and the List interface is not one.
     */
    override fun goToInventoryEditActivity(inventoryResult: InventoryResult, inventoryDetails: List<InventoryDetailResult>) {
        val bundle = Bundle()
        bundle.putSerializable(InventoryEditOFragment.BUNDLE_INVENTORY_RESULT, inventoryResult)
        bundle.putSerializable(InventoryEditOFragment.BUNDLE_INVENTORY_DETAIL_RESULT, ArrayList(inventoryDetails))
        val newIntent = Intent(this, InventoryEditActivity::class.java)
        newIntent.putExtras(bundle)
        // Request code 1 is the only one onActivityResult acts on.
        startActivityForResult(newIntent, 1)
        overridePendingSlideFromRigthToLeft()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a result other than RESULT_OK, leaves the screen as it was.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The safe cast turns a missing extra, or one of another type, into null instead of
            // throwing.
            val saved = data?.getSerializableExtra(BUNDLE_INVENTORY_RESULT) as? InventoryResult
            handlerMultiUIwh960({
                // No result, or an id below 1, means there is no saved stock take to show, and the
                // screen restarts instead. For example, saved.id = 0 restarts, while saved.id = 12
                // rebuilds the list and shows stock take 12 in the detail.
                if (saved != null && saved.id >= 1) {
                    goInventoryOverAllFragment()
                    updateInventoryDetailFragment(saved)
                } else {
                    restart()
                }
            }, {
                restart()
            })
        }
    }

    /**
     * Nothing is deleted until the positive button is pressed; the dialog is titled with the stock
     * take's code, and only its id goes to presenter.deteleInventory.
     */
    override fun actionDeteleteInventory(inventoryResult: InventoryResult) {
        showDialogBasic(
            title = inventoryResult.code,
            message = getString(R.string.thong_bao_xoa_phieu_kiem_ke),
            positiveText = getString(R.string.co),
            positiveAction = { presenter.deteleInventory(inventoryResult.id) },
            negativeText = getString(R.string.huy_bo)
        )
    }

    /**
     * isSuccess is tested first, so it wins even when isTooFast is also true. Both false shows the
     * third, generic message.
     */
    override fun showUpdateData(isSuccess: Boolean, isTooFast: Boolean) {
        when {
            isSuccess -> showToast(getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
            isTooFast -> showToast(getString(R.string.thong_bao_loi_cap_nhat_vui_long_cho), false, 4)
            else -> showToast(getString(R.string.thong_bao_loi_xu_ly_du_lieu), false, 1)
        }
    }

    override fun showDialogLoading(isLoading: Boolean) {
        if (isLoading) {
            showDialogProgressCircle(getString(R.string.trang_thai_dang_xu_ly), getString(R.string.vui_long_doi_ffEl))
        } else {
            dismissDialog()
        }
    }

    /**
     * The first branch writes the count to tvTotalItem. The second writes it to tvLeft and blanks
     * tvRight, the same two views showTime fills, so whichever of the two runs last decides their
     * text.
     */
    override fun showTotalItem(total: Int) {
        val text = String.format(getString(R.string.tong_so_phieu_kiem_ke), total)
        handlerMultiUIwh960({
            findViewById<TextView>(R.id.tvTotalItem).text = text
        }, {
            findViewById<TextView>(R.id.tvLeft).text = text
            findViewById<TextView>(R.id.tvRight).text = ""
        })
    }

    /**
     * Only the first branch shows the code, and a null stock take blanks it; the second branch
     * does nothing.
     */
    override fun showCodeInventory(inventoryResult: InventoryResult?) {
        handlerMultiUIwh960({
            findViewById<TextView>(R.id.codeOrderStock).text = inventoryResult?.code ?: ""
        }, {})
    }

    /** Created and adjusted dates of the chosen stock take, blank when it has none. */
    override fun showTime(inventoryResult: InventoryResult?) {
        // A missing stock take and a missing date both give an empty string, and the label is left
        // off in that case rather than shown with nothing after it.
        val created = inventoryResult?.createdDateDisplay ?: ""
        val adjusted = inventoryResult?.adjustmentDateDisplay ?: ""
        handlerMultiUIwh960({
            findViewById<TextView>(R.id.tvCreateDateOrderStock).text = if (created.isEmpty()) "" else "${getString(R.string.ngay_tao)}: $created"
            findViewById<TextView>(R.id.tvModifiedDateOrderStock).text = if (adjusted.isEmpty()) "" else "${getString(R.string.ngay_sua)}: $adjusted"
        }, {
            // The second branch shows the bare dates without the labels.
            findViewById<TextView>(R.id.tvLeft).text = created
            findViewById<TextView>(R.id.tvRight).text = adjusted
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button goes through onBackPressed so the toast and title handling there apply.
        // Returning false lets the menu call continue to other handlers.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return false
    }

    override fun onBackPressed() {
        dismissToast()
        // super pops a stacked fragment if there is one and otherwise finishes; the list title is
        // set again in either case.
        super.onBackPressed()
        setTitleActionBar(getString(R.string.danh_sach_kiem_ke))
    }

    override fun onDestroy() {
        // Detached before super, pairing with attachView in createLayout.
        presenter.detachView()
        super.onDestroy()
    }
}
