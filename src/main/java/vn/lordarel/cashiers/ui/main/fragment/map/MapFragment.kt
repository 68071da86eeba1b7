/*
 * Draws a floor map of the rooms (tables) and room objects in the selected room group, and lets
 * the user open a table from it. Positions come from a logical grid 150 units wide and 100 units
 * high, which xBlockSize and yBlockSize turn into pixels. On screens where isW960Screen is false
 * (isReverse), the grid is turned a quarter turn by swapping the axes. createVariableNormal asks
 * the presenter for groups and then for rooms, and the presenter answers through showTable,
 * showRoomObject and updateTextHeader. Adapter clicks, swipes, resume and bus events all reload
 * through showTableAction.
 */
package vn.lordarel.cashiers.ui.main.fragment.map

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.data.model.RoomObject
import vn.lordarel.cashiers.ui.custom.RotationImageView
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.ui.main.adapter.GroupMapAdapter
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class MapFragment : BaseFragment(), MapContract.View {

    //region Instance
    companion object {
        /**
         * Key for the caller's class name, read from the start bundle and written back into saved
         * state.
         */
        const val BUNDLE_NAME_CLASS_CALL_FRAGMENT = "bundle_name_class_call_fragment"
    }

    @Inject
    lateinit var presenter: MapPresenter

    @Inject
    lateinit var groupAdapter: GroupMapAdapter

    @Inject
    lateinit var bus: EventBus


    //region Variable
    private var currentTable: Room? = null
    private var currentView: View? = null
    private lateinit var mNameParentClass: String
    /**
     * Index into groupAdapter's list that is shared by swipes, resume reloads and bus-driven
     * reloads.
     */
    var mPositionCurrentGroup = 0
    /**
     * Pixel length of the map's 100-unit axis, set only once the map layout is measured.
     */
    var height = 0
    /**
     * Pixels per grid unit along the 150-unit axis; yBlockSize is the same for the 100-unit axis.
     */
    private var xBlockSize = 0f
    private var yBlockSize = 0f
    /**
     * True when isW960Screen is false; every placement then swaps the grid's x and y.
     */
    private var isReverse = false
    var isloading = false
    /**
     * Set in createVariableNormal so that the first onResume doesn't request rooms a second time.
     */
    private var isFirstLoadRun = false
    /**
     * True between onResume and onStop; bus events reload the map only while it is true.
     */
    private var isViewVisible = false

    //endregion
    override fun createVariableStart(bundle: Bundle) {
        mNameParentClass = bundle.getString(BUNDLE_NAME_CLASS_CALL_FRAGMENT) ?: ""
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection and attachView must run before presenter or groupAdapter is used in the later
        // create steps.
        getBaseActivity().activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_main_map, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        initMeasurement()
        // A click on a group chip reloads the rooms for that adapter position.
        requireView().findViewById<BaseRecycleView>(R.id.recycleGroupView).adapter = groupAdapter.setListener {
            showTableAction(it.position)
        }
        requireView().findViewById<BaseRecycleView>(R.id.recycleGroupView).initLinearLayoutManager(10, !getBaseActivity().isW960Screen())
    }

    private fun initMeasurement() {
        isReverse = !getBaseActivity().isW960Screen()
        val heightRecycleView = resources.getDimensionPixelSize(R.dimen.height_tool_bar)
        // Reversed, the 100-unit axis spans the screen width; otherwise it spans the screen height
        // minus the toolbar height.
        val length = if (isReverse) resources.displayMetrics.widthPixels else resources.displayMetrics.heightPixels - heightRecycleView
        // estimated block sizes, refined once the map layout has been measured
        yBlockSize = length / 100f
        // The x block is 1.5 times the y block, e.g. a length of 1000 px gives 10 px and 15 px.
        xBlockSize = yBlockSize * 150 / 100f
        requireView().findViewById<FrameLayout>(R.id.layoutMapTable).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself, so the real sizes are taken from the first layout
                // pass only.
                requireView().findViewById<FrameLayout>(R.id.layoutMapTable).viewTreeObserver.removeOnGlobalLayoutListener(this)
                val layoutWidth = if (isReverse) requireView().findViewById<FrameLayout>(R.id.layoutMapTable).measuredHeight else requireView().findViewById<FrameLayout>(R.id.layoutMapTable).measuredWidth
                // Reversed, the 150-unit axis runs down the screen, so measured width and height
                // swap roles; e.g. a measured 800×1200 layout gives yBlockSize 8 and xBlockSize 8.
                height = if (isReverse) requireView().findViewById<FrameLayout>(R.id.layoutMapTable).measuredWidth else requireView().findViewById<FrameLayout>(R.id.layoutMapTable).measuredHeight
                yBlockSize = height.toFloat() / 100
                xBlockSize = layoutWidth.toFloat() / 150
            }
        })
    }


    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // The guard avoids registering twice if this runs again while still registered.
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
        setHasOptionsMenu(true)
        isFirstLoadRun = true
        // Needs at least mPositionCurrentGroup + 1 groups; rooms are requested before the adapter
        // gets the list.
        presenter.loadGroups {
            presenter.loadRooms(it[mPositionCurrentGroup].id, true)
            groupAdapter.setList(it.toMutableList())
        }
    }


    //endregion
    //region Method
    override fun createVariableReload(bundle: Bundle) {}

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(BUNDLE_NAME_CLASS_CALL_FRAGMENT, mNameParentClass)
    }

    override fun onDestroy() {
        // Undoes the register from createVariableNormal and the attachView from setLayout.
        bus.unregister(this)
        presenter.detachView()
        super.onDestroy()
    }

    override fun showGroup(groups: List<RoomGroup>) {
        groupAdapter.setList(groups.toMutableList())
    }

    override fun showGroupEmpty() {
        groupAdapter.clearAll()
    }

    override fun showTable(rooms: List<Room>, isFirst: Boolean) {
        requireView().findViewById<FrameLayout>(R.id.layoutMapTable).removeAllViews()
        // The old selection's view was just removed, so the selection is cleared along with it.
        currentView = null
        currentTable = null
        var roomIndex = 0

        rooms.forEach { room ->

            // rooms without a saved position are placed in rows
            if (room.mapPositionX < 0 || room.mapPositionY < 0) {
                room.mapPositionX = (roomIndex % 150)
                room.mapPositionY = (roomIndex / 150 * 15)

                if (room.mapPositionX + room.mapSize > 150) {
                    roomIndex += 150 - room.mapPositionX
                    room.mapPositionX = 0
                    room.mapPositionY = (roomIndex / 150 * 15)
                }
            }

            // Rooms with saved positions also advance roomIndex, so they take up space in the
            // automatic rows.
            roomIndex += room.mapSize

            addTable(room, requireView().findViewById(R.id.layoutMapTable))
        }
    }

    override fun updateTextHeader(rooms: List<Room>, totalAllRooms: Double) {
        val allTableNumber = rooms.size
        // A state above 0 counts as serving; addTable uses the same test to pick the occupied
        // image.
        val tableActiveNumber = rooms.filter { item -> item.state > 0 }.size
        requireView().findViewById<TextView>(R.id.tvServing).text = "$tableActiveNumber/$allTableNumber"
        requireView().findViewById<TextView>(R.id.tvTotalAllRooms).text = numberFormat(totalAllRooms)
    }

    private fun addTable(room: Room?, layout: ViewGroup) {
        // A null room, such as the missing previous selection on the first tap, adds nothing.
        room ?: return
        //set up view
        val tableView: View = LayoutInflater.from(baseActivity).inflate(R.layout.item_map_table, null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tableView.elevation = 1F
        }

        val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT)

        // A table is square in grid units; in reverse the block sizes swap, so its pixel shape
        // follows the axis it lies on.
        layoutParams.width = (room.mapSize * if (isReverse) yBlockSize else xBlockSize).toInt()
        layoutParams.height = (room.mapSize * if (isReverse) xBlockSize else yBlockSize).toInt()

        tableView.findViewById<RotationImageView>(R.id.imgTable).layoutParams = layoutParams
        tableView.findViewById<TextView>(R.id.tvTableName).text = room.name
        tableView.findViewById<RotationImageView>(R.id.imgTable).setImageResource(Room.getResourceMapType(room.mapType, room.state > 0))
        // Reversed rotation is mirrored, e.g. 90 becomes 270.
        tableView.findViewById<RotationImageView>(R.id.imgTable).rotation = if (isReverse) (360 - room.mapRotation).toFloat() else room.mapRotation.toFloat()
        // Reversed, the grid y maps to screen x counted from the far edge: y 15 with size 10 gives
        // (100−15−10)=75 blocks; grid x becomes screen y.
        tableView.x = if (isReverse) {
            (100 - room.mapPositionY - room.mapSize) * yBlockSize
        } else {
            room.mapPositionX * xBlockSize
        }

        tableView.y = if (isReverse) {
            room.mapPositionX * xBlockSize
        } else {
            room.mapPositionY * yBlockSize
        }
        tableView.tag = room.id


        tableView.findViewById<RotationImageView>(R.id.imgTable).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the already selected table does nothing.
                if (currentTable?.id == room.id) return
                currentView?.let {
                    val tableView = it.findViewById<RotationImageView>(R.id.imgTable)
                    tableView?.background = null
                }
                // The previous selection is redrawn by removing its view and adding a fresh,
                // unhighlighted one. This puts it last in the layout.
                requireView().findViewById<FrameLayout>(R.id.layoutMapTable).removeView(currentView)
                addTable(currentTable, requireView().findViewById(R.id.layoutMapTable))
                currentTable = room
                // The clicked view stays in place and becomes the selection, so the next tap can
                // remove and rebuild it.
                currentView = tableView
                tableView.findViewById<RotationImageView>(R.id.imgTable).background = resources.getDrawable(R.drawable.bg_light_primary_oval)
                goToTableActivity(room)
            }

        })
        //set view
        layout.addView(tableView)
    }

    private fun goToTableActivity(room: Room) {
        (baseActivity as MainActivity).goToTableActivity(room)
    }

    override fun showTableEmpty(isLoadFirst: Boolean, isGroupAll: Boolean) {
        // Only the table layer is cleared; room objects and the header text stay as they were.
        requireView().findViewById<FrameLayout>(R.id.layoutMapTable).removeAllViews()
        currentView = null
        currentTable = null
    }

    override fun showTableAction(position: Int, isLoadFirst: Boolean) {
        mPositionCurrentGroup = position
        // onItemClick's returned group supplies the id used to load rooms.
        val group = groupAdapter.onItemClick(position)
        presenter.loadRooms(group.id, isLoadFirst)
    }

    override fun showTableActionSwipeLeft() {
        // Swiping left moves to the next group and stops at the last one.
        if (mPositionCurrentGroup < groupAdapter.itemCount - 1) {
            showTableAction(++mPositionCurrentGroup)
        }
    }

    override fun showTableActionSwipeRight() {
        // Swiping right moves to the previous group and stops at index 0.
        if (mPositionCurrentGroup > 0) {
            showTableAction(--mPositionCurrentGroup)
        }
    }

    override fun showRoomObject(roomObjects: List<RoomObject>) {
        // Room objects have their own layer, which is rebuilt from scratch on every call.
        requireView().findViewById<FrameLayout>(R.id.layoutMapRoomObject).removeAllViews()
        roomObjects.forEach {
            addRoomObject(it, requireView().findViewById(R.id.layoutMapRoomObject))
        }
    }

    /**
     * Uses the same grid mapping as addTable, but width and height come from sizeX and sizeY
     * separately, so objects need not be square.
     */
    private fun addRoomObject(room: RoomObject?, layout: ViewGroup) {
        room ?: return
        //set up view
        val tableView: View = LayoutInflater.from(baseActivity).inflate(R.layout.item_map_room_object, null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tableView.elevation = 0F
        }

        val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT)

        layoutParams.width = ((if (isReverse) room.sizeY * yBlockSize else room.sizeX * xBlockSize)).toInt()
        layoutParams.height = ((if (isReverse) room.sizeX * xBlockSize else room.sizeY * yBlockSize)).toInt()

        tableView.findViewById<RotationImageView>(R.id.imgTable).layoutParams = layoutParams
        tableView.findViewById<TextView>(R.id.tvTableName).text = room.name
        tableView.findViewById<RotationImageView>(R.id.imgTable).setImageResource(room.resourceMapType)
        // The tint is applied only to objects whose colour can change.
        if (room.colorMutable()) {
            tableView.findViewById<RotationImageView>(R.id.imgTable).setColorFilter(resources.getColor(room.resourceColor))
        }
        // Rotation goes through setAngleRotation and, unlike tables, is not mirrored in reverse.
        tableView.findViewById<RotationImageView>(R.id.imgTable).setAngleRotation(room.mapRotation)
        tableView.x = if (isReverse) {
            ((100 - room.positionY - room.sizeY) * yBlockSize)
        } else (room.positionX * xBlockSize)
        tableView.y = if (isReverse) {
            room.positionX * xBlockSize
        } else (room.positionY * yBlockSize)

        //set view
        layout.addView(tableView)
    }

    override fun onClickWhenParentMainActivity(room: Room) {
        (baseActivity as MainActivity).goToTableActivity(room)
    }

    //endregion
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateRoomState(event: BusEvent.UpdateStateRoom) {
        // Runs on the main thread; events that arrive while stopped are dropped, and the next
        // onResume reloads anyway.
        if (isViewVisible) {
            showTableAction(mPositionCurrentGroup, isLoadFirst = false)
        }
    }

    override fun onStop() {
        super.onStop()
        // From here on, bus updates stop reloading the map until it resumes.
        isViewVisible = false
    }

    override fun onResume() {
        super.onResume()
        isloading = false
        isViewVisible = true
        // Skipped only on the first resume after createVariableNormal; each later resume reloads
        // the current group.
        if (!isFirstLoadRun) showTableAction(mPositionCurrentGroup)
        isFirstLoadRun = false
    }

    override fun syncMessage(isDone: Boolean) {
        // isDone chooses between the sync-success toast and the check-internet message.
        if (isDone) (baseActivity as MainActivity).showToast(R.string.dong_bo_du_lieu_thanh_cong, false, 2) else (baseActivity as MainActivity).showMessageCheckInternet()
    }

    /**
     * Progress display and empty-result updates are left as no-ops here.
     */
    override fun displayProgress(isShow: Boolean) {}
    override fun updateUiByResult(isNotResult: Boolean) {}
    /**
     * The dialog itself is shown or hidden by MainActivity.
     */
    override fun displayProgressDialog(isShow: Boolean) {
        (baseActivity as MainActivity).displayProgressDialog(isShow)
    }

}
