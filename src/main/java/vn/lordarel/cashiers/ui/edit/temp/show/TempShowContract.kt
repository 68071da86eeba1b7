/*
 * Defines the contract between the template preview screen and its presenter. The view renders
 * HTML, shows template sizes, and exposes its parent activity and that activity's presenter. The
 * presenter computes dimensions, saves and transforms templates, and fetches demo print data.
 */
package vn.lordarel.cashiers.ui.edit.temp.show

import vn.lordarel.cashiers.ui.edit.temp.TempActivity
import vn.lordarel.cashiers.ui.edit.temp.TempPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object TempShowContract {
    interface View : MvpView {
        fun showTempSizeDefault(width: Int,height: Int ,ratio :Double)

        fun setTempSize( width: Int, height: Int)
        fun displayProgressDialog(isShow: Boolean)
        fun getParentPresenter(): TempPresenter
        fun getParent(): TempActivity
        fun loadTemp(html: String)
        fun saveOffline()
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun setTempDimension()

        abstract fun saveFormatTemp(html: String)

        abstract fun transformTemp(newTemp: String)
        abstract fun getDataPrintDemo(activity: TempActivity)
    }
}
