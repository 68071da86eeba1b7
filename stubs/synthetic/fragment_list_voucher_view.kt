// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_list_voucher.
package kotlinx.android.synthetic.main.fragment_list_voucher.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.swipe.BaseSwipeRefreshLayout

val View.addNewView: FloatingActionButton get() = findViewById(R.id.addNewView)
val View.addPrintActionClose: FloatingActionButton get() = findViewById(R.id.addPrintActionClose)
val View.addPrintActionOpen: FloatingActionButton get() = findViewById(R.id.addPrintActionOpen)
val View.dateFromView: TextView get() = findViewById(R.id.dateFromView)
val View.dateToView: TextView get() = findViewById(R.id.dateToView)
val View.imageDataNotResult: ImageView get() = findViewById(R.id.imageDataNotResult)
val View.menuPrintOption: LinearLayout get() = findViewById(R.id.menuPrintOption)
val View.progressLoading: BaseCircleProgress get() = findViewById(R.id.progressLoading)
val View.recycleList: BaseRecycleView get() = findViewById(R.id.recycleList)
val View.swipeContainer: BaseSwipeRefreshLayout get() = findViewById(R.id.swipeContainer)
val View.tvPrinterCashier: TextView get() = findViewById(R.id.tvPrinterCashier)
val View.tvPrinterTemp: TextView get() = findViewById(R.id.tvPrinterTemp)
