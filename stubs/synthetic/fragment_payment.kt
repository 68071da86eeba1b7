// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_payment.
package kotlinx.android.synthetic.main.fragment_payment

import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.github.florent37.expansionpanel.ExpansionHeader
import com.github.florent37.expansionpanel.ExpansionLayout
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView

/**
 * Each accessor here calls requireView() and findViewById afresh on every read: the real synthetic
 * accessor caches views per fragment after the first lookup and returns null when getView() is
 * null, whereas this stub throws IllegalStateException in that case, so a read from a callback
 * after the view is destroyed fails here instead of giving null.
 */
val Fragment.headerPartner: ExpansionHeader get() = requireView().findViewById<ExpansionHeader>(R.id.headerPartner)
val Fragment.layoutPartnerName: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.layoutPartnerName)
val Fragment.tvPartnerView: TextView get() = requireView().findViewById<TextView>(R.id.tvPartnerView)
val Fragment.headerIndicatorPartner: ImageView get() = requireView().findViewById<ImageView>(R.id.headerIndicatorPartner)
val Fragment.btnChangePartner: ImageButton get() = requireView().findViewById<ImageButton>(R.id.btnChangePartner)
val Fragment.btnAddNewPartner: ImageButton get() = requireView().findViewById<ImageButton>(R.id.btnAddNewPartner)
val Fragment.expansionPartner: ExpansionLayout get() = requireView().findViewById<ExpansionLayout>(R.id.expansionPartner)
val Fragment.tvPartnerCodeView: TextView get() = requireView().findViewById<TextView>(R.id.tvPartnerCodeView)
val Fragment.tvBestDiscountView: TextView get() = requireView().findViewById<TextView>(R.id.tvBestDiscountView)
val Fragment.tvPartnerDebtView: TextView get() = requireView().findViewById<TextView>(R.id.tvPartnerDebtView)
val Fragment.tvPartnerPointView: TextView get() = requireView().findViewById<TextView>(R.id.tvPartnerPointView)
val Fragment.information: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.information)
val Fragment.statusView: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.statusView)
val Fragment.tvStatus: TextView get() = requireView().findViewById<TextView>(R.id.tvStatus)
val Fragment.tvTotalCount: TextView get() = requireView().findViewById<TextView>(R.id.tvTotalCount)
val Fragment.tvTotalMoney: TextView get() = requireView().findViewById<TextView>(R.id.tvTotalMoney)
val Fragment.radioVnd: RadioButton get() = requireView().findViewById<RadioButton>(R.id.radioVnd)
val Fragment.radioPercent: RadioButton get() = requireView().findViewById<RadioButton>(R.id.radioPercent)
val Fragment.etDiscount: EditText get() = requireView().findViewById<EditText>(R.id.etDiscount)
val Fragment.tvTotalDiscount: TextView get() = requireView().findViewById<TextView>(R.id.tvTotalDiscount)
val Fragment.layoutTvPoint: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.layoutTvPoint)
val Fragment.tvPoint: TextView get() = requireView().findViewById<TextView>(R.id.tvPoint)
val Fragment.etPointDiscount: TextView get() = requireView().findViewById<TextView>(R.id.etPointDiscount)
val Fragment.layoutIncrease: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.layoutIncrease)
val Fragment.radioZeroPercent: RadioButton get() = requireView().findViewById<RadioButton>(R.id.radioZeroPercent)
val Fragment.radioTenPercent: RadioButton get() = requireView().findViewById<RadioButton>(R.id.radioTenPercent)
val Fragment.etVat: EditText get() = requireView().findViewById<EditText>(R.id.etVat)
val Fragment.tvTax: TextView get() = requireView().findViewById<TextView>(R.id.tvTax)
val Fragment.edtShippingCost: EditText get() = requireView().findViewById<EditText>(R.id.edtShippingCost)
val Fragment.tvTotal: TextView get() = requireView().findViewById<TextView>(R.id.tvTotal)
val Fragment.tvAccountsView: TextView get() = requireView().findViewById<TextView>(R.id.tvAccountsView)
val Fragment.imgAddAccount: ImageButton get() = requireView().findViewById<ImageButton>(R.id.imgAddAccount)
val Fragment.tvTitlePaymentPaid: TextView get() = requireView().findViewById<TextView>(R.id.tvTitlePaymentPaid)
val Fragment.etPaymentPaid: EditText get() = requireView().findViewById<EditText>(R.id.etPaymentPaid)
val Fragment.imgCalculateAccount: ImageButton get() = requireView().findViewById<ImageButton>(R.id.imgCalculateAccount)
val Fragment.recyclerAccount: BaseRecycleView get() = requireView().findViewById<BaseRecycleView>(R.id.recyclerAccount)
val Fragment.tvPaymentPaid: TextView get() = requireView().findViewById<TextView>(R.id.tvPaymentPaid)
val Fragment.tvExcessCashTitle: TextView get() = requireView().findViewById<TextView>(R.id.tvExcessCashTitle)
val Fragment.tvExcessCash: TextView get() = requireView().findViewById<TextView>(R.id.tvExcessCash)
val Fragment.RGExcessCash: RadioGroup get() = requireView().findViewById<RadioGroup>(R.id.RGExcessCash)
val Fragment.radioButton1: RadioButton get() = requireView().findViewById<RadioButton>(R.id.radioButton1)
val Fragment.radioButton2: RadioButton get() = requireView().findViewById<RadioButton>(R.id.radioButton2)
val Fragment.btnPrintView: Button get() = requireView().findViewById<Button>(R.id.btnPrintView)
val Fragment.btnPayView: Button get() = requireView().findViewById<Button>(R.id.btnPayView)
