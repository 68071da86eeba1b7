package vn.lordarel.cashiers.ui.custom.progress.model

/**
 * A row that stands for "nothing here" in a list; the list's own delegate draws it.
 */
class EmptyItem
