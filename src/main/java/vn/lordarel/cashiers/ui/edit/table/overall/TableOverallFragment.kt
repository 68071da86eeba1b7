/*
 * Shows the room-group overview: a horizontal group strip above a lockable ViewPager, and each
 * selection in one moves the other. Injection and presenter attachment happen while the layout is
 * inflated. The presenter fills the screen by calling initViewPager and then showRoomGroup, or
 * showRoomGroupSearch, which calls both. The options-menu search view is handed to the presenter.
 * The add button posts an edit-table bus event only when the parent activity grants create
 * permission.
 */
package vn.lordarel.cashiers.ui.edit.table.overall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.SearchView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.floatingactionbutton.FloatingActionButton

import javax.inject.Inject

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager
import vn.lordarel.cashiers.ui.edit.table.TableActivity
import vn.lordarel.cashiers.ui.edit.table.TablePresenter
import vn.lordarel.cashiers.ui.edit.table.adapter.RoomAdapter
import vn.lordarel.cashiers.ui.edit.table.adapter.TableOverallPageAdapter
import vn.lordarel.cashiers.ui.edit.table.page.TableOverAllPage
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class TableOverallFragment : BaseFragment(), TableOverallContract.View {

    @Inject
    lateinit var presenter: TableOverallPresenter
    @Inject
    lateinit var groupAdapter: RoomAdapter

    private lateinit var mTableOverallPageAdapter : TableOverallPageAdapter

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must come before attachView because presenter and groupAdapter are lateinit
        // and stay unset until then.
        getBaseActivity().getActivityComponent().inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_table_overall, container, false)
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun createVariableStart(bundle: Bundle) {

    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<FloatingActionButton>(R.id.addNewView).setOnClickListener(object : View.OnClickListener{
            override fun onClick(it: View) {
                // Without create permission, a toast is shown and no event is posted.
                if (!getParent().getCreatePermission()) {
                    getParent().showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung) , false, 4)
                    return
                }
                getParent().bus.post(BusEvent.ListenerEditTable(205))
            }

        })
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.customer, menu)
        val searchItem = menu.findItem(R.id.action_search)
        val searchView = searchItem.actionView
        // The cast requires the menu item's action view to be a SearchView; any other type throws
        // ClassCastException.
        presenter.searchRoom(searchView as SearchView)
    }

    /**
     * Pager position saved when search is opened; showRoomGroup uses it only to decide whether to
     * reset the strip's selection to 0.
     */
    private var currentGroupPosition = 0
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                currentGroupPosition = requireView().findViewById<LockableViewPager>(R.id.viewPagerTableOverAll).currentItem
                return super.onOptionsItemSelected(item)
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun initViewPager(pagerLimit: Int) {
        val listRoomGroup = presenter.listRoomGroup
        // Built from presenter.listRoomGroup rather than any list passed to showRoomGroup, so the
        // presenter must update that list before calling this.
        mTableOverallPageAdapter = TableOverallPageAdapter(childFragmentManager, listRoomGroup)
        requireView().findViewById<LockableViewPager>(R.id.viewPagerTableOverAll)!!.offscreenPageLimit = pagerLimit
        requireView().findViewById<LockableViewPager>(R.id.viewPagerTableOverAll).adapter = mTableOverallPageAdapter
    }

    override fun getParentPresenter(): TablePresenter {
        return getParent().presenter
    }

    override fun getParent(): TableActivity {
        return (getBaseActivity() as TableActivity)
    }

    override fun getCurrentPage(): TableOverAllPage? {
        val viewPager = requireView().findViewById<LockableViewPager>(R.id.viewPagerTableOverAll)
        val position = viewPager!!.currentItem
        // Throws if initViewPager has not yet set the lateinit adapter; yields null when no
        // fragment is registered at the current position.
        return mTableOverallPageAdapter.getRegisteredFragment(position) as TableOverAllPage?
    }

    override fun showRoomGroup(roomGroups: List<RoomGroup>) {
        // Tapping a group jumps the pager to its position without animation, and page changes call
        // groupAdapter.onItemClick, so the strip and the pager follow each other.
        requireView().findViewById<BaseRecycleView>(R.id.recyclerGroupView).setAdapter(groupAdapter.setListener {
            requireView().findViewById<LockableViewPager>(R.id.viewPagerTableOverAll)!!.setCurrentItem(it.position, false)
        })
        requireView().findViewById<BaseRecycleView>(R.id.recyclerGroupView).initLinearLayoutManager(LinearLayout.HORIZONTAL, true)
        requireView().findViewById<LockableViewPager>(R.id.viewPagerTableOverAll)!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                groupAdapter.onItemClick(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        // Example: search opened on page 2 leaves currentGroupPosition at 2, so the strip's
        // selection is reset to 0 before the list is replaced; opened on page 0, nothing is reset.
        if(currentGroupPosition !=0)groupAdapter.setCurrentPosition(0)
        groupAdapter.setList(roomGroups.toMutableList())
    }

    override fun showRoomGroupSearch(roomGroups: List<RoomGroup>) {
        // A limit of 1 keeps one page on each side alive; the pager is rebuilt from
        // presenter.listRoomGroup before the strip gets roomGroups.
        initViewPager(1)
        showRoomGroup(roomGroups)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
