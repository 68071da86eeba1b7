// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_list_pricebook_v2.
package kotlinx.android.synthetic.main.fragment_list_pricebook_v2.view

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.swipe.BaseSwipeRefreshLayout

val View.edtSearchProduct: EditText get() = findViewById(R.id.edtSearchProduct)
val View.imageDataNotResult: ImageView get() = findViewById(R.id.imageDataNotResult)
val View.imgEditPriceBook: ImageView get() = findViewById(R.id.imgEditPriceBook)
val View.layoutLimitCustomer: LinearLayout get() = findViewById(R.id.layoutLimitCustomer)
val View.progressLoading: BaseCircleProgress get() = findViewById(R.id.progressLoading)
val View.recycleList: BaseRecycleView get() = findViewById(R.id.recycleList)
val View.swipeContainer: BaseSwipeRefreshLayout get() = findViewById(R.id.swipeContainer)
val View.tvActiveDate: TextView get() = findViewById(R.id.tvActiveDate)
val View.tvChoosePriceBookGroup: TextView get() = findViewById(R.id.tvChoosePriceBookGroup)
val View.tvEditPriceBook: TextView get() = findViewById(R.id.tvEditPriceBook)
val View.tvLimitCustomerGroup: TextView get() = findViewById(R.id.tvLimitCustomerGroup)
