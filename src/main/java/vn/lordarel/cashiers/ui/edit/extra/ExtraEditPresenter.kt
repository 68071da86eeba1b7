/*
 * Presents the extra-editing screen. It writes and deletes extras through DataManager, loads
 * extras for one group or for all groups, and loads products either in full or as the user types
 * in a SearchView. Each pipeline subscribes on the io scheduler and delivers on the main thread.
 * Results reach the caller through a callback it passes in. Failed writes and deletes reach the
 * view as error messages. Subscriptions go into composite containers that detachView clears, so
 * their callbacks stop once the view detaches.
 */
package vn.lordarel.cashiers.ui.edit.extra

import android.content.Context
import androidx.appcompat.widget.SearchView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The application context is used only to read the R.string.tat_ca label, which turns the group
 * filter off.
 */
@ConfigPersistent
class ExtraEditPresenter @Inject constructor(
    private val mDataManager: DataManager,
    private val mPreferencesHelper: PreferencesHelper,
    @ApplicationContext private val mContext: Context
) : ExtraEditContract.Presenter() {

    /**
     * Each write, delete and load subscription is held in mDisposables so detachView can stop it;
     * a failed write or delete is told to the user.
     */
    private var mCurrentExtra: Extra? = null

    /**
     * Created on first use. It holds every subscription this class makes.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Emptied by both detachView and clearDisposableSearch.
     */
    private val mDisposablesSearch: CompositeDisposable by lazy { CompositeDisposable() }

    private var mListExtraDelete: MutableList<Extra> = mutableListOf()

    var listExtraGroup: MutableList<String> = mutableListOf()

    var listProduct: List<Product> = emptyList()

    /**
     * Uses clear rather than dispose, so both containers can still take subscriptions made after
     * the view attaches again.
     */
    override fun detachView() {
        super.detachView()
        mDisposables.clear()
        mDisposablesSearch.clear()
    }

    override fun addOrUpdateExtraGroup(extraGroup: String) {
    }

    override fun addOrUpdateExtra(extra: Extra) {
        // The upstream work runs on io wherever subscribeOn sits in the chain. observeOn moves
        // only the callbacks, including the error message, to the main thread.
        mDataManager.addOrUpdateExtra(extra)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    Timber.e("addOrUpdateExtra onError ${Unit}")
                    view.showMessageHandlerDataError()
                },
                onComplete = {
                    Timber.e("addOrUpdateExtra onComplete")
                },
                onNext = {
                    Timber.e("addOrUpdateExtra onNext $it")
                }
            ).apply { mDisposables.add(this) }
    }

    override fun deleteListExtra(listExtra: List<Extra>) {
        // An empty list makes no call, so there is no subscription and no error message.
        if (listExtra.isNotEmpty())
            // On failure, the message names every extra in the batch, joined with commas, e.g.
            // "Cheese, Egg".
            mDataManager.deleteListExtra(listExtra)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        it.printStackTrace()
                        Timber.e("addOrUpdateExtra onError ${Unit}")
                        view.showMessageHandlerDeleteDataError(listExtra.joinToString { it.name })
                    },
                    onComplete = {
                        Timber.e("addOrUpdateExtra onComplete")
                    },
                    onNext = {
                        Timber.e("addOrUpdateExtra onNext $it")
                    }
                ).apply { mDisposables.add(this) }
    }


    override fun getData(extraGroup: String, showExtraData: (List<Extra>) -> Unit) {
        // Waits 300 ms, then reads through getOfflineData. Each list it emits goes to
        // showExtraData on the main thread. Errors are only logged.
        Observable.timer(300, TimeUnit.MILLISECONDS)
            .flatMap {
                getOfflineData(extraGroup)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    Timber.e("initExtraGroups onError ${Unit}")
                },
                onComplete = {
                    Timber.e("initExtraGroups onComplete")
                },
                onNext = {
                    Timber.e("initExtraGroups onNext $it")
                    showExtraData(it)
                }
            ).apply { mDisposables.add(this) }
    }

    /**
     * Each list read from the database is first recorded in preferences, then narrowed to the
     * requested group.
     */
    override fun getOfflineData(extraGroup: String): Observable<List<Extra>> {
        return mDataManager.getExtraFromDb()
            .map {
                // The flag comes from the unfiltered list. It is true whenever the database holds
                // any extra, even if the chosen group has none.
                mPreferencesHelper.putExtraExist(it.isNotEmpty())
                // Example: extras in groups "Sauces" and "Toppings" with extraGroup "Toppings"
                // leave only the Toppings ones. An extraGroup equal to the R.string.tat_ca label
                // returns the list unchanged.
                if (extraGroup == mContext.resources.getString(R.string.tat_ca)) it else
                    it.filter { i ->
                        i.extraGroup == extraGroup
                    }
            }
    }

    /**
     * Same group filter as getOfflineData, but applied to the list from getExtra, and without
     * writing the preference flag.
     */
    override fun getOnlineData(extraGroup: String): Observable<List<Extra>> {
        return mDataManager.getExtra()
            .map { data ->
                if (extraGroup == mContext.resources.getString(R.string.tat_ca)) data else
                    data.filter { i ->
                        i.extraGroup == extraGroup
                    }
            }

    }

    override fun loadProductsAll(action: (List<Product>) -> Unit){
        // Queries with an empty search key, and passes each resulting list to action on the main
        // thread.
        mDataManager.getProduct(0, "", 0)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = { Timber.e("loadProducts Error: $it") },
                onComplete = { Timber.e("loadProducts Complete") },
                onNext = { list ->
                    Timber.e("loadProducts OnNext")
                    action(list)
                }
            ).apply { mDisposables.add(this) }
    }

    override fun loadProducts(searchView: SearchView, action: (List<Product>) -> Unit){
        // Each search text waits for 100 ms of quiet before it is used, and a repeat of the
        // previous text is dropped. switchMap cancels a pending query when a new key arrives. For
        // example, typing "a" then "ab" within 100 ms queries only "ab".
        RxSearchObservable.fromView(searchView)
            .debounce(100, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .switchMap { keySearch ->
                mDataManager.getProduct(0, keySearch, 0)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = { Timber.e("loadProducts Error: $it") },
                onComplete = { Timber.e("loadProducts Complete") },
                onNext = { list ->
                    Timber.e("loadProducts OnNext")
                    action(list)
                }
            ).apply { mDisposables.add(this) }
    }

    fun clearDisposableSearch(){
        // Empties only the search container. Subscriptions held in mDisposables keep running.
        mDisposablesSearch.clear()
    }

}
