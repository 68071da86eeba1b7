/*
 * Shows a management screen whose three entries (room groups, rooms, room map) open screens on the
 * hosting MainActivity after a "Room" read-permission check, and shows how many room groups and
 * rooms exist. bus and databaseHelper are lateinit and are only set by the inject call in
 * setLayout, so reading them before that throws. Counts are loaded once in createVariableNormal
 * and again on each UpdateStateRoom bus event. onDestroy releases the subscriptions and the bus
 * registration.
 */
package vn.lordarel.cashiers.ui.main.fragment.management

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class TableManagementFragment : BaseFragment(){

    @Inject
    lateinit var bus: EventBus
    @Inject
    lateinit var databaseHelper: DatabaseHelper
    private val mDisposables by lazy { CompositeDisposable() }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must run before any use of bus or databaseHelper.
        getBaseActivity().activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_table_management, container, false)
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun createVariableStart(bundle: Bundle) {

    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<LinearLayout>(R.id.layout_room_group).setOnClickListener {
            if (parent.presenter.isReadPermissionFlowGroup("Room")){
                parent.goToTableGroupActivity()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.layout_room).setOnClickListener {
            if (parent.presenter.isReadPermissionFlowGroup("Room")){
                parent.goToEditTable()
            }
        }
        // Unlike the two entries above, this one shows a toast when permission is denied; the
        // others do nothing.
        requireView().findViewById<LinearLayout>(R.id.layout_map_room).setOnClickListener {
            if (parent.presenter.isReadPermissionFlowGroup("Room")){
                parent.gotoMapSettingActivity()
            } else {
                this.baseActivity.showToast(R.string.thong_bao_khong_co_quyen_su_dung, false, 4)
            }
        }
        // When the screen is not wide, the map entry's subtitle is replaced by a different string
        // resource.
        if (!parent.isW960Screen()){
            requireView().findViewById<TextView>(R.id.tvSubMap).text = resources.getString(R.string.chuyen_che_do_man_hinh_ngang)
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // EventBus throws if the same subscriber registers twice, so the check keeps repeated
        // setup calls harmless.
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
        loadCountRoom()
    }
    /**
     * Cast fails with ClassCastException if the fragment is hosted by any other activity.
     */
    private val parent get() = baseActivity as MainActivity

    private fun loadCountRoom(){
        // zipWith pairs the nth group count with the nth room count; e.g. 3 groups and 12 rooms
        // give one Pair(3, 12) shown as "…: 3" and "…: 12". Queries run on the io scheduler, and
        // the labels are set on the main thread.
        mDisposables.add(databaseHelper.countRoomGroups()
            .zipWith(databaseHelper.countRooms(),
                BiFunction<Int, Int, Pair<Int, Int>> { countRoomGroup, countRoom ->
                   Pair(countRoomGroup, countRoom)
                })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy (
                onError ={
                    Timber.e("loadCountRoom onError ${it.message}")
                },
                onComplete = {
                    Timber.e("loadCountRoom onComplete")
                },
                onNext = {
                    Timber.e("loadCountRoom onNext")
                    requireView().findViewById<TextView>(R.id.tvCountRoomGroup).text = resources.getString(R.string.so_luong_nhom) + ": ${it.first}"
                    requireView().findViewById<TextView>(R.id.tvCountRoom).text = resources.getString(R.string.so_luong_ban) + ": ${it.second}"
                }
            ))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing pending loads stops onNext from calling requireView after the fragment is
        // destroyed.
        mDisposables.clear()
        bus.unregister(this)
    }

    /**
     * MAIN mode delivers the event on the UI thread, where loadCountRoom can safely subscribe.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCount(event: BusEvent.UpdateStateRoom) {
        loadCountRoom()
    }
}
