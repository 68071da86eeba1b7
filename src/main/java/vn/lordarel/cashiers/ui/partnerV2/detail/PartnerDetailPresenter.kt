/*
 * Presenter for the partner detail screen. It loads a partner and the partner groups from the
 * server, works out which groups the partner belongs to, and saves or deletes the partner on the
 * server and then locally. It also validates date strings, reads the user's permissions, and sends
 * a partner label to the printer. partnerOnline, partnerGroups and groupChooseds are filled by
 * initData and read later by handlerGroupData, so initData must complete first. Each network call
 * checks connectivity, runs on the io scheduler, reports on the main thread, and is held in
 * mDisposables until detachView clears it.
 */
package vn.lordarel.cashiers.ui.partnerV2.detail

import android.content.Context

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.data.model.PartnerGroupMember
import vn.lordarel.cashiers.data.model.PartnerOnline
import vn.lordarel.cashiers.print.EscPosManager
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class PartnerDetailPresenter @Inject constructor(private val mDataManager: DataManager,
                                                 private val mPreferencesHelper: PreferencesHelper,
                                                 @param:ApplicationContext
                                                 private val mContext: Context,
                                                 private val escPosManager: EscPosManager) : PartnerDetailContract.Presenter() {
    /**
     * Holds the server copy of the partner. initData sets it only when an existing partner (id >
     * 0) is loaded.
     */
    var partnerOnline: PartnerOnline? = null
    var partnerGroups: List<PartnerGroup> = emptyList()
    /**
     * Positions in partnerGroups, not group ids. Each entry marks a group the partner belongs to.
     */
    var groupChooseds = mutableListOf<Int>()
    /**
     * These flags start as true. initOrderPermission keeps them that way for admins, and for other
     * users it recomputes them from their permissions.
     */
    var canCreate = true
    var canUpdate = true
    var canDelete = true
    /**
     * CompositeDisposable.clear disposes the current subscriptions but still accepts new ones.
     * This lets the presenter keep working after the view is detached and attached again.
     */
    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun detachView() {
        super.detachView()
        // Disposing the pending calls stops their callbacks from reaching a view that is no longer
        // attached.
        mDisposables.clear()
    }

    override fun initData(partner: Partner, doAction: ((PartnerOnline) -> Unit)) {
        // Cleared first so that positions from an earlier load do not pile up with the new ones.
        groupChooseds.clear()
        if ((mContext as CashierApplication).isOnline()) {
            mDisposables.add(
                    (if (partner.id > 0)
                        mDataManager.getPartnerOnline(partner.id)
                                .map {
                                    // This map only stores the partner as a side effect and emits
                                    // Unit. The next step reads the stored field instead.
                                    partnerOnline = it
                                }
                                .flatMap {
                                    // Loads the groups for the partner's type. If the partner or
                                    // its type is missing, it falls back to type 1.
                                    mDataManager.getPartnerGroup(partnerOnline?.type
                                            ?: 1)
                                }
                                .map {
                                    partnerGroups = it
                                }
                    else
                        mDataManager.getPartnerGroup(1).map {
                            partnerGroups = it
                        }
                            )
                            .map {
                                // Keeps each group whose id matches one of the partner's member
                                // group ids and records its position. Example: group ids [5, 7, 9]
                                // and member ids [7, 9] give groupChooseds [1, 2] plus the names
                                // of those two groups.
                                partnerGroups.filterIndexed { i, group ->
                                    val partnerGroupMember = partnerOnline?.partnerGroupMembers?.map { it.groupId }
                                            ?: emptyList()
                                    val exist = partnerGroupMember.contains(group.id)
                                    if (exist) groupChooseds.add(i)
                                    exist
                                }
                                        .asSequence()
                                        .filter { true }
                                        .map { it.name }
                                        .toList().apply {
                                            if (this.isNotEmpty())
                                                // The name is the Kotlin list text, for example "[A,
                                                // B]". It is written only when at least one group
                                                // matched.
                                                partnerOnline?.groupName = this.toString()
                                        }
                                partnerGroups
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeBy(
                                    onError = {
                                        it.printStackTrace()
                                        Timber.e("initData onError ${Unit}")
                                        view.showMessageHandlerDataError()
                                    },
                                    onComplete = {
                                        Timber.e("initData onComplete")
                                    },
                                    onNext = {
                                        Timber.e("initData onNext")
                                        if (partner.id > 0) {
                                            // Only existing partners trigger the callback. For a
                                            // new partner the load just fills partnerGroups.
                                            partnerOnline?.let { doAction(it) }
                                        }
                                    }
                            ))
        } else {
            view.showMessageCheckInternet()
        }
    }

    override fun deletePartner(partner: Partner, doAction: (Boolean) -> Unit) {
        if ((mContext as CashierApplication).isOnline()) {
            // The progress dialog is hidden in onError or in onComplete, whichever ends the
            // stream.
            view.showDialogProgress(true)
            // andThen starts the local delete only after the server delete completes. An error in
            // either step skips the rest and goes to onError, which reports false.
            mDisposables.add(mDataManager.deletePartnerOnline(partner)
                    .andThen(mDataManager.deletePartnerLocal(partner))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(
                            onError = {
                                it.printStackTrace()
                                Timber.e("deleteRoom onError ${Unit}")
                                doAction(false)
                                view.showDialogProgress(false)
                                view.showMessageHandlerDeleteDataError(partner.name)
                            },
                            onComplete = {
                                Timber.e("deleteRoom onComplete")
                                view.showDialogProgress(false)
                            },
                            onNext = {
                                Timber.e("deleteRoom onNext")
                                doAction(it)
                            }
                    ))
        } else {
            view.showMessageCheckInternet()
        }
    }

    /**
     * A parsed date is accepted only if formatting it again gives back the exact input. With
     * "dd/MM/yyyy", the input "32/01/2020" parses leniently to 01/02/2020, and "1/1/2020"
     * reformats as "01/01/2020". Both differ from their input and are rejected.
     */
    override fun isValidFormat(format: String, value: String): Boolean {
        var date: Date? = null
        try {
            val sdf = SimpleDateFormat(format)
            date = sdf.parse(value)
            if (value != sdf.format(date)) {
                date = null
            }
        } catch (ex: ParseException) {
            // A ParseException leaves date null, so the method returns false.
            ex.printStackTrace()
        }
        return date != null
    }

    override fun insertOrUpdatePartner(partner: PartnerOnline, compareDebt: Double, comparePoint: Int, doAction: (Partner) -> Unit) {
        if ((mContext as CashierApplication).isOnline()) {
            view.showDialogProgress(true)
            // Sends the partner together with the compareDebt and comparePoint values to the
            // server. The stored record is then written locally, and the emitted result is passed
            // to doAction.
            mDisposables.add(mDataManager.addOrUpdatePartnerServer(partner, partner.totalDebt,
                    compareDebt, partner.point?.toDouble(), comparePoint)
                    .flatMap {
                        // The server result takes its point value from the submitted partner, or
                        // 0.0 if that is null.
                        it.point = partner.point?.toDouble() ?: 0.0
                        mDataManager.addOrUpdateProductLocal(it)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(
                            onError = {
                                it.printStackTrace()
                                Timber.e("insertOrUpdatePartner onError ${Unit}")
                                view.showDialogProgress(false)
                                partner.code?.takeIf { it.isNotEmpty() }?.let { code ->
                                    view.showResultError(code)
                                } ?: view.showMessageHandlerDataError()
                            },
                            onComplete = {
                                Timber.e("insertOrUpdatePartner onComplete")
                                view.showDialogProgress(false)
                            },
                            onNext = {
                                Timber.e("insertOrUpdatePartner onNext $it")
                                doAction(it)
                            }
                    ))
        } else {
            view.showMessageCheckInternet()
        }
    }

    /**
     * Converts the selected positions into group members. The positions must be valid for the
     * current partnerGroups, so this must run after initData. An empty selection leaves both
     * partner fields unchanged.
     */
    override fun handlerGroupData() {
        val groups = groupChooseds.map {
            PartnerGroupMember(partnerGroups[it].id)
        }
        // A null group id becomes 0, and the filter below then drops it from
        // selectedPartnerGroups.
        val groupByXs = groups.map { it.groupId ?: 0 }
        if (groups.isNotEmpty()) {
            partnerOnline?.partnerGroupMembers = groups
        }
        if (groupByXs.isNotEmpty()) {
            partnerOnline?.selectedPartnerGroups = groupByXs.filter { it > 0 }
        }
    }

    override fun initOrderPermission() {
        // Admins return here, so the flags keep whatever values they already had.
        if (mPreferencesHelper.getCurrentUser().isAdmin) return
        canCreate = false
        canUpdate = false
        canDelete = false
        // The permission list is read when this line runs, on the calling thread. Only the map
        // step, which sets the flags, runs on the io scheduler. Example: ["_Update"] leaves only
        // canUpdate true.
        mDisposables.add(Observable.fromIterable(mDataManager.getPermissionFollowGroup("Partner"))
                .map {
                    when (it) {
                        "_Update" -> canUpdate = true
                        "_Delete" -> canDelete = true
                        "_Create" -> canCreate = true
                    }
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            Timber.e("initOrderPermission onError ${Unit}")
                        },
                        onComplete = {
                            Timber.e("initOrderPermission onComplete")
                        },
                        onNext = {
                            Timber.e("initOrderPermission onNext $it")
                        }
                ))

    }

    override fun printCodePartner(partner: Partner) {
        mPreferencesHelper.getPrinterSetting().apply {
            // Because apply's lambda is inline, this return exits printCodePartner itself when
            // printing is turned off.
            if (temp.id == PrintType.NO_PRINT.value) return
            val line = temp.size / 100
            val character = temp.size % 100
            // The printer manager builds the label data and hands the result to the view's print
            // service.
            escPosManager.printTempPartner(line, character, partner) { arr ->
                view.printServ.startActionPrintTemp(mContext, arr)
            }
        }
    }
}
