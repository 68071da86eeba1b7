/*
 * Manages the stored HTML print template shown in the template input screen, reading and writing
 * it through PreferencesHelper and pushing it to the view. Every path that writes the template
 * (refresh and loadOnline) is followed by showTempText, which reads it back from preferences, so
 * the view always shows the persisted text. loadOnline checks connectivity through the application
 * object, fetches the template on an IO thread, stores the server content or a built-in default on
 * each emission, and updates the view and hides the progress dialog only on completion or error.
 * The pending request is held in one CompositeDisposable that is cleared when the view detaches.
 */
package vn.lordarel.cashiers.ui.edit.temp.input

import android.content.Context

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Printer365
import vn.lordarel.cashiers.print.EscPosManager
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class TempInputPresenter
@Inject
constructor(
    private val preferencesHelper: PreferencesHelper,
    private val dataManager: DataManager,
    private var escPosManager: EscPosManager,
    @ApplicationContext private val context: Context
) :
    TempInputContract.Presenter() {
    // Created on first use; it holds the loadOnline subscription so detachView can cancel it.
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    override fun detachView() {
        super.detachView()
        // clear() disposes any pending fetch so its callbacks never reach a detached view, yet it
        // leaves the container usable if a view is attached again later.
        mDisposables.clear()
    }

    // Reads the last stored template rather than any local copy, so the view reflects whatever
    // refresh or loadOnline persisted most recently.
    override fun showTempText() {
        val tempPrint = preferencesHelper.getTempPrint()
        view.setTextTemp(tempPrint)
    }

    override fun refresh() {
        // Built-in template with curly-brace placeholders; an identical copy is written in
        // loadOnline, so keep both in step if the default changes.
        val defaultTemp = "<!DOCTYPE html>\n" +
            "                <html lang=\"en\">\n" +
            "                  <head>\n" +
            "                    <meta charset=\"UTF-8\">\n" +
            "                    <title>Document</title>\n" +
            "                  </head>\n" +
            "                  <body style=\"width:{Chieu_Rong}mm; height: {Chieu_Cao}mm; display:flex; flex-direction: column; justify-content: space-around;\">\n" +
            "                    <div style=\"border-bottom: 1px solid; text-align: center; font-weight: bold; font-size:20px;\">{Ten_Cua_Hang}</div><br>\n" +
            "                    <div style=\"text-align: left;font-size:24px;font-weight: bold;\">{Ten_Thuc_Don}</div>\n" +
            "                    <div style=\"text-align: left;font-size:20px; white-space: pre-wrap;\">{Ghi_Chu_Thuc_Don}</div>\n" +
            "                    <div style=\"text-align: left;font-size:22px;font-weight: bold;\">{Tong_Cong} - {Ten_Phong_Ban}</div><br>\n" +
            "                    <div style=\"text-align: left;font-size:20px;\">({STT_Tem}/{Tong_So_Tem}) - Time {Gio_Hien_Tai}</div>\n" +
            "                  </body>\n" +
            "                </html>\n" +
            "        "
        // Overwrites any edited or downloaded template in preferences before it is displayed.
        preferencesHelper.putTempPrint(defaultTemp)
        showTempText()
    }

    override fun loadOnline() {

        // When offline no request is made, the stored template is left as it was and the view only
        // gets a connectivity message.
        if (
            (context.applicationContext as CashierApplication).isOnline()
        ) {
            // The dialog is hidden in onError or onComplete; a disposal from detachView triggers
            // neither callback.
            view.displayProgressDialog(true)
            // subscribeOn puts the fetch on the IO scheduler whatever its position in the chain,
            // while observeOn delivers every callback on the main thread so they may touch the
            // view.
            mDisposables
                .add(
                    dataManager
                        .getPrintFormatTemp()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeBy(
                            onError = {
                                it.printStackTrace()
                                Timber.e("loadOnline onError $Unit")
                                view.displayProgressDialog(false)
                            },
                            onNext = {
                                Timber.e("loadOnline onNext")
                                // Fall back to the default template when the server returns none
                                if (it.content.isNullOrEmpty()){
                                    val defaultTemp = "<!DOCTYPE html>\n" +
                                        "                <html lang=\"en\">\n" +
                                        "                  <head>\n" +
                                        "                    <meta charset=\"UTF-8\">\n" +
                                        "                    <title>Document</title>\n" +
                                        "                  </head>\n" +
                                        "                  <body style=\"width:{Chieu_Rong}mm; height: {Chieu_Cao}mm; display:flex; flex-direction: column; justify-content: space-around;\">\n" +
                                        "                    <div style=\"border-bottom: 1px solid; text-align: center; font-weight: bold; font-size:20px;\">{Ten_Cua_Hang}</div><br>\n" +
                                        "                    <div style=\"text-align: left;font-size:24px;font-weight: bold;\">{Ten_Thuc_Don}</div>\n" +
                                        "                    <div style=\"text-align: left;font-size:20px; white-space: pre-wrap;\">{Ghi_Chu_Thuc_Don}</div>\n" +
                                        "                    <div style=\"text-align: left;font-size:22px;font-weight: bold;\">{Tong_Cong} - {Ten_Phong_Ban}</div><br>\n" +
                                        "                    <div style=\"text-align: left;font-size:20px;\">({STT_Tem}/{Tong_So_Tem}) - Time {Gio_Hien_Tai}</div>\n" +
                                        "                  </body>\n" +
                                        "                </html>\n" +
                                        "        "
                                    // Saved here but not displayed yet; showTempText runs only in
                                    // onComplete, so an error after this emission leaves the new
                                    // text stored but not shown.
                                    preferencesHelper.putTempPrint(
                                        defaultTemp
                                    )
                                }else{
                                    // Each emission overwrites the previous one, so if the stream
                                    // emits several times the last content wins.
                                    preferencesHelper.putTempPrint(
                                        it.content
                                    )
                                }
                            },
                            onComplete = {
                                Timber.e("loadOnline onComplete")
                                showTempText()
                                view.displayProgressDialog(false)
                            }
                        )
                )
        } else {
            view.showMessageCheckInternet()
        }
    }

    // Returns the printer configuration straight from preferences; the presenter keeps no copy of
    // it.
    override fun getPrinterSetting(): Printer365 {
        return preferencesHelper.getPrinterSetting()
    }

}
