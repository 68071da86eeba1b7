/*
 * Shows a voucher search list for the order being paid and lets the user toggle a voucher on it.
 * The order's JsonContent arrives through the argument bundle in createVariableStart, which must
 * run before setLayout hands it to the injected presenter. The presenter's percent flag is then
 * captured by the adapter listener, and the search field is wired in createVariableNormal. On
 * destroy, the updated voucher data is posted as a ChangeVoucher event on the host activity's bus.
 */
package vn.lordarel.cashiers.ui.pay.fragment.voucher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import javax.inject.Inject

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Voucher
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.pay.PayActivity
import vn.lordarel.cashiers.ui.pay.PayPresenter
import vn.lordarel.cashiers.ui.pay.fragment.adapter.VoucherAdapter
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class VoucherFragment : BaseFragment(), VoucherContract.View {

    @Inject
    lateinit var presenter: VoucherPresenter
    private lateinit var jsonContent: JsonContent

    @Inject
    lateinit var adapter: VoucherAdapter

    override fun createVariableStart(bundle: Bundle) {
        // The bundle must hold a JsonContent under BUNDLE_JSON_CONTENT_VALUE, since the non-null
        // cast throws otherwise.
        jsonContent = bundle.getSerializable(BUNDLE_JSON_CONTENT_VALUE) as JsonContent

    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View {

        (activity as BaseActivity).activityComponent.inject(this)
        // Attach the view and set jsonContent before calling findVouncherPercent, because the flag
        // it sets is read later in createVariableView.
        presenter.attachView(this)
        presenter.jsonContent = jsonContent
        presenter.findVouncherPercent(jsonContent)
        return inflater.inflate(R.layout.fragment_voucher, container, false)
    }

    override fun createVariableView(view: android.view.View?, savedInstanceState: Bundle?) {

        requireView().findViewById<FloatingActionButton>(R.id.addNewViewVoucher).visibility = android.view.View.GONE

        // isVoucherPercentChosen is read once here, so later changes to it don't reach this
        // adapter; a tap the adapter reports as blocked only shows a warning, otherwise the
        // voucher is toggled and the screen is left via back press.
        requireView().findViewById<BaseRecycleView>(R.id.recycleSearchVoucher).setAdapter(adapter.setListener(presenter.isVoucherPercentChosen) { voucher, isPercentBlocked ->
            if (isPercentBlocked) {
                showDoubleVoucherPercent()
            } else {
                presenter.addOrRemoveVoucher(voucher)
                this.getParent().onBackPressed()
            }
        } as RecyclerView.Adapter<*>)
        requireView().findViewById<BaseRecycleView>(R.id.recycleSearchVoucher).initLinearLayoutManager(RecyclerView.HORIZONTAL, false)
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // searchView must be set before searchVoucher subscribes to its text changes.
        val edt = requireView().findViewById<EditText>(R.id.edtSearchVoucher)
        presenter.searchView = edt
        presenter.searchVoucher()
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun onDestroy() {
        // Runs before detachView so presenter.jsonContent still holds the edited voucher list;
        // detaching also clears the search subscription.
        getParent().bus.post(BusEvent.ChangeVoucher(presenter.jsonContent.convertMoreAttributesLocalToString()))
        getParent().showQuickMenuhw960(true)
        presenter.detachView()
        super.onDestroy()
    }

    //helper
    override fun getParentPresenter(): PayPresenter {
        return getParent().payPresenter
    }

    override fun getParent(): PayActivity {
        return getBaseActivity() as PayActivity
    }

    override fun showVoucher(vouchers: List<Voucher>) {
        // Replaces the whole list rather than appending, and an empty result shows the no-result
        // image instead.
        adapter.clearAll()
        adapter.insertItem(vouchers.toMutableList())
        if (vouchers.isEmpty()) {
            requireView().findViewById<ImageView>(R.id.imageDataNotResult).visibility = android.view.View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.imageDataNotResult).visibility = android.view.View.GONE
        }
    }

    override fun showCheckInternet() {
        getParent().showMessageCheckInternet()
    }

    override fun showDoubleVoucherPercent() {
        (activity as BaseActivity).showToast(resources.getString(R.string.thong_bao_khong_su_dung_ma_giam_gia))
    }


    companion object {
        const val BUNDLE_JSON_CONTENT_VALUE = "bundle_json_content_value"
    }
}
