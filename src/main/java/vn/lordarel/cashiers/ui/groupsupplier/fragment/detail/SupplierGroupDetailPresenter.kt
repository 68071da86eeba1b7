/*
 * Backs the supplier group detail screen with three network calls: deleting a group, updating its
 * name, and loading a page of its member suppliers. Each call first checks connectivity through
 * the application context and, when offline, only shows the host's check-internet message.
 * Requests run on the io scheduler and report on the main thread: errors become toasts on the
 * host, delete and update successes show a toast and run the caller's callback, and loaded pages
 * go to the view. Update and list subscriptions are kept in a disposable set that detachView
 * clears.
 */
package vn.lordarel.cashiers.ui.groupsupplier.fragment.detail

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.GroupMember
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.data.model.SearchPage
import vn.lordarel.cashiers.data.model.SupplierGroupUpdate
import vn.lordarel.cashiers.data.model.Suppliers
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext

class SupplierGroupDetailPresenter @Inject constructor(
    @ApplicationContext private val mContext: Context,
    private val mDataManager: DataManager

) : SupplierGroupDetailContract.Presenter() {
    /**
     * Created on first use; holds the update and list subscriptions so detachView can cancel them
     * together.
     */
    private val mDisposables by lazy { CompositeDisposable() }

    /**
     * On success this shows a toast and then runs action; on failure it shows the mapped error
     * message and action is not run.
     */
    override fun deleteSupplierGroup(groupMember: GroupMember, action: () -> Unit) {
        // The injected context must be the CashierApplication instance, or this cast throws; the
        // same check guards each method.
        if ((mContext as CashierApplication).isOnline()) {
            mDataManager.deleteSupplierGroup(groupMember.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        Timber.e("delete supplier group onError $it")
                        view.parent.showToast(
                            getMessageError(
                                it,
                                view.parent
                            ), false, 1
                        )
                    },
                    onComplete = {
                        Timber.e("delete supplier group onComplete $groupMember")
                        view.parent.showToast(
                            mContext.getString(
                                R.string
                                    .xoa_du_lieu_thanh_cong
                            ), false, 2
                        )
                        action.invoke()
                    }
                )
        } else {
            view.parent.showMessageCheckInternet()
        }
    }

    override fun updateSupplierGroup(groupMember: GroupMember, action: () -> Unit) {
        // The request carries the member's id and its text as the new name, with type fixed at 2.
        val partnerGroup =
            PartnerGroup(id = groupMember.id, name = groupMember.text, type = 2)
        val request = SupplierGroupUpdate(partnerGroup)
        if ((mContext as CashierApplication).isOnline()) {

            // Putting observeOn before subscribeOn still works: subscribeOn moves the request to
            // the io thread wherever it sits, and observeOn puts the callbacks on the main thread.
            mDataManager.updateSupplierGroup(request).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        Timber.e("updateSupplierGroup onError $it")
                        view.parent.showToast(
                            getMessageError(
                                it,
                                view.parent
                            ), false, 1
                        )
                    },
                    onComplete = {
                        Timber.e("updateSupplierGroup onComplete")
                        view.parent.showToast(
                            mContext.getString(
                                R.string
                                    .cap_nhat_du_lieu_thanh_cong
                            ), false, 2
                        )
                        action.invoke()
                    }
                ).apply { mDisposables.add(this) }

        } else {
            view.parent.showMessageCheckInternet()
        }
    }

    override fun getListMemberOfSupplierGroup(
        groupId: Int?,
        type: Int,
        offset: Int,
        isFirst: Boolean
    ) {
        if ((mContext as CashierApplication).isOnline()) {
            // Requests the page starting at offset, filtered by type and the possibly null
            // groupId; each emitted Suppliers result is handed to onNextLoad on the main thread.
            mDataManager.getSupplierList(
                SearchPage(offset = offset),
                type,
                groupId
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        Timber.e("List member of partner group onError $it")
                        view.parent.showToast(
                            getMessageError(
                                it,
                                view.parent
                            ), false, 1
                        )
                    },
                    onComplete = {
                        Timber.e("List member of partner group onComplete")
                    },
                    onNext = {
                        Timber.e("List member of partner group onNext $it")
                        onNextLoad(it, isFirst)
                    }
                ).apply { mDisposables.add(this) }

        } else {
            view.parent.showMessageCheckInternet()
        }
    }

    /**
     * Forwards the page's suppliers and then the total count to the view even when the page is
     * empty, so the view can show an empty result with its count.
     */
    private fun onNextLoad(item: Suppliers, isFirst: Boolean) {
        if (item.supplierResult.isNotEmpty()) {

        }
        view.showListMemberSupplierGroup(item.supplierResult)
        view.updateUiByResult(item.count)
    }

    /**
     * Clearing rather than disposing cancels pending requests so their callbacks stop reaching the
     * detached view, yet keeps the set usable if the presenter is attached again.
     */
    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }
}
