/*
 * Pairs the partner-group detail screen with its presenter: the presenter is typed to View through
 * BasePresenter and reaches the host activity through getParent.
 */
package vn.lordarel.cashiers.ui.grouppartner.detail

import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.ui.grouppartner.GroupPartnerActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object GroupPartnerDetailContract {
    interface View : MvpView {
        fun showListPartner(listPartner: List<Partner>)
        fun setTitleActionBarByUi()
        fun handleDoneAction()
        fun getParent(): GroupPartnerActivity
        /**
         * Receives the number of partners in the most recently loaded list.
         */
        fun updateUiByResult(total: Int)
    }

    abstract class Presenter : BasePresenter<GroupPartnerDetailContract.View>() {
        abstract fun deletePartnerGroup(partnerGroup: PartnerGroup, actionDone: () -> Unit)
        abstract fun updatePartnerGroup(partnerGroup: PartnerGroup, actionDone: () -> Unit)
        /**
         * groupId may be null; the presenter forwards it and offset unchanged to the local partner
         * query.
         */
        abstract fun getListPartner(groupId: Int?, offset: Int)

    }
}

/** The host screen (and its presenter) under the property names the callers read. */
val GroupPartnerDetailContract.View.parent: GroupPartnerActivity get() = getParent()
