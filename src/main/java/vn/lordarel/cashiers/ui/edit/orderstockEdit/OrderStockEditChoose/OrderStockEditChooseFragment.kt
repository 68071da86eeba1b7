/*
 * Shows stock-item categories as pages of a view pager, for picking items while editing a stock
 * order, with search, barcode and done actions in the toolbar menu. When the view is created, the
 * fragment injects its presenter and attaches itself as the presenter's view. It detaches the
 * presenter in onDestroy. Most setup runs in the options-menu callback: it passes the search view
 * to the presenter, builds the pager on a fresh load only, and asks the presenter to load
 * categories. The parent activity's handlerMultiUIwh960 chooses which of two sets of menu actions
 * is visible.
 */
package vn.lordarel.cashiers.ui.edit.orderstockEdit.OrderStockEditChoose

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_table_overall.view.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.edit.orderstockEdit.OrderStockEActivity
import vn.lordarel.cashiers.ui.edit.orderstockEdit.OrderStockEPresenter
import vn.lordarel.cashiers.ui.edit.orderstockEdit.adapter.OrderStockEChoosePageAdapter
import vn.lordarel.cashiers.ui.edit.orderstockEdit.fragment.OrderStockEditChoose.OrderStockEditChooseContract
import vn.lordarel.cashiers.ui.edit.orderstockEdit.fragment.OrderStockEditChoose.OrderStockEditChoosePresenter
import vn.lordarel.cashiers.ui.orderstock.OrderStockActivity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class OrderStockEditChooseFragment: BaseFragment(), OrderStockEditChooseContract.View {

    private lateinit var mOrderStockEChoosePageAdapter: OrderStockEChoosePageAdapter
    private lateinit var mChooseFood: MenuItem
    private lateinit var mChooseFoodByCategory : MenuItem
    private lateinit var mBarCode: MenuItem
    private lateinit var mActionSearch: MenuItem
    private lateinit var mDone : MenuItem

    @Inject
    lateinit var presenter: OrderStockEditChoosePresenter

    /**
     * True only when the fragment is created without saved state; otherwise the menu callback
     * skips building the pager.
     */
    var isLoadFirst = true

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection has to come before attachView, because reading the lateinit presenter before
        // it is set throws UninitializedPropertyAccessException.
        getBaseActivity().getActivityComponent().inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_table_overall, container, false)
    }

    override fun createVariableView(
        view: View?,
        savedInstanceState: Bundle?
    ) {
        // The layout is shared, so its add-new button is hidden here.
        requireView().addNewView.visibility = View.GONE
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        if(savedInstanceState!=null){
            isLoadFirst = false
        }
        // Without this call onCreateOptionsMenu never runs, and neither the pager nor the
        // categories would be set up from there.
        setHasOptionsMenu(true)
    }

    override fun createVariableStart(bundle: Bundle) {

    }

    override fun createVariableReload(bundle: Bundle) {
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.orderstock, menu)
        val mSearchView = menu.findItem(R.id.action_search).actionView as SearchView

        mChooseFood = menu.findItem(R.id.action_menu)
        mChooseFoodByCategory  = menu.findItem(R.id.action_menu_by_categories)
        mBarCode = menu.findItem(R.id.action_barcode)
        mDone = menu.findItem(R.id.action_done)
        mActionSearch =   menu.findItem(R.id.action_search)

        // The first block shows barcode and hides done; the second shows done and hides barcode.
        // Both hide the two food-menu items and keep search visible.
        getParent().handlerMultiUIwh960({
            mChooseFood.isVisible = false
            mChooseFoodByCategory.isVisible = false
            mBarCode.isVisible = true
            mDone.isVisible = false
            mActionSearch.isVisible = true
        },{
            mChooseFood.isVisible = false
            mChooseFoodByCategory.isVisible = false
            mBarCode.isVisible = false
            mDone.isVisible = true
            mActionSearch.isVisible = true
        })
        // The presenter gets the search view before initCategorie runs.
        presenter.searchView = mSearchView
        if(isLoadFirst){
            initViewPager(1)
        }
        // Later menu re-creations will not rebuild the adapter, but initCategorie(1) still runs on
        // each one.
        isLoadFirst = false
        presenter.initCategorie(1)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_done->{
                // Done leaves through the activity's own back handling instead of closing the
                // fragment directly.
                getParent().onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun showPageHeader(isShow: Boolean) {
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun initViewPager(pagerLimit : Int){
        // The adapter takes presenter.listCategorie as it is at this call.
        mOrderStockEChoosePageAdapter = OrderStockEChoosePageAdapter(childFragmentManager,presenter.listCategorie)
        // With a limit of 1, one page on each side of the current page stays alive.
        requireView().viewPagerTableOverAll.offscreenPageLimit = 1
        requireView().viewPagerTableOverAll.adapter =  mOrderStockEChoosePageAdapter
        // View.setOnScrollChangeListener needs API 23, so on older devices the keyboard is not
        // hidden on scroll.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireView().viewPagerTableOverAll.setOnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
                getBaseActivity().hideSoftKeyboard()
            }
        }
    }

    override fun getParentPresenter(): OrderStockEPresenter {
        return getParent().presenter
    }

    override fun getParent(): OrderStockEActivity {
        // Each of these casts throws ClassCastException when the host activity is not of the named
        // type.
        return getBaseActivity() as OrderStockEActivity
    }

    override fun getParentOrderStockActivity(): OrderStockActivity {
        return getBaseActivity() as OrderStockActivity
    }


}
