/*
 * Pairs a view, which shows a pager built from a list of strings and jumps to a given index, with
 * a presenter that loads that list and drives the index changes.
 */
package vn.lordarel.cashiers.ui.waitImage

import android.app.Activity
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object WaitContract {

    interface View : MvpView, ActivityView {
        fun displayPager(list: List<String>)
        fun loadChangeImage(index: Int)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun loadImage(activity: Activity)
        abstract fun loadImageSession(sizeList: Int)
    }

}
