/*
 * Runs the main screen's background work as RxJava chains and hands the results to the view. Most
 * chains subscribe on the io scheduler, deliver on the main thread and are kept in mDisposables.
 * That container is cleared when the view detaches. Network and session state go into flags on
 * CashierApplication, and settings are saved through preferencesHelper. attachView sets the login
 * flag and starts the periodic offline room-history push. syncAllData goes on to syncTreeView,
 * then initFirstDataShop, which for some screen types ends in initOrderMenuItem.
 */
package vn.lordarel.cashiers.ui.main

import android.content.Context
import android.telephony.TelephonyManager
import android.view.View
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.CashiersService
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Account
import vn.lordarel.cashiers.data.model.Banner
import vn.lordarel.cashiers.data.model.Branch
import vn.lordarel.cashiers.data.model.ChangeTable
import vn.lordarel.cashiers.data.model.HandlerWaitConfirmation
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ResultMultiPayment
import vn.lordarel.cashiers.data.model.RoomHistoryPush
import vn.lordarel.cashiers.data.model.SendInformationQRCode
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.SlideShow
import vn.lordarel.cashiers.print.EscPosManager
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTimeGMT
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashiers.util.extension.roundDownUnitK
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * Dependencies are injected and kept for the configuration-persistent scope. context is cast to
 * CashierApplication in several methods, so the injected application context must be that class or
 * those casts throw ClassCastException.
 */
@ConfigPersistent
class MainPresenter @Inject constructor(var mDataManager: DataManager, internal val mDatabaseHelper: DatabaseHelper, internal val preferencesHelper: PreferencesHelper, internal val escPosManager: EscPosManager, private val bus: EventBus, @ApplicationContext internal val context: Context) : MainContract.Presenter() {

