// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_order_stock_detail_view.
package kotlinx.android.synthetic.main.item_order_stock_detail_view.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import vn.lordarel.cashiers.R

val View.layoutEntryPrice: LinearLayout get() = findViewById(R.id.layoutEntryPrice)
val View.tv_Code: TextView get() = findViewById(R.id.tv_Code)
val View.tv_EntryPrice: TextView get() = findViewById(R.id.tv_EntryPrice)
val View.tv_ProductName: TextView get() = findViewById(R.id.tv_ProductName)
val View.tv_Quantity: TextView get() = findViewById(R.id.tv_Quantity)
val View.tv_SalePrice: TextView get() = findViewById(R.id.tv_SalePrice)
