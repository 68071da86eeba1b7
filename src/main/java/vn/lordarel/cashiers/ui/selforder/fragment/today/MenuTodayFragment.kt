/*
 * Manages today's menu as a list of products in a recycler view, backed by an injected adapter and
 * presenter. Injection and presenter attachment happen while the layout is built, and
 * `createVariableNormal` then loads the stored items into the adapter. Each add or delete changes
 * the adapter first, then calls `updateCurrentServerEvent` to refresh the empty-state layout and
 * show the done button. Most of these paths also tell the host `SelfOrderActivity` to refresh its
 * product search list. The options menu hands the search view, count label and barcode item to
 * that host.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.today

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView

import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_menu_today.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.selforder.SelfOrderActivity
import vn.lordarel.cashiers.ui.selforder.adapter.MenuTodayAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class MenuTodayFragment : BaseFragment(), MenuTodayContract.View {
    private lateinit var mSelfActivity: SelfOrderActivity

    @Inject
    lateinit var adapter: MenuTodayAdapter

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var presenter: MenuTodayPresenter


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws a ClassCastException unless the fragment is hosted by a
        // SelfOrderActivity.
        mSelfActivity = this.getBaseActivity() as SelfOrderActivity
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Injection has to come first because `presenter` is lateinit; calling `attachView` before
        // `inject` would throw an UninitializedPropertyAccessException.
        getBaseActivity().activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_menu_today, container, false)
    }

    override fun createVariableStart(bundle: Bundle) {

    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        setupMenuToday()

        // Debounce emits only after 300 ms with no further click, so a burst of taps triggers one
        // delete-all. Debounce delivers on a background scheduler, so `observeOn` moves the work
        // back to the main thread before views are touched.
        RxView.clicks(deleteButtonView).debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    presenter.deleteAllToData()
                }

        RxView.clicks(doneButtonView).debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // `toMutableList` hands the presenter a separate list rather than the
                    // adapter's own. The callback hides the done button and confirms with a toast.
                    presenter.insertTodayData(adapter.getList().toMutableList()) {
                        doneButtonView.visibility = View.GONE
                        (getBaseActivity() as ActivityView).showToast(R.string.thong_bao_da_tao_thuc_don_hom_nay)
                    }
                }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        // Items loaded from storage are added with `false`, so only the empty-state layout is
        // refreshed and the done button stays as it was.
        presenter.selectAllToDay {
            adapter.insertItem(it)
            updateCurrentServerEvent(false)
            mSelfActivity.updateCurrentStateInListSearchProduct()
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun setupMenuToday() {
        // A row click deletes the row at that position; the second listener argument is ignored.
        recycleMenuToday.adapter = adapter.setListener { position, _ ->
            deleteMenuConfirmed(position)
        }
        recycleMenuToday.initLinearLayoutManager(0, false)

    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        menuInflater.inflate(R.menu.self, menu)

        val menuItem = menu.findItem(R.id.action_search)
        // The search view must be stored before `editSearch`, because the text field is looked up
        // inside it.
        mSelfActivity.searchPresenter.searchView = menuItem.actionView as SearchView
        mSelfActivity.searchPresenter.editSearch = mSelfActivity.searchPresenter.searchView.findViewById(R.id.search_src_text) as EditText
        mSelfActivity.searchPresenter.loadCategories()
        mSelfActivity.showCategories(dataManager.getFullCategory())

        val menuItemCount = menu.findItem(R.id.action_count)
        val view = menuItemCount.actionView as FrameLayout
        val tvCount = view.findViewById(R.id.tvCount) as TextView
        mSelfActivity.setTextCount(tvCount)

        val menuBarCode = menu.findItem(R.id.action_barcode)
        // The barcode action is shown only when the host reports a usable camera.
        menuBarCode.isVisible = mSelfActivity.checkCamera()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_barcode -> {
                mSelfActivity.goScanActivity()
                true
            }
            R.id.action_sync -> {
                (getBaseActivity() as SelfOrderActivity).reloadSyncData()
                true
            }
            // Search gets no handling of its own and falls through to the default, like any
            // unknown item.
            R.id.action_search -> {
                super.onOptionsItemSelected(item)
            }

            else -> super.onOptionsItemSelected(item)
        }
    }


    /**
     * Scans linearly, skips entries that are not Product, and returns the first id match with its
     * index. For example, ids [3, 7] searched for 7 give Pair(1, product). Returns null when
     * nothing matches or the adapter is not injected yet.
     */
    override fun findItemMenuConfirmed(product: Product): Pair<Int, Product>? {
        if (::adapter.isInitialized) {
            adapter.getList().forEachIndexed { index, o ->
                if (o is Product) {
                    if (o.id == product.id) {
                        return Pair(index, o)
                    }
                }
            }
        }
        return null
    }

    /**
     * A product already in the list is left untouched; a new one goes to the top. The done button
     * is shown in both cases.
     */
    override fun addOrUpdateMenuConfirmed(product: Product, isAdd: Boolean) {
        if (::adapter.isInitialized) {
            if (findItemMenuConfirmed(product) == null) {
                adapter.insertItem(0, product, true)
            }
            updateCurrentServerEvent(true)
        }
    }

    /**
     * Expects a valid adapter position. The host's search list is refreshed so it reflects the
     * removal.
     */
    override fun deleteMenuConfirmed(position: Int) {
        if (::adapter.isInitialized) {
            adapter.removeItem(position)
            updateCurrentServerEvent(true)
            mSelfActivity.updateCurrentStateInListSearchProduct()
        }
    }

    override fun deleteMenuConfirmed(product: Product) {
        if (::adapter.isInitialized) {
            var pos = findItemMenuConfirmed(product)
            if (pos != null) {
                // Delegates to the position overload so the same refresh steps run; an absent
                // product changes nothing.
                deleteMenuConfirmed(pos.first)
            }
        }

    }

    override fun deleteMenuConfirmedAll() {
        if (::adapter.isInitialized) {
            adapter.clearAll()
            updateCurrentServerEvent(true)
            mSelfActivity.updateCurrentStateInListSearchProduct()
            (getBaseActivity() as ActivityView).showToast(R.string.thong_bao_da_xoa_thuc_don_hom_nay)
        }
    }

    override fun displayLayoutAddNewData() {
        // The add-new-data layout is visible exactly when the adapter list is empty.
        displayLayoutAddNewData(adapter.getList().isEmpty())
    }

    override fun displayLayoutAddNewData(isShow: Boolean) {
        // `requireView` throws if the fragment has no view yet; the null check covers a layout
        // without that id.
        val layout: View? = requireView().findViewById(R.id.layoutAddNewData)
        if (layout != null) {
            layout.visibility = if (isShow) View.VISIBLE else View.GONE
        }
    }

    override fun updateCurrentServerEvent(isUpdateButton: Boolean) {
        displayLayoutAddNewData()
        // This only ever shows the button; it is hidden in the done callback.
        if (isUpdateButton) {
            doneButtonView.visibility = View.VISIBLE
        }
    }

    /**
     * Rows with ids 4 (quantity 2) and 4 (quantity 3) yield one entry, 4 → a copy of the first row
     * with quantity 5. Keys come from `safeId`.
     */
    override fun getCurrentMapProduct(): HashMap<Int, Product> {
        if (::adapter.isInitialized) {
            // One entry per product id, with the quantities of all its rows summed up
            return adapter.getList().asSequence().mapNotNull { obj ->
                obj as? Product
            }.groupBy { p -> p.safeId }.mapValues { staffGroup -> staffGroup.value.first().copy(quantity = staffGroup.value.sumOf { it.quantity }) } as HashMap<Int, Product>
        }
        // An empty map is returned while the adapter is not injected.
        return HashMap()
    }
}
