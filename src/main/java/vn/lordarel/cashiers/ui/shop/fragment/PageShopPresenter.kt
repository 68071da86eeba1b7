/*
 * Presenter for the shop page that runs data-layer and database work on the io scheduler and
 * delivers the results on the main thread, either to the attached view or to callbacks supplied by
 * the caller. Attaching a view starts loading in-use product promotions into listProductPromotion.
 * Creating a server event, counting server events and loading the price-book tree each add their
 * own subscription to the shared mDisposables. Detaching clears that container, so pending work
 * from any of these calls is dropped.
 */
package vn.lordarel.cashiers.ui.shop.fragment

import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Date
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.model.ProductPromotion
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.Shop
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime

@ConfigPersistent
class PageShopPresenter @Inject constructor(
    val dataManager: DataManager,
    val databaseHelper: DatabaseHelper,
    @ApplicationContext val context: Context
) :
    PageShopContract.Presenter() {
    /**
     * Created on first use; detachView calls clear rather than dispose, so this same container
     * keeps accepting subscriptions after a later attach.
     */
    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }
    /**
     * Starts empty and is replaced wholesale on each database emission with only the promotions
     * whose isDuringUse returns true.
     */
    var listProductPromotion: List<ProductPromotion> = listOf()


    override fun attachView(view: PageShopContract.View) {
        super.attachView(view)
        // Every attach starts a fresh load, so a reattached presenter refreshes the promotion
        // list.
        loadProductPromotionFromDb()
    }

    override fun detachView() {
        super.detachView()
        // Cancels every running load or insert, so callbacks such as doSomeThing or action are not
        // invoked after detaching.
        mDisposables.clear()
    }

    /**
     * Creates a new server event, stores it in the local database and
     * passes it to [doSomeThing] once the insert has completed.
     */
    override fun addServerEventNumber(doSomeThing: (ServerEvents) -> Unit) {
        // Captured inside flatMap because onNext receives the insert result, not the event;
        // onComplete reads it to call doSomeThing, which never runs if any step errors.
        var resultServerEvent: ServerEvents? = null
        // toInt keeps only the low 32 bits of the millisecond clock, so this seed wraps and can be
        // negative.
        mDisposables.add(Observable.just(System.currentTimeMillis().toInt())
            .map {
                val sName = context.getString(R.string.don_hang)
                return@map Shop.createServerEvent(dataManager, it, sName) }
            .flatMap { serverEvent ->
                resultServerEvent = serverEvent
                // The insert runs eagerly inside flatMap on the io thread, and Observable.just
                // only wraps its return value.
                Observable.just(this.databaseHelper.insertShopServerEvent(serverEvent))
            }
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribeBy(
                onError = {
                    it.printStackTrace()
                    Timber.e("addServerEvent onError $Unit")
                },
                onComplete = {
                    Timber.e("addServerEvent onComplete")
                    resultServerEvent?.let { it1 -> doSomeThing(it1) }
                },
                onNext = {
                    Timber.e("addServerEvent onNext ")
                }

            ))
    }

    /**
     * Emits one less than the number of stored server events, so 3 events display as 2 and an
     * empty list displays as -1.
     */
    override fun loadServerEventCount() {
        mDisposables.add(
            this.dataManager.getServerEvent().map { it.size - 1 }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribeBy(
                    onError = {
                        Timber.e("loadServerEventCount onError ${it.message}")
                        try {
                            // On failure the view shows zero; any exception thrown by the view
                            // call is ignored.
                            this.view.displayListCount(0)

                        } catch (e: Exception) {
                        }
                    },
                    onComplete = {
                        Timber.e("loadServerEventCount onComplete")
                    },
                    onNext = {
                        Timber.e("loadServerEventCount onNext")
                        try {
                            this.view.displayListCount(it)

                        } catch (e: Exception) {
                        }
                    }

                ))
    }

    private fun loadProductPromotionFromDb() {
        mDisposables.add(
            this.dataManager.getProductPromotionsFromDb()
                .map {
                    // The filter runs before observeOn, so it is evaluated on the io thread.
                    it.filter {
                        it.isDuringUse()
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        Timber.e("loadProductPromotionFromDb onError ${it.message}")
                    },
                    onComplete = {
                        Timber.e("loadProductPromotionFromDb onComplete")
                    },
                    onNext = {
                        listProductPromotion = it
                        Timber.e("loadProductPromotionFromDb onNext")
                    }

                ))
    }

    /**
     * Searches the price book with both numeric arguments set to 0. Only entries that are
     * currently active reach action, on the main thread, and action is skipped on error.
     */
    override fun loadTreeView(keySearch: String, action: (List<TreeView>) -> Unit) {

        mDisposables.add(
            this.dataManager.getPriceBookTreeView(keySearch, 0, 0).map {
                // keep entries that have not ended yet and have already started
                return@map it.filter {
                    // An entry is kept if its end date is null, empty or does not convert to a
                    // date; otherwise it must end after the current moment.
                    if (it.endDate.isNullOrEmpty())
                        true
                    else
                        it.endDate?.convertTimeZoneToDateTime()?.after(Date()) ?: true
                }.filter {
                    // Same rule for the start: a missing or unconvertible start date keeps the
                    // entry, and otherwise the start must be before now.
                    if (it.startDate.isNullOrEmpty())
                        true
                    else
                        it.startDate?.convertTimeZoneToDateTime()?.before(Date()) ?: true
                }
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribeBy(
                    onError = {
                        Timber.e("loadTreeView onError: ${it.message}")
                    },
                    onComplete = {
                        Timber.e("loadTreeView onComplete")
                    },
                    onNext = {
                        Timber.e("loadTreeView onNext")
                        action(it)
                    }

                ))
    }


}
