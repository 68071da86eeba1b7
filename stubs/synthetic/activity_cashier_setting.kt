// Stand-in for the kotlin-android-extensions synthetic accessors of layout activity_cashier_setting.
package kotlinx.android.synthetic.main.activity_cashier_setting

import android.app.Activity
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView

/**
 * Calls findViewById on every access; the plugin caches Activity views after the first lookup.
 */
val Activity.recycleCategoriesView: BaseRecycleView get() = findViewById(R.id.recycleCategoriesView)
val Activity.recyclerMenu: BaseRecycleView get() = findViewById(R.id.recyclerMenu)
val Activity.btnChangePosition: Button get() = findViewById(R.id.btnChangePosition)
val Activity.rdnSmall: RadioButton get() = findViewById(R.id.rdnSmall)
val Activity.rdnDefault: RadioButton get() = findViewById(R.id.rdnDefault)
val Activity.rdnLarge: RadioButton get() = findViewById(R.id.rdnLarge)
val Activity.rdGroupSizeMenu: RadioGroup get() = findViewById(R.id.rdGroupSizeMenu)
val Activity.btnApply: Button get() = findViewById(R.id.btnApply)
