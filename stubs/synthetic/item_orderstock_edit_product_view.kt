// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_orderstock_edit_product.
package kotlinx.android.synthetic.main.item_orderstock_edit_product.view

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import vn.lordarel.cashiers.R

val View.btnAscending: ImageButton get() = findViewById(R.id.btnAscending)
val View.btnDescending: ImageButton get() = findViewById(R.id.btnDescending)
val View.etCost1: EditText get() = findViewById(R.id.etCost1)
val View.etCount: EditText get() = findViewById(R.id.etCount)
val View.imgDelete: ImageButton get() = findViewById(R.id.imgDelete)
val View.tvProductCode: TextView get() = findViewById(R.id.tvProductCode)
val View.tvProductName: TextView get() = findViewById(R.id.tvProductName)
val View.tvProductUnit: TextView get() = findViewById(R.id.tvProductUnit)
