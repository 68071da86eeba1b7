/*
 * Hosts the inventory-edit category chooser inside InventoryEditActivity. It inflates the shared
 * table layout, injects and attaches its presenter, and fills a pager from the presenter's
 * category list. When the options menu is created, it hands the search view to the presenter,
 * builds the pager on the first load and starts the presenter's search subscription. That
 * subscription rebuilds the pager after each settled query. The Done action leaves the screen
 * through the parent activity.
 */
package vn.lordarel.cashiers.ui.edit.inventoryEdit.fragment.inventoryEditChoose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import javax.inject.Inject

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager
import vn.lordarel.cashiers.ui.edit.inventoryEdit.InventoryEditActivity
import vn.lordarel.cashiers.ui.edit.inventoryEdit.InventoryEditPresenter
import vn.lordarel.cashiers.ui.edit.inventoryEdit.adapter.InventoryEditCPageAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class InventoryEditCFragment : BaseFragment(), InventoryEditCContract.View {


    @Inject
    lateinit var presenter: InventoryEditCPresenter

    private lateinit var mInventoryEditCPageAdapter: InventoryEditCPageAdapter
    private lateinit var mChooseFood: MenuItem
    private lateinit var mChooseFoodByCategory: MenuItem
    private lateinit var mBarCode: MenuItem
    private lateinit var mDone: MenuItem
    private lateinit var mActionSearch: MenuItem
    /**
     * True until the first menu creation builds the pager. It is set false when the fragment is
     * restored from saved state, so a restored fragment does not build the pager in
     * onCreateOptionsMenu and waits for the presenter's search stream to rebuild it.
     */
    var isLoadFirst = true
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection has to come before attachView because presenter is lateinit. Attaching also
        // loads the full category list that initViewPager reads later.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        val view = inflater.inflate(R.layout.fragment_table_overall, container, false)
        return view
    }

    override fun createVariableStart(bundle: Bundle) {


    }

    override fun createVariableView(view: View?, bundle: Bundle?) {
        // The shared layout contains an add button that this chooser does not use, so it is hidden
        // here.
        val addNewView = requireView().findViewById<FloatingActionButton>(R.id.addNewView)

        addNewView.visibility = View.GONE
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            isLoadFirst = false
        }
        setHasOptionsMenu(true)
    }

    override fun createVariableReload(bundle: Bundle) {}
    override fun getParentPresenter(): InventoryEditPresenter {
        return getParent().presenter
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.inventory, menu)
        val searchMenuItem = menu.findItem(R.id.action_search)
        val searchView = searchMenuItem.actionView as SearchView
        mChooseFood = menu.findItem(R.id.action_menu)
        mChooseFoodByCategory = menu.findItem(R.id.action_menu_by_categories)
        mBarCode = menu.findItem(R.id.action_barcode)
        mDone = menu.findItem(R.id.action_done)
        mActionSearch = menu.findItem(R.id.action_search)
        // Both configurations hide the two food-choice items and keep search visible. The first
        // shows the barcode action and hides Done; the second does the reverse. The parent's
        // handlerMultiUIwh960 decides which one runs.
        getParent().handlerMultiUIwh960({
            mChooseFood.isVisible = false
            mChooseFoodByCategory.isVisible = false
            mBarCode.isVisible = true
            mDone.isVisible = false
            mActionSearch.isVisible = true

        }, {
            mChooseFood.isVisible = false
            mChooseFoodByCategory.isVisible = false
            mBarCode.isVisible = false
            mDone.isVisible = true
            mActionSearch.isVisible = true
        })
        // Must be set before initCategorie, which reads this lateinit property to subscribe to the
        // search text.
        presenter.searchView = searchView
        // Builds the pager from the full list loaded in attachView; all later rebuilds come from
        // the presenter's search results.
        if (isLoadFirst) initViewPager(1)
        isLoadFirst = false
        presenter.initCategorie(1)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun initViewPager(pagerLimit: Int) {

        val fragmentManager = childFragmentManager
        val list = presenter.listCategorie
        // The adapter takes the presenter's list as it is now. After a search that list is the
        // single search category, and after the query is cleared it is the full list again.
        mInventoryEditCPageAdapter = InventoryEditCPageAdapter(fragmentManager, list);

        // Keeps one page on each side of the current page alive.
        requireView().findViewById<LockableViewPager>(R.id.viewPagerTableOverAll).offscreenPageLimit = 1

        requireView().findViewById<LockableViewPager>(R.id.viewPagerTableOverAll).adapter = mInventoryEditCPageAdapter
        // setOnScrollChangeListener on a View needs API 23, and scrolling the pager hides the soft
        // keyboard.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requireView().findViewById<LockableViewPager>(R.id.viewPagerTableOverAll).setOnScrollChangeListener { _, _, _, _, _ ->
                baseActivity.hideSoftKeyboard()
            }
        }

    }

    override fun showPageHeader(isShow: Boolean) {}


    override fun getParent(): InventoryEditActivity {
        // The cast throws ClassCastException if any other activity hosts this fragment.
        return baseActivity as InventoryEditActivity
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Done goes back through the parent's back handling; every other item falls through to the
        // default handling.
        return if (item.itemId == R.id.action_done) {
            getParent().onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

}
