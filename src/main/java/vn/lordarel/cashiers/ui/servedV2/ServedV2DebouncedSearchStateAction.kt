package vn.lordarel.cashiers.ui.servedV2

/**
 * The reload that ServedV2SearchStateDebounceAction hands to the search
 * presenter's debounce: the product pages of its activity take the order's quantities.
 */
class ServedV2DebouncedSearchStateAction(outer: ServedV2SearchStateDebounceAction) :
    ServedV2UpdateSearchStateAction(outer.mActivity)
