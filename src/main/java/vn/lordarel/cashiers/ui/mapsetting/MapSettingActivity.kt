/*
 * Edits a floor map of rooms (tables) and room objects laid on a grid 150 blocks wide and 100
 * blocks tall, scaled to pixel block sizes measured from layoutMapTable. The presenter loads
 * groups, then for the chosen group calls back showTable and showRoomObject, which inflate one
 * positioned view per item. Touching an item selects it: the previous selection's view is removed
 * and rebuilt from its model, and the new view is outlined and its detail fragment opened.
 * Dragging moves the view by translation, and releasing turns its pixel position back into block
 * coordinates, clamps it inside the grid and hands it to the detail fragment. Edits made in the
 * detail fragments come back through drawCurrentTable and drawCurrentRoomObject, which redraw only
 * the changed attributes of the selected view.
 */
package vn.lordarel.cashiers.ui.mapsetting

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_map_setting.*
import kotlinx.android.synthetic.main.item_map_table.view.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.data.model.RoomObject
import vn.lordarel.cashiers.ui.custom.RotationImageView
import vn.lordarel.cashiers.ui.mapsetting.detail.MapTableDetailFragment
import vn.lordarel.cashiers.ui.mapsetting.roomObject.RoomObjectDetailFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class MapSettingActivity : BaseActivity(), MapSettingContract.View {
    companion object {
        /**
         * Index given to a RoomObject made with the add button; when the selection moves away from
         * such an object, its view is dropped instead of rebuilt.
         */
        const val NEW_INDEX = -1;
    }

    @Inject
    lateinit var presenter: MapSettingPresenter

    override fun createLayout() {
        // Injection must come before attachView uses presenter, and setContentView before
        // initMeasurement, which reads layoutMapTable.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_map_setting)
        initMeasurement()
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {

    }

    /**
     * Pixel size of one grid block on each axis; the grid is 150 blocks across and 100 down, so
     * these come from the map area's width and height.
     */
    private var xBlockSize = 0f
    private var yBlockSize = 0f
    /**
     * Swaps the x and y axes when true; initMeasurement sets it to false and nothing in this class
     * sets it otherwise.
     */
    private var isReverse = false

    private fun initMeasurement() {
        val pxToolbar = resources.getDimensionPixelSize(R.dimen.height_tool_bar)
        isReverse = false
        // First estimate from the screen: its height minus twice the toolbar height, split into
        // 100 rows, with x blocks 1.5 times as wide; views added before the layout pass use these
        // values.
        val initHeight =
            if (isReverse) resources.displayMetrics.widthPixels else resources.displayMetrics.heightPixels - pxToolbar * 2

        yBlockSize = initHeight / 100f
        xBlockSize = yBlockSize * 150 / 100f

        // Once layoutMapTable is measured, the estimate is replaced by its real size, and the
        // listener removes itself so this happens only once.
        layoutMapTable.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                layoutMapTable.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val layoutHeight = if (isReverse) layoutMapTable.measuredHeight else layoutMapTable.measuredWidth
                val layoutWidth = if (isReverse) layoutMapTable.measuredWidth else layoutMapTable.measuredHeight
                val initWidth = layoutHeight
                val initHeight = layoutWidth
                // Despite the swapped local names, with isReverse false this gives measuredHeight
                // / 100 and measuredWidth / 150; a 1500 x 800 px area yields xBlockSize 10 and
                // yBlockSize 8.
                yBlockSize = initHeight / 100f
                xBlockSize = initWidth / 150f
            }
        })
    }

    override fun createVariableView() {
        setToolBar()
    }

    override fun createVariableNormal() {
        presenter.initOrderPermission()
        // The first loaded group is shown at start with isFirst true; the group button is hidden
        // when there is at most one group to pick from.
        presenter.loadGroups { groups ->
            chooseNewGroup(groups[0], true)
            btnGroup.visibility = if (groups.size <= 1) View.GONE else View.VISIBLE
        }
        btnGroup.setOnClickListener {
            showDialogChooseGroup(presenter.listGroup) { group ->
                chooseNewGroup(group)
                backStackFragment()
            }
        }
        // A new object starts out selected, which opens its detail fragment straight away.
        btnAddObject?.setOnClickListener {
            val roomObject = RoomObject(NEW_INDEX)
            addRoomObject(roomObject, layoutMapTable, true)
        }
    }

    override fun setToolBar() {
        setSupportActionBar(toolbarView)
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.so_do_phong_ban))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Shows one radio button per group, using the group id as the button id, and calls
     * actionChoose with the tapped group; with an empty list it only closes any open dialog.
     */
    internal fun showDialogChooseGroup(roomGroups: List<RoomGroup>, actionChoose: (RoomGroup) -> Unit) {
        dismissDialog()
        if (roomGroups.isEmpty()) {
            return
        }
        val dialog = MaterialDialog(this).customView(
            R.layout.popup_choose_one_touch,
            null,
            scrollable = true,
            noVerticalPadding = true
        ).cornerRadius(16f)
        val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = getString(R.string.chon_nhom)

        dialog.findViewById<ImageButton>(R.id.btnCloseDialog).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<RadioGroup>(R.id.radioGroup).removeAllViews()
        roomGroups.forEach {
            val radioButton =
                LayoutInflater.from(this).inflate(
                    R.layout.radio_button_channel, dialog.view,
                    false
                ) as RadioButton
            radioButton.text = it.name
            radioButton.id = it.id
            dialog.findViewById<RadioGroup>(R.id.radioGroup).addView(radioButton)
            val margin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                5f,
                resources.displayMetrics
            ).toInt()
            val layoutParams =
                RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            layoutParams.bottomMargin = margin
            radioButton.layoutParams = layoutParams
        }

        // The current group is checked before the listener is set, so this initial check does not
        // fire actionChoose; with no current group, id 0 is checked.
        dialog.findViewById<RadioGroup>(R.id.radioGroup).check(presenter.currentGroup?.id ?: 0)
        dialog.findViewById<RadioGroup>(R.id.radioGroup)
            .setOnCheckedChangeListener { _, checkedId ->
                val currChoose = roomGroups.first { it.id == checkedId }
                actionChoose.invoke(currChoose)
                dialog.dismiss()
            }

        setMaterialDialog(dialog)
        dialog.show()
    }

    /**
     * Records the group on the presenter and asks it to load that group's rooms; the result
     * arrives in showTable.
     */
    private fun chooseNewGroup(group: RoomGroup, isFirst: Boolean = false) {
        presenter.currentGroup = group
        btnGroup.text = group.name
        presenter.loadRooms(group.id, isFirst)
    }

    /**
     * Reloads rooms for the current group; without one it does nothing.
     */
    override fun reloadRoom() {
        presenter.currentGroup?.let {
            presenter.loadRooms(it.id, false)
        }
    }

    /**
     * Rebuilds the whole map, so the selection fields are cleared together with the old views.
     */
    override fun showTable(rooms: List<Room>, isFirst: Boolean) {
        layoutMapTable.removeAllViews()
        currentView = null
        currentObject = null
        tempObject = null
        var mapPositionX = 0
        rooms.forEach { room ->
            // Rooms without a saved position are laid out one after another in rows of 150 blocks
            if (room.mapPositionX < 0 || room.mapPositionY < 0) {
                // mapPositionX is a running offset in blocks: its remainder gives the column, and
                // each full 150 starts a new row 15 blocks lower. With rooms of size 40, offsets
                // 0, 40 and 80 fit on row 0; the fourth room would span 120..160, so the offset
                // jumps by 30 to 150 and the room goes to x 0, y 15.
                room.mapPositionX = mapPositionX % 150
                val mapPositionY = mapPositionX / 150 * 15
                room.mapPositionY = mapPositionY
                if (room.mapPositionX + room.mapSize > 150) {
                    mapPositionX += 150 - room.mapPositionX
                    room.mapPositionX = 0
                    room.mapPositionY = mapPositionX / 150 * 15
                }

            }
            // The offset grows by every room's size, including rooms that kept a saved position.
            mapPositionX += room.mapSize
            addTable(room, layoutMapTable)
        }
    }

    override fun showRoomObject(roomObjects: List<RoomObject>) {
        roomObjects.forEach { roomObject ->
            addRoomObject(roomObject, layoutMapTable)
        }
    }

    /**
     * currentView and currentObject are the selected item's view and model; tempObject is the
     * latest snapshot of that item as edited in its detail fragment, used for diffing and for the
     * size checked on release.
     */
    private var currentView: View? = null
    private var currentObject: Any? = null
    private var tempObject: Any? = null


    /**
     * Touch state shared by all item listeners: the down point, local to the touched image, and
     * the pointer being tracked.
     */
    private var prevX = 0f
    private var prevY = 0f
    private var activePointerId = MotionEvent.INVALID_POINTER_ID

    @SuppressLint("ClickableViewAccessibility")
    private fun addTable(room: Room?, layout: ViewGroup) {
        if (room == null) {
            return
        }
        // Inflated without a parent, so only the image gets explicit layout params.
        val tableView = LayoutInflater.from(this).inflate(R.layout.item_map_table, null)
        // Tables get elevation 1 and objects 0, so on API 21+ tables draw above objects.
        if (Build.VERSION.SDK_INT >= 21) {
            tableView.elevation = 1f
        }

        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // A table is mapSize blocks on both axes; with xBlockSize 10 and yBlockSize 8, size 20
        // gives a 200 x 160 px image.
        layoutParams.width = (room.mapSize * if (isReverse) yBlockSize else xBlockSize).toInt()
        layoutParams.height = (room.mapSize * if (isReverse) xBlockSize else yBlockSize).toInt()
        tableView.imgTable.layoutParams = layoutParams
        tableView.tvTableName.text = room.name
        tableView.imgTable.setImageResource(Room.getResourceMapType(room.mapType))
        tableView.imgTable.angleRotation = room.mapRotation
        tableView.x = (if (isReverse) room.mapPositionY.toFloat() * yBlockSize else room.mapPositionX.toFloat() * xBlockSize)
        tableView.y = (if (isReverse) room.mapPositionX.toFloat() * xBlockSize else room.mapPositionY.toFloat() * yBlockSize)
        tableView.tag = room.id
        tableView.imgTable.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The down point is stored before the early return below, so a drag on the
                    // already selected table still has its reference point.
                    prevX = event.x
                    prevY = event.y
                    activePointerId = event.getPointerId(0)

                    // Tapping the selected table again only starts a drag; its detail fragment is
                    // left as it is.
                    if (currentObject is Room && (currentObject as Room).id == room.id) {
                        return@setOnTouchListener true
                    }

                    currentView?.findViewById<RotationImageView>(R.id.imgTable)?.background = null
                    // The old selection's view is removed and rebuilt from its model, which drops
                    // the highlight; a new object with NEW_INDEX is not rebuilt and so disappears.
                    layoutMapTable.removeView(currentView)
                    when {
                        currentObject is Room -> {
                            addTable(currentObject as Room, layoutMapTable)
                        }
                        currentObject is RoomObject -> {
                            if ((currentObject as RoomObject).index != NEW_INDEX) {
                                addRoomObject(currentObject as RoomObject, layoutMapTable)
                            }
                        }
                    }
                    currentObject = room
                    tempObject = room
                    currentView = tableView
                    tableView.imgTable.background =
                        resources?.getDrawable(R.drawable.bg_transparent_border_2dp_primary_radius_10dp)
                    gotoMapTableDetailFragment(room)
                }
                MotionEvent.ACTION_MOVE -> {
                    // Find the index of the active pointer and fetch its position
                    val pointerIndex = event.findPointerIndex(activePointerId)
                    // -1 means the tracked pointer is not in this event, so the move is ignored.
                    if (pointerIndex == -1) {

                    } else {
                        val x = event.getX(pointerIndex)
                        val y = event.getY(pointerIndex)
                        // Event coordinates are local to the image, which moves with tableView, so
                        // the offset from the down point is the distance still to cover and
                        // prevX/prevY need no update.
                        applyMoving(tableView, x - prevX, y - prevY)
                    }

                }
                MotionEvent.ACTION_UP -> {
                    // Converts the pixel position back to blocks, rounding down: x 523 px with
                    // xBlockSize 10 gives column 52.
                    var xPos = Math.floor(if (isReverse) {
                        ( tableView.y / yBlockSize).toDouble()
                    } else tableView.x / xBlockSize.toDouble()).toInt()
                    var yPos = Math.floor(if (isReverse) tableView.x / xBlockSize.toDouble() else (tableView.y / yBlockSize).toDouble()).toInt()
                    // Uses the latest edited snapshot when it belongs to this room, so a size
                    // changed in the detail fragment is the one that gets clamped.
                    val room1 =
                        if (tempObject is Room && (tempObject as Room).id == room.id) tempObject as Room else room
                    var isMovedOutside = false
                    // Keeps the table inside the 150 x 100 grid; for size 20, a column of 140
                    // becomes 130.
                    if (xPos < 0) {
                        xPos = 0
                        isMovedOutside = true
                    }
                    if (xPos + room1.mapSize > 150) {
                        xPos = 150 - room1.mapSize
                        isMovedOutside = true
                    }
                    if (yPos < 0) {
                        yPos = 0
                        isMovedOutside = true
                    }
                    if (yPos + room1.mapSize > 100) {
                        yPos = 100 - room1.mapSize
                        isMovedOutside = true
                    }
                    // Only a clamped view is snapped onto the grid; otherwise it stays at its
                    // exact dropped pixel position.
                    if (isMovedOutside) {
                        tableView.x = (if (isReverse) yPos.toFloat() * yBlockSize else xPos.toFloat() * xBlockSize)
                        tableView.y = (if (isReverse) xPos.toFloat() * xBlockSize else yPos.toFloat() * yBlockSize)
                        tableView.requestLayout()
                    }

                    // The detail fragment, if shown, receives the block position; room itself is
                    // not updated here.
                    findDetailFragment()?.setTablePosition(xPos, yPos)
                }
            }

            true
        }
        layout.addView(tableView)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun addRoomObject(roomObject: RoomObject?, layout: ViewGroup, isSelect: Boolean = false) {
        if (roomObject == null) {
            return
        }
        val tableView = LayoutInflater.from(this).inflate(R.layout.item_map_table, null)
        if (Build.VERSION.SDK_INT >= 21) {
            tableView.elevation = 0f
        }

        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.width = (roomObject.sizeX * if (isReverse) yBlockSize else xBlockSize).toInt()
        layoutParams.height = (roomObject.sizeY * if (isReverse) xBlockSize else yBlockSize).toInt()
        tableView.imgTable.layoutParams = layoutParams

        tableView.tvTableName.setTextColor(resources.getColor(R.color.greyish_brown))
        tableView.tvTableName.text = roomObject.name

        tableView.imgTable.setImageResource(roomObject.resourceMapType)
        // Only objects whose type allows it are tinted with their colour.
        if (roomObject.colorMutable())
            tableView.imgTable.setColorFilter(resources.getColor(roomObject.resourceColor))

        tableView.imgTable.angleRotation = roomObject.mapRotation
        tableView.x = (if (isReverse) roomObject.positionY.toFloat() * yBlockSize else roomObject.positionX.toFloat() * xBlockSize)
        tableView.y = (if (isReverse) roomObject.positionX.toFloat() * xBlockSize else roomObject.positionY.toFloat() * yBlockSize)
        // Shared by the initial selection and by a tap: rebuilds the previous selection from its
        // model, then outlines this object and opens its detail fragment.
        fun selectObject() {
            currentView?.findViewById<RotationImageView>(R.id.imgTable)?.background = null
            layoutMapTable.removeView(currentView)
            when {
                currentObject is Room -> {
                    addTable(currentObject as Room, layoutMapTable)
                }
                currentObject is RoomObject -> {
                    if ((currentObject as RoomObject).index != NEW_INDEX) {
                        addRoomObject(currentObject as RoomObject, layoutMapTable)
                    }
                }
            }
            currentObject = roomObject
            tempObject = roomObject
            currentView = tableView
            tableView.imgTable.background =
                resources?.getDrawable(R.drawable.bg_transparent_border_2dp_primary_radius_10dp)
            gotoRoomObjectDetailFragment(roomObject)
        }
        if (isSelect)
            selectObject()
        tableView.imgTable.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    prevX = event.x
                    prevY = event.y
                    activePointerId = event.getPointerId(0)

                    // Objects are matched by index rather than id.
                    if (currentObject is RoomObject && (currentObject as RoomObject).index == roomObject.index) {
                        return@setOnTouchListener true
                    }
                    selectObject()

                }
                MotionEvent.ACTION_MOVE -> {
                    // Find the index of the active pointer and fetch its position
                    val pointerIndex = event.findPointerIndex(activePointerId)
                    if (pointerIndex == -1) {

                    } else {
                        val x = event.getX(pointerIndex)
                        val y = event.getY(pointerIndex)
                        applyMoving(tableView, x - prevX, y - prevY)
                    }

                }
                MotionEvent.ACTION_UP -> {
                    // Same conversion and clamping as for tables, but with separate sizeX and
                    // sizeY limits; an object of 30 x 10 blocks stays within columns 0..120 and
                    // rows 0..90.
                    var xPos = Math.floor(if (isReverse) {
                        ( tableView.y / yBlockSize).toDouble()
                    } else tableView.x / xBlockSize.toDouble()).toInt()
                    var yPos = Math.floor(if (isReverse) tableView.x / xBlockSize.toDouble() else (tableView.y / yBlockSize).toDouble()).toInt()

                    val roomObjectX =
                        if (tempObject is RoomObject && (tempObject as RoomObject).index == roomObject.index) tempObject as RoomObject else roomObject
                    var isMovedOutside = false
                    if (xPos < 0) {
                        xPos = 0
                        isMovedOutside = true
                    }
                    if (xPos + roomObjectX.sizeX > 150) {
                        xPos = 150 - roomObjectX.sizeX
                        isMovedOutside = true
                    }
                    if (yPos < 0) {
                        yPos = 0
                        isMovedOutside = true
                    }
                    if (yPos + roomObjectX.sizeY > 100) {
                        yPos = 100 - roomObjectX.sizeY
                        isMovedOutside = true
                    }


                    if (isMovedOutside) {
                        tableView.x = (if (isReverse) yPos.toFloat() * yBlockSize else xPos.toFloat() * xBlockSize)
                        tableView.y = (if (isReverse) xPos.toFloat() * xBlockSize else yPos.toFloat() * yBlockSize)
                        tableView.requestLayout()
                    }

                    findRoomObjectDetailFragment()?.setTablePosition(xPos, yPos)
                }
            }

            true
        }
        layout.addView(tableView)
    }

    /**
     * Opens the table detail fragment in the detail container, passing the room as a serializable
     * extra; the fragment's canonical class name is also the name findDetailFragment looks it up
     * by.
     */
    override fun gotoMapTableDetailFragment(room: Room) {
        val bundle = Bundle()
        bundle.putSerializable("bundle_room_object", room)
        val fmName: String = MapTableDetailFragment::class.java.canonicalName
        displayFragment(
            com.vnpt.posio365.R.id.layoutFragmentDetail,
            fmName,
            bundle
        )
    }

    private fun gotoRoomObjectDetailFragment(roomObject: RoomObject) {
        val bundle = Bundle()
        bundle.putSerializable("bundle_room_object", roomObject)
        val fmName: String = RoomObjectDetailFragment::class.java.canonicalName
        displayFragment(
            com.vnpt.posio365.R.id.layoutFragmentDetail,
            fmName,
            bundle
        )
    }

    /**
     * Looks up the shown table fragment by the name it was displayed under; returns null when none
     * is shown.
     */
    private fun findDetailFragment(): MapTableDetailFragment? {
        val fmName: String = MapTableDetailFragment::class.java.canonicalName
        val fragment = findingFragment(fmName)
        return fragment as MapTableDetailFragment?
    }

    private fun findRoomObjectDetailFragment(): RoomObjectDetailFragment? {
        val fmName: String = RoomObjectDetailFragment::class.java.canonicalName
        val fragment = findingFragment(fmName)
        return fragment as RoomObjectDetailFragment?
    }

    /**
     * Compares the edit against the previous snapshot in tempObject and updates only the
     * attributes that changed on the selected view; position is not touched here.
     */
    override fun drawCurrentTable(room: Room) {
        if (tempObject is Room) {
            (tempObject as Room).let { currentObject ->
                currentView?.let { view ->
                    if (currentObject.name != room.name) {
                        view.tvTableName.text = room.name
                    }
                    if (currentObject.mapType != room.mapType) {
                        view.imgTable.setImageResource(Room.getResourceMapType(room.mapType))
                    }
                    if (currentObject.mapSize != room.mapSize) {
                        val layoutParams = ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                        )
                        // The new params object is attached first and sized afterwards; it is the
                        // same object, so the sizes are still there when layout reads it.
                        view.imgTable.layoutParams = layoutParams
                        layoutParams.width = (room.mapSize * if (isReverse) yBlockSize else xBlockSize).toInt()
                        layoutParams.height = (room.mapSize * if (isReverse) xBlockSize else yBlockSize).toInt()
                    }
                    if (currentObject.mapRotation != room.mapRotation) {
                        view.imgTable.angleRotation = room.mapRotation
                    }
                }
            }
        }
        // Stored even when no view is selected, so the next call and ACTION_UP compare against
        // these values.
        tempObject = room.copy()
    }

    override fun drawCurrentRoomObject(roomObject: RoomObject) {
        if (tempObject is RoomObject) {
            (tempObject as RoomObject).let { currentObject ->
                currentView?.let { view ->
                    if (currentObject.name != roomObject.name) {
                        view.tvTableName.text = roomObject.name
                    }
                    // A type change resets the image, and the tint is cleared when the new type
                    // does not take a colour.
                    if (currentObject.mapType != roomObject.mapType) {
                        view.imgTable.setImageResource(roomObject.resourceMapType)
                        if (!roomObject.colorMutable())
                            view.imgTable.setColorFilter(null)
                    }

                    if (currentObject.color != roomObject.color) {
                        view.imgTable.setColorFilter(resources.getColor(roomObject.resourceColor))
                    }
                    if (currentObject.sizeX != roomObject.sizeX || currentObject.sizeY != roomObject.sizeY) {
                        val layoutParams = ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                        )
                        view.imgTable.layoutParams = layoutParams
                        layoutParams.width = (roomObject.sizeX * if (isReverse) yBlockSize else xBlockSize).toInt()
                        layoutParams.height = (roomObject.sizeY * if (isReverse) xBlockSize else yBlockSize).toInt()
                    }
                    if (currentObject.mapRotation != roomObject.mapRotation) {
                        view.imgTable.angleRotation = roomObject.mapRotation
                    }
                }
            }
        }
        // Becomes the snapshot that the next call and ACTION_UP compare against.
        tempObject = roomObject.copy()
    }

    /**
     * Moves the view by the finger's offset through translation, leaving its layout position
     * unchanged.
     */
    private fun applyMoving(view: View, deltaX: Float, deltaY: Float) {
        // Map the touch delta through the view's transform matrix
        val mTransformVectors = floatArrayOf(deltaX, deltaY)
        // mapVectors applies the matrix without its translation part, so for an unrotated,
        // unscaled view the offset passes through unchanged.
        view.matrix.mapVectors(mTransformVectors)

        val dx = mTransformVectors[0]
        val dy = mTransformVectors[1]

        view.translationX = view.translationX + dx
        view.translationY = view.translationY + dy

    }
}
