package vn.lordarel.cashiers.ui.partner.fragment.detail

// No-op callback
val SET_LAYOUT: () -> Unit = {

}
