/*
 * Title and mutable checked state for one checkbox row in a list.
 */
package vn.lordarel.cashiers.ui.basic.adapter

data class ItemCheckBox(var title: String = "", var isCheck: Boolean = false) {
}
