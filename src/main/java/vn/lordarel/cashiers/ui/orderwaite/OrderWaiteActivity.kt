/*
 * Hosts the screen for orders waiting for payment. It reads a room id from the launching intent
 * and shows a ShopFragment in the full-screen container. When a room is chosen, it posts that room
 * on EventBus and closes. Dependencies are injected in createLayout before the presenter is
 * attached, and the presenter is detached in onDestroy.
 */
package vn.lordarel.cashiers.ui.orderwaite

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.ui.main.fragment.shop.ShopFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class OrderWaiteActivity : BaseActivity(), OrderWaiteContract.View {

    companion object {
        /**
         * Intent extra key for the room id read in createVariableStart.
         */
        const val BUNDLE_CURRENT_ROOM_ID = "bundle_current_room_id"
    }

    /**
     * Stays 0 when the intent has no extras or the key is absent, since Bundle.getInt defaults to
     * 0.
     */
    var currentRoomId: Int = 0

    @Inject
    lateinit var presenter: OrderWaitePresenter

    @Inject
    lateinit var bus: EventBus

    override fun createLayout() {
        // Must run before attachView: presenter is lateinit and throws if read before injection.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_order_waite)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        val arg = intent.extras
        currentRoomId = arg?.getInt(BUNDLE_CURRENT_ROOM_ID) ?: 0

        // Only on a fresh start; after recreation Android restores the fragments it already had.
        if (savedInstanceState == null) {
            displayShopFragment()
        }
    }

    override fun createVariableView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.don_hang_cho_thanh_toan))
    }

    override fun createVariableNormal() {
        // The screen only posts on the bus (busChooseRoomData); it subscribes to nothing, and
        // EventBus refuses to register a class without @Subscribe methods.
    }

    override fun displayShopFragment() {
        val arg = Bundle()
        // The canonical class name is the same string getShopFragment looks the fragment up by.
        this.displayFragment(R.id.layoutFragmentOverAll, ShopFragment::class.java.canonicalName as String, arg)
    }

    override fun getShopFragment(): ShopFragment {
        // The non-null cast throws if no fragment matches or it is of another type.
        return this.findingFragment(ShopFragment::class.java.canonicalName as String) as ShopFragment
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home ->{
                // Up delegates to the fragment's own back handling; returning true consumes every
                // menu item.
                getShopFragment().handlerBackPressData()
            }
        }
        return true
    }

    override fun busChooseRoomData(room: Room) {
        // The room is posted before the screen closes so listeners get it while this activity
        // still exists.
        bus.post(BusEvent.ChooseShopAction(room))
        onBackPressed()
    }

    override fun onDestroy() {
        presenter.detachView()
        bus.unregister(this)
        super.onDestroy()
    }

}
