/*
 * Hosts the product-category screen: it injects and attaches the presenter, inflates the edit
 * layout, sets up the toolbar, and shows the category overview fragment on first creation. Both
 * navigation methods hand two lambdas to handlerMultiUIwh960. In the W960 branch the detail
 * fragment gets its own container, so it sits next to the overview. In the W390 branch the
 * overview container is used for both fragments. The home button runs back navigation and then
 * restores the screen title.
 */
package vn.lordarel.cashiers.ui.groupproduct

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import javax.inject.Inject

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.ui.groupproduct.detail.CategoryDetailFragment
import vn.lordarel.cashiers.ui.groupproduct.overall.CategoryOverallFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class CategoryActivity : BaseActivity(), CategoryContract.View {



    @Inject
    lateinit var presenter: CategoryPresenter

    override fun createLayout() {
        // Injection must run before attachView because presenter is lateinit, and reading it
        // earlier throws UninitializedPropertyAccessException.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_edit)
    }

    override fun createVariableNormal() {

    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // After a recreation the fragment manager restores its fragments itself, so adding the
        // overview again would stack a duplicate.
        if (savedInstanceState == null) {
            gotoCategoryListFragment()
        }
    }

    override fun createVariableView() {
        checkPermission("Product")
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.nhom_hang_hoa))
    }

    override fun gotoCategoryListFragment() {
        // The overview fragment gets an empty argument bundle.
        var bundle = Bundle()
        handlerMultiUIwh960(W960 = {
            displayFragment(
                R.id.layoutFragmentOverAll, CategoryOverallFragment::class.java.canonicalName!!
                , bundle
            )
        }, W390 = {
            displayMultiFragment(
                R.id.layoutFragmentOverAll, CategoryOverallFragment::class.java.canonicalName!!
                , "", bundle
            )
        })
    }

    override fun gotoCategoryDetailFragment(categorie: Categorie, position: Int) {
        var bundle = Bundle()
        // The detail fragment receives the tapped category and its list position under these two
        // keys.
        bundle.putSerializable("bundle_key_category", categorie)
        bundle.putInt("bundle_key_position", position)
        handlerMultiUIwh960({
            // W960 branch: the detail fragment goes into its own container and leaves the overview
            // visible.
            displayFragment(
                com.vnpt.posio365.R.id.layoutFragmentDetail,
                CategoryDetailFragment::class.java.canonicalName!!,
                bundle
            )
        }, {
            // W390 branch: the detail fragment goes into the overview container, and the overview
            // fragment's name is passed as the third argument, where the list call passes "".
            displayMultiFragment(
                R.id.layoutFragmentOverAll
                , CategoryDetailFragment::class.java.canonicalName!!
                , CategoryOverallFragment::class.java.canonicalName!!
                , bundle
            )
        })
    }

    /**
     * Bắt button homenavigation actionbar.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                // Set after going back so that the category title is shown again once the detail
                // view is left.
                setTitleActionBar(getString(R.string.nhom_hang_hoa))
            }
        }

        // Returns false even for home, so the selection is not reported as consumed and normal
        // menu handling goes on.
        return false
    }


}
