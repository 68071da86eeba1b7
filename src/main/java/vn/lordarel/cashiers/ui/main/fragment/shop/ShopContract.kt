/*
 * Declares the MVP contract for the shop screen. View lists what the presenter can ask the screen
 * to show or open. The abstract Presenter, bound to that View through BasePresenter, lists the
 * load, create and delete operations the screen calls.
 */
package vn.lordarel.cashiers.ui.main.fragment.shop

import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object ShopContract {

    interface View : MvpView {

        fun showDialogProgress(isShow: Boolean)

        fun showServerEvents(listServerEvents: List<ServerEvents>)

        fun goToShopActivity(serverEvents: ServerEvents)

        fun goToRestaurantV2Activity(serverEvents: ServerEvents)

        fun showDialogConfirmDelete(serverEvents: ServerEvents)

        fun handlerBackPressData()

        fun updateMenuTotalCount(count: Int)


    }

    abstract class Presenter : BasePresenter<View>() {

        abstract fun loadServerEvent()

        /**
         * The callback gets the created ServerEvents; ShopFragment uses it to open that event's
         * room right away.
         */
        abstract fun addServerEventNumber(doSomeThing: (ServerEvents) -> Unit)

        abstract fun addServerEventDefault(doSomeThing: (ServerEvents) -> Unit)

        abstract fun deleteInvoice(serverEvents: ServerEvents)

    }
}
