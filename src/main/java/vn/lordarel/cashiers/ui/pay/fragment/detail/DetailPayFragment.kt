/*
 * Shows and edits the point-redemption and voucher part of a payment's discount, working on the
 * JsonContent held by DetailPayPresenter. The JsonContent comes serialized in the fragment
 * arguments and is handed to the presenter while the layout is inflated. The view setup then reads
 * the total, partner points and discounts from it. Edits to the points field or the voucher list
 * write into moreAttributesLocal, refresh the summed discount, and go through handlerResultScreen,
 * which hands handlerMultiUIwh960 a block posting ChangeDiscount on the parent PayActivity's bus.
 */
package vn.lordarel.cashiers.ui.pay.fragment.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import javax.inject.Inject
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Voucher
import vn.lordarel.cashiers.ui.custom.listener.NumberTextWatcher
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.pay.PayActivity
import vn.lordarel.cashiers.ui.pay.PayPresenter
import vn.lordarel.cashiers.ui.pay.fragment.adapter.VoucherDeleteAdapter
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class DetailPayFragment : BaseFragment(), DetailPayContract.View {

    companion object {
        /**
         * Key under which createVariableStart reads the JsonContent; the cast there throws if the
         * argument holds another type or is missing.
         */
        const val BUNDLE_JSON_CONTENT_VALUE = "bundle_json_content_value"
    }

    /**
     * Set only in createVariableStart; setLayout copies it into the presenter, and from then on
     * every read and update goes through presenter.jsonContent.
     */
    private lateinit var jsonContent: JsonContent

    @Inject
    lateinit var presenter: DetailPayPresenter

    @Inject
    lateinit var adapter: VoucherDeleteAdapter

    override fun getParentPresenter(): PayPresenter {
        return getParent().payPresenter
    }

    /**
     * Assumes the host is a PayActivity; any other host makes this cast, and so
     * getParentPresenter, throw.
     */
    override fun getParent(): PayActivity {
        return baseActivity as PayActivity
    }

    override fun createVariableStart(bundle: Bundle) {
        jsonContent = (bundle.getSerializable(BUNDLE_JSON_CONTENT_VALUE) as JsonContent)
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {

    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (activity as BaseActivity).activityComponent.inject(this)
        // presenter and adapter are lateinit and only filled by the inject call above, so
        // injection must come first; the content is given to the presenter here, before
        // createVariableView reads it.
        presenter.attachView(this)
        presenter.jsonContent = jsonContent
        return inflater.inflate(R.layout.fragment_detail_pay, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        val tvTotal: TextView = requireView().findViewById(R.id.tvTotal)
        tvTotal.text = numberFormat(presenter.jsonContent.total)
        val partner = presenter.jsonContent.partner
        // Without a partner the current points show as 0.
        val point = partner?.point ?: 0.0
        val etCurrentPoint: TextView = requireView().findViewById(R.id.etCurrentPoint)
        etCurrentPoint.text = numberFormat(point)
        val etUsePoint: EditText = requireView().findViewById(R.id.etUsePoint)
        // The field starts from the discount already stored, so reopening the screen keeps earlier
        // input.
        etUsePoint.setText(numberFormat(presenter.jsonContent.moreAttributesLocal.pointDiscount))

        val etCountMoneyChange: TextView = requireView().findViewById(R.id.etCountMoneyChange)
        etCountMoneyChange.text = numberFormat(presenter.jsonContent.moreAttributesLocal.pointDiscountValue)
        val tvTotalMoneyDiscount: TextView = requireView().findViewById(R.id.tvTotalMoneyDiscount)
        tvTotalMoneyDiscount.text = numberFormat(presenter.jsonContent.sumDiscount())

        // Each text change recomputes the point discount, where the money value is points times
        // pointToValue.
        etUsePoint.addTextChangedListener(NumberTextWatcher(etUsePoint) {
            if (it.isNotEmpty()) {
                val value = if (it.isEmpty()) 0.0 else convertTextDecimalToDouble(it)

                val partner = presenter.jsonContent.partner
                val pointPartner = partner?.point ?: 0.0

                // Points used cannot exceed the partner's current points
                if ((pointPartner - value) < 0) {
                    // Example: the partner has 100 points and 150 is typed, so the field is reset
                    // to 100, pointDiscount becomes 100 and pointDiscountValue becomes 100 *
                    // pointToValue.
                    etUsePoint.setText(numberFormat(pointPartner))
                    presenter.jsonContent.moreAttributesLocal.pointDiscount = pointPartner
                    presenter.jsonContent.moreAttributesLocal.pointDiscountValue = pointPartner * presenter.jsonContent.pointToValue
                } else {
                    presenter.jsonContent.moreAttributesLocal.pointDiscount = value
                    presenter.jsonContent.moreAttributesLocal.pointDiscountValue = value * presenter.jsonContent.pointToValue
                }
                //add discount to sell side
                handlerResultScreen(false)
                etCountMoneyChange.text = numberFormat(presenter.jsonContent.moreAttributesLocal.pointDiscountValue)
                tvTotalMoneyDiscount.text = numberFormat(presenter.jsonContent.sumDiscount())
            } else {
                // Empty input shows 0 in both fields but writes nothing into moreAttributesLocal.
                etUsePoint.setText(numberFormat(0.0))
                etCountMoneyChange.text = numberFormat(0.0)
                tvTotalMoneyDiscount.text = numberFormat(presenter.jsonContent.sumDiscount())
            }
        })

        // Counts what the adapter holds at this moment, before initRecyclerVoucher attaches its
        // listener.
        countVoucherApply(adapter.getList().size)
        val tvMaximum: TextView = requireView().findViewById(R.id.tvMaximum)
        // The Maximum action spends every point the partner has, writing both pointDiscount and
        // its money value at once.
        tvMaximum.setOnClickListener {
            val partner = presenter.jsonContent.partner
            val point = partner?.point ?: 0.0
            presenter.jsonContent.moreAttributesLocal.pointDiscount = point
            presenter.jsonContent.moreAttributesLocal.pointDiscountValue = point * presenter.jsonContent.pointToValue

            etUsePoint.setText(numberFormat(point))
            tvTotalMoneyDiscount.text = numberFormat(presenter.jsonContent.sumDiscount())
        }

        // Clearing on focus lets the user type a new amount without deleting the old one first.
        etUsePoint.setOnFocusChangeListener { v, hasFocus -> if (hasFocus) (v as EditText).setText("") }

        val etSearchVoucher: ImageButton = requireView().findViewById(R.id.etSearchVoucher)
        etSearchVoucher.setOnClickListener {
            // Voucher search opens only when the application reports being online; otherwise the
            // parent shows its internet message.
            if ((getParent().application as CashierApplication).isOnline()) {
                getParent().displayVoucherFragment(presenter.jsonContent)
            } else {
                getParent().showMessageCheckInternet()
            }
        }

        initRecyclerVoucher()
    }

    override fun onDestroy() {
        // Passing true sends the final discount state through the second block of
        // handlerMultiUIwh960 before the presenter is detached.
        handlerResultScreen(true)
        presenter.detachView()
        super.onDestroy()
    }

    override fun initRecyclerVoucher() {
        // The parent's real price goes to the adapter with the click callback.
        val realPrice = getParentPresenter().realPrice
        val recycleVoucher: BaseRecycleView = requireView().findViewById(R.id.recycleVoucher)
        // Each voucher tap toggles it in the presenter, then the total discount and the list are
        // rebuilt from jsonContent, so the adapter mirrors moreAttributesLocal.vouchers.
        recycleVoucher.setAdapter(adapter.setListener(realPrice) { voucher ->
            presenter.addOrRemoveVoucher(voucher)
            val tvTotalMoneyDiscount: TextView = requireView().findViewById(R.id.tvTotalMoneyDiscount)
            tvTotalMoneyDiscount.text = numberFormat(presenter.jsonContent.sumDiscount())
            showVoucher(presenter.jsonContent.moreAttributesLocal.vouchers)
        })
        recycleVoucher.initLinearLayoutManager(0, false)
    }

    override fun showVoucher(vouchers: List<Voucher>) {
        // Clears before inserting so a voucher removed in the presenter also leaves the list;
        // inserting a copy keeps the adapter from holding the caller's list.
        adapter.clearAll()
        adapter.insertItem(vouchers.toMutableList())
        handlerResultScreen(false)
    }

    /**
     * isDefault only chooses which of the two blocks given to handlerMultiUIwh960 carries the
     * ChangeDiscount post; the other block is empty.
     */
    override fun handlerResultScreen(isDefault: Boolean) {
        if (isDefault) {
            baseActivity.handlerMultiUIwh960({

            }, {
                getParent().bus.post(BusEvent.ChangeDiscount(presenter.jsonContent.convertMoreAttributesLocalToString()))
            })
        } else {
            baseActivity.handlerMultiUIwh960({
                getParent().bus.post(BusEvent.ChangeDiscount(presenter.jsonContent.convertMoreAttributesLocalToString()))
            }, {})
        }
    }

    override fun updateTotal(value: Double) {
        val tvTotal: TextView = requireView().findViewById(R.id.tvTotal)
        tvTotal.text = numberFormat(value)
    }

    /**
     * Does nothing unless isNewPartner; then the presenter's content is replaced and the point
     * fields are reset to "0" for the new partner.
     */
    override fun updateUi(jsonContent: JsonContent, isNewPartner: Boolean) {
        if (isNewPartner) {
            presenter.jsonContent = jsonContent

            //reload UI
            val tvTotal: TextView = requireView().findViewById(R.id.tvTotal)
            tvTotal.text = numberFormat(jsonContent.total)

            val etCurrentPoint: TextView = requireView().findViewById(R.id.etCurrentPoint)
            // Without a partner the current points show as "0".
            etCurrentPoint.text = jsonContent.partner?.let { numberFormat(it.point) } ?: "0"
            val etUsePoint: EditText = requireView().findViewById(R.id.etUsePoint)
            etUsePoint.setText("0")
            val etCountMoneyChange: TextView = requireView().findViewById(R.id.etCountMoneyChange)
            etCountMoneyChange.text = "0"
        }
    }

    override fun countVoucherApply(count: Int) {
        val tvCountVoucherApply: TextView = requireView().findViewById(R.id.tvCountVoucherApply)
        // The count fills the format placeholder in the da_ap_dung_ma string, and the total
        // discount label refreshes with it.
        tvCountVoucherApply.text = String.format(getString(R.string.da_ap_dung_ma), count)

        val tvTotalMoneyDiscount: TextView = requireView().findViewById(R.id.tvTotalMoneyDiscount)
        tvTotalMoneyDiscount.text = numberFormat(presenter.jsonContent.sumDiscount())
    }
}
