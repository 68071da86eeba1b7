package vn.lordarel.cashierspos365.ui.basic

/**
 * Marker interface for views driven by a [Presenter].
 */
interface MvpView
