/*
 * MVP contract for the order-waiting screen: the view shows and finds the shop fragment and relays
 * a chosen room; the presenter adds no methods.
 */
package vn.lordarel.cashiers.ui.orderwaite

import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.ui.main.fragment.shop.ShopFragment
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object OrderWaiteContract {
    interface View : MvpView{
        fun displayShopFragment()

        fun getShopFragment(): ShopFragment

        fun busChooseRoomData(room: Room)
    }

    abstract class Presenter : BasePresenter<OrderWaiteContract.View>()
}
