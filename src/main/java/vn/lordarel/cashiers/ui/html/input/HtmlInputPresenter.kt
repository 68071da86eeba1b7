/*
 * Edits the stored HTML print templates for one print model, picked by the parent view's
 * modelPrint code. showHtmlText reads the matching template from PreferencesHelper and hands it to
 * the view. refresh and loadOnline write a template first, either from the view or from
 * DataManager, and then show it again. A null or empty template makes saveToPreferences store a
 * built-in default for that model. The one network subscription lives in a shared
 * CompositeDisposable that detachView clears.
 */
package vn.lordarel.cashiers.ui.html.input

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.constants.Pos365Constants
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

/**
 * Constructor-injected presenter; the context is qualified as the application context, and
 * loadOnline depends on that to reach CashierApplication.
 */
@ConfigPersistent
class HtmlInputPresenter @Inject constructor(
    private val preferencesHelper: PreferencesHelper,
    private val dataManager: DataManager,
    @ApplicationContext private val context: Context
) : HtmlInputContract.Presenter() {

    /**
     * Holds the subscription made by loadOnline, so detachView can cancel it; lazy means it is
     * only built on first use.
     */
    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun attachView(view: HtmlInputContract.View) {
        super.attachView(view)
    }

    override fun detachView() {
        super.detachView()
        // clear disposes the pending request but keeps the container usable, so a later attachView
        // and loadOnline still work; without it a late callback could call a detached view.
        mDisposables.clear()
    }

    // Model print codes: 10 bill, 15 cook, 16 partner, 17 voucher
    override fun showHtmlText() {
        // Picks the preference slot by model code; for example modelPrint 16 reads
        // htmlPrintPartner, while 10 or any unlisted code such as 12 falls back to htmlPrint.
        val htmlPrint = when (view.parent.modelPrint) {
            15 -> preferencesHelper.htmlPrintCook
            16 -> preferencesHelper.htmlPrintPartner
            17 -> preferencesHelper.htmlPrintVoucher
            10 -> preferencesHelper.htmlPrint
            else -> preferencesHelper.htmlPrint
        }
        // Whatever was chosen, including a value from the stored preference that was never set,
        // goes to the view unchanged.
        view.setTextHtml(htmlPrint)
    }

    /**
     * Writes to the slot that matches the current modelPrint, the same mapping showHtmlText reads,
     * so a save followed by a show returns what was stored; a null html stores that model's
     * default template instead.
     */
    private fun saveToPreferences(html: String? = null) {
        when (view.parent.modelPrint) {
            // The cook default is an inline HTML template with brace placeholders and a pair of
            // Body Table comment markers around the item row.
            15 -> preferencesHelper.putHtmlPrintCook(
                html ?: "<!DOCTYPE html>\n                <html lang=\"en\">\n                  <head>\n                    <meta charset=\"UTF-8\">\n                    <title>Document</title>\n                  </head>\n                  <body>\n                    <table style=\"width:76mm; border: none;\" rules=rows>\n                      <tr>\n                        <td colspan=\"2\" style=\"text-align: center; border: none;\">\n                              <strong>{Ten_Phong_Ban}</strong>\n                        </td>\n                      </tr>\n                      <tr>\n                        <td colspan=\"2\" style=\"text-align: left; border: none;\">\n                          <p>\n                            <div {{Ma_Hoa_Don_Check}}>\n                                <b>M\u00e3 h\u00f3a \u0111\u01a1n: </b>{Ma_Hoa_Don}\n                            </div>\n                             <div {{Ma_Don_Hang_Check}}>\n                                <b>M\u00e3 \u0111\u01a1n h\u00e0ng: </b>{Code_Ma_Don_Hang}\n                            </div>\n                            <b>Nh\u00e2n vi\u00ean</b>: {Nhan_Vien}<br>\n                            <b>Ng\u00e0y</b>: {Gio_Hien_Tai}<br>\n                          </p>\n                        </td>\n                      </tr>\n                      <tr>\n                    <th style=\"text-align: left\">T\u00ean h\u00e0ng</th>\n                    <th width=\"40\">SL</th>\n                    </tr>\n                    <!--Body Table-->\n                    <tr>\n                          <td style=\"text-align: left; {So_Luong_Check}\"><b>{STT_Hang_Hoa}. {Ten_Hang_Hoa}</b>{Ghi_Chu_Hang_Hoa}</td>\n                          <td style=\"text-align: center\">{So_Luong} {DVT_Hang_Hoa}</td>\n                          </tr>\n                    <!--Body Table-->\n                      <tr>\n                    <td colspan=\"2\" style=\"text-align: center; border: none;\">\n                      <b>\n                        <p>... [{STT_Don_Hang}]<span {Lien_check}> - [{Lien}]</span>...</p>\n                      </b>\n                    </td>\n                </tr>\n                    </table>\n                    <br>\n                    <br>\n                  </body>\n                </html>\n            "
            )
            // Partner and voucher defaults come from Pos365Constants rather than inline literals.
            16 -> preferencesHelper.putHtmlPrintPartner(
                html ?: Pos365Constants.HTML_PRINT_CUSTOMER
            )
            17 -> preferencesHelper.putHtmlPrintVoucher(
                html ?: Pos365Constants.HTML_PRINT_VOUCHER
            )
            // The bill default, also used when loadOnline gets no content for model 10, is an
            // inline HTML template with brace placeholders and its item row between Body Table
            // markers.
            10 -> preferencesHelper.putHtmlPrint(
                html ?: "<!DOCTYPE html>\n<html lang=\"en\">\n   <head>\n      <meta charset=\"UTF-8\">\n      <title>Document</title>\n      <style>\n          table, th, td { border-collapse: collapse; font-size:12.0px; }\n          td { text-align: right; word-wrap: break-word; max-width: 0px; }\n          body { margin:0 auto; }\n      </style>\n   </head>\n   <body style=\"width:76mm;\" rules=rows align=\"center\">\n      <table style=\"width:100%; border: none;\" rules=rows >\n         <tr {Logo_Full_Check}>\n            <td style=\"text-align: center; border: none;\">\n                <img style=\"width:80%; height:auto; border: collapse;\" src='{Logo_Full}'/>\n             </td>\n         </tr>\n         <tr>\n            <td style=\"text-align: center; border: none;\"> <b> {Ten_Cua_Hang}</b></td>\n         </tr>\n         <tr>\n            <td style=\"text-align: center; border: none;\"> <b>\u0110C: {Dia_Chi_Cua_Hang}</b></td>\n         </tr>\n         <tr>\n            <td style=\"text-align: center; border: none;\"> <b> S\u0110T: {Dien_Thoai_Cua_Hang}</b></td>\n         </tr>\n         <tr>\n            <td style=\"text-align: center; border: none;\"> ----------------------------</td>\n         </tr>\n      </table>\n      <table style=\"width:100%; border: none;\" rules=rows >\n         <tr>\n            <td style=\"text-align: center; border: none;\"> <b> {Loai_Hoa_Don}</b></td>\n         </tr>\n         <tr {Ma_Chung_Tu_Check}>\n            <td style=\"text-align: center; border: none;\"> <b>S\u1ed1 {Ma_Chung_Tu}</b> </td>\n         </tr>\n         <tr>\n            <td style=\"text-align: center; border: none;\"><b>Ng\u00e0y: {Ngay_Tao_Karaoke} </b> </td>\n         </tr>\n      </table>\n      <table style=\"width:100%; border: none;\" rules=rows >\n         <tr>\n            <td style=\"text-align: left; border: none;\"> <b>Gi\u1edd v\u00e0o</b>: {Ngay}/{Thang}/{Nam}-{Gio}:{Phut}-Vao <b>Gi\u1edd ra</b>: {Ngay}/{Thang}/{Nam}-{Gio}:{Phut}-Ra</td>\n         </tr>\n         <tr>\n            <td style=\"text-align: left; border: none;\"> <b>B\u00e0n</b>: {Ten_Phong_Ban}</td>\n         </tr>\n         <tr>\n            <td style=\"text-align: left; border: none;\"> <b>Kh\u00e1ch h\u00e0ng</b>: {Ten_Khach_Hang}{Dien_Thoai_Khach_Hang}{Dia_Chi_Khach_Hang}</td>\n         </tr>\n         <tr>\n            <td style=\"text-align: left; border: none;\"> <b>Thu ng\u00e2n</b>: {Nhan_Vien}<br> </td>\n         </tr>\n      </table>\n      <table style=\"width:100%; border: none;\" rules=rows >\n         <tr>\n            <th style=\"text-align: left\">T\u00ean h\u00e0ng</th>\n            <th width=\"65\" style=\"text-align: right\">\u0110.gi\u00e1</th>\n            <th width=\"30\" style=\"text-align: right\">SL</th>\n            <th width=\"65\" style=\"text-align: right\">TT</th>\n         </tr>\n         <!--Body Table-->\n         <tr height=\"25px\">\n            <td style=\"text-align: left\">{Ten_Hang_Hoa}{Ghi_Chu_Hang_Hoa}</td>\n            <td>\n               {Don_Gia}\n               <div {Don_Gia_Goc_Hien_Thi_Check}><del>{Don_Gia_Goc_Hien_Thi}</del></div>\n            </td>\n            <td style=\"text-align: right\">{So_Luong}</td>\n            <td>{Thanh_Tien_Hang_Hoa}</td>\n         </tr>\n         <!--Body Table-->\n      </table>\n      <table style=\"width:100%; border: none;\" rules=rows >\n         <tr>\n            <td style=\"border: none; text-align: left\"> <b>T\u1ed5ng th\u00e0nh ti\u1ec1n</b> </td>\n            <td style=\"border: none;\"> <b>{Tong_Truoc_Chiet_Khau}</b> </td>\n         </tr>\n         <tr {Chiet_Khau_Check}\">\n         <td style=\"border: none; text-align: left\"> <b> Chi\u1ebft kh\u1ea5u </b> </td>\n         <td  style=\"border: none;\"> <b> {Chiet_Khau} </b> </td>\n         </tr>\n         <tr {VAT_Check}>\n            <td  style=\"border: none; text-align: left\"> <b> VAT ({VAT%}) </b> </td>\n            <td style=\"border: none;\"> <b> {VAT} </b> </td>\n         </tr>\n         <tr>\n            <td style=\"border: none; text-align: left\"> <b>T\u1ed5ng c\u1ed9ng</b> </td>\n            <td colspan=\"3\" style=\"border: none;\"> <b>{Tong_Cong}</b> </td>\n         </tr>\n         <tr {Excess_Cash_Check}>\n            <td style=\"border: none; text-align: left\"> <b> Ti\u1ec1n kh\u00e1ch tr\u1ea3 </b> </td>\n            <td style=\"border: none;\"> <b> {Tien_Khach_Dua} </b> </td>\n         </tr>\n         <tr {Excess_Cash_Check}>\n            <td style=\"border: none; text-align: left\"> <b> Ti\u1ec1n th\u1eeba </b> </td>\n            <td style=\"border: none;\"> <b> {Tien_Thua_Tra_Khach} </b> </td>\n         </tr>\n      </table>\n      <table style=\"width:100%; border: none;\" rules=rows >\n         <tr {Ghi_Chu_Check}>\n            <td style=\"text-align: left; border: none;\"> {Ghi_Chu} </td>\n         </tr>\n         <tr>\n            <td style=\"text-align: center; border: none;\"> <b>  ----------------------------<br> {Chan_Trang}<br>{FOOTER_POS_365} </b> </td>\n         </tr>\n      </table>\n        <br>\n        <br>\n        <br>\n        <br>\n   </body>\n</html>"
            )
            else -> {
            }
        }
    }

    /**
     * Saving before showing makes the view redisplay the stored result; passing null resets the
     * current model's slot to its default. For a model code outside 10, 15, 16 and 17 nothing is
     * saved, but the bill template is still shown.
     */
    override fun refresh(html: String?) {
        saveToPreferences(html)
        showHtmlText()
    }


    /**
     * Fetches the server's print format for the current model and stores it, unless the device is
     * offline.
     */
    override fun loadOnline() {
        // Casting the application context to CashierApplication fails with ClassCastException if
        // the app runs under another Application class.
        if ((context.applicationContext as CashierApplication).isOnline()) {
            // The progress dialog shown here is hidden by both onError and onComplete, so a stream
            // that ends either way leaves no dialog open.
            view.displayProgressDialog(true)
            // Adding the subscription to mDisposables lets detachView stop it before its callbacks
            // reach the view.
            mDisposables.add(
                dataManager
                    .getPrintFormatHtml(view.parent.modelPrint)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            Timber.e(
                                "loadOnline onError ${Unit}"
                            )
                            view.displayProgressDialog(false)
                        },
                        onComplete = {
                            Timber.e("loadOnline onComplete")
                            showHtmlText()
                            view.displayProgressDialog(false)
                        },
                        onNext = {
                            Timber.e("loadOnline onNext")
                            if (it.content.isNullOrEmpty()) {
                                // A null or empty content field stores the built-in default for
                                // the current model, so the editor never shows an empty template
                                // after a load.
                                saveToPreferences()
                            } else {
                                // saveToPreferences reads modelPrint again when each item arrives,
                                // so the slot it writes follows the value at that moment. If
                                // several items arrive, the last one stays stored, and
                                // showHtmlText runs once in onComplete.
                                saveToPreferences(it.content)
                            }
                        }
                    )
            )
        } else {
            // When offline, no request is made and no progress dialog is shown; the stored
            // template stays as it was.
            view.showMessageCheckInternet()
        }
    }

}
