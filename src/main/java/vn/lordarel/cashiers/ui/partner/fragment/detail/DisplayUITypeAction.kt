package vn.lordarel.cashiers.ui.partner.fragment.detail

// No-op callback
val DISPLAY_UI_TYPE_ACTION: () -> Unit = {
}
