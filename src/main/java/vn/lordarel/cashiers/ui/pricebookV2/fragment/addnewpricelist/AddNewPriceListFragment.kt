/*
 * Builds the form for creating a price book from a name, a start and end date and optional
 * customer groups. Listeners write each input into priceBookResult as it changes, while local
 * variables captured by the click handlers keep the picked dates and group indices. Continue
 * checks the input, turns the selected indices into group ids, and sends a PriceBook built from
 * priceBookResult to the presenter. When the presenter finishes, the form shows a toast and goes
 * back.
 */
package vn.lordarel.cashiers.ui.pricebookV2.fragment.addnewpricelist

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import java.util.Date
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.PriceBook
import vn.lordarel.cashiers.data.model.PriceBookResult
import vn.lordarel.cashiers.ui.partnerV2.detail.PartnerDetailPresenter
import vn.lordarel.cashiers.ui.pricebookV2.PriceBookV2Activity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment
import vn.lordarel.cashiers.util.extension.convertToStringDateFormat
import vn.lordarel.cashiers.util.extension.convertToTimeZone

class AddNewPriceListFragment : BaseFragment(), AddNewPriceListContact.View {
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must come before attachView because presenter is a lateinit field set by the
        // component, and reading it earlier would throw.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_add_new_pricelist, container, false)
    }

    override fun createVariableReload(savedInstanceState: Bundle) {

    }

    override fun createVariableStart(savedInstanceState: Bundle) {

    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        parent.setTitleActionBar(resources.getString(R.string.them_moi_bang_gia))
        var listname = SpannableString(getText(R.string.ten_bang_gia))
        var Datefrom = SpannableString(getText(R.string.hieu_luc_tu))
        var DateTo = SpannableString(getText(R.string.den_ngay_ffAs))
        // Colours only the last character of each label red: a 10-character label gets a span from
        // index 9 to 10.
        listname.setSpan(ForegroundColorSpan(Color.RED), listname.length - 1, listname.length, 0)
        Datefrom.setSpan(ForegroundColorSpan(Color.RED), Datefrom.length - 1, Datefrom.length, 0)
        DateTo.setSpan(ForegroundColorSpan(Color.RED), DateTo.length - 1, DateTo.length, 0)
        requireView().findViewById<TextView>(R.id.tvPriceListName).setText(listname)
        requireView().findViewById<TextView>(R.id.tvValidityFrom).setText(Datefrom)
        requireView().findViewById<TextView>(R.id.tvValidityTo).setText(DateTo)
        requireView().findViewById<EditText>(R.id.edtPriceListName).addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Stores the trimmed text after each change, so priceBookResult.name
                        // tracks the field without surrounding spaces.
                        priceBookResult.name = s.toString().trim()
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }

                })

        // These locals are captured by the click lambdas below, so they carry the picked dates and
        // group indices from one click to the next.
        var startDate: Date? = null
        var endDate: Date? = null
        var listSelected = listOf<Int>()
        requireView().findViewById<Button>(R.id.btnFromDate).setOnClickListener {
            parent.showDialogDateV2(true, { date ->
                startDate = date
                requireView().findViewById<Button>(R.id.btnFromDate).text = date.convertToStringDateFormat()
                priceBookResult.startDate = date.convertToTimeZone()
            })
        }

        requireView().findViewById<Button>(R.id.btnLimitCustomer).setOnClickListener {

            parent.showDialogMultiChoice(
                title = R.string.nhom_khach_hang,
                items = presenter.partnerGroup.map {
                    it.name ?: ""
                },
                listSelected = listSelected,
                action = { index, text ->
                    listSelected = index.toList()
                    requireView().findViewById<Button>(R.id.btnLimitCustomer).text = text
                },
                positiveText = R.string.ap_dung
            )
        }

        requireView().findViewById<Button>(R.id.btnDateTo).setOnClickListener {
            parent.showDialogDateV2(true, { date ->
                endDate = date
                requireView().findViewById<Button>(R.id.btnDateTo).text = date.convertToStringDateFormat()
                priceBookResult.endDate = date.convertToTimeZone()
            })
        }
        requireView().findViewById<Button>(R.id.btnContinue).setOnClickListener {

            // Dates are checked through the locals rather than priceBookResult, so a date counts
            // only once it has been picked in this form.
            if (startDate == null || endDate == null) {
                parent.showToast(R.string.vui_long_nhap_du_du_lieu, false, 4)
                return@setOnClickListener
            } else if (requireView().findViewById<EditText>(R.id.edtPriceListName).text.toString().isBlank()) {
                parent.showToast(R.string.vui_long_nhap_du_du_lieu, false, 4)
                return@setOnClickListener
            } else if (startDate!!.after(endDate)) {
                parent.showToast(R.string.quy_dinh_thoi_gian_bat_dau, false, 4)
                return@setOnClickListener
            } else {
                val selectedId = mutableListOf<Int>()
                listSelected.forEach {
                    // Indices are positions in the current partnerGroup list, so that list must
                    // match the one the dialog was built from. A group with a null id adds 0.
                    val data = presenter.partnerGroup.get(it)
                    selectedId.add(data.id ?: 0)
                }
                // Group ids joined by ", " without the list brackets
                priceBookResult.limitCustomerGroups = if (selectedId.isNotEmpty()) selectedId.toString().substring(1, selectedId.toString().length - 1) else ""
                presenter.addPriceBook(PriceBook(priceBookResult)) {
                    parent.showToast(R.string.them_moi_thanh_cong, false, 2)
                    parent.onBackPressed()
                }
            }
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {

        if (savedInstanceState == null) {
            presenter.getPartnerGroup()
        }
    }

    override val parent: PriceBookV2Activity get() = baseActivity as PriceBookV2Activity

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        parent.setTitleActionBar(getString(R.string.thiet_lap_bang_gia))
    }

    companion object {
        const val BUNDLE_PARTNER_GROUP = "bundle_partner_group"
    }

    @Inject
    lateinit var partnerGroupPresenter: PartnerDetailPresenter

    @Inject
    lateinit var presenter: AddNewPriceListPresenter


    /**
     * Mutable holder filled by the listeners above and wrapped in a PriceBook when Continue passes
     * its checks.
     */
    var priceBookResult = PriceBookResult()

}
