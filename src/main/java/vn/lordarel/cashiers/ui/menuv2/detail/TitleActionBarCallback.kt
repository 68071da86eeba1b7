/*
 * A no-argument callback whose invoke does nothing.
 */
package vn.lordarel.cashiers.ui.menuv2.detail

object TitleActionBarCallback : () -> Unit {

    override fun invoke() {

    }
}
