// Stand-in for the kotlin-android-extensions synthetic accessors of layout activity_login.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.github.zagum.switchicon.SwitchIconView
import vn.lordarel.cashiers.R

/**
 * Calls findViewById on every access; the plugin instead keeps a per-Activity map from id to view
 * and returns the cached view after the first lookup.
 */
val Activity.layoutLogin: View get() = findViewById(R.id.layoutLogin)
val Activity.imgLogoPos365: ImageView get() = findViewById(R.id.imgLogoPos365)
val Activity.llName: View get() = findViewById(R.id.llName)
val Activity.etName: EditText get() = findViewById(R.id.etName)
val Activity.tilAccount: View get() = findViewById(R.id.tilAccount)
val Activity.etAccount: EditText get() = findViewById(R.id.etAccount)
val Activity.tilPassword: View get() = findViewById(R.id.tilPassword)
val Activity.etPassword: EditText get() = findViewById(R.id.etPassword)
val Activity.btnTogglePassword: SwitchIconView get() = findViewById(R.id.btnTogglePassword)
val Activity.layoutChooseTypeScreen: View get() = findViewById(R.id.layoutChooseTypeScreen)
val Activity.cashiersScreenView: View get() = findViewById(R.id.cashiersScreenView)
val Activity.orderScreenView: View get() = findViewById(R.id.orderScreenView)
val Activity.selfOrderScreenView: View get() = findViewById(R.id.selfOrderScreenView)
val Activity.tvForgotPassword: TextView get() = findViewById(R.id.tvForgotPassword)
val Activity.tvRegister: TextView get() = findViewById(R.id.tvRegister)
val Activity.layoutContact: View get() = findViewById(R.id.layoutContact)
val Activity.tvContact: TextView get() = findViewById(R.id.tvContact)
val Activity.layoutProgress: View get() = findViewById(R.id.layoutProgress)
val Activity.layoutResetPassword: View get() = findViewById(R.id.layoutResetPassword)
val Activity.imgCLoseResetPassword: ImageView get() = findViewById(R.id.imgCLoseResetPassword)
