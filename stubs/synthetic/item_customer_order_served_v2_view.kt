// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_customer_order_served_v2.
package kotlinx.android.synthetic.main.item_customer_order_served_v2.view

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import vn.lordarel.cashiers.R

val View.productNameView: TextView get() = findViewById<TextView>(R.id.productNameView)
val View.descriptionView: TextView get() = findViewById<TextView>(R.id.descriptionView)
val View.sumPriceView: TextView get() = findViewById<TextView>(R.id.sumPriceView)
val View.priceAndCountView: TextView get() = findViewById<TextView>(R.id.priceAndCountView)
val View.replyOrderImageView: ImageView get() = findViewById<ImageView>(R.id.replyOrderImageView)
val View.layoutCount: LinearLayout get() = findViewById<LinearLayout>(R.id.layoutCount)
val View.etCount: EditText get() = findViewById<EditText>(R.id.etCount)
val View.cardDescription: LinearLayout get() = findViewById<LinearLayout>(R.id.cardDescription)
val View.btnDescending: ImageButton get() = findViewById<ImageButton>(R.id.btnDescending)
val View.btnAscending: ImageButton get() = findViewById<ImageButton>(R.id.btnAscending)
val View.cardTimer: LinearLayout get() = findViewById<LinearLayout>(R.id.cardTimer)
val View.cardExtraTopping: LinearLayout get() = findViewById<LinearLayout>(R.id.cardExtraTopping)
