// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_authority.
package kotlinx.android.synthetic.main.item_authority.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import vn.lordarel.cashiers.R

/**
 * Missing ids throw here; real accessors return null.
 */
val View.imgAuthority: ImageView get() = findViewById(R.id.imgAuthority)
val View.tvAuthorityItem: TextView get() = findViewById(R.id.tvAuthorityItem)
val View.layoutBody: LinearLayout get() = findViewById(R.id.layoutBody)
