/*
 * Presenter for a print-template editing screen: it derives the paper preview size from the stored
 * printer setting, renders a fixed sample product through the edited template with EscPosManager
 * on an io thread, and pushes the template to the server before the view saves it.
 * getDataPrintDemo loads the sample into mProduct and then calls transformTemp, so renders before
 * that use an empty Product. setTempDimension should run first, because transformTemp multiplies
 * widthTemp and heightTemp when resizing. All subscriptions live in mDisposables and are cleared
 * in detachView.
 */
package vn.lordarel.cashiers.ui.edit.temp.show

import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.PrintTemplateTemp
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.TempPrint
import vn.lordarel.cashiers.print.EscPosManager
import vn.lordarel.cashiers.ui.edit.temp.TempActivity
import vn.lordarel.cashiers.util.extension.convertTextNumberToInt
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import javax.inject.Inject

@ConfigPersistent
class TempShowPresenter @Inject constructor(
        private val dataManager: DataManager,
        private var escPosManager: EscPosManager,
        private val preferencesHelper: PreferencesHelper,
        @ApplicationContext private val context: Context) :
        TempShowContract.Presenter() {

    /**
     * Paper width and height, unpacked from one stored size number by setTempDimension.
     */
    var widthTemp = 0
    var heightTemp = 0
    /**
     * Scale last applied to the preview; starting at 0 means the first template that declares a
     * non-zero width always triggers a resize.
     */
    var widthWeb = 0
    /**
     * Template text that getDataPrintDemo renders once the sample product arrives; it is not
     * assigned in this class.
     */
    var content = ""
    /**
     * Output of the most recent successful render.
     */
    var contentPrint = ""

    private var mProduct: Product = Product()

    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    private var mTransformDisposable: Disposable? = null

    override fun setTempDimension() {
        val setPaper = preferencesHelper.printerSetting.temp
        // The size packs width and height into one number: 5030 gives width 5030 / 100 = 50 and
        // height 5030 % 100 = 30.
        widthTemp = setPaper.size / 100
        heightTemp = setPaper.size % 100
        val pair = escPosManager.setTempSize()
        val w = widthTemp*heightTemp
        val tonnage = pair.second * 3.5
        // w is an Int but tonnage is a Double, so the division is fractional: with w = 1500 and
        // pair.second = 10, tonnage is 35, 1500 / 35 * 10 ≈ 428.57, the floor is 428, and 428 / 5
        // gives 85.6.
        val relative = Math.floor((w / tonnage )* 10) / 5

        // pair.first is truncated to Int before multiplying, so any fractional part is dropped.
        view.showTempSizeDefault(widthTemp * pair.first.toInt(), heightTemp * pair.first.toInt(), relative)
    }


    override fun detachView() {
        super.detachView()
        // clear() disposes the subscriptions but leaves the container usable, so a later attach
        // can add new ones.
        mDisposables.clear()
    }

    override fun saveFormatTemp(content: String) {
        if ((context.applicationContext as CashierApplication).isOnline()) {
            val dataPrint = TempPrint(
                    retailerId = preferencesHelper.currentRetailer.id,
                    branchId = preferencesHelper.currentBranchId,
                    type = 12,
                    content = content
            )
            // The local save happens after the push completes; on error the template is still
            // saved locally.
            val observable = dataManager.pushPrintFormatTemp(PrintTemplateTemp(dataPrint))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

            // Both outcomes end in view.saveOffline, so a failed push still saves locally.
            mDisposables.add(
                    observable.subscribeBy(
                            onError = {
                                it.printStackTrace()
                                Timber.e("saveFormatTemp online onError ${it.message}")
                                view.saveOffline()
                            },
                            onComplete = {
                                Timber.e("saveFormatTemp online onComplete")
                                view.saveOffline()
                            }
                    )
            )
        }else{
            // Without a connection the push is skipped entirely and only the local save runs.
            view.getParent().showMessageCheckInternet()
            view.saveOffline()
        }
    }

    override fun getDataPrintDemo(activity: TempActivity) {
        // getProductTest emits one sample product and completes, so onNext runs exactly once.
        val observable = getProductTest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposables.add(
                observable.subscribeBy(
                        onError = {
                            it.printStackTrace()
                            Timber.e("getDataPrintDemo onError ${Unit}")
                        },
                        onComplete = {
                            Timber.e("getDataPrintDemo onComplete")
                        },
                        onNext = {
                            Timber.e("getDataPrintDemo onNext $it")
                            mProduct = it
                            transformTemp(content)
                        }
                )
        )
    }

    override fun transformTemp(newContent: String) {
        // Removing the earlier transform disposes it, so only the latest
        // template edit can reach the view; a slow older render can never overwrite a newer one.
        mTransformDisposable?.let { mDisposables.remove(it) }
        // Reset before every render so each preview shows the same sample state.
        mProduct.labelPrinted = 0.0
        // scaleWeb is written in the io-thread map and read in onNext on the main thread;
        // observeOn delivers after the map finishes.
        var scaleWeb = widthWeb
        val observable = Observable.just(newContent)
                .map {
                    // template width in mm, used to scale the preview
                    val strWidth = it.substringAfter("width:").substringBefore("mm").trim()
                    val width = convertTextNumberToInt(strWidth)
                    // A zero result keeps the current scale instead of collapsing the preview.
                    if (width != 0) {
                        scaleWeb = width
                    }
                }
                .map {
                    // Renders the template with fixed sample order values rather than real order
                    // data.
                    escPosManager.getTempContent(
                            JsonContent(
                                    orderDetails = listOf(mProduct),
                                    code = "MHD001"
                            ),
                            mProduct, "Bàn1 T1", null, "1", "1", newContent)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        // The new subscription is stored in mTransformDisposable so the next edit can cancel it.
        mDisposables.add(
                observable.subscribeBy(
                        onError = {
                            Timber.e("loadTemp onError ${it.message}")
                        },
                        onComplete = {
                            Timber.e("loadTemp onComplete")
                        },
                        onNext = {
                            Timber.e("loadTemp onNext $scaleWeb")
                            contentPrint = it
                            if (scaleWeb != widthWeb) {
                                // Resizes only when the scale changed: widthTemp 50 at scale 58
                                // gives a preview width of 2900.
                                widthWeb = scaleWeb
                                view.setTempSize(widthTemp * scaleWeb, heightTemp * scaleWeb)
                            }
                            view.loadTemp(it)
                        }
                ).also { mTransformDisposable = it }
        )
    }

    /**
     * Fixed demo item used only for previews, with options text in its description.
     */
    fun getProductTest(): Observable<Product> {
        return Observable.just(
            Product(
                name = "TRÀ SỮA CHÂN TRÂU ĐƯỜNG ĐEN ĐÁ",
                unit = "Cốc",
                basePrice = 35000.0,
                price = 15000.0,
                description = "- thêm đường = 5.000; \n - thêm kem = 5.000; \n - thêm trân châu den = 10.000",
                quantity = 1.0
            )
        )
    }
}
