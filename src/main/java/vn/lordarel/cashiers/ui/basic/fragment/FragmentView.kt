/*
 * Fragment contract exposing a PrintService, navigation back to the parent, and key-press
 * handling.
 */
package vn.lordarel.cashiers.ui.basic.fragment

import android.view.KeyEvent
import vn.lordarel.cashiers.data.PrintService

interface FragmentView {
    val printServ: PrintService
    fun backToParentFragment()
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean
}
