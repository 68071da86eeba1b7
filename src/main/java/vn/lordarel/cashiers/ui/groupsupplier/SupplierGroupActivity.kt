/*
 * Hosts the supplier group screen. It injects and attaches its presenter, then shows the group
 * list fragment. When a group is picked, it shows a detail fragment that carries that group and
 * its position. Each screen change is handed to handlerMultiUIwh960 as two alternatives: a
 * single-fragment display and a multi-fragment display.
 */
package vn.lordarel.cashiers.ui.groupsupplier

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.GroupMember
import vn.lordarel.cashiers.ui.groupsupplier.fragment.detail.SupplierGroupDetailFragment
import vn.lordarel.cashiers.ui.groupsupplier.fragment.overall.SupplierGroupListFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class SupplierGroupActivity:BaseActivity() ,SupplierGroupContract.View {
    override fun createLayout() {
        // Injection must run before attachView, because presenter is a lateinit field that only
        // injection fills.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_edit)
    }
    override fun goToSupplierGroupFragment() {
        val bundle = Bundle()
        // Both alternatives share the same empty bundle. The multi-fragment form passes an empty
        // string where goToSupplierGroupDetail passes the list fragment's name.
        handlerMultiUIwh960(
            {
                displayFragment(
                    R.id.layoutFragmentOverAll, SupplierGroupListFragment::class.java.canonicalName!!,
                    bundle
                )
            },
            { displayMultiFragment(R.id.layoutFragmentOverAll,SupplierGroupListFragment::class.java.canonicalName!!,"",bundle) })
    }
    override fun createVariableStart(savedInstanceState: Bundle?) {
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // shown fragments itself, so adding the list again would stack a second copy.
        if (savedInstanceState == null) {
            goToSupplierGroupFragment()
        }
    }
    override fun createVariableView() {
        checkPermission("Partner")
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        val msg = getString(R.string.nhom_nha_cung_cap)
        setTitleActionBar(msg)
    }
    override fun createVariableNormal() {

    }
    @Inject
    lateinit var presenter: SupplierGroupPresenter
    override fun showProcessDialog(isShow: Boolean) {
        if (isShow) {
            val msg = resources.getString(R.string.vui_long_doi_ffEl)
            val title = resources.getString(R.string.trang_thai_dang_xu_ly)

            showDialogProgressCircle(msg, title)
        } else {
            dismissDialog()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow acts as back, and the supplier group title is then set again.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            val msg = getString(R.string.nhom_nha_cung_cap)
            setTitleActionBar(msg)
        }
        // False is returned even for home, so the menu event is never reported as consumed here.
        return false
    }
    override fun goToSupplierGroupDetail(position: Int,supplierGroup: GroupMember) {
        val bundle = Bundle()
        // The detail fragment receives the selected group as a Serializable, plus its list
        // position, under these two keys; the reader must use the same strings.
        bundle.putSerializable("bundle_supplier_group", supplierGroup)
        bundle.putInt("bundle_group_position", position)
        handlerMultiUIwh960(
            {
                displayFragment(com.vnpt.posio365.R.id.layoutFragmentDetail, SupplierGroupDetailFragment::class.java.canonicalName!!, bundle)
            },
            { displayMultiFragment(R.id.layoutFragmentOverAll,SupplierGroupDetailFragment::class.java.canonicalName!!,SupplierGroupListFragment::class.java.canonicalName!!,bundle) })
    }

}
