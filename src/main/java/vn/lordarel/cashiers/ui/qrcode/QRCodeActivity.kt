/*
 * Hosts the QR-code payment screens. It injects the presenter and attaches itself, builds the
 * toolbar, and shows the overall, detail and more-detail fragments through the two blocks handed
 * to handlerMultiUIwh960: separate containers in the first block, all stacked in the overall
 * container in the second. Card payments go to an external app started with
 * startActivityForResult. Its reply returns through onActivityResult, where a success makes the
 * open more-detail fragment's presenter send the payment change. The presenter has a view only
 * between createLayout and onDestroy.
 */
package vn.lordarel.cashiers.ui.qrcode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.google.gson.GsonBuilder
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.data.model.RequestPayCard
import vn.lordarel.cashiers.data.model.ResponsePayCard
import vn.lordarel.cashiers.ui.qrcode.detail.QRCodeDetailFragment
import vn.lordarel.cashiers.ui.qrcode.moredetail.QRCodeMoreDetailFragment
import vn.lordarel.cashiers.ui.qrcode.overall.QRCodeOverallFragment
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class QRCodeActivity : BaseActivity(), QRCodeContract.View {
    @Inject
    lateinit var presenter: QRCodePresenter

    override fun createLayout() {
        // Injection must come before attachView, because presenter is a lateinit field that inject
        // fills; reading it earlier would throw.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_edit)
    }

    override fun createVariableNormal() {

    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        savedInstanceState?.let {

        } ?: {
            // This block runs only on first creation. With a non-null state, let returns Unit, so
            // the elvis block is skipped, and the trailing () calls the lambda itself.
            goQRCodeOverAllFragment()
            handlerMultiUIwh960({
                goQRCodeDetailFragment()
            }, {})
        }()
    }

    override fun createVariableView() {
        setupActionBar()
        checkPermission("Order")
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun setupActionBar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        val title = getString(R.string.don_hang_cho_thanh_toan_VNPAY_QR)
        setTitleActionBar(title)
    }

    override fun goQRCodeOverAllFragment() {
        val bundle = Bundle()
        handlerMultiUIwh960({
            displayFragment(R.id.layoutFragmentOverAll, QRCodeOverallFragment::class.java.canonicalName!!, bundle)
        }, {
            displayMultiFragment(R.id.layoutFragmentOverAll, QRCodeOverallFragment::class.java.canonicalName!!, "", bundle)
        })
    }

    /**
     * Passes payResult to the detail fragment in a bundle. A null payResult, which is the
     * interface default used at startup, skips the let and shows nothing.
     */
    override fun goQRCodeDetailFragment(payResult: PayResult?) {
        payResult?.let {
            val bundle = Bundle()
            bundle.putSerializable("bundle_pay_result_object", payResult)
            handlerMultiUIwh960({
                displayFragment(com.vnpt.posio365.R.id.layoutFragmentDetail, QRCodeDetailFragment::class.java.canonicalName!!, bundle)
            }, {
                displayMultiFragment(R.id.layoutFragmentOverAll, QRCodeDetailFragment::class.java.canonicalName!!, QRCodeOverallFragment::class.java.canonicalName!!, bundle)
            })
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        // Returns true for every item, so any menu event counts as handled, not just the home
        // button.
        return true
    }

    companion object {
        const val PAY_CARD_CODE = 1
    }

    override fun goPayCardApp(payCardRequest: RequestPayCard) {
        try {
            val gson = GsonBuilder().disableHtmlEscaping().create()
            val intent = Intent()
            intent.putExtra("data", gson.toJson(payCardRequest))
            intent.setClassName("com.vnpay.Pos", "com.vnpay.Pos.activities.main.MainActivity")
            startActivityForResult(intent, PAY_CARD_CODE)
        } catch (e: Exception) {
            var messageError = ""
            // Matches the message of the exception thrown when the explicit target activity is not
            // installed, which gets a connection message; any other failure gets a generic one.
            if (e.message?.contains("Unable to find explicit activity class") == true) {
                messageError = resources.getString(R.string.khong_the_thuc_hien_thanh_toan_ket_noi_VNPAY)
            } else {
                messageError = resources.getString(R.string.giao_dich_khong_thanh_cong)
            }
            showToast(messageError, false, 1)
        }
    }

    /**
     * Bundles the result, its list position and the QR flag for the more-detail fragment, which is
     * placed the same way as the detail fragment; a null payResult shows nothing.
     */
    override fun goToQRCodeMoreDetail(payResult: PayResult?, position: Int, isShow: Boolean) {
        payResult?.let {
            val bundle = Bundle()
            bundle.putSerializable("bundle_pay_result_object_v2", payResult)
            bundle.putBoolean("bundle_show_qr", isShow)
            bundle.putInt("bundle_position_pay_result", position)
            handlerMultiUIwh960({
                displayFragment(com.vnpt.posio365.R.id.layoutFragmentDetail, QRCodeMoreDetailFragment::class.java.canonicalName!!, bundle)
            }, {
                displayMultiFragment(R.id.layoutFragmentOverAll, QRCodeMoreDetailFragment::class.java.canonicalName!!, QRCodeOverallFragment::class.java.canonicalName!!, bundle)
            })
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            PAY_CARD_CODE -> {
                var messageError = ""
                var isTransactionSuccess = false
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // A missing intent or extra gives null, so messageError stays empty and no
                        // toast appears.
                        val responsePayCard = data?.getStringExtra("merchant_response_data")?.let {
                            ResponsePayCard.convertStringToObject(it)
                        }
                        responsePayCard?.let {
                            // Status "00" marks a successful card transaction
                            if (it.status == "00") {
                                // The plain cast throws when no more-detail fragment is found, and
                                // the catch below turns that into an error toast.
                                val fragment = findingFragment(QRCodeMoreDetailFragment::class.java.canonicalName!!) as QRCodeMoreDetailFragment
                                fragment.presenter.sendChangePayment(fragment.payResult, fragment.mSendChangePayment)
                                isTransactionSuccess = true
                            } else {
                                messageError = it.statusMessenger
                            }
                        }
                    } catch (e: Exception) {
                        showToast("Error: ${e.message}", true, 1)
                        Timber.e("onActivityResult ${e.message}")
                    }
                }
                // A cancelled result, or a reply without a message, leaves both values at their
                // defaults, so no toast is shown.
                if (!isTransactionSuccess) {
                    if (messageError.isNotEmpty()) {
                        showToast(messageError, false, 1)
                    }
                }
            }
        }
    }
}
