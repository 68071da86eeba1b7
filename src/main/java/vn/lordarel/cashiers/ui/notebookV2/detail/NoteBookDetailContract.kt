/*
 * Defines how the notebook detail screen and its presenter talk to each other. The view shows
 * rows, a total, an empty state and progress, and gives access to its host activity and that
 * activity's presenter. The presenter loads rows and works out the total.
 */
package vn.lordarel.cashiers.ui.notebookV2.detail

import vn.lordarel.cashiers.data.model.NoteBookResultFollowId
import vn.lordarel.cashiers.ui.notebookV2.NoteBookV2Activity
import vn.lordarel.cashiers.ui.notebookV2.NoteBookV2Presenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object NoteBookDetailContract {

    interface View : MvpView {
        fun getParentPresenter(): NoteBookV2Presenter
        fun getParent(): NoteBookV2Activity
        fun showNoteBookDetail(products: List<NoteBookResultFollowId>)
        fun updateSumPrice(total: String)
        fun showNoteBookDetailEmpty()
        /**
         * isLoadFirst picks the indicator: the full-screen progress for a first load, the
         * swipe-refresh spinner otherwise.
         */
        fun displayProgress(isLoadFirst: Boolean, isShow: Boolean)
        fun displayProgressLoading(isShow: Boolean = true)
        fun displayRefreshing(isShow: Boolean = false)
        fun updateUIBySearch(isNotResult: Boolean)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun loadNoteBookDetail(isLoadFirst: Boolean)
        abstract fun sumPrice(list: List<NoteBookResultFollowId>)
    }
}
