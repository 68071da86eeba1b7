/*
 * Presenter for the print-template editor screen: it fills the template in `html` with demo data
 * and can upload an edited template. Each `getData*Demo` call fetches demo data through
 * `DataManager` and keeps the last item in a field. When that stream completes, the matching
 * `transformHtml*` fills the template through `PrintService` and sends the result to
 * `view.loadHtml`. Each transform clears `mDisposables` first, so only the newest subscription
 * stays alive. All work runs on the io scheduler and results arrive on the main thread.
 */
package vn.lordarel.cashiers.ui.html.show

import android.content.Context

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.PrintService
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.HtmlPrint
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PrintCook
import vn.lordarel.cashiers.data.model.PrintTemplate
import vn.lordarel.cashiers.data.model.VoucherResult
import vn.lordarel.cashiers.ui.html.HtmlActivity
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class HtmlShowPresenter @Inject constructor (private val dataManager : DataManager, private val preferencesHelper: PreferencesHelper, @ApplicationContext private val  context: Context) : HtmlShowContract.Presenter() {

    /**
     * Is created lazily on first use, so a `detachView` before any request only creates and clears
     * an empty container.
     */
    private val mDisposables by lazy { CompositeDisposable() }
    /**
     * Raw template that the `getData*Demo` callbacks render when their streams complete; callers
     * must set it before starting a fetch, or the empty default is what gets rendered.
     */
    var html = ""
    /**
     * Last filled HTML sent to the view; each transform's `onNext` overwrites it.
     */
    var htmlPrint = ""
    /**
     * Stays null until `getDataPrintDemo` emits; `transformHtml` then falls back to an empty
     * `JsonContent`.
     */
    var mJsonContent : JsonContent? = null
    var mPrintCook : PrintCook? = null
    /**
     * Starts as an empty `Partner` and is replaced by each item emitted in
     * `getDataPrintPartnerDemo`.
     */
    var mPartner : Partner = Partner()
    /**
     * Nothing in this class reassigns it, so `getDataPrintVoucherDemo` renders whatever value it
     * holds when the stream completes.
     */
    var mVoucher : VoucherResult = VoucherResult()

    override fun attachView(view: HtmlShowContract.View) {
        super.attachView(view)
    }

    override fun detachView() {
        super.detachView()
        // Disposes every pending fetch and render, so no callback touches the view after it is
        // detached.
        mDisposables?.clear()
    }

    override fun saveFormatHtml(html: String) {
        // Offline, the upload and the progress dialog are skipped and the view only saves locally.
        if((context.applicationContext as CashierApplication).isOnline()){
            view.displayProgressDialog(true)
            // The id is 0, and the print model comes from the parent activity, so the record is
            // tied to the current user's retailer and branch.
            val print = HtmlPrint( 0,preferencesHelper.currentUser.retailerId, preferencesHelper.getCurrentBranchId(), view.getParent().modelPrint, html)
            // Error and completion are handled the same way: the view saves offline and hides the
            // progress dialog, so a failed upload still leaves a local copy.
            val disposable = dataManager.pushPrintFormatHtml(PrintTemplate(print))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(
                            onError = {
                                it.printStackTrace()
                                Timber.e("saveFormatHtml onError ${ Unit }")
                                view.saveOffline()
                                view.displayProgressDialog(false)
                            },
                            onComplete = {
                                Timber.e("saveFormatHtml onComplete")
                                view.saveOffline()
                                view.displayProgressDialog(false)
                            }
                    )
            // Kept in the container so `detachView`, or a later transform's `clear`, can cancel an
            // upload that is still running.
            mDisposables.add(disposable)
        }else{
            view.saveOffline()
        }
    }

    /**
     * With several emissions, only the last `JsonContent` survives in `mJsonContent`. On error
     * nothing is rendered.
     */
    override fun getDataPrintDemo(activity: HtmlActivity) {
        // `subscribeOn` sets the thread where the source starts, wherever it sits in the chain, so
        // the fetch runs on io and `observeOn` delivers the callbacks on the main thread.
        val disposable = dataManager.getDataPrintDemo(activity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            Timber.e("getDataPrintDemo onError ${ Unit }")
                        },
                        onComplete = {
                            Timber.e("getDataPrintDemo onComplete")
                            transformHtml(html)
                        },
                        onNext = { t: JsonContent ->
                            Timber.e("getDataPrintDemo onNext ${t.toString()}")
                            mJsonContent = t
                        }
                )
        mDisposables.add(disposable)
    }

    /**
     * Same flow as `getDataPrintDemo`, but the last `PrintCook` is kept and the cook template is
     * rendered.
     */
    override fun getDataPrintCookDemo(activity: HtmlActivity) {
        val disposable = dataManager.getDataPrintCookDemo(activity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            Timber.e("getDataPrintCookDemo onError ${ Unit }")
                        },
                        onComplete = {
                            Timber.e("getDataPrintCookDemo onComplete")
                            transformHtmlCook(html)
                        },
                        onNext = { t: PrintCook ->
                            Timber.e("getDataPrintCookDemo onNext ${t.toString()}")
                            mPrintCook = t
                        }
                )
        mDisposables.add(disposable)
    }

    /**
     * Same flow for customer templates; `mPartner` keeps its previous value if the stream
     * completes without emitting.
     */
    override fun getDataPrintPartnerDemo(activity: HtmlActivity) {
        val disposable = dataManager.getDataPrintPartnerDemo(activity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            Timber.e("getDataPrintCookDemo onError ${ Unit }")
                        },
                        onComplete = {
                            Timber.e("getDataPrintCookDemo onComplete")
                            transformHtmlPartner(html,mPartner)
                        },
                        onNext = { t: Partner ->
                            Timber.e("getDataPrintCookDemo onNext ${t.toString()}")
                            mPartner = t
                        }
                )
        mDisposables.add(disposable)
    }

    /**
     * Reuses the invoice demo stream only as a completion signal: the emitted `JsonContent` is
     * logged and dropped, and the template is rendered with `mVoucher`.
     */
    override fun getDataPrintVoucherDemo(activity: HtmlActivity) {
        val disposable = dataManager.getDataPrintDemo(activity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            Timber.e("getDataPrintCookDemo onError ${ Unit }")
                        },
                        onComplete = {
                            Timber.e("getDataPrintCookDemo onComplete")
                            transformHtmlVoucher(html,mVoucher)
                        },
                        onNext = { t: JsonContent ->
                            Timber.e("getDataPrintCookDemo onNext ${t.toString()}")
                        }
                )
        mDisposables.add(disposable)
    }

    /**
     * Can be called directly with an edited template, not only from `getDataPrintDemo`.
     */
    override fun transformHtml(newHtml: String) {
        // `clear` disposes all earlier subscriptions, including a render still in flight, so an
        // older result cannot overwrite a newer one in the view.
        mDisposables?.clear()
        // The fill in `map` runs on the io thread. It gets fixed literal strings as document
        // title, code and number, so the preview never needs a real invoice.
        val disposable = Observable.just(newHtml)
                .map { PrintService.getHtmlPrintCustom(context, preferencesHelper, dataManager, mJsonContent?: JsonContent(),"HOÁ ĐƠN TEST PRINT","HD000000","0000",newHtml) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            Timber.e("loadHtml onError ${ Unit }")
                        },
                        onComplete = {
                            Timber.e("loadHtml onComplete")
                        },
                        onNext = { t: String ->
                            Timber.e("loadHtml onNext $t")
                            htmlPrint = t
                            view.loadHtml(htmlPrint)
                        }
                )
        mDisposables.add(disposable)
    }

    /**
     * Fills the template with the cached `PrintCook`, or with `PrintCook("","")` if no demo data
     * has arrived.
     */
    override fun transformHtmlCook(newHtml: String) {
        mDisposables?.clear()
        val disposable = Observable.just(newHtml)
                .map {

                    // Sets `processed` to 0.0 on every product of the shared cached object itself,
                    // not a copy, before filling; this change stays in place for later renders.
                    mPrintCook?.listProduct?.forEach {
                        it.processed = 0.0
                    }
                    PrintService.getHtmlPrintCook(context, preferencesHelper, mPrintCook?: PrintCook("","") ,newHtml)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            Timber.e("loadHtmlCook onError ${ Unit }")
                        },
                        onComplete = {
                            Timber.e("loadHtmlCook onComplete")
                        },
                        onNext = { t: String ->
                            Timber.e("loadHtmlCook onNext $t")
                            htmlPrint = t
                            view.loadHtml(htmlPrint)
                        }
                )
        mDisposables.add(disposable)
    }

    /**
     * Uses the `partner` argument rather than reading `mPartner`, so callers choose which customer
     * fills the template.
     */
    override fun transformHtmlPartner(newHtml: String, partner: Partner) {
        mDisposables?.clear()
        val disposable = Observable.just(newHtml)
                .map {
                    PrintService.getHtmlPrintCustomer( preferencesHelper, partner, newHtml)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            Timber.e("loadHtml onError ${ Unit }")
                        },
                        onComplete = {
                            Timber.e("loadHtml onComplete")
                        },
                        onNext = { t: String ->
                            Timber.e("loadHtml onNext $t")
                            htmlPrint = t
                            view.loadHtml(htmlPrint)
                        }
                )
        mDisposables.add(disposable)
    }

    /**
     * Fills a voucher template from the given `VoucherResult`; like the other transforms, it
     * cancels all pending work first and publishes the result to `htmlPrint` and the view.
     */
    override fun transformHtmlVoucher(newHtml: String, voucherResult: VoucherResult) {
        mDisposables?.clear()
        val disposable = Observable.just(newHtml)
                .map { PrintService.getHtmlPrintVoucher(preferencesHelper, voucherResult, newHtml)   }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            Timber.e("loadHtml onError ${ Unit }")
                        },
                        onComplete = {
                            Timber.e("loadHtml onComplete")
                        },
                        onNext = { t: String ->
                            Timber.e("loadHtml onNext $t")
                            htmlPrint = t
                            view.loadHtml(htmlPrint)
                        }
                )
        // Tracked so the next transform or `detachView` can dispose this render.
        mDisposables.add(disposable)
    }

}
