// Stand-in for the kotlin-android-extensions synthetic accessors of layout activity_return_product.
package kotlinx.android.synthetic.main.activity_return_product

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import vn.lordarel.cashiers.R

/**
 * Uncached, unlike plugin Activity accessors.
 */
val Activity.toolbarView: Toolbar get() = findViewById<Toolbar>(R.id.toolbarView)
