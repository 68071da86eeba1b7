/*
 * Hosts the table-transfer screen: it reads the current table id and type from the launching
 * intent or from saved state, shows OrderFragment in its root layout, and waits on the EventBus
 * for a BusEvent.TransformTable naming the destination. When the destination differs, it hands the
 * old and new table to TransformPresenter through the data manager's cashier and order callbacks.
 * The presenter is attached in createLayout and detached in onDestroy. The bus subscription runs
 * from createVariableNormal to onDestroy, so events reach this activity only while it is alive.
 */
package vn.lordarel.cashiers.ui.transformtable

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Detail
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.main.fragment.order.OrderFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class TransformActivity : BaseActivity(), TransformContract.View{

    /**
     * The table id and type keys serve both the intent extras and the saved instance state, and
     * the two VALUE_CHANGE_DEFAULT constants mean that no destination has been chosen.
     */
    companion object {
        const val BUNDLE_TABLE_ID = "bundle_table_id"
        const val BUNDLE_TABLE_TYPE = "bundle_table_type"
        const val VALUE_CHANGE_DEFAULT_TABLE_ID = -1
        const val VALUE_CHANGE_DEFAULT_TABLE_TYPE = ""
    }

    @Inject
    lateinit var bus : EventBus

    private var mTableIdCurrent = 0;
    private var mTableTypeCurrent = Detail.A.title;

    private var mTableIdNew = VALUE_CHANGE_DEFAULT_TABLE_ID;
    private var mTableTypeNew = VALUE_CHANGE_DEFAULT_TABLE_TYPE;

    @Inject
    lateinit var  presenter: TransformPresenter

    override fun createLayout() {
        // Injection must come before attachView because presenter is a lateinit property, and
        // reading it earlier throws.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_fragment)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        mTableIdCurrent = intent.getIntExtra(BUNDLE_TABLE_ID, 0);
        mTableTypeCurrent = intent.getStringExtra(BUNDLE_TABLE_TYPE) ?: ""

        // The fragment is displayed only on first creation, and a recreated activity takes the
        // createVariableReload path instead.
        if(savedInstanceState==null){
            goRoomGroupFragment()
        }
    }

    override fun createVariableReload(savedInstanceState: Bundle) {
        super.createVariableReload(savedInstanceState)
        mTableIdCurrent = savedInstanceState.getInt(BUNDLE_TABLE_ID);
        mTableTypeCurrent = savedInstanceState.getString(BUNDLE_TABLE_TYPE) ?: ""
    }

    override fun createVariableView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar(true)
    }

    override fun createVariableNormal() {
        // The isRegistered check stops a repeated call from registering the subscriber twice,
        // which EventBus rejects with an exception.
        if(!bus.isRegistered(this)){
            bus.register(this)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                goParent()
                true
            } else -> super.onOptionsItemSelected(item)
        }
    }

    override fun displayLoading(isShow: Boolean) {
        findViewById<BaseCircleProgress>(R.id.progressLoading).visibility = if(isShow) View.VISIBLE else View.GONE
    }

    override fun showMessageSuccessful() {
    }

    override fun goRoomGroupFragment() {
        val bundle = Bundle().apply {
            // This extra tells OrderFragment which class opened it, using this activity's
            // canonical name.
            putString("bundle_name_class_call_fragment",TransformActivity::class.java.canonicalName!!)
        }

        displayFragment(R.id.layoutFragmentRoot, OrderFragment::class.java.canonicalName!!,bundle)
    }

    override fun goParent() {
        onBackPressed()
    }

    @Subscribe
    fun onPartnerChooseCompleted(event: BusEvent.TransformTable) {
        mTableIdNew = event.tableId
        mTableTypeNew = event.tableType

        val tableNew =mTableTypeNew

        // For example, with current table 5 and type T, an event for table 7 is transferred, and
        // so is table 5 with a different type. Table 5 with type T only shows the no-change toast,
        // and an event carrying the default id or the default type is ignored.
        if(mTableIdNew!=VALUE_CHANGE_DEFAULT_TABLE_ID && tableNew!=VALUE_CHANGE_DEFAULT_TABLE_TYPE){
            if(mTableIdNew!=mTableIdCurrent){//khac phong
                // The cashier callback runs the offline handler and the order callback runs the
                // online send, while the trailing block is left empty.
                getDataManager().handlerTypeScreen(cashier = {
                    presenter.handlerDataOffline(mTableIdCurrent,mTableTypeCurrent,mTableIdNew,mTableTypeNew)//offline
                }, order = {
                    presenter.sendDataTableProduct(mTableIdCurrent,mTableTypeCurrent,mTableIdNew,mTableTypeNew)//online
                }) {}
            }else{//cung phong
                if(mTableTypeNew!=mTableTypeCurrent){//khac vi tri
                    getDataManager().handlerTypeScreen(cashier = {
                        presenter.handlerDataOffline(mTableIdCurrent,mTableTypeCurrent,mTableIdNew,mTableTypeNew)//offline
                    }, order = {
                        presenter.sendDataTableProduct(mTableIdCurrent,mTableTypeCurrent,mTableIdNew,mTableTypeNew)//online
                    }) {}
                }else{
                    showToast(R.string.thong_bao_dung_vi_tri_khong_co_thay_doi)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the current table is saved, and the new-table fields are filled again by the next
        // event.
        outState.putInt(BUNDLE_TABLE_ID,mTableIdCurrent)
        outState.putString(BUNDLE_TABLE_TYPE,mTableTypeCurrent)
        super.onSaveInstanceState(outState)
    }

    override fun sendMessageNow(serverEvents: ServerEvents) {
        // If the service is not initialised, the message is dropped without notice; otherwise a
        // copy of the events is sent with isSend set.
        if(checkServiceInit()){
            cashiersService.sendMessage(serverEvents = serverEvents.copy(), isSend = true)
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        bus.unregister(this)
        super.onDestroy()
    }
}
