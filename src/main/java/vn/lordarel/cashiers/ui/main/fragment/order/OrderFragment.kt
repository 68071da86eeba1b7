/*
 * Shows room groups as a horizontal strip and their tables as a grid, and acts as the view that
 * OrderPresenter calls back with groups, tables, progress and sync results. Tapping a group or
 * swiping the grid changes mPositionCurrentGroup and asks the presenter to load that group's
 * rooms. A table tap is routed by the hosting activity's class name, stored in the arguments
 * bundle: it opens the table screen, or it shows a position dialog and posts a transform or split
 * event on the activity's bus. The fragment registers on EventBus in createVariableNormal and
 * unregisters in onDestroy. An UpdateStateRoom event reloads the current group only while the
 * fragment is between onResume and onStop.
 */
package vn.lordarel.cashiers.ui.main.fragment.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Detail
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.radioGroup.FlexBoxRadioGroup
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.listener.OnSwipeTouchListener
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapter
import vn.lordarel.cashiers.ui.main.adapter.TableAdapter
import vn.lordarel.cashiers.ui.splittable.SplitActivity
import vn.lordarel.cashiers.ui.transformtable.TransformActivity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment
import vn.lordarel.cashierspos365.util.extension.getCountAndSpaceInGrid

class OrderFragment : BaseFragment(), OrderContract.View {
    /**
     * Filter dropdown built by createPopupMenu in createVariableView; it is null before that, so
     * updateStateServing reaches it through a safe call.
     */
    var orderPopupMenu: OrderPopupMenu?=null
    companion object {
        /**
         * Bundle key holding the canonical class name of the hosting activity; createVariableStart
         * reads it and onSaveInstanceState writes it back.
         */
        const val BUNDLE_NAME_CLASS_CALL_FRAGMENT = "bundle_name_class_call_fragment"
    }

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var presenter: OrderPresenter

    @Inject
    lateinit var groupAdapter: GroupAdapter

    @Inject
    lateinit var tableAdapter: TableAdapter

    /**
     * Compared with the canonical names of TransformActivity and SplitActivity; any other value,
     * including the one produced when the key is absent, takes the main-activity branch.
     */
    private lateinit var mNameParentClass: String
    /**
     * Set in createVariableNormal, which already loads rooms, so the first onResume skips a second
     * load; onResume clears it afterwards.
     */
    private var isFirstLoadRun = false
    /**
     * True from onResume until onStop; it keeps bus-driven reloads from touching the view while
     * the fragment is stopped.
     */
    private var isViewVisible = false
    /**
     * Index into groupAdapter's list; the swipe handlers keep it within 0 to itemCount - 1.
     */
    var mPositionCurrentGroup = 0
    /**
     * Set by a table tap to drop further taps. The transform and split handlers clear it, while
     * the main-activity path leaves it set until onResume resets it.
     */
    var isloading = false

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun createVariableStart(bundle: Bundle) {
        mNameParentClass = bundle.getString(BUNDLE_NAME_CLASS_CALL_FRAGMENT).orEmpty()
    }

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection must come before attachView and before createVariableView, because both use
        // the injected presenter and adapters.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_main_order, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        // Group taps are ignored while the presenter reports a full sync in progress.
        requireView().findViewById<BaseRecycleView>(R.id.recycleGroupView)
            .setAdapter(groupAdapter.setListener {
                if (!presenter.isSyncAllData) {
                    showTableAction(
                        requireView().findViewById<BaseRecycleView>(R.id.recycleGroupView),
                        it.position
                    )
                }
            })

        requireView().findViewById<BaseRecycleView>(R.id.recycleGroupView)
            .initLinearLayoutManager(isHorizontal = true)
        val maxWidthItem = resources.getDimensionPixelSize(R.dimen.main_item_room_table_width)
        // Column count and spacing come from the item width; for example, a 300 px item passes 10
        // as the last argument.
        val (column, space) = getCountAndSpaceInGrid(
            maxWidthItem,
            resources, 1f, maxWidthItem / 30
        )


        // The space value from the grid calculation goes to the adapter together with the tap
        // handler.
        requireView().findViewById<BaseRecycleView>(R.id.recycleTableView)
            .setAdapter(tableAdapter.setListener(space) {
                if (isloading) {
                    return@setListener
                }
                isloading = true
                // The branch depends on which activity created the fragment, since each parent
                // handles a chosen table differently.
                when (mNameParentClass) {
                    TransformActivity::class.java.canonicalName!! -> {
                        onClickWhenParentTransformActivity(it)
                    }
                    SplitActivity::class.java.canonicalName!! -> {
                        onClickWhenParentSplitActivity(it)
                    }
                    else -> {
                        onClickWhenParentMainActivity(it)
                    }
                }
            })

