/*
 * Defines the view and presenter roles for the notebook list screen. The view shows the list, its
 * empty and progress states, and reaches its host activity and that activity's presenter. The
 * presenter loads notebooks, with an optional search key, and handles choosing a notebook through
 * an EventBus it is given.
 */
package vn.lordarel.cashiers.ui.notebookV2.overall

import org.greenrobot.eventbus.EventBus
import vn.lordarel.cashiers.data.model.NoteBookResult
import vn.lordarel.cashiers.ui.notebookV2.NoteBookV2Activity
import vn.lordarel.cashiers.ui.notebookV2.NoteBookV2Presenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object NoteBookOverallContract {

    interface View : MvpView {
        fun onGoToParent()
        fun showNoteBook(noteBooks: List<NoteBookResult>)
        fun showNoteBookEmpty()
        fun updateUIBySearch(isNotResult: Boolean)
        /**
         * isLoadFirst picks the full loading indicator over the swipe refresh spinner when
         * showing.
         */
        fun displayProgress(isLoadFirst: Boolean, isShow: Boolean)
        fun displayProgressLoading(isShow: Boolean = true)
        fun displayRefreshing(isShow: Boolean = false)
        fun getParentPresenter(): NoteBookV2Presenter
        fun getParent(): NoteBookV2Activity
    }

    abstract class Presenter : BasePresenter<View>() {
        /**
         * A positional call with a single Boolean resolves to the one-parameter overload below,
         * not to this one with its default key.
         */
        abstract fun loadNoteBook(keySearch: String = "", isLoadFirst: Boolean)
        abstract fun loadNoteBook(isLoadFirst: Boolean)
        abstract fun chooseAndSaveDb(bus: EventBus, noteBookId: Int, roomId: Int, roomName: String, position: String)
    }
}
