/*
 * Runs when invoked and asks the activity's search presenter to debounce a
 * ServedV2DebouncedSearchStateAction, which refreshes the search pages for this activity.
 */
package vn.lordarel.cashiers.ui.servedV2

 class ServedV2SearchStateDebounceAction(val mActivity: ServedV2Activity) : Function0<Unit> {
    override fun invoke() {
        // Hands the reload to the search presenter's debounce, so repeated calls in quick
        // succession collapse into one delayed load.
        mActivity.searchPresenter.loadDelayDataDebounce(ServedV2DebouncedSearchStateAction(this))
    }
}
