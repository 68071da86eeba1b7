package vn.lordarel.cashiers.ui.partner.fragment.detail

import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PartnerAddNewGroup
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.data.model.PartnerOnline
import vn.lordarel.cashiers.print.EscPosManager
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import vn.lordarel.cashierspos365.util.extension.isNetworkConnected
import javax.inject.Inject

/**
 * Presenter for the partner detail screen that keeps the loaded partner, its group list and the
 * chosen group positions between calls. Every remote call runs on the io scheduler and reports
 * back on the main thread. Each subscription is collected in mDisposables so that detachView can
 * cancel it.
 */
@ConfigPersistent
class PartnerDetailPresenter @Inject
constructor(private val mDataManager: DataManager, private val mPreferencesHelper: PreferencesHelper, @param:ApplicationContext private val mContext: Context, private val escPosManager: EscPosManager) :
        PartnerDetailContract.Presenter() {


    // Set to true only when insertOrUpdatePartner starts a save, and set back to false on that
    // save's error, on its completion or on detachView.
    var onProgress: Boolean = false
    // Created lazily on the first add, so a presenter that never subscribes never allocates one.
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    // Stays null until initData takes its online path, which stores the fetched partner there, or
    // PartnerOnline(0) for a partner whose id is not above zero.
    var partnerOnline: PartnerOnline? = null
    // Always sorted by id, descending. The indices in groupChooseds point into this list as it
    // stood when initData last ran, so reordering or replacing it changes what those indices mean.
    var partnerGroups: List<PartnerGroup> = emptyList()
    // Holds list positions within partnerGroups, not group ids.
    var groupChooseds: MutableList<Int> = mutableListOf()


    // For an existing partner, loads the partner and then the groups for its type, falling back to
    // type 1 when the type is null. For a new partner, only the type-1 groups are loaded. When
    // offline, doAction runs at once with a blank PartnerOnline(0) and the fields are left as they
    // were.
    override fun initData(partner: Partner, doAction: (PartnerOnline) -> Unit) {

        if (mContext.isNetworkConnected()) {
            val observable: Observable<Unit>
            if (partner.id > 0) {
                // Each map stores its result in a field and emits Unit, so the following flatMap
                // reads partnerOnline from the field rather than from its argument.
                observable = mDataManager.getPartnerOnline(partner.id).map { partnerOnline = it }
                        .flatMap { mDataManager.getPartnerGroup(partnerOnline?.type ?: 1) }
                        .map { partnerGroups = it.sortedByDescending { it.id } }
            } else {
                partnerOnline = PartnerOnline(0)
                observable = mDataManager.getPartnerGroup(1).map { partnerGroups = it.sortedByDescending { it.id } }
            }


            // Marks the groups the partner already belongs to. For example, with sorted group ids
            // [9, 5, 2] and member groupIds [2, 9], groupChooseds becomes [0, 2] and both groups
            // are collected for the name text. Since subscribeOn applies to the whole upstream
            // wherever it is placed, this work runs on io even though observeOn comes first.
            mDisposables.add(observable.map {
                groupChooseds= mutableListOf()
                var tempUserTemp: MutableList<PartnerGroup> = mutableListOf()
                partnerGroups.forEachIndexed { position, partnerGroup ->
                    var exitInList: Boolean = partnerOnline?.partnerGroupMembers?.map { it.groupId }?.contains(partnerGroup.id) ?: false
                    if (exitInList) {
                        groupChooseds.add(position)
                        tempUserTemp.add(partnerGroup)
                    }
                }
                // A group whose name is null still adds an entry here, and that entry prints as
                // "null" in the joined text.
                var strTemp: List<String?> = tempUserTemp.filterNotNull().map { it.name }
                if (strTemp.isNotEmpty())
                    // List.toString yields "[a, b]", and cutting the first and last characters
                    // leaves "a, b". When no group matches, groupName keeps its earlier value.
                    partnerOnline?.groupName = strTemp.toString().substring(1, strTemp.toString().length - 1)
                // This emitted list is ignored by onNext, which only passes partnerOnline to
                // doAction.
                partnerGroups
            }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

                    .subscribeBy(
                            onError = {
                                Timber.e("initData onError " + it.message)
                                view.showErrorMessage(it)
                            },
                            onComplete = {
                                Timber.e("initData onComplete")
                            },
                            onNext = {
                                Timber.e("initData onNext")
                                partnerOnline?.let { it1 -> doAction(it1) }
                            }
                    )
            )
        } else {
            // An existing partner also gets a blank PartnerOnline(0) here, because offline nothing
            // is fetched.
            doAction(PartnerOnline(0))
        }


    }

    // The cast requires the application context to be a CashierApplication, otherwise it throws
    // ClassCastException. The server delete runs first, and andThen starts the local delete only
    // after it completes, so a server failure leaves the local record untouched.
    override fun deletePartner(partner: Partner, doAction: (Boolean) -> Unit) {

        if ((mContext as CashierApplication).isOnline()) {
            mDisposables.add(
                    mDataManager.deletePartnerOnline(partner)
                            .andThen(mDataManager.deletePartnerLocal(partner))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeBy(
                                    onError = {
                                        it.printStackTrace()
                                        Timber.e("deleteRoom onError " + Unit)
                                        view.showErrorMessage(it)

                                    },
                                    onComplete = {
                                        Timber.e("deleteRoom onComplete")
                                    },
                                    onNext = {
                                        Timber.e("deleteRoom onNext")
                                        doAction(it)
                                    }
                            )
            )
        } else {
            // When offline, nothing is deleted and doAction is never called.
            view.getParent()?.showMessageCheckInternet()
        }
    }


    // Sends the partner to the server together with its debt and point values and the compare
    // values. The partner the server returns is then saved locally, and doAction receives a copy
    // of it, so the caller does not share the emitted instance.
    override fun insertOrUpdatePartner(partner: PartnerOnline, compareDebt: Double, comparePoint: Int, doAction: (Partner) -> Unit) {

        if ((mContext as CashierApplication).isOnline()) {
            onProgress = true
            mDisposables.add(
                    mDataManager
                            .addOrUpdatePartnerServer(partner, partner.totalDebt, compareDebt, partner.point?.toDouble(), comparePoint)
                            .flatMap {
                                // The point from the edited partner overrides the server's value
                                // before the local save, with null becoming 0.0. For example,
                                // point 150 is stored as 150.0.
                                it.point = partner.point?.toDouble() ?: 0.0
                                mDataManager.addOrUpdatePartnerLocal(it)
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeBy(
                                    onError = {
                                        it.printStackTrace()
                                        Timber.e("insertOrUpdatePartner onError " + Unit)
                                        view.showErrorMessage(it)
                                        onProgress = false
                                    },
                                    onComplete = {

                                        Timber.e("insertOrUpdatePartner onComplete")
                                        onProgress = false

                                    },
                                    onNext = {

                                        Timber.e("insertOrUpdatePartner onNext $it")
                                        doAction(it.copy())
                                    }
                            )
            )
        } else {
            // This offline branch never sets onProgress, so it has nothing to reset.
            view.showErrorMessage()
        }
    }


    override fun printCodePartner(partner: Partner) {
        // The temp printer setting decides whether printing happens and in which layout.
        val printSize = mPreferencesHelper.printerSetting.temp

        // With no printer configured, the method only shows a toast naming the default printer IP
        // and prints nothing.
        if (printSize.id == PrintType.NO_PRINT.value) {
            view.parent?.let {
                val str = String.format(mContext.getString(R.string.kiem_tra_ket_noi_may_in), mPreferencesHelper.ipDefault)
                it.showToast(str, true, 4)
            }
        } else {
            // The setting packs two values into size. For example, 5802 gives size 5802 / 100 = 58
            // and type 5802 % 100 = 2.
            val size = printSize.size / 100
            val type = printSize.size % 100
            // The callback receives the prepared print data and passes it to the view's print
            // service.
            escPosManager.printTempPartner(size, type, partner) {
                view.printServ.startActionPrintTemp(mContext, it)
            }
        }
    }

    // Always loads type-1 groups and replaces partnerGroups with them. Errors are only logged and
    // never shown to the user.
    override fun getPartnerGroup() {

        mDisposables.add(
                mDataManager.getPartnerGroup(1)
                        .map {
                            it.sortedByDescending { it.id }
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                                onError = {
                                    Timber.e("getPartnerGroup onError " + it.message)
                                },
                                onComplete = {
                                    Timber.e("getPartnerGroup onComplete")
                                },
                                onNext = {
                                    Timber.e("getPartnerGroup onNext $it")
                                    partnerGroups = it
                                }
                        )
        )
    }

    // On completion, doAction receives the group that was passed in, not a server result, and then
    // the list is reloaded. That reload is asynchronous, so partnerGroups still holds the old list
    // while doAction runs.
    override fun addNewPartnerGroup(partnerGroup: PartnerGroup, doAction: (PartnerGroup) -> Unit) {
        var partnerAddNewGroup = PartnerAddNewGroup(partnerGroup)
        if ((mContext as CashierApplication).isOnline()) {

            mDisposables.add(
                    mDataManager.addNewPartnerGroup(partnerAddNewGroup)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeBy(
                                    onError = {
                                        Timber.e("addNewPartnerGroup onError $it")
                                        view.showErrorMessage(it)
                                    },
                                    onComplete = {
                                        doAction(partnerGroup)
                                        Timber.e("addNewPartnerGroup onComplete")
                                        getPartnerGroup()
                                    }
                            )
            )
        } else {
            // When offline, the group is neither sent nor passed to doAction.
            view.getParent()?.showMessageCheckInternet()
        }
    }


    override fun detachView() {
        super.detachView()
        // clear() disposes of pending requests but leaves the container usable, so the presenter
        // can be attached again without dropping later subscriptions. A save disposed here can no
        // longer clear onProgress, so it is cleared with it.
        mDisposables.clear()
        onProgress = false
    }

}
