/*
 * No-op callback for any parameter that expects a () -> Unit function.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit

object ShowCategoriesEmptyAction : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
