// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_custom_check_box.
package kotlinx.android.synthetic.main.item_custom_check_box.view

import android.view.View
import android.widget.CheckBox
import vn.lordarel.cashiers.R

/**
 * A missing id throws; real gives null.
 */
val View.checkBox: CheckBox get() = findViewById(R.id.checkBox)