    /**
     * Created on first use. detachView calls clear() rather than dispose(), so the container stays
     * usable when a view attaches again.
     */
    internal val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }
    /**
     * Captured once on first access, so checkDate compares the expiry against that fixed instant
     * rather than the time of each ping.
     */
    private val mDate: Date by lazy { Date() }
    /**
     * Throws ClassCastException if the attached view is not a BaseActivity.
     */
    internal val baseActivity: BaseActivity get() = view as BaseActivity

    var dateFrom: String = ""
    var dateTo: String = ""
    /**
     * Read by runCheckBack when its 300 ms timer fires, and reset to false when that timer
     * completes.
     */
    var isBack = false
    /**
     * Each attach starts a new offline room-history loop, so the previous one must have been
     * cleared by detachView first.
     */
    override fun attachView(view: MainContract.View) {
        super.attachView(view)
        (context as CashierApplication).isLogin = true
        pushOfflineRoomHistory()
    }

    /**
     * The login flag is dropped before the base detach, then every running subscription is
     * cleared, which also stops the interval loops.
     */
    override fun detachView() {
        (context as CashierApplication).isLogin = false
        super.detachView()
        mDisposables.clear()
    }

    override fun clearCacheData() = mDataManager.clearCacheData()

    override val currentUserName: String? get() = mDataManager.getCurrentUserName()

    override val currentRetailerName: String? get() = mDataManager.getCurrentRetailerName()
    /**
     * Returns true only when the SIM state is SIM_STATE_READY.
     */
    override fun isTelephonyEnabled(): Boolean {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager != null && telephonyManager.simState == TelephonyManager.SIM_STATE_READY
    }

    /**
     * Observable.interval emits its first tick after 15 seconds. Each tick goes through
     * PingSessionCheckFunction before the session ping is sent.
     */
    override fun pingSession(activity: BaseActivity) {
        val pingSession = Observable.interval(15, TimeUnit.SECONDS)
                .flatMap(PingSessionCheckFunction(activity))
                .flatMap {
                    activity.cashiersService.pingSession().toObservable()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        // An error ends the whole interval, so after the view shows status 2 no further session
        // pings run until pingSession is called again.
        mDisposables.add(pingSession.subscribeBy(onComplete = PingSessionCompleteAction, onError = {
            Timber.e("pingSession onError ${it.printStackTrace()}")
            view.showNetworkStatus(2)
        }, onNext = PingSessionNextAction(this, activity)))
    }

    /**
     * The source is either every pending change-table confirmation from the data manager or the
     * given list. Observable.fromArray on a list emits that list as one item, which
     * flatMapIterable then splits. Each table is sent offline, its server events are stored, and
     * the pair is passed on for printing.
     */
    override fun changeTableOffline(changeTables: MutableList<ChangeTable>?) {
        // Holds the last printed event across all onNext calls, so an event equal to the previous
        // one is printed only once, even across tables.
        var change = ServerEvents()
        // Set once any table has been processed, so the room data is reloaded on completion only
        // when something changed.
        var isChange = false
        val changeTableOffline = (if (changeTables == null) mDataManager.changeTableConfirmationAll() else Observable.fromArray(changeTables))
                .map {
                    it.toList()
                }
                .flatMapIterable { it }
                .flatMap { changeTable: ChangeTable ->
                    mDataManager.changeTableOffline(changeTable)
                            .map {
                                // The pair keeps the ChangeTable at index 0 and the returned event
                                // list at index 1. The later casts depend on this order.
                                return@map listOf(changeTable, it)
                            }
                }
                .flatMap { list ->
                    mDataManager.insertOrUpdateServerEventWhenChangTable(list[1] as List<ServerEvents>, {})
                            .map {
                                return@map list
                            }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(changeTableOffline.subscribeBy(onError = {
            it.printStackTrace()
            Timber.e("changeTableOffline onError")
        }, onComplete = {
            Timber.e("changeTableOffline onComplete")
            if (isChange) view.reloadDataRoomAfterPrint()
        }, onNext = {
            Timber.e("changeTableOffline onNext")
            val changeTable = it[0] as ChangeTable
            (it[1] as List<ServerEvents>).forEach { item1 ->
                handlerDataPrinter(changeTable, item1, change) { message ->
                    view.showToastNotification(message)
                }
                // With events [A, A, B] in a row, A and B are printed and the second A is skipped
                // by handlerDataPrinter.
                change = item1
            }
            isChange = true
        }))
    }

    /**
     * Returns at once when item1 equals the previous event, compared with ServerEvents equality.
     * Otherwise it maps the table change and the event's order details into print data. For each
     * result it shows a "room [pos] => newRoom [newPos]" message through fn and starts the
     * transfer print.
     */
    internal fun handlerDataPrinter(changeTable: ChangeTable, item1: ServerEvents, change: ServerEvents?, fn: (message: String) -> Unit) {
        if (item1 == change) return
        val mapData = mDataManager.mapToPrintChangtable(changeTable, item1.jsonContent.orderDetails)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
        mapData.subscribeBy(onError = {
            it.printStackTrace()
            Timber.e("handlerDataPrinter onError")
        }, onComplete = {
            Timber.e("handlerDataPrinter onComplete")
        }, onNext = {
            Timber.e("handlerDataPrinter onNext")
            fn("${it.roomName} [${it.pos}] => ${it.newRoomName} [${it.newPos}]")
            view.printServ.startActionPrintTransform(context, preferencesHelper, it)
        })
    }

    /**
     * On error the app is marked offline with status 1. On completion or any emission it is marked
     * online with status 0. Only error and completion also run the expiry check.
     */
    override fun ping(activity: BaseActivity) {
        val ping = mDataManager.ping()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(ping.subscribeBy(onError = {
            Timber.e("ping onError ${it.printStackTrace()}")
            checkDate()
            (context as CashierApplication).isOnline = false
            activity.showNetworkStatus(1)
        }, onComplete = {
            Timber.e("ping onComplete")
            checkDate()
            (context as CashierApplication).isOnline = true
            activity.showNetworkStatus(0)
        }, onNext = {
            Timber.e("ping onNext ")
            (context as CashierApplication).isOnline = true
            activity.showNetworkStatus(0)
        }))
    }

    /**
     * A positive count of waiting confirmations triggers loading them all through the activity's
     * service.
     */
    override fun checkWaitForConfirmation(activity: BaseActivity) {
        val waitForConfirmation = mDataManager.waitForConfirmation(activity as Context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(waitForConfirmation.subscribeBy(onError = {
            it.printStackTrace()
            Timber.e("checkWaitForConfirmation onError")
        }, onComplete = {
            Timber.e("checkWaitForConfirmation onComplete")
        }, onNext = {
            Timber.e("checkWaitForConfirmation onNext ")
            if (it > 0) loadWaitForConfirmationAll(activity.cashiersService)
        }))
    }

    /**
     * The literal "unlimited" skips the check. Otherwise the parsed expiry is shifted and, when
     * the captured mDate lies after it, the view is told the account has expired.
     */
    private fun checkDate() {
        val date = preferencesHelper.currentRetailer.expiryDate
        // the expiry date is moved 7 hours back before comparing
        if (date != "unlimited" && mDate.after(date.convertTimeZoneToDateTimeGMT().apply {
                    hours -= 7
                })) view.expiryDate()
    }

    /**
     * The completion handler runs only when the whole chain succeeds. An error skips the reload,
     * the delete of offline confirmations and the server-event refresh.
     */
    override fun loadWaitForConfirmationAll(cashiersService: CashiersService) {
        // The mapper records the distinct room names here, for the completion toast.
        val listRoomName = Ref.ObjectRef<List<String>>().apply { element = emptyList() }
        // Becomes true on the first emitted print item, so the reload and the toast appear only
        // when something was printed.
        var isExistWaite = false
        // Each waiting item gets a copy per extra printer; the tables' orders are updated and one
        // cook print per printer and table comes out.
        val waitForConfirmationAll = mDataManager.waitForConfirmationAll(context)
                .map(WaitForConfirmationRoomNameMapper(listRoomName))
                .map(WaitForConfirmationPrinterCopyMapper)
                .map(WaitForConfirmationPrintMapper(this, cashiersService))
                .flatMapIterable { it }
                .flatMapIterable { it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        mDisposables.add(waitForConfirmationAll.subscribeBy(onError = {
            it.printStackTrace()
            Timber.e("loadWaitForConfirmationAll onError")

        }, onComplete = {
            Timber.e("loadWaitForConfirmationAll onComplete")
            if (isExistWaite) {
                view.reloadDataRoomAfterPrint()
                // The toast shows the list's default text form, for example "[Room A, Room B]".
                if (listRoomName.element.isNotEmpty()) view.showToastNotification(listRoomName.element.toString())
            }
            mDataManager.deleteWaitForConfirmOffline()
            mDataManager.getMapServerEvent(false)
        }, onNext = {
            Timber.e("loadWaitForConfirmationAll onNext")
            isExistWaite = true
            view.printServ.startActionPrintCookV2(context, preferencesHelper, it)
        }))
    }

    // adds the promotion products earned by the ordered quantities to the order details
    internal fun checkAndUpdatePromotions(itHand: HandlerWaitConfirmation, item1: ServerEvents) {
        // Returns without changes when there are no promotion rules, when the row key has no
        // products, or when its product list is empty.
        val promotions = mDataManager.mProductPromotions
        if (promotions.isEmpty()) return
        val filter = itHand.rowKeyProducts[item1.rowKey] ?: return
        if (filter.isEmpty()) return
        val promoIds = mutableListOf<Product>()
        // Products already marked as promotions are left out, so promotion lines in the order
        // never count toward earning more.
        var filterGroup = filter.filter { !it.isPromotion }
        val groupId = filterGroup.groupBy {
            return@groupBy it.safeId
        }

        // Each product id group is checked against every rule, but only a rule whose productId
        // equals the group key can add a product.
        for (entry in groupId) {
            promotions.forEach {
                // Only quantities in the rule's unit count. Large-unit and small-unit lines of the
                // same product are summed separately.
                val quantity = entry.value.filter { product -> product.isLargeUnit == it.isLargeUnit }.sumOf { product ->
                    return@sumOf product.quantity
                }
                if (it.productId == entry.key && quantity >= it.quantityCondition) {
                    // With a summed quantity of 6, a quantityCondition of 3 and a
                    // quantityPromotion of 2, the ratio 2 is passed through roundDownUnitK and
                    // then multiplied by 2.
                    val promoQuantity = (quantity / it.quantityCondition).roundDownUnitK() * it.quantityPromotion
                    // Adds a copy of the rule's promotion product with the earned quantity and the
                    // rule's price and unit. Its name is formatted from the ordered quantity, the
                    // first product's display name and the promotion quantity.
                    promoIds.add(it.promotion.copy(quantity = promoQuantity, name = String.format(context.getString(R.string.ff1s_khuyen_mai), numberFormat(quantity), entry.value[0].nameDisplay, numberFormat(promoQuantity)), price = it.pricePromotion, isLargeUnit = it.productPromotionIsLargeUnit))
                }
            }
        }
        if (promoIds.isEmpty()) return
        // The promotion lines are appended to a copy, and the copy replaces the event's order
        // details, so the caller's item1 now carries them.
        val orderDetails = item1.jsonContent.orderDetails.toMutableList()
        orderDetails.addAll(promoIds)
        item1.jsonContent.orderDetails = orderDetails
    }


    /**
     * Counts offline payment records for the argument -1 and shows the count on the cloud badge.
     * On an error the badge shows 0.
     */
    override fun loadOfflineData() {
        val loadOfflineData = mDataManager.getOfflinePayData(-1)
                .map { it.size }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(loadOfflineData.subscribeBy(onError = {
            Timber.e("loadOfflineData onError ${it.printStackTrace()}")
            view.updateCloudOffline(0)
        }, onComplete = {
            Timber.e("loadOfflineData onComplete")
        }, onNext = {
            Timber.e("loadOfflineData onNext")
            view.updateCloudOffline(it)
        }))
    }

    /**
     * Each emitted branch list opens the branch chooser. A failure shows the check-internet
     * message.
     */
    override fun getBranchs() {
        val branchs = mDataManager.getBranchs()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(branchs.subscribeBy(onError = {
            Timber.e("getBranchs onError ${it.printStackTrace()}")
            view.showMessageCheckInternet()
        }, onComplete = {
            Timber.e("getBranchs onComplete")
        }, onNext = {
            Timber.e("getBranchs onNext ")
            view.showDialogChooseBranch(it)
        }))
    }

    /**
     * first{} throws NoSuchElementException when branchId is not in the list, which ends in
     * onError. The "more branches" image is updated only on completion and shows when there is
     * more than one branch.
     */
    override fun getBranch(branchId: Int) {
        var isShowMoreBranch = false
        val branch = mDataManager.getBranchs()
                .map {
                    isShowMoreBranch = it.size > 1
                    it.first { item: Branch -> item.id == branchId }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(branch.subscribeBy(onError = {
            Timber.e("getBranch onError ${it.printStackTrace()}")
            if (branchId == preferencesHelper.currentBranchId) view.updateBranch(preferencesHelper.currentBranchName)
            view.showMessageCheckInternet()
        }, onComplete = {
            Timber.e("getBranch onComplete")
            view.showImageMoreBranch(isShowMoreBranch)
        }, onNext = {
            Timber.e("getBranch onNext ")
            preferencesHelper.putCurrentBranchName(it.name)
            view.updateBranch(it.name)
        }))
    }

    override fun getCurrentBranch() = getBranch(preferencesHelper.currentBranchId)

    /**
     * The progress indicator is hidden here only on error. On success the view's
     * setupDataFollowAccount takes over.
     */
    override fun changeBranch(branchId: Int) {
        view.displayProgressLoading(true)
        var isChangeFieldId = false
        val changeBranch = mDataManager.changeBranch(branchId)
                .map {
                    // A fieldId of -1 falls back to the retailer's fieldId from the stored
                    // session. For example, a response of -1 with a retailer fieldId of 5 and a
                    // stored 3 saves 5 and sets isChangeFieldId.
                    val fieldId: Int = if (it.fieldId == -1) preferencesHelper.sessionSetting.currentRetailer.fieldId
                    else it.fieldId
                    if (fieldId != preferencesHelper.fieldIdBranch) {
                        preferencesHelper.putFieldIdBranch(fieldId)
                        // When the field id changes, the stored app id is switched to the
                        // restaurant or the shop value, depending on the restaurant-screen
                        // setting.
                        if (preferencesHelper.isScreenRestaurant) preferencesHelper.putAppId("vn.lordarel.cashierspos365")
                        else preferencesHelper.putAppId("vn.lordarel.cashierspos365.shop")
                        isChangeFieldId = true
                    }
                    // The stored latest-sync value is emptied on every branch change, whether or
                    // not the field id changed.
                    preferencesHelper.putLatestSync("")
                }
                .map { mDataManager.getSession().blockingFirst() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(changeBranch.subscribeBy(onError = {
            Timber.e("changeBranch onError ${it.printStackTrace()}")
            view.showMessageCheckInternet()
            view.displayProgressLoading(false)
        }, onComplete = {
            Timber.e("changeBranch onComplete")
            view.setupDataFollowAccount(true, isChangeFieldId)
        }, onNext = {
            preferencesHelper.putSessionSetting(it)
        }))
    }

    /**
     * toList() waits for the service sync to finish and collects everything it emitted into one
     * item. Only then are the server events reloaded and the session fetched, changed and saved.
     */
    override fun syncAllData(isChangeBranch: Boolean, isChangeFeildId: Boolean) {
        view.displayProgressLoading(true)
        view.getService().let { service ->
            val syncAllData = service.syncAllData().toList().toObservable()
                    .flatMap { listOf ->
                        // The service's sync has stored what it fetched; the table states are read
                        // again from the stored events.
                        mDataManager.getMapServerEvent(true)
                        Observable.just(listOf)
                    }
                    .flatMap { mDataManager.getSession() }
                    .map {
                        it.accounts.toMutableList().let {
                            accounts: MutableList<Account> ->
                            accounts.add(0, Account(null, context.getString(R.string.tien_mat)))
                            it.accounts = accounts
                        }
                        preferencesHelper.putSessionSetting(it)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

            // An error only hides the progress. syncTreeView, the view reload and changeFieldId
            // run only after a successful sync.
            mDisposables.add(syncAllData.subscribeBy(onError = {
                Timber.e("syncAllData = onError: $it")
                view.displayProgressLoading(false)
            }, onComplete = {
                Timber.e("syncAllData = onComplete")
                syncTreeView()
                mDataManager.getMapServerEvent(true)
                view.reloadDataWhenChangeBranch()
                view.displayProgressLoading(false)
                if (isChangeFeildId) view.changeFieldId()
            }, onNext = {
                Timber.e("syncAllData = onNext")
            }))
        }

    }

    /**
     * Both outcomes go on to initFirstDataShop, so a failed price-book tree sync does not stop
     * screen setup.
     */
    private fun syncTreeView() {
        val syncTreeView = mDataManager.syncPriceBookTreeView()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(syncTreeView.subscribeBy(onError = {
            Timber.e("syncTreeView: onError: ${it.printStackTrace()}")
            initFirstDataShop()
        }, onComplete = {
            Timber.e("syncTreeView: onComplete")
            initFirstDataShop()
        }, onNext = {
            Timber.e("syncTreeView: onNext")
        }))
    }

    /**
     * actionDone receives true on completion. It receives false on error, after the check-internet
     * message is shown.
     */
    override fun updateSingleFeatureConfiguration(sendInformationQRCode: SendInformationQRCode, actionDone: (success: Boolean) -> Unit) {
        val updateSingleFeatureConfiguration = mDataManager.updateSingleFeatureConfiguration(sendInformationQRCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(updateSingleFeatureConfiguration.subscribeBy(onError = {
            Timber.e("updateSingleFeatureConfiguration = onError: $it")
            view.showMessageCheckInternet()
            actionDone.invoke(false)
        }, onComplete = {
            Timber.e("updateSingleFeatureConfiguration = onComplete")

            actionDone.invoke(true)
        }))
    }

    /**
     * The timer emits once after 300 ms. If isBack is still true then, the back confirmation is
     * shown, and completion resets isBack.
     */
    override fun runCheckBack() {
        val runCheckBack = Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(runCheckBack.subscribeBy(onError = {
            it.printStackTrace()
            Timber.e("runCheckBack = onError: ")
        }, onComplete = {
            Timber.e("runCheckBack = onComplete")
            isBack = false
        }, onNext = {
            Timber.e("runCheckBack = onComplete")
            if (isBack) view.showMessageBackConfirm()
        }))
    }

    /**
     * The subscription is not added to mDisposables, so detachView does not cancel it. The action
     * runs on either outcome.
     */
    override fun logout(action: () -> Unit) {
        val logout = mDataManager.logout()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        logout.subscribeBy(onError = {
            Timber.e("logout = onError: ${it}")
            action()
        }, onComplete = {
            Timber.e("logout = onComplete")
            action()
        })
    }

    override fun pushOfflineRoomHistory() {
        // The first tick comes after 1000 seconds. The chain has no observeOn, so onNext runs off
        // the main thread.
        val roomHistory = Observable.interval(1000, TimeUnit.SECONDS)
                .flatMap { mDataManager.getListOfflineRoomHistory() }
                .map {
                    // -101 marks a tick where nothing was pushed
                    if (it.isEmpty())
                        return@map Observable.just(-101)
                    else {
                        // The online flag is the one written by ping.
                        if ((context.applicationContext as CashierApplication).isOnline) {
                            // The map returns the push Completable, and onNext subscribes to it
                            // and deletes the offline room history only once the push completes.
                            return@map mDataManager.pushRoomHistory(RoomHistoryPush(it))
                        } else return@map Observable.just(-101)
                    }
                }
                .subscribeOn(Schedulers.io())
        // Only a Completable item is subscribed. The -101 marker is an Observable and falls
        // through to the else branch without being subscribed.
        mDisposables.add(roomHistory.subscribeBy(onError = {
            Timber.e("pushOfflineRoomHistory onError: ${it.localizedMessage}")
        }, onComplete = {
            Timber.e("pushOfflineRoomHistory onComplete")
        }, onNext = {
            Timber.e("pushOfflineRoomHistory onNext")
            (when (it) {
                is Completable -> mDisposables.add(it.subscribeOn(Schedulers.io()).subscribeBy(onError = { error ->
                    Timber.e("pushOfflineRoomHistory push onError: ${error.localizedMessage}")
                }, onComplete = {
                    mDataManager.deleteListOfflineRoomHistory()
                }))
                else -> null
            })
        }))
    }

    /**
     * take(1) keeps only the first outcome of the chain. The results are logged and nothing is
     * sent to the view.
     */
    override fun checkQRCodePayment() {
        val statusPayment = mDatabaseHelper.selectPendingPayResult()
                .map(QRPaymentIds)
                .flatMap {
                    // Without pending ids no request is made. fromArray on an empty list emits
                    // that list once, which the next step turns into false.
                    if (it.isNotEmpty()) mDataManager.getStatusPayment(it) else
                        Observable.fromArray(listOf<ResultMultiPayment>())
                }
                .flatMap {
                    if (it.isNotEmpty())
                        // The database is updated only when the server returned at least one
                        // result.
                        mDatabaseHelper.updatePayResult(it)
                    else
                        Observable.just(false)
                }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(statusPayment.subscribeBy(onError = {
            Timber.e("checkQRCodePayment onError: ${it.localizedMessage}")
        }, onComplete = {
            Timber.e("checkQRCodePayment onComplete")
        }, onNext = {
            Timber.e("checkQRCodePayment onNext $it")
        }))
    }

    override fun initFirstDataShop() {
        // The six callbacks are passed in order. The first two open the main activity, the third
        // and fifth load the menu items, and the fourth and sixth do nothing.
        mDataManager.handlerTypeScreen({
            view.goMainActivity()
        }, {
            view.goMainActivity()
        }, {
            initOrderMenuItem()
        }, {
        }, {
            initOrderMenuItem()
        }, {
        })
    }

    override fun syncInformation(dialogView: View?) {
        // The print header is reset to the current branch name and the retailer's address and
        // phone, and the footer is emptied.
        preferencesHelper.putPrintInformationName(preferencesHelper.currentBranchName)
        preferencesHelper.putPrintInformationAddress(preferencesHelper.currentRetailer.address)
        preferencesHelper.putPrintInformationPhone(preferencesHelper.currentRetailer.phone)
        preferencesHelper.putPrintInformationFooter("")
        // The banner and the slideshow are reset by turning a default object into text and parsing
        // it back.
        preferencesHelper.putBanner(Banner.convertStringToObject(Banner().toString()))
        preferencesHelper.putSlideShow(SlideShow.convertStringToObject(SlideShow().toString()))
        view.showInputInformationDialog()
    }

    override fun getProductDefault(productId: Int, action: (product: Product) -> Unit) {
        // An empty product list ends in onError, so the action runs only with a product.
        val informations = mDataManager.getProduct(productId)
                .take(1)
                .map(FirstProduct)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // Errors and completion are only logged. ProductForwarder passes the emitted product to
        // action.
        mDisposables.add(informations.subscribeBy(onError = LogProductDefaultError,
                onComplete = LogProductDefaultComplete, onNext = ProductForwarder(action)))
    }

    fun initOrderMenuItem() {
        // getReadPermission() runs on the calling thread when the chain is built, before
        // subscribeOn applies. Each permission then reaches showMenuItem as a separate emission.
        val menuItem = Observable.fromIterable(mDataManager.getReadPermission())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        mDisposables.add(menuItem.subscribeBy(onError = {
            it.printStackTrace()
            Timber.e("initOrderMenuItem onError ")
        }, onComplete = {
            Timber.e("initOrderMenuItem onComplete")
        }, onNext = {
            Timber.e("initOrderMenuItem onNext")
            view.showMenuItem(it)
        }))
    }

    override fun isReadPermissionFlowGroup(groupName: String): Boolean {
        // Admins pass every group check. Any refusal also shows the permission-failure message.
        val isRead = (preferencesHelper.currentUser.isAdmin || mDataManager.isReadPermissionFollowGroup(groupName))
        if (!isRead) view.showMessagePermissionFail()
        return isRead
    }

    override fun isReadPermissionFlowId(permissionId: String): Boolean {
        // Admins pass. Other users need the id in their read permissions, and a refusal shows the
        // permission-failure message.
        val isRead = (preferencesHelper.currentUser.isAdmin || mDataManager.getReadPermission().contains(permissionId))
        if (!isRead) view.showMessagePermissionFail()
        return isRead
    }

    override fun filterOrderByDateFromTo() {
    }

    override fun countPendingOrder() {
        val pendingOrder = mDatabaseHelper.countPayResult()
                .map {
                    // Blocks the io thread to count offline payment data. For example, 2 stored
                    // pay results and 3 offline payments give a total of 5.
                    val listPendingPayReal = mDataManager.getOfflinePayDataAll().blockingFirst().size
                    return@map it + listPendingPayReal
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        mDisposables.add(pendingOrder.subscribeBy(onError = {
            it.printStackTrace()
            Timber.e("countPendingOrder onError")
        }, onComplete = {
            Timber.e("countPendingOrder onComplete")
        }, onNext = {
            Timber.e("countPendingOrder onNext $it")
            view.showCountPendingOrder(it)
        }))
    }

}
