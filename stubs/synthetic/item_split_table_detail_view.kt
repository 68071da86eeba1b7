// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_split_table_detail.
package kotlinx.android.synthetic.main.item_split_table_detail.view

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import vn.lordarel.cashiers.R

val View.tvProductName: TextView get() = findViewById<TextView>(R.id.tvProductName)
val View.tvProductDescription: TextView get() = findViewById<TextView>(R.id.tvProductDescription)
val View.quantityTotalView: TextView get() = findViewById<TextView>(R.id.quantityTotalView)
val View.checkbox: CheckBox get() = findViewById<CheckBox>(R.id.checkbox)
val View.etCount: EditText get() = findViewById<EditText>(R.id.etCount)
val View.btnDescending: ImageButton get() = findViewById<ImageButton>(R.id.btnDescending)
val View.btnAscending: ImageButton get() = findViewById<ImageButton>(R.id.btnAscending)
