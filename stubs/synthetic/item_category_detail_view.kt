// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_category_detail.
package kotlinx.android.synthetic.main.item_category_detail.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import vn.lordarel.cashiers.R

/**
 * Missing ids throw here; real accessors return null.
 */
val View.imvProduct: ImageView get() = findViewById<ImageView>(R.id.imvProduct)
val View.tvProductName: TextView get() = findViewById<TextView>(R.id.tvProductName)
val View.tvProductCode: TextView get() = findViewById<TextView>(R.id.tvProductCode)
