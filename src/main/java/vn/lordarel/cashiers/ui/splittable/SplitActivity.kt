/*
 * Passes an order's product list and its current table id and type from the launching intent to a
 * SplitDetailFragment, and sends a chosen new table id and type, together with the current ones,
 * to SplitPresenter. A destination arrives either as a BusEvent.SplitTable posted on the injected
 * EventBus or from the dialog in selectPosition, and both end in onRoomChooseCompleted. The bus
 * and presenter are injected in createLayout, and createVariableNormal registers on the bus after
 * that. onDestroy detaches the presenter and unregisters from the bus. Presenter results come back
 * through the toast methods and sendMessageNow.
 */
package vn.lordarel.cashiers.ui.splittable

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageButton

import androidx.appcompat.widget.Toolbar

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Detail
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.radioGroup.FlexBoxRadioGroup
import vn.lordarel.cashiers.ui.main.fragment.order.OrderFragment
import vn.lordarel.cashiers.ui.splittable.fragment.SplitDetailFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class SplitActivity : BaseActivity(), SplitContract.View {
    companion object {
        /**
         * Sentinel values meaning no destination was chosen; onRoomChooseCompleted ignores an
         * event whose id equals -1 or whose type is empty.
         */
        const val VALUE_CHANGE_DEFAULT_TABLE_ID = -1
        const val VALUE_CHANGE_DEFAULT_TABLE_TYPE = ""
        const val BUNDLE_TABLE_TYPE = "bundle_table_type"
        const val BUNDLE_TABLE_ID = "bundle_table_id"
        const val BUNDLE_ORDER_DETAIL = "bundle_order_detail"
    }

    @Inject
    lateinit var bus: EventBus

    /**
     * Table the order currently sits on. It is set from the intent on first start and from saved
     * state after re-creation, and it is sent as the old side of every presenter call.
     */
    private var mTableIdCurrent = 0
    private var mTableTypeCurrent: String = Detail.A.title

    /**
     * Last destination received, starting at the sentinels and overwritten by every event.
     */
    private var mTableIdNew = SplitActivity.VALUE_CHANGE_DEFAULT_TABLE_ID
    private var mTableTypeNew = SplitActivity.VALUE_CHANGE_DEFAULT_TABLE_TYPE

    /**
     * Stays empty if the intent extra is missing or cannot be cast, because the exception is
     * swallowed.
     */
    private var currentOrderDetail: MutableList<Product> = mutableListOf()

    @Inject
    lateinit var presenter: SplitPresenter
    /**
     * Missing extras fall back to id 0 and an empty type. Fragments are only added when
     * savedInstanceState is null, since after re-creation the fragment manager restores them.
     * goRoomGroupFragment runs only in the first block handed to handlerMultiUIwh960.
     */
    override fun createVariableStart(savedInstanceState: Bundle?) {
        this.mTableIdCurrent = this.intent.getIntExtra(BUNDLE_TABLE_ID, 0)
        this.mTableTypeCurrent = this.intent.getStringExtra(BUNDLE_TABLE_TYPE) ?: ""

        try {
            this.currentOrderDetail = this.intent.getSerializableExtra(BUNDLE_ORDER_DETAIL) as MutableList<Product>
        }catch (e:Exception){
            // ignore this error
        }

        if (savedInstanceState == null){
            this.goSplitDetailFragment()
            this.handlerMultiUIwh960({this.goRoomGroupFragment()}, {})
        }
    }
    /**
     * Table id and type come from the bundle, but the product list is still read from the
     * launching intent, because onSaveInstanceState never stores it.
     */
    override fun createVariableReload(savedInstanceState: Bundle) {
        super.createVariableReload(savedInstanceState)

        this.mTableIdCurrent = savedInstanceState.getInt(BUNDLE_TABLE_ID)
        this.mTableTypeCurrent = savedInstanceState.getString(BUNDLE_TABLE_TYPE) ?: ""
        try {
            this.currentOrderDetail = this.intent.getSerializableExtra(BUNDLE_ORDER_DETAIL) as MutableList<Product>
        }catch (e:Exception){
            // ignore this error
        }
    }
    override fun createVariableView() {
        this.setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        this.displayIconHomeActionbar(true)
    }
    /**
     * The guard avoids registering twice, which EventBus rejects with an exception.
     */
    override fun createVariableNormal() {
        if (!this.bus.isRegistered(this))  this.bus.register(this)
    }
    /**
     *  funtion  inject  and start layout
     */
    override fun createLayout() {
        // Injection must come before attachView and any use of bus or presenter, which are
        // lateinit and would throw if read first.
        this.activityComponent.inject(this)
        this.presenter.attachView(this)
        this.setContentView(R.layout.activity_split_table)
    }
    /**
     *
     *  funtion for Base Activity
     *
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            android.R.id.home -> {
                    onBackPressed()
                    true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
    /**
     *
     *  funtion for contract
     *
     */
    override fun displayLoading(isShow: Boolean) {
        findViewById<BaseCircleProgress>(R.id.progressLoading).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Both branches pass the same arguments: a new ArrayList built from currentOrderDetail, so the
     * bundle holds a Serializable list, plus the current table. They differ only in using
     * displayFragment versus displayMultiFragment with an empty name argument.
     */
    override fun goSplitDetailFragment() {
        this.handlerMultiUIwh960({
            this.displayFragment(R.id.layoutFragmentOverAll, SplitDetailFragment::class.java.canonicalName!!, Bundle().apply {
                this.putSerializable(BUNDLE_ORDER_DETAIL, ArrayList(currentOrderDetail))
                this.putInt(BUNDLE_TABLE_ID, mTableIdCurrent)
                this.putString(BUNDLE_TABLE_TYPE, mTableTypeCurrent)
            })
        }, {
            this.displayMultiFragment(R.id.layoutFragmentOverAll, SplitDetailFragment::class.java.canonicalName!!, "", Bundle().apply {
                this.putSerializable(BUNDLE_ORDER_DETAIL, ArrayList(currentOrderDetail))
                this.putInt(BUNDLE_TABLE_ID, mTableIdCurrent)
                this.putString(BUNDLE_TABLE_TYPE, mTableTypeCurrent)
            })
        })
    }
    /**
     * OrderFragment receives this activity's canonical name under bundle_name_class_call_fragment,
     * and the second branch also names SplitDetailFragment.
     */
    override fun goRoomGroupFragment() {
        this.handlerMultiUIwh960({
            this.displayFragment(R.id.layoutFragmentChoose, OrderFragment::class.java.canonicalName!!, Bundle().apply {
               this.putString("bundle_name_class_call_fragment", SplitActivity::class.java.canonicalName!!)
            })
        }, {
            this.displayMultiFragment(R.id.layoutFragmentOverAll, OrderFragment::class.java.canonicalName!!, SplitDetailFragment::class.java.canonicalName!!, Bundle().apply {
                this.putString("bundle_name_class_call_fragment", SplitActivity::class.java.canonicalName!!)
            })
        })
    }
    /**
     * isTwice is not read. One back press always happens, and a second one happens only in the
     * second block handed to handlerMultiUIwh960.
     */
    override fun goParent(isTwice: Boolean) {
        this.onBackPressed()
        this.handlerMultiUIwh960({
            // no action need at this time
        }, {
            this.onBackPressed()
        })
    }
    /**
     * Worked example with current table 5 and type A: event (5, B) calls handlerDataOffline(5, A,
     * 5, B), event (7, A) calls it with (5, A, 7, A), and event (5, A) only shows a toast. An
     * event with id -1 or an empty type does nothing.
     */
    @Subscribe
    fun onRoomChooseCompleted(event: BusEvent.SplitTable){
        this.mTableIdNew = event.tableId
        this.mTableTypeNew = event.tableType
        if (mTableIdNew != SplitActivity.VALUE_CHANGE_DEFAULT_TABLE_ID && mTableTypeNew != SplitActivity.VALUE_CHANGE_DEFAULT_TABLE_TYPE) {
            if (mTableIdNew != mTableIdCurrent) {
                this.presenter.handlerDataOffline(this.mTableIdCurrent, this.mTableTypeCurrent, this.mTableIdNew, this.mTableTypeNew)
            } else {
                if (mTableTypeNew != mTableTypeCurrent) { // thay đổi vị trí trong một phòng
                    this.presenter.handlerDataOffline(this.mTableIdCurrent, this.mTableTypeCurrent, this.mTableIdNew, this.mTableTypeNew)
                } else {
                    this.showToast(R.string.thong_bao_dung_vi_tri_khong_co_thay_doi)
                }
            }
        }
    }
    override fun selectPosition(currentPosition: String) {
        this.setMaterialDialog(MaterialDialog(this).apply {
            this.customView(R.layout.partial_popup_position, noVerticalPadding = true)
            this.cornerRadius(16f)
        })
        this.getMaterialDialog()?.apply {
            val btnCloseDialog = this.view.findViewById<ImageButton>(R.id.btnCloseDialog)
            val btnApply = this.view.findViewById<Button>(R.id.btnApply)
            val radioGroup = this.view.findViewById<FlexBoxRadioGroup>(R.id.radioGroup)
            // Any value other than A to D leaves no button checked.
            when(currentPosition) {
                "A"      -> { radioGroup.check(R.id.rbA) }
                "B"      -> { radioGroup.check(R.id.rbB) }
                "C"      -> { radioGroup.check(R.id.rbC) }
                "D"      -> { radioGroup.check(R.id.rbD) }
                else     -> {}
            }
            btnCloseDialog.setOnClickListener { this@SplitActivity.dismissDialog() }
            btnApply.setOnClickListener {
                // If nothing is checked, currentPosition is reused.
                val position = when(radioGroup.checkedRadioButtonId) {
                    R.id.rbA    -> { "A" }
                    R.id.rbB    -> { "B" }
                    R.id.rbC    -> { "C" }
                    R.id.rbD    -> { "D" }
                    else        -> { currentPosition }
                }
                // The dialog calls the bus handler directly with the current table id, so only the
                // type can change. A choice equal to mTableTypeCurrent ends in the no-change
                // toast.
                this@SplitActivity.onRoomChooseCompleted(
                    BusEvent.SplitTable(
                    this@SplitActivity.mTableIdCurrent,
                    position))
                this@SplitActivity.dismissDialog()
            }
            this.show()
        }
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(BUNDLE_TABLE_ID, this.mTableIdCurrent)
        outState.putString(BUNDLE_TABLE_TYPE, this.mTableTypeCurrent)
    }
    /**
     * Does nothing when checkServiceInit returns false; otherwise it sends serverEvents.copy()
     * with isSendNow set to true.
     */
    override fun sendMessageNow(serverEvents: ServerEvents) {
        if (this.checkServiceInit()) this.cashiersService.sendMessage(serverEvents = serverEvents.copy(), isSendNow = true)
    }
    override fun showMessageSuccessful() {
        this.showToast(R.string.tach_ban_thanh_cong, true, 2)
    }
    override fun showMessageError() {
        this.showToast(R.string.thong_bao_loi_xu_ly_du_lieu)
    }

    override fun showMessageNullProduct() {
        this.showToast(R.string.chua_chon_mon_an_de_tach)
    }
    /**
     * The presenter is detached and the bus unregistered before super.onDestroy, pairing
     * attachView in createLayout and register in createVariableNormal.
     */
    override fun onDestroy() {
        this.presenter.detachView()
        this.bus.unregister(this)
        super.onDestroy()
    }
}
