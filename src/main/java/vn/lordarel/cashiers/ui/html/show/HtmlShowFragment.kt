/*
 * Previews an HTML print template in a WebView and lets the user print it or save it. The template
 * comes from the arguments bundle and is copied into presenter.html when the layout is inflated.
 * The parent activity's modelPrint chooses which demo loader or transform the presenter runs, both
 * at view creation and whenever an edit event arrives over EventBus. On an edit, already loaded
 * sample data is reused instead of fetched again. saveOffline writes the template into the
 * preference slot for the current print model and then closes the screen.
 */
package vn.lordarel.cashiers.ui.html.show

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.VoucherResult
import vn.lordarel.cashiers.ui.html.HtmlActivity
import vn.lordarel.cashiers.ui.html.HtmlPresenter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

// Print models: 10 = paid bill, 15 = cook, 16 = partner, 17 = voucher
class HtmlShowFragment() : BaseFragment(), HtmlShowContract.View {

    companion object {
        /**
         * Key for the template string in the arguments bundle. A missing value becomes an empty
         * string.
         */
        const val BUNDLE_HTML_PRINT_FORMAT = "bundle_html_print_format"
    }

    @Inject
    lateinit var presenter: HtmlShowPresenter

    @Inject
    lateinit var bus: EventBus

    /**
     * Holds the bundle template until setLayout hands it to the presenter. It is an empty string
     * until createVariableStart reads the bundle.
     */
    private var htmlFromEdit = ""
    var partner = Partner()

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must run before the presenter or bus is touched. Both are lateinit and would
        // throw if read before this call.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        presenter.html = htmlFromEdit
        return inflater.inflate(R.layout.fragment_html_show, container, false)
    }

    override fun createVariableStart(bundle: Bundle) {
        htmlFromEdit = bundle.getString(BUNDLE_HTML_PRINT_FORMAT) ?: ""
    }

    override fun createVariableView(view: View?, saveInstanceState: Bundle?) {

        // Only the values 10, 15, 16 and 17 are handled. Any other modelPrint runs no loader or
        // transform.
        when (getParent().modelPrint) {

            10 -> {
                presenter.getDataPrintDemo(getParent())
            }
            15 -> {
                presenter.getDataPrintCookDemo(getParent())
            }
            16 -> {
                presenter.getDataPrintPartnerDemo(getParent())
            }
            17 -> {
                // The voucher sample is a fixed local object rather than fetched data.
                // onListnerEditHtml builds the same one.
                val mVoucher = VoucherResult(
                    code = "VOUCHER",
                    expiryDate = "2020-05-07T09:26:55.7330000Z",
                    createdDate = "2020-05-10T09:26:55.7330000Z",
                    value = 20000.0
                )
                presenter.transformHtmlVoucher(presenter.html, mVoucher)
            }

        }

        requireView().findViewById<Button>(R.id.btnPrint).setOnClickListener {
            // Prints presenter.htmlPrint, which is a separate presenter field from the raw
            // template in presenter.html.
            printServ.startActionPrintProvisional(baseActivity, presenter.htmlPrint)
        }

        requireView().findViewById<Button>(R.id.btnSave).setOnClickListener {
            // Passes the raw template, not the rendered output.
            presenter.saveFormatHtml(presenter.html)
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // The guard matters because EventBus throws if the same subscriber registers twice, which
        // can happen if this runs again for the same instance.
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
        setHasOptionsMenu(true)
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    override fun onDestroy() {
        // Detaching and unregistering here pairs with the attach in setLayout and the register in
        // createVariableNormal. This stops events reaching a destroyed fragment.
        presenter.detachView()
        bus.unregister(this)
        super.onDestroy()
    }

    override fun getParentPresenter(): HtmlPresenter {
        return getParent().presenter
    }

    override fun getParent(): HtmlActivity {
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // HtmlActivity.
        return baseActivity as HtmlActivity
    }

    override fun loadHtml(html: String) {
        // The encoding argument declares the template as UTF-8.
        requireView().findViewById<WebView>(R.id.wvHtmlShow).loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }

    /**
     * ThreadMode.MAIN delivers the event on the Android main thread, whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListnerEditHtml(event: BusEvent.EditHtmlPrint) {
        // The new template is stored first, so both the load branch and the re-render branch below
        // work with the edited HTML.
        presenter.html = event.html
        when (getParent().modelPrint) {
            10 -> {
                // A null mJsonContent means the demo bill data has not been loaded yet, so it is
                // fetched. Otherwise the cached data is re-rendered with the new template.
                if (presenter.mJsonContent == null) {
                    presenter.getDataPrintDemo(getParent())
                } else {
                    presenter.transformHtml(presenter.html)
                }
            }
            15 -> {
                if (presenter.mPrintCook == null) {
                    presenter.getDataPrintCookDemo(getParent())
                } else {
                    presenter.transformHtmlCook(presenter.html)
                }
            }
            16 -> {
                // A partner equal to a freshly built Partner() counts as not yet loaded.
                if (presenter.mPartner == Partner()) {
                    presenter.getDataPrintPartnerDemo(getParent())
                } else {
                    presenter.transformHtmlPartner(presenter.html, presenter.mPartner)
                }
            }
            17 -> {
                val mVoucher = VoucherResult(
                    code = "VOUCHER",
                    expiryDate = "2020-05-07T09:26:55.7330000Z",
                    createdDate = "2020-05-10T09:26:55.7330000Z",
                    value = 20000.0
                )
                presenter.transformHtmlVoucher(presenter.html, mVoucher)
            }

        }


    }

    override fun saveOffline() {
        // Picks the preference slot by modelPrint. For unhandled values nothing is written, but
        // the screen still closes.
        when(getParent().modelPrint) {
            10 -> {
                getParent().preferencesHelper.putHtmlPrint(presenter.html)
            }
            15 -> {
                getParent().preferencesHelper.putHtmlPrintCook(presenter.html)
            }
            16 -> {
                getParent().preferencesHelper.putHtmlPrintPartner(presenter.html)
            }
            17 -> {
                getParent().preferencesHelper.putHtmlPrintVoucher(presenter.html)
            }
        }
        getParent().onBackPressedV2()
    }

    override fun displayProgressDialog(isShow: Boolean) {
        // Delegates to the hosting activity's dialog.
        getParent().displayProgressDialog(isShow)
    }


}
