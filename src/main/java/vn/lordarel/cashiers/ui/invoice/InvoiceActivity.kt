/*
 * Hosts the invoice screens and swaps between the invoice list, invoice detail and payment
 * fragments, each passed the selected Result under the key "bundle_result_object".
 * handlerMultiUIwh960 gets two lambdas per navigation step, one calling displayFragment and one
 * calling displayMultiFragment. The injected presenter receives date-range filter input from the
 * date picker callback. Card payment sends the request as JSON to an external app with request
 * code 1; onActivityResult reads the reply and hands the outcome to the InvoicePaymentFragment, if
 * it is present.
 */
package vn.lordarel.cashiers.ui.invoice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.google.gson.GsonBuilder
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import java.util.Date

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.RequestPayCard
import vn.lordarel.cashiers.data.model.ResponsePayCard
import vn.lordarel.cashiers.data.model.Result
import vn.lordarel.cashiers.ui.invoice.fragment.InvoiceDetail.InvoiceDetailFragment
import vn.lordarel.cashiers.ui.invoice.fragment.invoiceListFragment.InvoiceListFragment
import vn.lordarel.cashiers.ui.invoice.invoicepayment.InvoicePaymentFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class InvoiceActivity : BaseActivity(), InvoiceContract.View {
    @Inject
    lateinit var presenter: InvoicePresenter

    @Inject
    lateinit var bus: EventBus

    private val mDate: Date by lazy { Date() }

    override fun createLayout() {
        // Injection must run before attachView, because presenter is lateinit and reading it
        // earlier throws UninitializedPropertyAccessException.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_invoicelist)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // When the activity is recreated, the FragmentManager restores its fragments, so the list
        // fragment is added only on a fresh start to avoid a duplicate.
        if (savedInstanceState == null) goToInvoiceListFragment()
    }

    override fun createVariableView() {
        checkPermission("Order")

        /*use the toolbar as action bar*/
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.danh_sach_don_hang))
    }

    override fun createVariableNormal() {
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!bus.isRegistered(this))
            bus.register(this)
    }

    /*Tạo màn invoice List*/
    override fun goToInvoiceListFragment(){
        val bundle = Bundle()
        handlerMultiUIwh960({
            displayFragment(R.id.layoutFragmentOverAll, InvoiceListFragment::class.java.canonicalName!!, bundle)
        },{
            displayMultiFragment(R.id.layoutFragmentOverAll, InvoiceListFragment::class.java.canonicalName!!,"", bundle)
        })
    }

    /*view chi tiết hóa đơn*/
    override fun showInvoiceDetail(invoiceResult: Result) {
        dismissToast()
        val bundle = Bundle()
        bundle.putSerializable("bundle_result_object", invoiceResult)
        handlerMultiUIwh960({
            // The first branch places the detail in layoutFragmentDetail, next to the list. The
            // second branch puts it in layoutFragmentOverAll and passes the list fragment's name
            // as the fourth argument.
            displayFragment(com.vnpt.posio365.R.id.layoutFragmentDetail, InvoiceDetailFragment::class.java.canonicalName!!, bundle)
        },{
            displayMultiFragment(R.id.layoutFragmentOverAll, InvoiceDetailFragment::class.java.canonicalName!!, InvoiceListFragment::class.java.canonicalName!!, bundle)
        })
    }

    override fun goToInvoicePaymentFragment(invoiceResult: Result) {
        val bundle = Bundle()
        bundle.putSerializable("bundle_result_object", invoiceResult)
        handlerMultiUIwh960({
            displayFragment(com.vnpt.posio365.R.id.layoutFragmentDetail, InvoicePaymentFragment::class.java.canonicalName!!, bundle)
        },{
            displayMultiFragment(R.id.layoutFragmentOverAll, InvoicePaymentFragment::class.java.canonicalName!!, InvoiceDetailFragment::class.java.canonicalName!!, bundle)
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        // Returns false even after handling the home button, so the menu event is not reported as
        // consumed.
        return false
    }

    override fun onBackPressed() {
        // The toast is dismissed before the activity or fragment is popped.
        dismissToast()
        super.onBackPressed()
        overridePendingSlideFromLeftToRight()
    }

    override fun setTileToolbar(title: String) {
        // Only the second branch sets the title; the first branch does nothing.
        handlerMultiUIwh960({

        }, {
            setTitleActionBar(title)
        })
    }

    /**
     * Returns the list fragment found by its canonical name, cast to InvoiceListFragment, or null
     * when that fragment is not present.
     */
    override fun getInvoiceFragment() = if (findingFragment(InvoiceListFragment::class.java.canonicalName!!) != null) findingFragment(InvoiceListFragment::class.java.canonicalName!!) as InvoiceListFragment else null

    override fun showDialogLoading(isloading: Boolean) {

    }

    override fun handlerUIDeleteData() {
        handlerMultiUIwh960({
            backStackFragment()
            // Both branches first leave the current screen and then reload the list through its
            // presenter, with the same arguments.
            getInvoiceFragment()?.presenter?.loadInvoice(mutableListOf(), true, false, 0)
        }, {
            onBackPressed()
            getInvoiceFragment()?.presenter?.loadInvoice(mutableListOf(), true, false, 0)
        })
    }

    /**
     * Chooses which end of the range the next picked date fills. It starts true, so a pick fills
     * the from date until this is set to false.
     */
    var mIsFrom = true

    override fun setDateSetResultListener(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        super.setDateSetResultListener(view, year, monthOfYear, dayOfMonth)
        // The picker's months start at zero, so one is added. Day 5, monthOfYear 0 and year Y give
        // "5/1/Y", with no zero padding.
        val dateString = "$dayOfMonth/${monthOfYear + 1}/$year"
        if(mIsFrom){ /* set Date from*/
            presenter.dateFrom = dateString
            val dateFromView = findViewById<TextView>(R.id.dateFromView)
            // The label view is null-checked because it may not be in the current layout; the
            // presenter is still updated.
            if (dateFromView != null) {
                dateFromView.text = String.format(resources.getString(R.string.tu_ff1s), dateString)
            }
        }else{/* set Date To*/
            presenter.dateTo = dateString
            val dateToView = findViewById<TextView>(R.id.dateToView)
            if (dateToView != null) {
                dateToView.text = String.format(resources.getString(R.string.den_ff1s), dateString)
            }
        }
        // The filter runs after each pick, using whatever the other bound currently holds.
        presenter.filterOrderByDateFromTo()
    }


    /*Go VNPay app*/
    fun goPayCardApp(payCardRequest: RequestPayCard) {
        try {
            val builder = GsonBuilder().disableHtmlEscaping()
            val gson = builder.create()
            var i = Intent()
            i.putExtra("data", gson.toJson(payCardRequest))
            // An explicit component is set, so if that app is not installed,
            // startActivityForResult throws ActivityNotFoundException.
            i.setClassName("com.vnpay.Pos", "com.vnpay.Pos.activities.main.MainActivity")
            startActivityForResult(i, 1)
        } catch (ex: Exception) {
            // Android's message for a missing explicit activity contains this phrase; that case
            // gets its own string, and any other failure gets a generic one.
            val messenger = if((ex.message ?: "").contains("Unable to find explicit activity class",false)) resources.getString(R.string.khong_the_thuc_hien_thanh_toan_ket_noi_VNPAY)
            else resources.getString(R.string.giao_dich_khong_thanh_cong)
            showToast(messenger, false, 4)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the one used in goPayCardApp.
        if (requestCode == 1) {
            var isSuccess = false
            var messenger = ""
            if (resultCode == Activity.RESULT_OK) {
                try {
                    val responseData = data?.getStringExtra("merchant_response_data")
                    if (responseData != null) {
                        var rpc = ResponsePayCard.convertStringToObject(responseData)
                        /* "00" completed, "01" still being processed */
                        if(rpc.status == "00" || rpc.status == "01"){
                            isSuccess = true
                            var frag = findingFragment(InvoicePaymentFragment::class.java.canonicalName!!)
                            if (frag != null) {
                                // Maps the payment status to the tag passed to actionPayment: "00"
                                // gives 2, and "01" shows a pending toast and then gives 1.
                                var evenTag = 0
                                if (rpc.status == "00"){
                                    evenTag = 2
                                }else{
                                    evenTag = 1
                                    var messenger = resources.getString(R.string.thong_bao_giao_dich_dang_cho_xu_ly_vnpay)
                                    showToast(messenger,true,4)
                                }
                                (frag as InvoicePaymentFragment).actionPayment(evenTag)
                            }
                        }else{
                            // Any other status keeps its status message, which is shown as a toast
                            // below.
                            messenger = rpc.statusMessenger
                        }
                    }
                } catch (ex: Exception) {
                    showToast("Error: " + ex.message, true, 1)
                    Timber.e("onActivityResult ${ex.message}")
                }
            }
            // No toast appears when the result is not RESULT_OK, because messenger stays empty.
            if(!isSuccess && messenger.length > 0){
                showToast(messenger, false, 1)
            }
        }

    }
}
