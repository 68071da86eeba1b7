/*
 * Drives the partner-group detail screen. Deleting or updating a group goes to the remote
 * DataManager, but only when the application reports it is online, while the member list is read
 * from the local DatabaseHelper. Each call subscribes on the io scheduler and delivers its
 * callbacks on the main thread, where results reach the view or its host activity through
 * view.parent. The update and list subscriptions are collected in one composite, which detachView
 * clears.
 */
package vn.lordarel.cashiers.ui.grouppartner.detail

import android.content.Context

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PartnerAddNewGroup
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext

class GroupPartnerDetailPresenter @Inject constructor(private val mDataManager: DataManager,
                                                      private val mDatabaseHelper: DatabaseHelper,
                                                      @ApplicationContext private val mContext: Context) : GroupPartnerDetailContract.Presenter() {
    /**
     * Created on first use; the update and list subscriptions are added here so detachView can
     * drop them together.
     */
    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }
    private var listPartner: List<Partner> = listOf()

    override fun deletePartnerGroup(partnerGroup: PartnerGroup, actionDone: () -> Unit) {
        // The injected application context must be the CashierApplication, otherwise this cast
        // throws ClassCastException.
        val application = mContext as CashierApplication
        // When offline, no request is made and the host shows its connection message instead.
        if (application.isOnline) {
            // The network call runs on the io scheduler, while the error toast or actionDone runs
            // on the main thread.
            mDataManager
                .deletePartnerGroup(partnerGroup.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        Timber.e("deletePartnerGroup onError $it")
                        view.parent.showToast(it.getMessageError(view.parent), false, 1)
                    },
                    onComplete = {
                        Timber.e("deletePartnerGroup onComplete $partnerGroup")
                        actionDone()

                    }
                )
        } else view.parent.showMessageCheckInternet()
    }

    override fun updatePartnerGroup(partnerGroup: PartnerGroup, actionDone: () -> Unit) {
        // The edited group is wrapped and sent through addNewPartnerGroup; actionDone runs only
        // after the request completes.
        val data = PartnerAddNewGroup(partnerGroup)
        val application = mContext as CashierApplication
        if (application.isOnline) {
            mDisposables.add(
                mDataManager
                    .addNewPartnerGroup(data)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(
                        onError = {
                            Timber.e("updatePartnerGroup onError $it")
                            view.parent.showToast(it.getMessageError(view.parent), false, 1)
                        },
                        onComplete = {
                            Timber.e("updatePartnerGroup onComplete")
                            actionDone()
                        }
                    )
            )
        } else view.parent.showMessageCheckInternet()
    }

    override fun getListPartner(groupId: Int?, offset: Int) {
        // selectPartner may emit more than once; each emission replaces listPartner and is pushed
        // to the view, while errors are only logged and leave the screen as it was.
        mDisposables.add(mDatabaseHelper.selectPartner(groupId, offset)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onNext = {
                    Timber.e("getListPartner onNext $it")
                    listPartner = it
                    onNextLoad(it, true)
                },
                onError = {
                    Timber.e("getListPartner onError ${it.message}")
                },
                onComplete = {
                    Timber.e("getListPartner onComplete")
                }
            )
        )
    }


    private fun onNextLoad(item: List<Partner>, isFirst: Boolean) {
        if (item.isEmpty()) {
        }

        // With three partners loaded, the view receives that list and then updateUiByResult(3); an
        // empty list still reaches the view with a count of 0.
        view.showListPartner(item)
        view.updateUiByResult(item.size)

    }

    override fun detachView() {
        super.detachView()
        // clear() disposes the pending subscriptions but keeps the composite usable, so a later
        // attach can add new ones.
        mDisposables.clear()
    }
}
