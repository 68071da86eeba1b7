/*
 * Drives the login screen: it validates the three text fields, signs in, checks whether the user
 * may create orders, syncs data and then opens the main screen, reporting each step back to the
 * view. Each network step is an Rx chain that works on the io scheduler and delivers to the main
 * thread. Every chain goes into one shared CompositeDisposable, which is cleared when the view
 * detaches. The normal order is singIn, then getPrivileges (started by the view after
 * setupDataFollowAccount), then syncAllData, syncTreeView and initFirstDataShop, with changeBranch
 * as a detour when the current branch lacks permission.
 */
package vn.lordarel.cashiers.ui.login

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Account
import vn.lordarel.cashiers.data.model.BranchSession
import vn.lordarel.cashiers.data.model.Detail
import vn.lordarel.cashiers.data.model.PermissionMap
import vn.lordarel.cashiers.data.model.Session
import vn.lordarel.cashiers.data.model.Shop
import vn.lordarel.cashiers.util.extension.generateBitmap
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class LoginPresenter
@Inject constructor(var dataManager: DataManager, var mDatabaseHelper: DatabaseHelper, private val mPreferencesHelper: PreferencesHelper, @ApplicationContext internal val context: Context) : LoginContract.Presenter() {
    // Collects every subscription this presenter starts so that detachView or a new sign-in can
    // cancel them together. It is created lazily, on first use.
    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    // Written only by checkName, checkAccount and checkPassword. Reading it before one of them has
    // run throws UninitializedPropertyAccessException, so singIn runs all three checks before it
    // builds the request.
    private lateinit var name: String
    private lateinit var account: String
    private lateinit var password: String


    override fun detachView() {
        super.detachView()
        // clear disposes the pending chains but leaves the composite usable. A later attach of the
        // view can still add new work to it.
        mDisposables.clear()
    }

    // Clears any earlier error on the field, stores the trimmed text, and returns true when the
    // field is empty. Whitespace-only input counts as empty because the text is trimmed first.
    override fun checkName(): Boolean {
        view.getNameView().error = null
        name = view.getNameView().text.toString().trim()
        return TextUtils.isEmpty(name)
    }

    override fun checkAccount(): Boolean {
        view.getAccountView().error = null
        account = view.getAccountView().text.toString().trim()
        return TextUtils.isEmpty(account)
    }

    override fun checkPassword(): Boolean {
        view.getPasswordView().error = null
        password = view.getPasswordView().text.toString().trim()
        return TextUtils.isEmpty(password)
    }

    // The checks run bottom-up: password, then account, then name. Each failing check overwrites
    // focusView, so focus lands on the topmost empty field. For example, with account and name
    // both empty, both errors show and the name field gets focus.
    override fun singIn() {
        var cancel: Boolean = false
        var focusView: View? = null

        if (checkPassword()) {
            view.showPasswordError()
            focusView = view.getPasswordView()
            cancel = true
        }

        if (checkAccount()) {
            view.showAccountError()
            focusView = view.getAccountView()
            cancel = true
        }

        if (checkName()) {
            view.showNameError()
            focusView = view.getNameView()
            cancel = true
        }

        if (cancel) {
            focusView?.requestFocus()
        } else {
            view.hideSoftKeyboard(focusView)
            view.displayLoading(true)
            // Cancels any sign-in chain still in flight so that two responses cannot both reach
            // the view.
            mDisposables.clear()

            // The host name is the typed name with the stored last host name appended after it.
            dataManager.saveHostName(name + mPreferencesHelper.getLastHostName())

            // getUser's result is ignored beyond its sessionId. The session id, user name and
            // password are all saved before getSession is called, because that request follows
            // them.
            val observable = dataManager.getUser(account, password)
                    .map {
                        dataManager.saveSessionId(it.sessionId)
                        dataManager.saveUserName(account)
                        dataManager.saveUserPassword(password)
                    }
                    .flatMap {
                        dataManager.getSession()
                    }
                    .map {
                        // The first branch decides the field id, and -1 there means the retailer's
                        // field id is used instead. An empty branch list, or a first element that
                        // is not a BranchSession, throws inside map and ends in the onError toast.
                        val firstBranch = (it.branchs[0] as? BranchSession)
                        val fieldId = if (firstBranch!!.fieldId == -1) {
                            it.currentRetailer.fieldId
                        } else {
                            firstBranch!!.fieldId
                        }
                        mPreferencesHelper.putFieldIdBranch(fieldId)

                        // Picks which of two app ids to store, based on the restaurant screen
                        // setting.
                        if (mPreferencesHelper.isScreenRestaurant()) {
                            mPreferencesHelper.putAppId("vn.lordarel.cashierspos365")
                        } else {
                            mPreferencesHelper.putAppId("vn.lordarel.cashierspos365.shop")
                        }
                        it
                    }
                    .map {
                        // Puts a cash account with a null id at index 0, so it always comes first
                        // in the account list the view receives.
                        val defaultAccount = Account(null, context.getString(R.string.tien_mat))
                        val accountMutableList = it.accounts.toMutableList()
                        accountMutableList.add(0, defaultAccount)
                        it.accounts = accountMutableList
                        // When the retailer logo can be turned into a bitmap, its pixel size is
                        // recorded on the retailer. When it cannot, the size is left as it was.
                        val bitmap = it.currentRetailer.logo.generateBitmap()
                        if (bitmap != null) {
                            it.currentRetailer.updateWidthHeightLogo(bitmap.width, bitmap.height)
                        }
                        it
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())


            // onNext saves the session and resets the category layout and menu item size before it
            // hands the session to the view.
            mDisposables.add(observable.subscribeBy(
                    onError = {
                        Timber.e("singIn: onError = ${it.message}")
                        view.displayLoading(false)
                        view.showToast(it.getMessageError(context), false, Toast.LENGTH_LONG)
                    },
                    onComplete = {
                        Timber.e("singIn: onComplete")
                    },
                    onNext = {
                        Timber.e("singIn: onNext ")
                        mPreferencesHelper.putSessionSetting(it)
                        mPreferencesHelper.putCategoriesVertical(true)
                        mPreferencesHelper.putMenuItemSize(2)
                        view.setupDataFollowAccount(it)
                    }
            ))
        }
    }

    // Does nothing when the view has no service. In that case no callback runs and the loading
    // state is left as it is.
    override fun syncAllData() {
        view.getService()?.let {
            val observable = it.syncAllData()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
            mDisposables.add(observable.subscribeBy(
                    onError = {
                        Timber.e("syncAllData: onError: ${it.message}")
                        view.showMessageSyncDataError()
                        view.displayLoading(false)
                        dataManager.clearCacheData()
                    },
                    onComplete = {
                        Timber.e("syncAllData: onComplete")
                        syncTreeView()
                    },
                    onNext = {
                        Timber.e("syncAllData: onNext")
                    }
            ))
        }
    }

    // Success and failure lead to the same next steps, so a failed price-book sync never blocks
    // entry to the app.
    override fun syncTreeView() {
        val observable = dataManager.syncPriceBookTreeView()
                .observeOn((AndroidSchedulers.mainThread()))
                .subscribeOn(Schedulers.io())
        mDisposables.add(observable.subscribeBy(
                onError = {
                    it.printStackTrace()
                    Timber.e("syncTreeView: onError: ${Unit}")
                    dataManager.getMapServerEvent(true)
                    initFirstDataShop()
                },
                onComplete = {
                    Timber.e("syncTreeView: onComplete")
                    dataManager.getMapServerEvent(true)
                    initFirstDataShop()
                },
                onNext = {
                    Timber.e("syncTreeView: onNext")
                }
        ))
    }

    // Both permission sources are zipped and ORed, so either one is enough. For example,
    // session=false and privileges=true gives true. A failure in either source goes to onError and
    // is treated as no permission.
    override fun getPrivileges(session: Session) {
        val userId = session.currentUser.id
        val branchId = session.currentBranchId
        val observable = Observable.zip(checkPermissionInSession(session, branchId), checkPermissionInPrivileges(userId, branchId),
                BiFunction<Boolean, Boolean, Boolean> { t1, t2 ->
                    Timber.e("getPrivileges session = $t1" + ", privileges = $t2")
                    t1 || t2
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(observable.subscribeBy(
                onError = {
                    it.printStackTrace()
                    Timber.e("getPrivileges: onError ${Unit}")
                    updateUIAndDataPermission(false)
                },
                onComplete = {
                    Timber.e("getPrivileges: onComplete")
                },
                onNext = {
                    Timber.e("getPrivileges: onNext")
                    dataManager.handlerTypeScreen({
                        // Only the first of the three screen-type callbacks depends on the
                        // permission result. The other two always go on to sync.
                        if (it) syncAllData() else checkPermissionAndChooseNewBranch(session)
                    }, {
                        syncAllData()
                    }, {
                        syncAllData()
                    })
                }
        ))
    }

    // Looks up the Order_Create entry in the session's permission map, falling back to an empty
    // PermissionMap, and emits true if any of its branch ids equals branchId. The catch only
    // covers building the Observable; errors thrown inside the map steps reach subscribers as
    // onError.
    private fun checkPermissionInSession(session: Session, branchId: Int): Observable<Boolean> {
        return try {
            var data = false
            Observable.just(session)
                    .map { it.permissionMap }
                    .map { it.find { it.key == "Order_Create" } ?: PermissionMap() }
                    .map { it.branches }
                    .map {
                        for (a in it) {
                            val id = a
                            data = data || id == branchId
                        }
                        data
                    }
        } catch (e: Exception) {
            e.printStackTrace()
            Observable.just(false)
        }
    }

    // Emits the privilege value stored under Order_Create for this user and branch.
    private fun checkPermissionInPrivileges(userId: Int, branchId: Int): Observable<Boolean> {
        return try {
            dataManager.getPrivileges(userId, branchId).map {
                it.getValueFromKey("Order_Create")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Observable.just(false)
        }
    }

    // Keeps only the branches listed under Order_Create in the session. An empty result means
    // there is nowhere to switch to, so it is reported as a permission failure. Otherwise the user
    // picks a branch, and that choice is expected to come back through changeBranch.
    internal fun checkPermissionAndChooseNewBranch(session: Session) {
        val observable = dataManager.getBranchs()
                .map {
                    val branchs = session.permissionMap.find { it.key == "Order_Create" }?.branches
                            ?: emptyList()
                    it.filter { branch -> branchs.contains(branch.id) }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(observable.subscribeBy(
                onError = {
                    it.printStackTrace()
                    Timber.e("checkPermissionAndChooseNewBranch onError ${Unit}")
                    view.displayLoading(false)
                    view.showMessageCheckInternet()

                },
                onComplete = {
                    Timber.e("checkPermissionAndChooseNewBranch onComplete")
                },
                onNext = {
                    Timber.e("checkPermissionAndChooseNewBranch onNext")
                    if (it.isEmpty()) updateUIAndDataPermission(false)
                    else view.showDialogChooseBranch(it)
                }
        ))
    }

    override fun changeBranch(branchId: Int) {
        val observable = dataManager.changeBranch(branchId).map {
            // Re-reads the session with blockingFirst. This runs on the io thread because of
            // subscribeOn below, so it does not block the UI.
            dataManager.getSession().blockingFirst()
        }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        // onNext saves the new session before onComplete starts the sync, so syncAllData sees the
        // updated settings.
        mDisposables.add(observable.subscribeBy(
                onError = {
                    it.printStackTrace()
                    Timber.e("changeBranch onError ${Unit}")
                    view.showMessageCheckInternet()
                },
                onComplete = {
                    Timber.e("changeBranch onComplete")
                    syncAllData()
                },
                onNext = {
                    mPreferencesHelper.putSessionSetting(it)
                }
        ))
    }

    // Acts only on false, and true is a no-op. It records screen type 239, tells the user, stops
    // loading and drops cached data.
    override fun updateUIAndDataPermission(isCorrect: Boolean) {
        if (!isCorrect) {
            mPreferencesHelper.putScreenType(239)
            view.showMessagePermission()
            view.displayLoading(false)
            dataManager.clearCacheData()
        }
    }

    override fun animationWaite() {
        // The first tick arrives after 10 seconds and the next ones every 10 seconds after that.
        // The logo animation repeats until the disposables are cleared.
        val observable = Observable.interval(10000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(observable.subscribeBy(
                onError = {
                    it.printStackTrace()
                    Timber.e("animationWaite onError ${Unit}")
                },
                onComplete = {
                    Timber.e("animationWaite onComplete")
                },
                onNext = {
                    Timber.e("animationWaite onNext")
                    view.startAnimationLogo()
                }
        ))
    }

    // Returns true only when the SIM state is READY.
    override fun isTelephonyEnabled(context: Context): Boolean {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return (telephonyManager != null
                && telephonyManager.getSimState() === TelephonyManager.SIM_STATE_READY)
    }

    // When checkUINotUseSignal is false, the server-event lookup is skipped. The main screen opens
    // at once, and the branch sync gateway is set up only when a non-empty session id is stored.
    override fun initFirstDataShop() {
        val isSignal = dataManager.checkUINotUseSignal()
        if (!isSignal) {
            view.goMainActivity()
            if (dataManager.getSessionId()?.isNotEmpty() == true) {
                dataManager.setBranchDbSyncGateway()
            }
            return
        }

        val serverEvent = dataManager.getServerEvent(1, Detail.A.title)
                .map {
                    // first() throws on an empty list. That sends the chain to onError, which is
                    // the path that creates a default event.
                    it.first()
                }
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // The default event is created and inserted on the io thread. The main screen opens only
        // after that insert completes; if the insert fails, the main screen is not opened.
        mDisposables.addAll(serverEvent.subscribeBy(
                onError = {
                    Timber.e("getOrCreateData onError $it")
                    // No server event yet: store a default one, then continue to the main screen
                    val serverEventDefault = Observable.just(Shop.createServerEventDefault(context, dataManager))
                    serverEventDefault.flatMap { sharedEvent ->
                        Observable.just(mDatabaseHelper.insertShopServerEvent(sharedEvent))
                    }
                            .take(1)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeBy(
                                    onError = {
                                        it.printStackTrace()
                                        Timber.e("addServerEvent onError ${Unit}")
                                    },
                                    onComplete = {
                                        Timber.e("addServerEvent onComplete")
                                        view.goMainActivity()
                                    },
                                    onNext = {
                                        Timber.e("addServerEvent onNext $it")
                                    })
                },
                onComplete = {
                    Timber.e("getOrCreateData onComplete")
                    view.goMainActivity()
                },
                onNext = {
                    Timber.e("getOrCreateData onNext")
                }
        ))
    }

    // The callback gets true on completion and false on any error, always on the main thread.
    override fun setupInitialData(field: Int, action: (result: Boolean) -> Unit) {
        val setupModelData = dataManager.setupInitialData(field).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        mDisposables.add(setupModelData.subscribeBy(
                onError = {
                    Timber.e("setupModelData onError ")
                    action(false)
                },
                onComplete = {
                    Timber.e("setupModelData onComplete ")
                    action(true)
                }
        ))
    }

    // Reports only success or failure to the caller; the error itself is only logged.
    override fun forgotPassword(email: String, actionDone: (result: Boolean) -> Unit) {
        val forgotPassword = dataManager.forgotPassword(email).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        mDisposables.add(forgotPassword.subscribeBy(
                onError = {
                    Timber.e("forgotPassword onError: ${it.message}")
                    actionDone(false)
                },
                onComplete = {
                    Timber.e("forgotPassword onComplete")
                    actionDone(true)
                }
        ))
    }

}