        requireView().findViewById<BaseRecycleView>(R.id.recycleTableView)
            .initGridLayoutManager(0, column = column, sizeItem = maxWidthItem)

        // Swiping the grid moves between groups: left goes to the next group and right to the
        // previous one, both blocked during a full sync.
        requireView().findViewById<BaseRecycleView>(R.id.recycleTableView).setOnTouchListener(
            object : OnSwipeTouchListener(requireActivity(), true) {
                override fun onSwipeLeft() {
                    super.onSwipeLeft()
                    if (!presenter.isSyncAllData) {
                        showTableActionSwipeLeft(requireView().findViewById<BaseRecycleView>(R.id.recycleTableView))
                    }
                }

                override fun onSwipeRight() {
                    super.onSwipeRight()
                    if (!presenter.isSyncAllData) {
                        showTableActionSwipeRight(requireView().findViewById<BaseRecycleView>(R.id.recycleTableView))
                    }
                }
            })

        // The no-result image doubles as a retry button that syncs the current group.
        requireView().findViewById<ImageView>(R.id.imageDataNotResult).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                reloadData(mPositionCurrentGroup, false)
            }
        })
        val tvFilter=requireView().findViewById<TextView>(R.id.tvFilter)
        createPopupMenu(tvFilter)
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
        setHasOptionsMenu(true)
        isFirstLoadRun = true
        // Initial load of groups and rooms; isFirstLoadRun stops the following onResume from
        // loading again.
        presenter.loadGroups()
        presenter.loadRooms(isLoadFirst = true, isShowProgress = true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(BUNDLE_NAME_CLASS_CALL_FRAGMENT, mNameParentClass)
    }

    override fun onDestroy() {
        bus.unregister(this)
        presenter.detachView()
        super.onDestroy()
    }


    override fun showGroup(groups: List<RoomGroup>?) {
        // Copies into a new ArrayList, and a null list becomes an empty one.
        groupAdapter.setList(ArrayList(groups.orEmpty()))
    }

    override fun showGroupEmpty() {
        groupAdapter.clearAll()
    }

    override fun showTable(rooms: List<Any>, searchText: String) {
        tableAdapter.setSearchText(searchText)
        tableAdapter.setList(ArrayList(rooms))
        updateTextServing(rooms)
    }
    /**
     * Writes "occupied/total", counting only Room entries and treating state > 0 as occupied;
     * Rooms with states 0, 0, 1, 2, 0 give "2/5".
     */
    override fun updateTextServing(rooms: List<Any>?) {
        val serving = rooms.orEmpty().filterIsInstance<Room>().size
        var serving_ = rooms.orEmpty().filterIsInstance<Room>()
        serving_ = serving_.filter {
            it.state > 0
        }
        val serving_2 = serving_.size

        requireView().findViewById<TextView>(R.id.tvServing).text =
            "$serving_2/$serving"
    }

    /**
     * When the first load for the all-groups case returns nothing, a sync starts automatically,
     * except under TransformActivity.
     */
    override fun showTableEmpty(isLoadFirst: Boolean, isGroupAll: Boolean) {
        tableAdapter.clearAll()
        if (mNameParentClass != TransformActivity::class.java.canonicalName!! && isLoadFirst && isGroupAll) {
            reloadData(mPositionCurrentGroup, false)
        }
    }

    /**
     * groupAdapter.onItemClick marks the group as selected and returns it; its id selects the
     * rooms to load, without the progress indicator.
     */
    override fun showTableAction(recyclerView: RecyclerView, position: Int, isLoadFirst: Boolean) {
        mPositionCurrentGroup = position
        val roomGroup = groupAdapter.onItemClick(position)
        presenter.loadRooms(
            roomGroup.id,
            isLoadFirst = isLoadFirst,
            isShowProgress = false
        )
    }

    /**
     * Does nothing until the activity's service is initialised. The presenter is told whether the
     * table list is currently empty, along with the selected group's id.
     */
    override fun reloadData(position: Int, isLoadFirst: Boolean) {
        if (baseActivity.checkServiceInit()) {

            mPositionCurrentGroup = position
            val r = groupAdapter.onItemClick(position)
            presenter.syncData(
                tableAdapter.getList().isEmpty(),
                baseActivity.cashiersService,
                r.id,
                isLoadFirst
            )
        }
    }

    override fun showTableActionSwipeLeft(recyclerView: RecyclerView) {
        // With 4 groups at index 2, a left swipe moves to 3; at index 3 nothing happens. The
        // pre-increment updates the field before the call.
        if (mPositionCurrentGroup < groupAdapter.itemCount - 1) {
            showTableAction(recyclerView, ++mPositionCurrentGroup)
        }
    }

    override fun showTableActionSwipeRight(recyclerView: RecyclerView) {
        // At index 0 a right swipe does nothing; otherwise the index drops by one and that group
        // is loaded.
        if (mPositionCurrentGroup > 0) {
            mPositionCurrentGroup--
            showTableAction(recyclerView, mPositionCurrentGroup)
        }
    }

    override fun updateUiByResult(isNotResult: Boolean) {
        requireView().findViewById<ImageView>(R.id.imageDataNotResult).visibility =
            if (isNotResult) View.VISIBLE else View.GONE
    }

    override fun displayProgress(isShow: Boolean) {
        requireView().findViewById<BaseCircleProgress>(R.id.progressLoading).visibility =
            if (isShow) View.VISIBLE else View.GONE
    }


    /**
     * The cast assumes the host is a MainActivity, which holds whenever the bundle name matches
     * neither other parent.
     */
    override fun onClickWhenParentMainActivity(room: Room) {
        (baseActivity as MainActivity).goToTableActivity(room)
    }

    /**
     * The dialog opens with position A preselected and posts TransformTable only when Apply is
     * pressed. isloading is cleared at once because the dialog does not block.
     */
    override fun onClickWhenParentTransformActivity(room: Room) {
        val activity = baseActivity as TransformActivity
        selectPosition(Detail.A.title) {
            activity.bus.post(BusEvent.TransformTable(room.id, it))
        }
        isloading = false
    }

    /**
     * If the split activity's presenter rejects the current list, the adapter's selection is reset
     * instead of opening the dialog.
     */
    override fun onClickWhenParentSplitActivity(room: Room) {
        val activity = baseActivity as SplitActivity
        if (!activity.presenter.checkListBefore()) {
            isloading = false
            tableAdapter.resetStatePositionCurrent(activity.dataManager)
        } else {
            selectPosition(Detail.A.title) {
                activity.bus.post(BusEvent.SplitTable(room.id, it))
            }
            isloading = false
        }
    }

    /**
     * The dialog is handed to the activity through setMaterialDialog and shown through
     * getMaterialDialog, so the activity's dismissDialog can close it from either button.
     */
    private fun selectPosition(
        currentPosition : String,
        action : (String) -> Unit
    ) {
        val dialog = MaterialDialog(baseActivity).customView(
            R.layout.partial_popup_position,
            noVerticalPadding = true
        ).cornerRadius(16f)
        baseActivity.setMaterialDialog(dialog)
        val btnClose: ImageButton = dialog.view.findViewById(R.id.btnCloseDialog)
        val btnApply: Button = dialog.view.findViewById(R.id.btnApply)
        val radioGroup : FlexBoxRadioGroup = dialog.view.findViewById(R.id.radioGroup)

        // Preselects the radio button matching currentPosition; a title outside A to D leaves
        // nothing checked.
        when (currentPosition) {
            Detail.A.title -> radioGroup.check(R.id.rbA)
            Detail.B.title -> radioGroup.check(R.id.rbB)
            Detail.C.title -> radioGroup.check(R.id.rbC)
            Detail.D.title -> radioGroup.check(R.id.rbD)
        }

        btnClose.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                baseActivity.dismissDialog()
            }
        })

        btnApply.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // If no button is checked, the result falls back to currentPosition, so action
                // always receives a title.
                val position = when(radioGroup.checkedRadioButtonId){
                    R.id.rbA -> Detail.A.title
                    R.id.rbB -> Detail.B.title
                    R.id.rbC -> Detail.C.title
                    R.id.rbD -> Detail.D.title
                    else -> currentPosition
                }
                action(position)
                baseActivity.dismissDialog()
            }
        })

        baseActivity.getMaterialDialog()?.show()
    }

    /**
     * Runs on the main thread because it touches views; it reloads the current group with
     * isLoadFirst false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateRoomState(event: BusEvent.UpdateStateRoom) {
        if (isViewVisible) {
            showTableAction(
                requireView().findViewById<BaseRecycleView>(R.id.recycleTableView),
                mPositionCurrentGroup,
                false
            )
        }
    }

    override fun onStop() {
        super.onStop()
        isViewVisible = false
    }

    override fun onResume() {
        super.onResume()
        // Resetting isloading lets table taps work again after returning from the table screen.
        isloading = false
        isViewVisible = true
        // Reloads the current group on each resume except the first one after creation.
        if (!isFirstLoadRun) {
            showTableAction(
                requireView().findViewById<BaseRecycleView>(R.id.recycleTableView),
                mPositionCurrentGroup
            )
        }
        isFirstLoadRun = false
    }

    /**
     * A successful sync shows a toast; a failure shows the internet-check message. Both assume the
     * host is a MainActivity.
     */
    override fun syncMessage(isDone: Boolean) {
        if (isDone) {
            (baseActivity as MainActivity).showToast(R.string.dong_bo_du_lieu_thanh_cong, false, 2)
        } else {
            (baseActivity as MainActivity).showMessageCheckInternet()
        }
    }

    /**
     * Rebinds the existing items without new data, so values that change over time are redrawn.
     */
    override fun updateUITimeData() {
        tableAdapter.notifyDataSetChanged()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.cloud, menu)
        val menuitem = menu.findItem(R.id.action_sync)

        // Manual sync is hidden when the fragment is hosted by the transform or split screen.
        when (mNameParentClass) {
            TransformActivity::class.java.canonicalName!! -> menuitem.isVisible = false
            SplitActivity::class.java.canonicalName!! -> menuitem.isVisible = false
        }
        val searchItem = menu.findItem(R.id.action_search)
        val searchView: SearchView = searchItem.actionView as SearchView
        // The presenter needs both the SearchView and its inner text field before filterWords is
        // called.
        presenter.searchView = searchView
        presenter.editSearch =
            presenter.searchView.findViewById<View>(
                R.id.search_src_text
            ) as EditText
        presenter.filterWords()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_sync -> {
                // Runs the same sync as the no-result retry button.
                reloadData(mPositionCurrentGroup, false)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
    /**
     * Any type other than FILTER_GREEN or FILTER_WHITE resets the filter to FILTER_NORMAL with the
     * "all" label, but the popup still receives the raw typeClick.
     */
    override fun updateStateServing(typeClick: Int, closeSearch: Boolean) {
        when(typeClick){
            OrderPresenter.FILTER_GREEN->{
                presenter.currentFilter = OrderPresenter.FILTER_GREEN
                requireView().findViewById<TextView>(R.id.tvFilter).setText(resources.getString(R.string.dang_dung))
            }
            OrderPresenter.FILTER_WHITE->{
                presenter.currentFilter = OrderPresenter.FILTER_WHITE
                requireView().findViewById<TextView>(R.id.tvFilter).setText(resources.getString(R.string.dang_trong))
            }
            else->{
                presenter.currentFilter = OrderPresenter.FILTER_NORMAL
                requireView().findViewById<TextView>(R.id.tvFilter).setText(resources.getString(R.string.tat_ca))
            }
        }
        orderPopupMenu?.choose(typeClick)

        // Collapses an expanded search box when asked; any exception here is swallowed.
        if (closeSearch) {
            try {
                if (!presenter.searchView.isIconified) {
                    presenter.searchView.isIconified = true
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun displayProgressDialog(isShow: Boolean) {
        (baseActivity as MainActivity).displayProgressDialog(isShow)
    }

    override fun updateAllRoomsTotalMoney(totalDisplay: String?) {
        requireView().findViewById<TextView>(R.id.tvTotalAllRooms).text = totalDisplay
    }
    /**
     * Each popup item's tag must be an Int filter type, because it is cast before being passed to
     * filterRooms; the item title becomes the label text.
     */
    private fun createPopupMenu(view: TextView){
        orderPopupMenu = OrderPopupMenu(baseActivity)
        orderPopupMenu?.createMenuFilter {
            presenter.filterRooms(it.tag as Int)
            view.text=it.title

        }
        view.setOnClickListener {
            orderPopupMenu?.menuFilter?.showAsDropDown(view)
        }

    }

}
