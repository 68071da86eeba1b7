/*
 * Lists notebooks with a toolbar search field and swipe to refresh, and sends taps on the list
 * either to the host activity's detail screen or to the presenter's choose step. The presenter is
 * injected and attached in setLayout before any view setup uses it. The search view is handed to
 * the presenter when the options menu is built. The fragment registers on the EventBus so that a
 * choice made on the detail screen reaches the presenter. That choice goes with the table id, name
 * and type taken from the parent presenter, the same as a choice from the list.
 */
package vn.lordarel.cashiers.ui.notebookV2.overall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.NoteBookResult
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.swipe.BaseSwipeRefreshLayout
import vn.lordarel.cashiers.ui.notebookV2.NoteBookV2Activity
import vn.lordarel.cashiers.ui.notebookV2.NoteBookV2Presenter
import vn.lordarel.cashiers.ui.notebookV2.adapter.NoteBookAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class NoteBookOverallFragment : BaseFragment(), NoteBookOverallContract.View{

    @Inject
    lateinit var presenter: NoteBookOverallPresenter

    @Inject
    lateinit var adapter: NoteBookAdapter

    @Inject
    lateinit var bus: EventBus

    /**
     * Set in createVariableNormal and cleared after the first menu build, so the keyed load with
     * an empty search runs only then.
     */
    private var isLoadMenuFirst = false


    public override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Injection must come first because every injected field is lateinit and is used from here
        // on.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)

        return inflater.inflate(R.layout.activity_list, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<View>(R.id.rootToolBar).visibility = View.GONE

        // The first listener opens the detail screen with the notebook id and name. The second
        // chooses the notebook for the current table using the activity's bus.
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).adapter = adapter.setListener({ _, model ->
            getParent().goNoteBookDetailFragment(model.id, model.name)
        }, { _, model ->
            presenter.chooseAndSaveDb(getParent().bus, model.id, getParentPresenter().tableId, getParentPresenter().tableName, getParentPresenter().tableType)
        }) as RecyclerView.Adapter<*>?
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).initLinearLayoutManager(0, false)
        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer).setOnRefreshListener {
            // Refresh clears the query with submit set to true, so the list is reloaded through
            // the search path; an already empty query is reloaded directly.
            if (presenter.searchView.query.isNullOrEmpty()) {
                // isLoadFirst false makes the swipe spinner, not the full loader, show progress.
                presenter.loadNoteBook("", false)
            } else {
                presenter.searchView.setQuery("", true)
            }
        }

    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // Without this, onCreateOptionsMenu never runs, so the search view is never assigned and
        // the initial loads never start.
        setHasOptionsMenu(true)
        isLoadMenuFirst = true

        // EventBus throws if a subscriber registers twice, so registration is guarded.
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
    }

    override fun createVariableStart(bundle: Bundle) {

    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.price_book, menu)
        val searchItem = menu.findItem(R.id.action_search)

        // The presenter keeps this search view, and the refresh listener and onGoToParent read it
        // from there.
        presenter.searchView = searchItem.actionView as SearchView
        if (isLoadMenuFirst) {
            presenter.loadNoteBook("", true)
        }
        isLoadMenuFirst = false

        // Runs on every menu build and resolves to the single-Boolean overload.
        presenter.loadNoteBook(true)
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onDestroy() {
        presenter.detachView()
        // Pairs with the registration in createVariableNormal.
        bus.unregister(this)
        super.onDestroy()
    }

    override
    fun getParentPresenter(): NoteBookV2Presenter {
        return getParent().presenter
    }

    override
    fun getParent(): NoteBookV2Activity {
        // The fragment must be hosted by NoteBookV2Activity, because the cast throws otherwise.
        return activity as NoteBookV2Activity
    }

    override
    fun showNoteBook(noteBooks: List<NoteBookResult>) {
        adapter.setList(noteBooks.toMutableList())
    }

    override
    fun showNoteBookEmpty() {
        adapter.clearAll()
    }

    override
    /**
     * Showing with isLoadFirst uses the full loader, and showing without it uses the swipe
     * spinner. Hiding clears both, so the caller need not remember which one was shown.
     */
    fun displayProgress(isLoadFirst: Boolean, isShow: Boolean) {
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

    override
    fun displayProgressLoading(isShow: Boolean) {
        requireView().findViewById<BaseCircleProgress>(R.id.progressLoading).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override
    fun displayRefreshing(isShow: Boolean) {
        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = isShow
    }

    override
    fun updateUIBySearch(isNotResult: Boolean) {
        // True shows the no-result image, and false hides it.
        requireView().findViewById<ImageView>(R.id.imageDataNotResult).visibility = if (isNotResult) View.VISIBLE else View.GONE
    }

    override
    fun onGoToParent() {
        // The keyboard is hidden before navigating back so it does not stay open over the parent
        // screen.
        getParent().hideSoftKeyboard(presenter.searchView)
        getParent().onBackPressed()
    }

    /**
     * MAIN delivery lets the handler reach the presenter and parent activity on the UI thread. The
     * event carries only the notebook id, and the table details come from the parent presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoteBookDetailChoose(event: BusEvent.NoteBookDetailChoose) {
        presenter.chooseAndSaveDb(getParent().bus, event.noteBookId, getParentPresenter().tableId, getParentPresenter().tableName, getParentPresenter().tableType)
    }
}
