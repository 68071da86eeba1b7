/*
 * Injectable presenter for the combo menu contract; it holds the application context and adds no
 * members.
 */
package vn.lordarel.cashiers.ui.edit.combomenu

import android.content.Context

import javax.inject.Inject

import vn.lordarel.cashierspos365.injection.ApplicationContext

class ComboMenuPresenter @Inject constructor(@ApplicationContext private val context: Context) :
    ComboMenuContract.Presenter()
