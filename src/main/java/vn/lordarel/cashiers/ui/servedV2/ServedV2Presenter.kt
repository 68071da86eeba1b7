/*
 * Runs DataManager queries on the io scheduler and delivers results on the Android main thread, to
 * the attached view, to a pager fragment or to callbacks passed in by the caller. Every
 * subscription goes into one shared CompositeDisposable, and detachView clears it so pending work
 * stops when the view leaves. Attaching also starts collecting extra-topping group names into
 * listGroupExtra. calculator is the only synchronous method: it recomputes discount, VAT, total
 * and change on a JsonContent in place.
 */
package vn.lordarel.cashiers.ui.servedV2

import android.content.Context
import android.content.res.Resources
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Date
import javax.inject.Inject
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.ServeEntities
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.ui.search.SearchPresenter
import vn.lordarel.cashiers.ui.servedV2.fragment.PageServedFragment
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble
import vn.lordarel.cashiers.util.extension.convertToStringWhenChooseProductIsTime
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class ServedV2Presenter @Inject constructor(private val mDataManager: DataManager, @ApplicationContext private val context: Context) : ServedV2Contract.Presenter() {

    /**
     * Created on first use; clear() disposes the current subscriptions but keeps the container
     * usable, so later calls after a re-attach can still add work.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Declared lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var roomObject: Room
    /**
     * Holds distinct, non-blank extra group names added by loadExtraToppingFromDb; it is never
     * emptied, so a re-attach only appends names not already present.
     */
    var listGroupExtra = mutableListOf<String>()

    override fun attachView(view: ServedV2Contract.View) {
        super.attachView(view)
        loadExtraToppingFromDb()
    }

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    /**
     * Loads the stored event for this room and position, then stamps roomId, roomName and position
     * onto its JsonContent before handing it to doSomething on the main thread; on error it only
     * logs, so doSomething is not called.
     */
    override fun loadJsonContent(roomId: Int, roomName: String, position: String, resources: Resources, doSomething: (JsonContent) -> Unit) {
        val observable = mDataManager.getOneServerEvent(roomId, position)
                .map { it.jsonContent }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        mDisposables.add(observable.subscribeBy(onError = {
            Timber.e("loadJsonContent onError: ${it.printStackTrace()}")
        }, onComplete = {
            Timber.e("loadJsonContent onComplete")
        }, onNext = {
            Timber.e("loadJsonContent onNext ")
            it.roomId = roomId
            it.roomName = roomName
            it.pos = position
            doSomething(it)
        }))
    }

    /**
     * Shows progress, then sends the list; both outcomes hide progress again.
     */
    override fun sendServe(context: Context, serveEntities: MutableList<ServeEntities>, error: () -> Unit) {
        view.showProgress(true)
        val completable = mDataManager.sendServe(context, serveEntities)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        // On failure the application is marked offline, a connectivity message is shown and error
        // runs; on success the caller's own list instance is emptied and the view's session data
        // is cleared.
        mDisposables.add(completable.subscribeBy(onError = {
            Timber.e("sendServe onError: $it")
            (context.applicationContext as CashierApplication).setOnline(false)
            view.showProgress(false)
            view.showMessageCheckInternet()


            error()
        }, onComplete = {
            Timber.e("sendServe onComplete")
            serveEntities.clear()
            view.clearDataSession()
            view.showProgress(false)
        }))
    }


    /**
     * Wraps the single entity in a new list, so the clear on success only empties that wrapper;
     * failures get an empty callback.
     */
    override fun sendServe(context: Context, serveEntities: ServeEntities) {
        sendServe(context, mutableListOf(serveEntities), { })
    }


    /**
     * Uses only the first product of the query result; an empty result makes first() throw
     * NoSuchElementException, which reaches onError and is only logged.
     */
    override fun actionTimeProduct(pager: PageServedFragment, searchPresenter: SearchPresenter, productId: Int) {
        val observable = mDataManager.getProduct(productId)
                .map {
                    it.first()
                }
                .map {
                    // Sets the quantity on the product before it is added to, or updated in, the
                    // pager's customer order.
                    it.apply { setQuantityWhenChooseProduct() }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        mDisposables.add(observable.subscribeBy(onError = {
            Timber.e("searchTimeProduct onError ${it.printStackTrace()}")
        }, onComplete = {
            Timber.e("searchTimeProduct onComplete")
        }, onNext = {
            Timber.e("searchTimeProduct onNext")
            pager.addOrUpdateCustomerOrder(it)
        }))
    }

    /**
     * Saves the JsonContent as a ServerEvents row keyed by its safe room id and position, with its
     * toString text, the content object itself and the room name.
     */
    override fun updateServerEvent(jsonContent: JsonContent) {
        // The database update runs inside fromCallable on subscription, so it executes on the io
        // scheduler; the subscription only logs.
        val observable = Observable.fromCallable { mDataManager.updateServerEventTransaction(ServerEvents(
                jsonContent.safeRoomId,
                jsonContent.pos,
                0,
                jsonContent.toString(),
                jsonContent = jsonContent,
                roomName = jsonContent.roomName)) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        mDisposables.add(observable.subscribeBy(onError = {
            Timber.e("updateServerEvent onError ${it.printStackTrace()}")
        }, onComplete = {
            Timber.e("updateServerEvent onComplete")
        }, onNext = {
            Timber.e("updateServerEvent onNext")
        }))
    }

    /**
     * Looks up a product by code. take(1) lets only the first emission reach the view, and each
     * result is copied with no toppings and quantity 1.0.
     */
    override fun searchProductFollow(productCode: String) {
        val observable = mDataManager.getOneProduct(productCode)
                .map { product ->
                    if (product.isTimer) {
                        // For a timed product, the description is built from the current time with
                        // a zero-minute label, checkin is now and checkout one second later.
                        val date = Date()
                        product.apply {
                            description = date.convertToStringWhenChooseProductIsTime(date, "0 " + context.getString(R.string.phut))
                            checkin = date.convertToTimeZone()
                            // Changes the same Date object used for checkin, so the two stamps
                            // differ by exactly one second.
                            date.seconds = date.seconds + 1
                            checkout = date.convertToTimeZone()
                        }
                    }
                    product
                }
                .map { it.copy(listTopping = emptyList(), quantity = 1.0) }
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        mDisposables.add(observable.subscribeBy(onError = {
            Timber.e("searchProductFollow onError ${it.printStackTrace()}")
        }, onComplete = {
            Timber.e("searchProductFollow onComplete")
        }, onNext = {
            Timber.e("searchProductFollow onNext ")
            if (it.id != null) {
                // A product with a null id means the code matched nothing, so only the not-found
                // toast is shown.
                view.onSearchCompletedW960(it)
                view.showToast(it.name)
            } else {
                view.showToast(R.string.ma_vach_khong_ton_tai)
            }
        }))
    }

    /**
     * Uses realPrice when given, otherwise recomputes the base amount. Example in percent mode:
     * base 100000 and ratio 10 give a discount of 10000. Adding 5000 point discount and no voucher
     * gives 15000. With no shipping the subtotal is 85000, and VAT "10" adds 8500 for a total of
     * 93500. Receiving 100000 leaves 6500 in excessCash.
     */
    override fun calculator(jsonContent: JsonContent, isVnd: Boolean, realPrice: Double?, getRealPrice: ((Double) -> Unit)?): Double {

        val amountPrice = realPrice ?: jsonContent.realPrice(context.resources, mDataManager.checkCurrencyVnd())

        val discountValue = if (isVnd) jsonContent.discountValue else amountPrice / 100 * jsonContent.discountRatio
        //cong chiet khau diem va voucher vao tong chiet khau
        jsonContent.convertMoreAttributesToObject()
        // Must run before the next line reads voucher, and the conversion above must run before
        // moreAttributesLocal is read.
        jsonContent.sumVoucher(amountPrice)
        var totalDiscount = jsonContent.moreAttributesLocal.pointDiscountValue + discountValue + jsonContent.voucher

        // Caps the combined discount at the base amount.
        if (totalDiscount >= amountPrice) totalDiscount = amountPrice

        var total = amountPrice - totalDiscount + jsonContent.safeShippingCost
        val vatRates = jsonContent.vatRates
        // VAT applies after discount and shipping; a null or empty rate counts as 0.
        val lastVat = (total / 100 * (if (vatRates.isNullOrEmpty()) 0.0 else vatRates.convertTextDecimalToDouble()))
        total += lastVat

        if (total < 0) total = 0.0
        // Negative when the amount received is short of the total.
        val keepTheChange = jsonContent.amountReceived - total

        jsonContent.discount = totalDiscount
        // Keeps only the active mode's field: VND mode zeroes the ratio, and percent mode stores
        // the computed amount back.
        if (isVnd) jsonContent.discountRatio = 0.0 else jsonContent.discountValue = discountValue
        jsonContent.discountToView = if (isVnd) totalDiscount.toString() else jsonContent.discountRatio.toString() + "%"
        jsonContent.vat = lastVat
        jsonContent.total = total
        jsonContent.excessCash = keepTheChange
        getRealPrice?.invoke(amountPrice)
        return total
    }

    /**
     * Names are added inside map on the io scheduler; onNext receives no data and only logs.
     */
    private fun loadExtraToppingFromDb() {
        val roomExtra = mDataManager.getExtraFromDb()
                .map {
                    it.forEach { extra ->
                        if (!extra.extraGroup.isNullOrBlank()
                                && !listGroupExtra.contains(extra.extraGroup)) {
                            listGroupExtra.add(extra.extraGroup)
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        mDisposables.add(roomExtra.subscribeBy(onError = {
            Timber.e("loadExtraToppingFromDb onError ${it.message}")
        }, onComplete = {
            Timber.e("loadExtraToppingFromDb onComplete")
        }, onNext = {
            Timber.e("loadExtraToppingFromDb onNext ")
        }))
    }
}
