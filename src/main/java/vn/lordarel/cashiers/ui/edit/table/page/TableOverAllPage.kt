/*
 * Lists the rooms of one room group horizontally and forwards a tapped room to the hosting
 * TableActivity. The group arrives in the fragment arguments, is kept in mRoomGroup and is passed
 * to the parent presenter's getData, whose callback refills the adapter. Each UpdateStateRoom
 * event on the bus repeats that load, so the fragment registers after requesting its first load
 * and unregisters in onDestroy.
 */
package vn.lordarel.cashiers.ui.edit.table.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_table_overall_page.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.ui.edit.table.TableActivity
import vn.lordarel.cashiers.ui.edit.table.TablePresenter
import vn.lordarel.cashiers.ui.edit.table.adapter.TableOverallAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class TableOverAllPage : BaseFragment(), TableOverAllPageContract.View {

    @Inject
    lateinit var adapterTableOverall: TableOverallAdapter

    @Inject
    lateinit var bus: EventBus
    private lateinit var mRoomGroup: RoomGroup

    companion object {

        const val BUNDLE_ROOM_GROUP_OBJECT_VALUES: String =
            "bundle_room_group_object_values"

        fun newInstance(roomGroup: RoomGroup): TableOverAllPage {
            val fragment = TableOverAllPage()
            val args = Bundle()
            // Stored as Serializable; createVariableStart reads it back under the same key.
            args.putSerializable(BUNDLE_ROOM_GROUP_OBJECT_VALUES, roomGroup)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun createVariableStart(bundle: Bundle) {
        // Throws if the arguments hold no RoomGroup; later loads read mRoomGroup, and reading an
        // unset lateinit property throws too.
        mRoomGroup = bundle.getSerializable(BUNDLE_ROOM_GROUP_OBJECT_VALUES) as RoomGroup
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Sets the injected adapter and bus fields, which the later hooks rely on.
        baseActivity.activityComponent.inject(this)
        val root =  inflater.inflate(R.layout.fragment_table_overall_page, container, false)
        return root
    }

    override fun createVariableView(rootView: View?, savedInstanceState: Bundle?) {
      initRecyclerTableOverall()
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        parentPresenter.getData(mRoomGroup){
            showListRoomData(it)
        }
        // Keeps a second run of this hook from registering twice, which EventBus rejects with an
        // exception.
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
    }

    override fun onDestroy() {
        bus.unregister(this)
        super.onDestroy()
    }


    override fun initRecyclerTableOverall() {
        // Taps pass the item, cast to Room, with its position to the activity's detail view; the
        // second listener does nothing.
        recyclerTableOverall.setAdapter(adapterTableOverall.setListener({ position, obj ->
            parent.updateTableDetailFragment(position, obj as Room)
        }, { _, _eventAction ->
        }))
        recyclerTableOverall.initLinearLayoutManager(RecyclerView.HORIZONTAL, false)
    }

    override fun showListRoomData(rooms: List<Any>) {
        adapterTableOverall.clearAll()
        adapterTableOverall.insertItem(rooms)
        // Only Room items count, so a list that holds only other items still shows the empty
        // image.
        displayStateEmptyList(adapterTableOverall.list.filterIsInstance<Room>().isEmpty())
    }

    override fun displayStateEmptyList(isEmpty: Boolean) {
        if (isEmpty) {
            imageStateEmpty?.visibility = View.VISIBLE
        } else {
            imageStateEmpty?.visibility = View.GONE
        }
    }

    override val parentPresenter: TablePresenter
        get() = parent.presenter

    /**
     * The cast throws unless the host is a TableActivity.
     */
    override val parent: TableActivity
        get() = baseActivity as TableActivity

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateList(event: BusEvent.UpdateStateRoom) {
        parentPresenter.getData(mRoomGroup){
            showListRoomData(it)
        }
    }
}
