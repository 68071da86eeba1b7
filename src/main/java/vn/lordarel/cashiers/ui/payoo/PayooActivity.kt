/*
 * Shows the Payoo screen as the View of PayooContract: it injects and attaches its presenter, sets
 * the layout and toolbar, then places fragments. A fresh start shows the overall fragment, and a
 * chosen PayResult travels in a Bundle to the detail fragment. The presenter stays attached from
 * createLayout until onDestroy.
 */
package vn.lordarel.cashiers.ui.payoo

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import javax.inject.Inject

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.ui.payoo.detail.PayooDetailFragment
import vn.lordarel.cashiers.ui.payoo.overall.PayooOverallFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class PayooActivity : BaseActivity(), PayooContract.View {
    @Inject
    lateinit var presenter: PayooPresenter

    override fun createLayout() {
        // Injection must come first, because presenter is lateinit and reading it before this
        // throws.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_edit)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // After recreation the fragment manager restores fragments itself, so adding the overall
        // fragment again would stack a duplicate.
        if (savedInstanceState == null) {
            goToPayooOverallFragment()
        }
    }

    override fun createVariableNormal() {}
    override fun createVariableView() {
        setUpActionBar()
    }

    override fun setUpActionBar() {
        checkPermission("Order")
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar("Payoo")
    }

    override fun goToPayooOverallFragment() {
        val bundle = Bundle()
        // Two alternatives go to handlerMultiUIwh960, and both use the overall container.
        handlerMultiUIwh960({
            displayFragment(
                R.id.layoutFragmentOverAll,
                PayooOverallFragment::class.java.canonicalName!!,
                bundle
            )
        }) {
            displayMultiFragment(
                R.id.layoutFragmentOverAll,
                PayooOverallFragment::class.java.canonicalName!!,
                "",
                bundle
            )
        }
    }

    override fun goToPayooDetailFragment(payResult: PayResult) {
        val bundle = Bundle()
        // PayResult must be Serializable for this call, and any reader needs this exact key.
        bundle.putSerializable("bundle_pay_result", payResult)
        handlerMultiUIwh960({
            displayFragment(
                R.id.layoutFragmentDetail,
                PayooDetailFragment::class.java.canonicalName!!,
                bundle
            )
        }) {
            // The first lambda targets layoutFragmentDetail, but this one reuses the overall
            // container and also names the overall fragment.
            displayMultiFragment(
                R.id.layoutFragmentOverAll,
                PayooDetailFragment::class.java.canonicalName!!,
                PayooOverallFragment::class.java.canonicalName!!,
                bundle
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        // Returns true for every item, so no selection is passed on to the superclass.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
