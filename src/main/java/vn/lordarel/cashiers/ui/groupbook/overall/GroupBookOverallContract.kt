/*
 * Defines the view and presenter pair for a screen listing categories. The view renders the list,
 * its empty state, the progress and refresh spinners and a no-result image, and returns to its
 * hosting activity; the presenter loads categories, optionally filtered by a search key.
 */
package vn.lordarel.cashiers.ui.groupbook.overall

import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.ui.groupbook.GroupBookActivity
import vn.lordarel.cashiers.ui.groupbook.GroupBookPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object GroupBookOverallContract {
    interface View : MvpView {
        fun showGroupBook(groupBooks: List<Categorie>)
        fun showGroupBookEmpty()
        fun displayProgress(isLoadFirst: Boolean, isShow: Boolean)
        fun displayProgressLoading(isShow: Boolean = true)
        fun displayRefreshing(isShow: Boolean = false)
        fun updateUIBySearch(isNotResult: Boolean)
        fun onGoToParent()
        fun getParent(): GroupBookActivity
        fun getParentPresenter(): GroupBookPresenter
    }
    abstract class Presenter : BasePresenter<View>() {
        abstract fun loadGroupBook(isLoadFirst: Boolean)
        /**
         * Because the search key defaults to empty, a call that names only isLoadFirst resolves to
         * the one-argument overload above, since Kotlin prefers the candidate that leaves fewer
         * defaulted parameters unfilled.
         */
        abstract fun loadGroupBook(keySearch: String = "", isLoadFirst: Boolean)
    }
}
