/*
 * Hosts the inventory count screen: after injection it binds itself to InventoryPresenter, shows
 * the inventory list fragment on a fresh start, and implements the contract's navigation calls.
 * Each fragment move builds a Bundle and hands handlerMultiUIwh960 two blocks, one for W960 and
 * one for W390, so the list and detail fragments are placed by different container rules. Editing
 * and product search open other activities through goToActivity, and going back resets the toolbar
 * title to the list title.
 */
package vn.lordarel.cashiers.ui.inventoryv2

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import java.io.Serializable

import javax.inject.Inject

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.edit.inventoryeditv2.InventoryEditActivity
import vn.lordarel.cashiers.ui.inventoryv2.fragment.detailview.InventoryDetailFragment
import vn.lordarel.cashiers.ui.inventoryv2.fragment.overall.InventoryListFragment
import vn.lordarel.cashiers.ui.searchv2.SearchActivityV2
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class InventoryActivity : BaseActivity(), InventoryContract.View {

    /**
     * Assigned by activityComponent.inject in createLayout; because it is lateinit, reading it
     * before that throws.
     */
    @Inject
    lateinit var presenter: InventoryPresenter

    /**
     * Injection has to run before attachView, because presenter is only assigned by inject(this).
     */
    override fun createLayout() {
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_edit)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // A null bundle means a first launch. On recreation the system restores the existing
        // fragments, so adding the list again would place a second copy.
        if(savedInstanceState==null){
            goToInventoryOverAllFragment()
        }
    }

    override fun createVariableView() {
        checkPermission("InventoryCount")
        checkReadPermissionFlowGroup("Product")

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.danh_sach_kiem_ke))
    }

    override fun createVariableNormal() {
    }


    override fun goToInventoryOverAllFragment() {
        val mBundle=Bundle()
        handlerMultiUIwh960(W960 = {
            displayFragment(
                containerId = R.id.layoutFragmentOverAll,
                aTag = InventoryListFragment::class.java.canonicalName!!,
                bundle = mBundle
            )
        },W390 = {
            displayMultiFragment(R.id.layoutFragmentOverAll,InventoryListFragment::class.java.canonicalName!!,"",mBundle)
        })
    }

    /**
     * The result goes in under the same key that goToEditActivity uses. In the W960 block the
     * detail fragment goes to its own layoutFragmentDetail container. In the W390 block it takes
     * over layoutFragmentOverAll, with the list fragment's tag passed as the third argument.
     */
    override fun goToInventoryDetailFragment(inventoryResult: InventoryResult) {
        val mBundle=Bundle()
        mBundle.putSerializable("bundle_inventory_detail",inventoryResult)
        handlerMultiUIwh960(W960 = {
            displayFragment(
                containerId = com.vnpt.posio365.R.id.layoutFragmentDetail,
                aTag = InventoryDetailFragment::class.java.canonicalName!!,
                bundle = mBundle
            )
        },W390 = {
            displayMultiFragment(
                R.id.layoutFragmentOverAll,
                InventoryDetailFragment::class.java.canonicalName!!,
                InventoryListFragment::class.java.canonicalName!!,
                mBundle
            )
        })

    }

    override fun goToSearchActivity(list:List<Product>) {
        val bundle = Bundle()
        bundle.putSerializable("bundle_choose_session_values", list.toString() as Serializable)
        bundle.putBoolean("bundle_is_none_quantity", true)
        bundle.putBoolean("bundle_load_all_product", false)
        val intent = Intent(this,SearchActivityV2::class.java)
        intent.putExtras(bundle)
        goToActivity(mActivity = this,mIntent = intent,mActionNext = false)
    }

    /**
     * Both cost flags are read from the permissions at the moment of the call and sent as extras
     * together with the result.
     */
    override fun goToEditActivity(inventoryResult: InventoryResult) {
        val bundle = Bundle()
        bundle.putSerializable("bundle_inventory_detail", inventoryResult )
        bundle.putBoolean("bundle_can_view_cost_price",getViewCostPermission())
        bundle.putBoolean("bundle_can_update_cost_price",getUpdateCostPermission())
        val intent = Intent(this, InventoryEditActivity::class.java)
        intent.putExtras(bundle)
        goToActivity(mActivity = this,mIntent = intent,mActionNext = false)
    }

    /**
     * true shows a progress dialog with the processing title and the wait message; false calls
     * dismissDialog.
     */
    override fun showDialogLoading(isLoading: Boolean) {
        when(isLoading){
            true->{
                val title=resources.getString(R.string.trang_thai_dang_xu_ly)
                val message=resources.getString(R.string.vui_long_doi_ffEl)
                showDialogProgressCircle(title,message)
            }else->{
            dismissDialog()
        }
        }
    }

    /**
     * Home behaves like the back key; the method returns false for every item, home included.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return false;
    }
    /**
     * The list title is set again after the base back handling, whichever screen was just left.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setTitleActionBar(getString(R.string.danh_sach_kiem_ke))
    }
}
