// Stand-in for the kotlin-android-extensions synthetic accessors of layout activity_map_setting.
package kotlinx.android.synthetic.main.activity_map_setting

import android.app.Activity
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import vn.lordarel.cashiers.R

/**
 * Uncached here; the plugin caches Activity view lookups.
 */
val Activity.toolbarView: Toolbar get() = findViewById(R.id.toolbarView)
val Activity.btnGroup: Button get() = findViewById(R.id.btnGroup)
val Activity.btnAddObject: Button? get() = findViewById(R.id.btnAddObject)
val Activity.layoutMapTable: ConstraintLayout get() = findViewById(R.id.layoutMapTable)
