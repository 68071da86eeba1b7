/*
 * Declares the two sides of the partner-group list screen. The view shows a progress indicator, a
 * refresh state, the list and an empty-result image, and it exposes its host activity. The
 * presenter, bound to that view through BasePresenter, searches from a SearchView, reloads by
 * search key, loads by type and adds a new group, then runs a completion callback.
 */
package vn.lordarel.cashiers.ui.grouppartner.overall

import androidx.appcompat.widget.SearchView

import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.ui.grouppartner.GroupPartnerActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object GroupPartnerListContract {

    interface View : MvpView {
        fun displayProgress(isDisplay: Boolean)

        fun getParent(): GroupPartnerActivity
        fun displayRefreshing(isDisplay: Boolean)
        fun showGroupPartnerList(partnerGroup: List<PartnerGroup>)
        /**
         * The fragment shows its empty image only when both flags are true.
         */
        fun updateUiByResult(isNotResult: Boolean, isFirst: Boolean)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun searchGroup(searchView: SearchView)
        /**
         * Callers that pass nothing reload with the default key.
         */
        abstract fun reloadListPartnerGroup(keySearch: String = "")
        abstract fun loadPartnerGroup(type: Int?)
        /**
         * The fragment passes a callback that shows a success toast and posts an AddGroupPartner
         * event for the same group.
         */
        abstract fun addNewPartnerGroup(partnerGroup: PartnerGroup, actionDone: () -> Unit)
    }
}

/** The host screen (and its presenter) under the property names the callers read. */
val GroupPartnerListContract.View.parent: GroupPartnerActivity get() = getParent()
