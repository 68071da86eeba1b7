/*
 * Shows categories in a list inside the group book activity, with the injected presenter driving
 * loading and search. The presenter is attached in setLayout and detached in onDestroy. The
 * options menu supplies the SearchView that the presenter, the refresh listener and onGoToParent
 * all read, so these rely on the menu having been created. Tapping a row opens its detail, while
 * the second row action posts the chosen category on the parent's bus and returns.
 */
package vn.lordarel.cashiers.ui.groupbook.overall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.swipe.BaseSwipeRefreshLayout
import vn.lordarel.cashiers.ui.groupbook.GroupBookActivity
import vn.lordarel.cashiers.ui.groupbook.GroupBookPresenter
import vn.lordarel.cashiers.ui.groupbook.adapter.GroupBookAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class GroupBookOverallFragment : BaseFragment(), GroupBookOverallContract.View {
    @Inject
    lateinit var presenter: GroupBookOverallPresenter

    @Inject
    lateinit var adapter: GroupBookAdapter

    /**
     * Set in createVariableNormal and cleared on the first onCreateOptionsMenu, so the keyed empty
     * search load runs only for the first menu creation.
     */
    private var isLoadMenuFirst = false

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must come before attachView, because the presenter and adapter are lateinit
        // and reading them uninitialised throws.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_list, container, false)
    }

    override fun createVariableStart(bundle: Bundle) {

    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        getView()!!.findViewById<View>(R.id.rootToolBar).visibility = View.GONE
        // The first listener opens the detail screen with the item's id and name; the second sends
        // the item as both an inventory and an order stock category choice, then leaves the
        // screen.
        getView()!!.findViewById<BaseRecycleView>(R.id.recycleList).setAdapter(adapter.setListener({ _, item ->
            getParent().goGroupBookDetailFragment(item.id, item.name)
        }, { _, item ->
            getParent().bus.post(BusEvent.ChooseInventoryCategory(item))
            getParent().bus.post(BusEvent.ChooseOrderStockCategory(item))
            onGoToParent()
        }))
        getView()!!.findViewById<BaseRecycleView>(R.id.recycleList).initLinearLayoutManager(0, false)
        getView()!!.findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer).setOnRefreshListener {
            // Refresh clears the search query and submits it, so reloading goes through the search
            // path with an empty key; an already empty query is reloaded directly.
            if (presenter.searchView.query.isNullOrEmpty()) {
                // Passing false makes displayProgress show the swipe spinner rather than the
                // circular one.
                presenter.loadGroupBook("", false)
            } else {
                presenter.searchView.setQuery("", true)
            }
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        this.isLoadMenuFirst = true
    }

    override fun createVariableReload(bundle: Bundle) {}
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.price_book, menu)
        val menuItem = menu.findItem(R.id.action_search)
        // Stored on the presenter so search input and the refresh listener share the same view.
        this.presenter.searchView = menuItem!!.actionView as SearchView
        // On the first creation both loads below run, the keyed one and then the one-argument
        // overload; later recreations run only the latter.
        if (isLoadMenuFirst) {
            this.presenter.loadGroupBook("", true)
        }
        isLoadMenuFirst = false
        this.presenter.loadGroupBook(isLoadFirst = true)
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onDestroy() {
        // detach view presenter
        this.presenter.detachView()
        super.onDestroy()
    }

    override fun getParentPresenter(): GroupBookPresenter {
        return getParent().presenter
    }

    override fun getParent(): GroupBookActivity {
        return activity as GroupBookActivity
    }

    override fun showGroupBook(groupBooks: List<Categorie>) {
        // The adapter takes a mutable list, so the read-only result is copied first.
        this.adapter.setList(groupBooks.toMutableList())
    }

    override fun showGroupBookEmpty() {
        this.adapter.clearAll()
    }

    /**
     * Showing with isLoadFirst true uses the circular progress, showing with false uses the swipe
     * spinner, and hiding clears both whatever isLoadFirst is.
     */
    override fun displayProgress(isLoadFirst: Boolean, isShow: Boolean) {
        if (isShow) {
            if (isLoadFirst) {
                displayProgressLoading(isShow)
            } else {
                displayRefreshing(isShow)
            }
        } else {
            displayRefreshing(isShow)
            displayProgressLoading(isShow)
        }

    }

    override fun displayProgressLoading(isShow: Boolean) {
        getView()!!.findViewById<BaseCircleProgress>(R.id.progressLoading).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun displayRefreshing(isShow: Boolean) {
        getView()!!.findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = isShow
    }

    override fun updateUIBySearch(isNotResult: Boolean) {
        getView()!!.findViewById<ImageView>(R.id.imageDataNotResult).visibility = if (isNotResult) View.VISIBLE else View.GONE
    }

    override fun onGoToParent() {
        // The keyboard is hidden for the search view before going back, so it does not stay open
        // over the parent screen.
        getParent().hideSoftKeyboard(presenter.searchView)
        getParent().onBackPressed()
    }

}
