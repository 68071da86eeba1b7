// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_authority.
package kotlinx.android.synthetic.main.fragment_authority.view

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView

val View.recycleList: BaseRecycleView get() = findViewById(R.id.recycleList)
val View.swipeContainer: SwipeRefreshLayout get() = findViewById(R.id.swipeContainer)
val View.btnApply: Button get() = findViewById(R.id.btnApply)
val View.cbCheckAll: CheckBox get() = findViewById(R.id.cbCheckAll)
val View.tvChooseBranch: TextView get() = findViewById(R.id.tvChooseBranch)
val View.progressLoading: BaseCircleProgress get() = findViewById(R.id.progressLoading)
val View.imageDataNotResult: ImageView get() = findViewById(R.id.imageDataNotResult)
