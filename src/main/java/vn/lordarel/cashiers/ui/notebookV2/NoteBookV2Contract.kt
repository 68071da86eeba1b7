/*
 * Ties the notebook screen's view, which can open the overview or a given notebook's detail
 * fragment, to a presenter type that adds no members.
 */
package vn.lordarel.cashiers.ui.notebookV2

import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object NoteBookV2Contract {
    interface View : MvpView, ActivityView {
        fun goNoteBookOverallFragment()
        fun goNoteBookDetailFragment(id: Int, name: String)
    }

    abstract class Presenter : BasePresenter<View>() {}
}
