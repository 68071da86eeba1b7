// Stand-in for the kotlin-android-extensions synthetic accessors of layout activity_reward_point.
package kotlinx.android.synthetic.main.activity_reward_point

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import vn.lordarel.cashiers.R

/**
 * Uncached: each access searches again, unlike the plugin's per-Activity cache.
 */
val Activity.toolbarView: Toolbar get() = findViewById(R.id.toolbarView)
val Activity.layoutCalculationRule: LinearLayout get() = findViewById(R.id.layoutCalculationRule)
val Activity.layoutRedeemRule: LinearLayout get() = findViewById(R.id.layoutRedeemRule)
val Activity.tvCalculationRule: TextView get() = findViewById(R.id.tvCalculationRule)
val Activity.tvRedeemRule: TextView get() = findViewById(R.id.tvRedeemRule)
