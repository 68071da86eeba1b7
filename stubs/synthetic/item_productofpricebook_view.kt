// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_productofpricebook.
package kotlinx.android.synthetic.main.item_productofpricebook.view

import android.view.View
import android.widget.TextView
import vn.lordarel.cashiers.R

val View.tvNameProduct: TextView get() = findViewById(R.id.tvNameProduct)
val View.tvCodeProduct: TextView get() = findViewById(R.id.tvCodeProduct)
val View.tvPriceCostValue: TextView get() = findViewById(R.id.tvPriceCostValue)
val View.tvSellPriceValue: TextView get() = findViewById(R.id.tvSellPriceValue)
val View.tvSellPriceLargeUnitValue: TextView get() = findViewById(R.id.tvSellPriceLargeUnitValue)
