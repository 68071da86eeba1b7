package vn.lordarel.cashiers.ui.custom.progress.model

/**
 * The row at the end of a list while its next page is being fetched (drawn by LoadMoreAdapterDelegate).
 */
class LoadMore
