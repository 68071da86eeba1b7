// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_pricebooklist.
package kotlinx.android.synthetic.main.item_pricebooklist.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import vn.lordarel.cashiers.R

val View.layoutItemPriceList: LinearLayout get() = findViewById(R.id.layoutItemPriceList)
val View.tvNamePriceBook: TextView get() = findViewById(R.id.tvNamePriceBook)
