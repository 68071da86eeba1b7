/*
 * Screen for product returns. On setup it checks permissions, installs the toolbar and sets the
 * returns title. On first creation it shows the overview fragment. From there the detail fragment
 * or the edit activity is opened with the chosen ResultReturnProduct. Each fragment switch hands
 * handlerMultiUIwh960 two variants: a displayFragment call and a displayMultiFragment call.
 */
package vn.lordarel.cashiers.ui.returnproduct

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_return_product.*
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.ResultReturnProduct
import vn.lordarel.cashiers.ui.edit.returnproductedit.ReturnProductEditActivity
import vn.lordarel.cashiers.ui.returnproduct.fragment.detail.ReturnProductDetailFragment
import vn.lordarel.cashiers.ui.returnproduct.fragment.overall.ReturnProductOverallFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.MvpView

class ReturnProductActivity : BaseActivity(), ReturnProductContract.View {

    @Inject
    lateinit var presenter: ReturnProductPresenter

    override fun createLayout() {
        activityComponent.inject(this)
        presenter.attachView(this)

        setContentView(R.layout.activity_return_product)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // After recreation, the fragment manager restores the existing fragments, so adding the
        // overview again would stack a duplicate.
        if (savedInstanceState == null) {
            goToReturnProductOverallFragment()
        }
    }

    override fun createVariableView() {
        // The Return permission and the Product read permission are checked before the toolbar is
        // set up.
        checkPermission("Return")
        checkReadPermissionFlowGroup("Product")
        setSupportActionBar(toolbarView)
        displayIconHomeActionbar()
        val titleTraHang = getString(R.string.tra_hang)
        setTitleActionBar(titleTraHang)
    }

    override fun createVariableNormal() {

    }

    override fun goToReturnProductOverallFragment() {
        // The overview fragment takes no arguments, so the bundle stays empty.
        val bundle = Bundle()
        handlerMultiUIwh960({
            displayFragment(
                R.id.layoutFragmentOverAll,
                ReturnProductOverallFragment::class.java.canonicalName!!,
                bundle
            )
        }, {
            displayMultiFragment(
                R.id.layoutFragmentOverAll,
                ReturnProductOverallFragment::class.java.canonicalName!!,
                "",
                bundle
            )
        })
    }

    override fun goToReturnProductDetailFragment(resultReturnProduct: ResultReturnProduct) {
        val bundle = Bundle()
        // The fragment receives the chosen return record under this key.
        bundle.putSerializable("bundle_result_product_detail", resultReturnProduct)
        handlerMultiUIwh960({
            // The single variant puts the detail in layoutFragmentDetail. The multi variant reuses
            // layoutFragmentOverAll and names the overview fragment as the third argument.
            displayFragment(
                com.vnpt.posio365.R.id.layoutFragmentDetail,
                ReturnProductDetailFragment::class.java.canonicalName!!,
                bundle
            )
        }, {
            displayMultiFragment(
                R.id.layoutFragmentOverAll,
                ReturnProductDetailFragment::class.java.canonicalName!!,
                ReturnProductOverallFragment::class.java.canonicalName!!,
                bundle
            )
        })
    }

    override fun goToReturnProductEditActivity(resultReturnProduct: ResultReturnProduct) {
        val bundle = Bundle()
        bundle.putSerializable("bundle_return_product_object", resultReturnProduct)
        // The read permission from BaseActivity is passed along so that the edit screen gets the
        // same flag.
        bundle.putBoolean("bundle_return_product_read", readPermission)
        val intent = Intent(this, ReturnProductEditActivity::class.java)
        intent.putExtras(bundle)
        goToActivity(this, intent, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home arrow acts as back. The method returns false in every case, so normal
        // menu handling goes on.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return false
    }

    override fun onBackPressed() {
        // The returns title is set again after the back navigation completes.
        super.onBackPressed()
        val titleTraHang = getString(R.string.tra_hang)
        setTitleActionBar(titleTraHang)
    }
}
