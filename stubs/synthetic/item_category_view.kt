// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_category.
package kotlinx.android.synthetic.main.item_category.view

import android.view.View
import android.widget.TextView
import vn.lordarel.cashiers.R

/**
 * Missing ids throw; real accessors return null.
 */
val View.tv_CategoryName: TextView get() = findViewById<TextView>(R.id.tv_CategoryName)
val View.tv_CategoryItemCount: TextView get() = findViewById<TextView>(R.id.tv_CategoryItemCount)
