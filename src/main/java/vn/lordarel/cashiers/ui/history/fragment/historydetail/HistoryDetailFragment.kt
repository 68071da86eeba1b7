/*
 * Shows one return history record passed in through the fragment arguments as a serialized
 * HistoryResult. createVariableStart reads that record, and keeps an empty default if reading
 * fails. setLayout injects dependencies and attaches the presenter before it inflates the layout.
 * createVariableView then fills the views from requireView(), so it relies on the layout that
 * setLayout returned. It also looks up the employee name among the session users kept in
 * PreferencesHelper.
 */
package vn.lordarel.cashiers.ui.history.fragment.historydetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.HistoryResult
import vn.lordarel.cashiers.ui.history.HistoryReturnProductActivity
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashiers.util.extension.loadImage
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class HistoryDetailFragment : BaseFragment(), HistoryDetailContract.View {
    @Inject
    lateinit var presenter: HistoryDetailPresenter
    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper
    /**
     * Starts as an empty record, so the views can still be filled when the arguments hold no
     * record.
     */
    var historyResult: HistoryResult = HistoryResult()
    override fun createVariableStart(bundle: Bundle) {
        // A missing key gives null, and the cast then throws; a wrong type also throws. In both
        // cases the catch leaves the default record in place.
        try {
            historyResult = bundle.getSerializable(BUNDLE_RESULT_HISTORY_OBJECT) as HistoryResult
        } catch (e: Exception) {
        }
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must run before presenter is touched, because using a lateinit field before it
        // is set throws.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)

        return inflater.inflate(R.layout.fragment_history_detail, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        val usersAllLive = mPreferencesHelper.sessionSetting.users
        // The first lambda is empty; only the second one sets the action bar title.
        parent.handlerMultiUIwh960({}, { parent.setTitleActionBar(resources.getString(R.string.chi_tiet_huy_tra_hang)) })
        // Only the first image is loaded. A null URL is passed on as an empty string, with the
        // default picture given as the fallback drawable.
        if (historyResult.product.productImages.size > 0) {
            val imgImage = requireView().findViewById<View>(R.id.imgImageHistoryProduct) as ImageView
            loadImage(imgImage, historyResult.product.productImages[0].imageURL
                    ?: "", resources.getDrawable(R.drawable.ic_picture_default_v2))
        }
        val tvRoomTable = requireView().findViewById<View>(R.id.tvRoomTable) as TextView
        // For example, room name "A" with pos 3 shows "A[3]".
        tvRoomTable.text = historyResult.room.name + "[" + historyResult.pos + "]"
        val tvReason = requireView().findViewById<View>(R.id.tvReason) as TextView
        tvReason.text = historyResult.description
        val tvNameEmployee = requireView().findViewById<View>(R.id.tvNameEmployee) as TextView
        // A user with a null id counts as id 0. If no user matches, or the match has no name,
        // "Admin" is shown.
        val user = usersAllLive.firstOrNull { (it.id ?: 0) == historyResult.createdBy }
        tvNameEmployee.text = if (user != null && user.name != null) user.name else "Admin"
        val tvDateReturn = requireView().findViewById<View>(R.id.tvDateReturn) as TextView
        tvDateReturn.text = historyResult.createdDate.convertTimeZoneToString()
        val tvNameProductReturn = requireView().findViewById<View>(R.id.tvNameProductReturn) as TextView
        tvNameProductReturn.text = historyResult.product.name
        val product = historyResult.product
        // For example, quantity 2 with isLargeUnit true shows the formatted 2, a space, then
        // largeUnit.
        val unitVariant = if (product.isLargeUnit) product.largeUnit else product.unit
        val tvQuantityReturn = requireView().findViewById<View>(R.id.tvQuantityReturn) as TextView
        tvQuantityReturn.text = historyResult.quantity.numberFormat() + " " + unitVariant
        val tvPriceProduct = requireView().findViewById<View>(R.id.tvPriceProduct) as TextView
        tvPriceProduct.text = historyResult.price.numberFormat()
        val tvTotalPriceReturn = requireView().findViewById<View>(R.id.tvTotalPriceReturn) as TextView
        tvTotalPriceReturn.text = historyResult.total.numberFormat()
        val tvCode = requireView().findViewById<View>(R.id.tvCode) as TextView
        tvCode.text = historyResult.product.code


        // A TextView with marquee ellipsize scrolls only while it is selected, so every filled
        // text view is marked selected.
        tvNameEmployee.isSelected = true
        tvRoomTable.isSelected = true
        tvReason.isSelected = true
        tvNameProductReturn.isSelected = true
        tvQuantityReturn.isSelected = true
        tvPriceProduct.isSelected = true
        tvTotalPriceReturn.isSelected = true
        tvCode.isSelected = true
    }

    /**
     * Throws ClassCastException if the fragment is hosted by any other activity.
     */
    override fun getParent(): HistoryReturnProductActivity {
        return baseActivity as HistoryReturnProductActivity
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    companion object {
        const val BUNDLE_RESULT_HISTORY_OBJECT = "bundle_result_history_object"
    }
}
