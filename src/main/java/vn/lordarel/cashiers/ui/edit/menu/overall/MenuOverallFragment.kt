/*
 * Shows menu categories as pages of a pager, with a search box in the options menu. Setting up the
 * layout injects the presenter and attaches this fragment to it. Building the options menu gives
 * the presenter its SearchView and then starts the search subscription. On the first build only,
 * the fragment also makes the initial pager from the presenter's category list. After that, the
 * presenter calls initViewPager or initViewPagerSearch whenever results arrive. Each of these
 * calls replaces the adapter with one built from the current presenter.listCategorie.
 */
package vn.lordarel.cashiers.ui.edit.menu.overall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import javax.inject.Inject

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager
import vn.lordarel.cashiers.ui.edit.menu.adapter.MenuOverallPageAdapter
import vn.lordarel.cashiers.ui.edit.menu.page.MenuOverAllPage
import vn.lordarel.cashiers.ui.edit.table.MenuActivity
import vn.lordarel.cashiers.ui.edit.table.MenuPresenter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class MenuOverallFragment : BaseFragment() , MenuOverallContract.View {
    /**
     * Set in createVariableNormal, so that only the first options-menu build makes the pager
     * directly.
     */
    private var isLoadMenuFirst: Boolean = false
    private lateinit var mMenuOverallPageAdapter: MenuOverallPageAdapter

    @Inject
    lateinit var  presenter : MenuOverallPresenter

    override val parentPresenter: MenuPresenter
        get() = parent.presenter

    override val parent: MenuActivity
        get() = this.getBaseActivity() as MenuActivity

    /**
     * Null when no adapter exists yet, or when the lookup fails (for example, before the view
     * exists). Otherwise it is the page fragment registered at the pager's current position.
     */
    override val currentPage: MenuOverAllPage?
        get() {
            var page: MenuOverAllPage? = null
            if(::mMenuOverallPageAdapter.isInitialized){
                try {
                    page = mMenuOverallPageAdapter.getRegisteredFragment((requireView().findViewById<LockableViewPager>(R.id.viewPagerTableOverAll)).currentItem) as MenuOverAllPage?
                }catch (e:Exception ){

                }
            }
            return page
        }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must run before attachView, because the presenter field is lateinit.
        getBaseActivity().activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_table_overall, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        (requireView().findViewById<FloatingActionButton>(R.id.addNewView)).setOnClickListener {
            // Asks the parent activity, through its bus, to handle adding a new entry.
            parent.bus.post(BusEvent.ListenerEditMenu(205))
        }
    }

    override fun createVariableStart(bundle: Bundle) {

    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        isLoadMenuFirst = true
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.customer, menu)
        val searchItem = menu.findItem(R.id.action_search)
        // Must be set before initCategorie below, which reads the presenter's lateinit searchView.
        presenter.searchView = searchItem.actionView as SearchView
        if(isLoadMenuFirst){
            initViewPager(MenuOverallPresenter.PAGE_LIMIT)
        }
        isLoadMenuFirst = false
        // Each menu build subscribes again to the search box.
        presenter.initCategorie(MenuOverallPresenter.PAGE_LIMIT)
        super.onCreateOptionsMenu(menu, menuInflater)
    }


    override fun initViewPager(pagerLimit: Int) {
        showPageHeader(true)
        // Creating a new adapter drops the pages of the previous one, so the pager is rebuilt from
        // the presenter's current list.
        mMenuOverallPageAdapter = MenuOverallPageAdapter(childFragmentManager, presenter.listCategorie)
        (requireView().findViewById<LockableViewPager>(R.id.viewPagerTableOverAll)).offscreenPageLimit = pagerLimit

        (requireView().findViewById<LockableViewPager>(R.id.viewPagerTableOverAll)).adapter = mMenuOverallPageAdapter
    }

    /**
     * The search result is a single placeholder category, so the off-screen limit is fixed at 1.
     */
    override fun initViewPagerSearch() {
        showPageHeader(false)
        mMenuOverallPageAdapter = MenuOverallPageAdapter(childFragmentManager, presenter.listCategorie)
        (requireView().findViewById<LockableViewPager>(R.id.viewPagerTableOverAll)).offscreenPageLimit = 1
        (requireView().findViewById<LockableViewPager>(R.id.viewPagerTableOverAll)).adapter = mMenuOverallPageAdapter
    }

    override fun showPageHeader(isShow: Boolean) {
    }


    override fun onDestroy() {
        // Detaching also clears the presenter's search subscriptions.
        presenter.detachView()
        super.onDestroy()
    }

}
