/*
 * Defines the contract between the split-table detail screen and its presenter. The presenter
 * takes the table and order from the fragment and sends back the title and order rows. The view
 * exposes its parent activity and that activity's presenter.
 */
package vn.lordarel.cashiers.ui.splittable.fragment

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.splittable.SplitActivity
import vn.lordarel.cashiers.ui.splittable.SplitPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object SplitDetailContract {

    interface View : MvpView {

        fun getParent(): SplitActivity

        fun getPresenterParent(): SplitPresenter

        fun displayProgress(isDisplay : Boolean)

        fun showTitle(tableName: String, position: String)

        fun showOrderDetail(list: MutableList<Product>)

    }

    abstract class Presenter : BasePresenter<View>() {

        abstract fun actualCountItemChange(position: Int, value: Double)

        abstract fun setOrderDetail(orderDetail: MutableList<Product>)

        abstract fun setTitle(mTableIdCurrent: Int, mTableTypeCurrent: String)

    }
}
