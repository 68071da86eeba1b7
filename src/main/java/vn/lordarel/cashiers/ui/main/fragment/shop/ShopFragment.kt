/*
 * Lists ServerEvents for the shop screen and turns taps, long presses and back presses into room
 * navigation, event creation or invoice deletion. setLayout injects the EventBus, ShopPresenter
 * and ShopAdapter, then attaches the fragment as the presenter's view. The presenter answers
 * through showServerEvents, which fills the adapter, toggles the empty-state image and updates a
 * counter in the options menu. Reloads happen on each resume after the first, and on
 * UpdateStateRoom bus events while the fragment is resumed. The shown count and the current room
 * id are kept on the presenter, and the fragment reads and writes them there.
 */
package vn.lordarel.cashiers.ui.main.fragment.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.ui.main.adapter.ShopAdapter
import vn.lordarel.cashiers.ui.orderwaite.OrderWaiteActivity
import vn.lordarel.cashiers.util.extension.formatQuantity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class ShopFragment : BaseFragment(), ShopContract.View {

    @Inject
    lateinit var bus: EventBus


    @Inject
    lateinit var presenter: ShopPresenter

    @Inject
    lateinit var shopAdapter: ShopAdapter

    private lateinit var mTextCount: TextView

    /**
     * Set in createVariableNormal and cleared at the end of onResume, so only the first resume
     * skips loadServerEvent and every later resume reloads.
     */
    private var isFirstLoadRun = false

    /**
     * True from onResume until onStop; it gates the bus-driven reload.
     */
    private var isViewVisible = false



    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The lateinit fields are unset until this injection runs, so attachView and any later use
        // of bus, presenter or adapter depend on it.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)

        return inflater.inflate(R.layout.fragment_shop, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<FloatingActionButton>(R.id.addOrder).setOnClickListener {

            // The button creates a numbered server event and opens its room once the presenter
            // hands the event back.
            presenter.addServerEventNumber(doSomeThing = {
                goToShopActivity(it)
            })
        }

        // A tap opens the event's room; a long press asks before deleting its invoice.
        requireView().findViewById<BaseRecycleView>(R.id.recycleOrders).setAdapter(
            shopAdapter.setListener(
                listener = {
                    goToShopActivity(it)
                },
                longClick = {
                    showDialogConfirmDelete(it)
                })
        )

        requireView().findViewById<BaseRecycleView>(R.id.recycleOrders)
            .initLinearLayoutManager(0, false)
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        // The guard stops a second registration, which EventBus rejects with an exception.
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
        isFirstLoadRun = true
        // The cast assumes the host is OrderWaiteActivity. currentRoomId later picks the delete
        // warning and decides what back press does.
        presenter.currentRoomId = (baseActivity as OrderWaiteActivity).currentRoomId
    }

    override fun createVariableStart(bundle: Bundle) {

    }

    override fun createVariableReload(bundle: Bundle) {

    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.order_shop, menu)
        // The count item uses a custom action view. It is seeded from presenter.currentCount
        // because the list may have loaded before the menu existed.
        val item: MenuItem = menu.findItem(R.id.action_count)
        val actionView = item.actionView as FrameLayout
        mTextCount = actionView.findViewById(R.id.tvCount)
        updateMenuTotalCount(presenter.currentCount)
    }


    override fun showServerEvents(listServerEvents: List<ServerEvents>) {
        // An empty list sets the count to 0 and shows the placeholder image. Otherwise the count
        // is the list size, so 3 events give currentCount 3.
        if (listServerEvents.isEmpty()) {
            presenter.currentCount = 0
            requireView().findViewById<ImageView>(R.id.imageStateEmpty).visibility = View.VISIBLE
        } else {
            presenter.currentCount = listServerEvents.size
            requireView().findViewById<ImageView>(R.id.imageStateEmpty).visibility = View.GONE
        }

        shopAdapter.list = listServerEvents.toMutableList()
        updateMenuTotalCount(presenter.currentCount)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateRoomState(event: BusEvent.UpdateStateRoom) {
        // Events that arrive while the fragment is stopped are dropped; the reload in onResume
        // covers them.
        if(isViewVisible){
            presenter.loadServerEvent()
        }

    }

    override fun onStop() {
        super.onStop()
        isViewVisible = false
    }

    override fun onResume() {
        super.onResume()
        isViewVisible = true
        if(!isFirstLoadRun){
            presenter.loadServerEvent()
        }
        isFirstLoadRun = false
    }

    override fun onDestroy() {
        // Unregistering and detaching here stop bus events and presenter callbacks from reaching a
        // destroyed fragment.
        bus.unregister(this)
        presenter.detachView()
        super.onDestroy()
    }

    override fun goToRestaurantV2Activity(serverEvents: ServerEvents) {
        // Only these two host types are handled, and any other host does nothing. roomObject!!
        // throws if the event has no room object.
        if (baseActivity is MainActivity) {
            (baseActivity as MainActivity).goToRestaurantV2Activity(serverEvents.roomObject!!)
        } else if (baseActivity is OrderWaiteActivity) {
            (baseActivity as OrderWaiteActivity).busChooseRoomData(serverEvents.roomObject!!)
        }
    }

    override fun goToShopActivity(serverEvents: ServerEvents) {
        if (baseActivity is MainActivity) {
            (baseActivity as MainActivity).goToShopActivity(serverEvents.roomObject!!)
        } else if (baseActivity is OrderWaiteActivity) {
            (baseActivity as OrderWaiteActivity).busChooseRoomData(serverEvents.roomObject!!)
        }
    }

    override fun showDialogProgress(isShow: Boolean) {
        if (isShow) {
            baseActivity.showDialogProgressCircle(
                R.string.thiet_lap_du_lieu,
                R.string.vui_long_doi_ffEl
            )
        } else {
            baseActivity.dismissDialog()
        }
    }

    override fun showDialogConfirmDelete(serverEvents: ServerEvents) {
        // Deleting the invoice of the room that is currently open shows a different warning. Both
        // dialogs confirm through presenter.deleteInvoice.
        if(presenter.currentRoomId == serverEvents.roomId){
            baseActivity.showDialogBasic(
                R.string.nhac_nho,
                R.string.thong_bao_xoa_hoa_don_dang_su_dung,
                true,
                R.string.co,
                {
                    presenter.deleteInvoice(serverEvents)
                },
                R.string.khong
            )
        }else{
            baseActivity.showDialogBasic(
                R.string.nhac_nho,
                R.string.thong_bao_xoa_hoa_don,
                true,
                R.string.co,
                {
                    presenter.deleteInvoice(serverEvents)
                },
                R.string.khong
            )
        }

    }

    override fun updateMenuTotalCount(count: Int) {
        // The counter view only exists once the options menu has been created
        if (this::mTextCount.isInitialized) {
            val prevCount = mTextCount.text.toString()
            val newCount = count.formatQuantity()
            // The text is updated and animated only when the formatted value changes. Cancelling
            // the activity's shared animation first restarts it from the beginning.
            if (prevCount != newCount) {
                baseActivity.animation.cancel()
                mTextCount.startAnimation(baseActivity.animation)
                mTextCount.text = newCount
            }
        }
    }

    override fun handlerBackPressData() {
        // An empty list on back press creates a default event and opens it. A currentRoomId of -1
        // creates a numbered event and opens it. Otherwise the activity handles back as usual.
        if(shopAdapter.list.isEmpty()){
            presenter.addServerEventDefault {
                goToShopActivity(it)
            }
        }else{
            if (presenter.currentRoomId == -1) {
                presenter.addServerEventNumber {
                    goToShopActivity(it)
                }

            } else {
                baseActivity.onBackPressed()
            }
        }

    }

}
