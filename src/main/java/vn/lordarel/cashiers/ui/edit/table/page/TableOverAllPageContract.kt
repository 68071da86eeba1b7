/*
 * Defines the calls the table overview page must answer, for filling its room list and empty
 * state, and its links to the hosting TableActivity and TablePresenter.
 */
package vn.lordarel.cashiers.ui.edit.table.page

import vn.lordarel.cashiers.ui.edit.table.TableActivity
import vn.lordarel.cashiers.ui.edit.table.TablePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object TableOverAllPageContract {

    interface View : MvpView {

        fun showListRoomData(rooms: List<Any>)

        fun displayStateEmptyList(isEmpty: Boolean)

        fun initRecyclerTableOverall()


        val parent: TableActivity

        val parentPresenter: TablePresenter
    }
}
