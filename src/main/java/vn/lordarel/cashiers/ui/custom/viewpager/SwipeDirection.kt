/*
 * Names four swipe directions: all, left, right or none.
 */
package vn.lordarel.cashiers.ui.custom.viewpager

enum class SwipeDirection {
    all,
    left,
    right,
    none
}
