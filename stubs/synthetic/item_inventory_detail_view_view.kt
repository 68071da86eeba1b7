// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_inventory_detail_view.
package kotlinx.android.synthetic.main.item_inventory_detail_view.view

import android.view.View
import android.widget.TextView
import vn.lordarel.cashiers.R

val View.tvActualCount: TextView get() = findViewById(R.id.tvActualCount)
val View.tvCode: TextView get() = findViewById(R.id.tvCode)
val View.tvDifference: TextView get() = findViewById(R.id.tvDifference)
val View.tvNameProduct: TextView get() = findViewById(R.id.tvNameProduct)
val View.tvOnHand: TextView get() = findViewById(R.id.tvOnHand)
val View.tvUnit: TextView get() = findViewById(R.id.tvUnit)
