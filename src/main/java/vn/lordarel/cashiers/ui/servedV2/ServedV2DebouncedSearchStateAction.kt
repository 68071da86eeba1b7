package vn.lordarel.cashiers.ui.servedV2

/**
 * The reload that ServedV2ActivityUpdateCurrentStateInListSearchProduct1 hands to the search
 * presenter's debounce: the product pages of its activity take the order's quantities.
 */
class ServedV2ActivityUpdateCurrentStateInListSearchProduct11(outer: ServedV2ActivityUpdateCurrentStateInListSearchProduct1) :
    ServedV2UpdateSearchStateAction(outer.mActivity)
