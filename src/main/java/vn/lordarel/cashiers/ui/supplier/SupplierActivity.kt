/*
 * Runs the supplier screen. On create it injects and attaches its presenter and shows the list
 * fragment; the detail fragment is swapped in when a row or the add button asks for it.
 * handlerMultiUIwh960 chooses between two layouts: with the first branch the detail goes into its
 * own container, with the second it takes the list's container. The presenter also stores the
 * picture taken here, which the detail fragment reads back when it saves and clears afterwards.
 */
package vn.lordarel.cashiers.ui.supplier

import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.SupplierResult
import vn.lordarel.cashiers.ui.basic.PictureActivity
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.supplier.fragment.detail.SupplierDetailFragment
import vn.lordarel.cashiers.ui.supplier.fragment.overall.SupplierListFragment

/**
 * Hosts the supplier list and the supplier detail, side by side on a tablet or one over the other
 * on a phone, and takes or picks the supplier's picture for the detail.
 */
class SupplierActivity : PictureActivity(), SupplierContract.View {

    @Inject
    lateinit var presenter: SupplierPresenter

    /**
     * Bundle keys shared with SupplierDetailFragment, which reads the supplier and its list
     * position back from them.
     */
    companion object {
        const val BUNDLE_SUPPLIER = "bundle_supplier"
        const val BUNDLE_SUPPLIER_POSITION = "bundle_supplier_position"
    }

    /**
     * Injection must come before attachView, because the presenter field is lateinit and stays
     * unset until the component injects it.
     */
    override fun createLayout() {
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_edit)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // Runs only on a fresh start; after recreation the fragment manager restores the fragments
        // already shown, and adding the list again would stack a second copy.
        if (savedInstanceState == null) {
            gotoSupplierListFragment()
        }
    }

    override fun createVariableView() {
        checkPermission("Partner")
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.nha_cung_cap))
    }

    override fun createVariableNormal() {
    }

    override fun gotoSupplierListFragment() {
        // Both branches put the list in layoutFragmentOverAll; the second passes an empty string
        // where gotoSupplierDetailFragment passes the list's class name.
        handlerMultiUIwh960(
            { displayFragment(R.id.layoutFragmentOverAll, SupplierListFragment::class.java.canonicalName!!, Bundle()) },
            { displayMultiFragment(R.id.layoutFragmentOverAll, SupplierListFragment::class.java.canonicalName!!, "", Bundle()) })
    }

    /**
     * position is -1 and the supplier a blank SupplierResult when a new supplier is added, as both
     * fragments call it that way.
     */
    override fun gotoSupplierDetailFragment(position: Int, suplierResult: SupplierResult) {
        val bundle = Bundle()
        bundle.putSerializable(BUNDLE_SUPPLIER, suplierResult)
        bundle.putInt(BUNDLE_SUPPLIER_POSITION, position)
        // In the first branch the detail gets its own container, layoutFragmentDetail, and is
        // created anew on each call; in the second it takes the list's container, and the list's
        // class name is passed along with it.
        handlerMultiUIwh960(
            {
                displayFragmentAnew(R.id.layoutFragmentDetail, SupplierDetailFragment::class.java.canonicalName!!, bundle)
            },
            {
                displayMultiFragment(R.id.layoutFragmentOverAll, SupplierDetailFragment::class.java.canonicalName!!,
                    SupplierListFragment::class.java.canonicalName!!, bundle)
            })
    }

    /**
     * true shows a progress circle dialog with a waiting message; false calls dismissDialog.
     */
    override fun showDialogLoading(isLoading: Boolean) {
        if (isLoading) {
            showDialogProgressCircle(R.string.vui_long_doi_ffEl, R.string.trang_thai_dang_xu_ly)
        } else {
            dismissDialog()
        }
    }

    /**
     * The presenter acts as the picture store: SupplierDetailFragment reads presenter.productImage
     * for the uploaded image URL and sets it to null after a save or delete.
     */
    override val pictures get() = presenter

    override fun showDialogTakePicture(ivImage: ImageView?, state_fail: ImageView?, state_progress: BaseCircleProgress?) =
        takePicture(ivImage, state_fail, state_progress)

    /**
     * Home goes back and resets the title, because the detail may have set it to the supplier's
     * name. Returning false leaves the item unconsumed, so fragments' menus still get it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            setTitleActionBar(getString(R.string.nha_cung_cap))
        }
        return false
    }

    /**
     * The presenter drops its view before the base teardown runs.
     */
    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
