// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_shop_page.
package kotlinx.android.synthetic.main.fragment_shop_page

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.github.florent37.expansionpanel.ExpansionLayout
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView

/**
 * Each property calls requireView(), which throws IllegalStateException when the fragment has no
 * view, where the real synthetic accessor returns null; the real one also caches found views,
 * while this stub runs findViewById on every read.
 */
val Fragment.moreButtonView: View get() = requireView().findViewById(R.id.moreButtonView)
val Fragment.newShopButtonView: View get() = requireView().findViewById(R.id.newShopButtonView)
val Fragment.showListButtonView: View get() = requireView().findViewById(R.id.showListButtonView)
val Fragment.sendButtonView: Button get() = requireView().findViewById(R.id.sendButtonView)
val Fragment.quickPaymentButtonView: ImageView get() = requireView().findViewById(R.id.quickPaymentButtonView)
val Fragment.bt_shop_provisional: Button get() = requireView().findViewById(R.id.bt_shop_provisional)
val Fragment.layoutAddNewData: LinearLayout get() = requireView().findViewById(R.id.layoutAddNewData)
val Fragment.tvCountProduct: TextView get() = requireView().findViewById(R.id.tvCountProduct)
val Fragment.recycleRestaurant: BaseRecycleView get() = requireView().findViewById(R.id.recycleRestaurant)
val Fragment.tvListCount: TextView get() = requireView().findViewById(R.id.tvListCount)
val Fragment.tvGoListPrice: TextView get() = requireView().findViewById(R.id.tvGoListPrice)
val Fragment.tvCustomerName: TextView get() = requireView().findViewById(R.id.tvCustomerName)
val Fragment.layoutListPrice: LinearLayout get() = requireView().findViewById(R.id.layoutListPrice)
val Fragment.layoutCustomer: LinearLayout get() = requireView().findViewById(R.id.layoutCustomer)
val Fragment.layoutChooseProduct: LinearLayout get() = requireView().findViewById(R.id.layoutChooseProduct)
val Fragment.layoutChannel: LinearLayout get() = requireView().findViewById(R.id.layoutChannel)
val Fragment.expansionTotal: ExpansionLayout get() = requireView().findViewById(R.id.expansionTotal)
val Fragment.tvTotalMoney: TextView get() = requireView().findViewById(R.id.tvTotalMoney)
val Fragment.tvTotalDiscount: TextView get() = requireView().findViewById(R.id.tvTotalDiscount)
val Fragment.tvVAT: TextView get() = requireView().findViewById(R.id.tvVAT)
val Fragment.tvTotalVAT: TextView get() = requireView().findViewById(R.id.tvTotalVAT)
val Fragment.tvTotalPay: TextView get() = requireView().findViewById(R.id.tvTotalPay)
