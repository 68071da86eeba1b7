/*
 * Hosts the employee screens as fragments: an employee list, and a detail view for one chosen
 * employee. BaseActivity drives the create* hooks. The injected presenter is attached before the
 * layout is set. The list fragment is added only on a fresh start. The detail fragment receives
 * the selected EmployeeResult in its argument bundle. Back navigation always resets the action bar
 * title to the list title.
 */
package vn.lordarel.cashiers.ui.employee

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.EmployeeResult
import vn.lordarel.cashiers.ui.employee.fragment.detail.EmployeeDetailFragment
import vn.lordarel.cashiers.ui.employee.fragment.overall.EmployeeListFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class EmployeeActivity : BaseActivity(), EmployeeContract.View {
    @Inject lateinit var presenter: EmployeePresenter

    override fun createLayout() {
        // Injection must run before attachView, because presenter is lateinit and reading it
        // before it is set throws.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_edit)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // After recreation the fragment manager restores the existing fragments, so adding the
        // list again would stack a duplicate.
        if (savedInstanceState == null) {
            goToEmployeeListFragment()
        }
    }

    override fun createVariableView() {
        checkPermission("User")
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.danh_sach_nhan_vien))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            dismissToast()
        }
        return false
    }

    override fun createVariableNormal() {}

    override fun goToEmployeeListFragment() {
        val bundle = Bundle()
        // handlerMultiUIwh960 gets two alternatives: the first shows the list through
        // displayFragment, the second through displayMultiFragment with an empty third argument;
        // both use layoutFragmentOverAll.
        handlerMultiUIwh960({
            displayFragment(R.id.layoutFragmentOverAll, EmployeeListFragment::class.java.canonicalName!!, bundle)
        }, {
            displayMultiFragment(R.id.layoutFragmentOverAll, EmployeeListFragment::class.java.canonicalName!!, "", bundle)
        })
    }

    override fun goToEmployeeDetailFragment(employeeResult : EmployeeResult) {
        val bundle = Bundle()
        bundle.putSerializable("bundle_employee", employeeResult)
        // The first alternative places the detail in its own container, layoutFragmentDetail. The
        // second uses layoutFragmentOverAll and passes the list fragment's name as the third
        // argument.
        handlerMultiUIwh960({
            displayFragment(R.id.layoutFragmentDetail, EmployeeDetailFragment::class.java.canonicalName!!, bundle)
        }, {
            displayMultiFragment(R.id.layoutFragmentOverAll, EmployeeDetailFragment::class.java.canonicalName!!, EmployeeListFragment::class.java.canonicalName!!, bundle)
        })
    }

    override fun onBackPressed() {
        dismissToast()
        super.onBackPressed()
        // This runs after the back step, so the list title is restored whichever fragment was
        // popped.
        setTitleActionBar(getString(R.string.danh_sach_nhan_vien))
    }

}
