// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_cashiers_order_shop.
package kotlinx.android.synthetic.main.item_cashiers_order_shop.view

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import vn.lordarel.cashiers.R

/**
 * Each getter is non-null, so an id absent from the row view throws, where the real accessor
 * returns null.
 */
val View.productNameView: TextView get() = findViewById(R.id.productNameView)
val View.descriptionView: TextView get() = findViewById(R.id.descriptionView)
val View.sumPriceView: TextView get() = findViewById(R.id.sumPriceView)
val View.deleteImageView: ImageView get() = findViewById(R.id.deleteImageView)
val View.priceAndCountView: TextView get() = findViewById(R.id.priceAndCountView)
val View.unitView: TextView get() = findViewById(R.id.unitView)
val View.layoutCount: LinearLayout get() = findViewById(R.id.layoutCount)
val View.etCount: EditText get() = findViewById(R.id.etCount)
val View.btnDescending: ImageButton get() = findViewById(R.id.btnDescending)
val View.btnAscending: ImageButton get() = findViewById(R.id.btnAscending)
val View.cardCalculator: CardView get() = findViewById(R.id.cardCalculator)
val View.codeSizeView: TextView get() = findViewById(R.id.codeSizeView)
