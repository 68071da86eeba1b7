/*
 * Declares the two sides of the Payoo overview screen. The presenter fetches pay results by offset
 * and a total count. The view gets a first page, further pages, the count, and loading and
 * empty-state toggles.
 */
package vn.lordarel.cashiers.ui.payoo.overall

import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.ui.payoo.PayooActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object PayooOverallContract {

    interface View: MvpView{

        fun getParent(): PayooActivity

        fun showListPayoo(list: List<PayResult>)

        fun showListMorePayoo(list: List<PayResult>)

        fun showProgressLoading(isShow:Boolean)

        fun showTotal(total:Int)

        fun showStateEmpty(isShow: Boolean)

    }

    abstract class Presenter: BasePresenter<View>(){
        /**
         * An offset of 0 asks for the first page, which replaces the list. Any other offset asks
         * for more rows to append.
         */
        abstract fun getListPayResultPayoo(offset:Int)

        abstract fun getTotalPayoo()
    }
}

/** The same host, read as a property (the fragment and its presenter use both forms). */
val PayooOverallContract.View.parent: PayooActivity get() = getParent()
