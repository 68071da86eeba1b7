package vn.lordarel.cashiers.ui.shop.fragment

import android.view.View

/**
 * Loads the tree view and lets the user choose a price book.
 */
internal class PriceBookClickListener(private val fragment: PageShopFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // An empty string is passed as the tree view filter argument.
        fragment.presenter.loadTreeView("") { listTreeView ->
            fragment.mShopActivity.showChoosePriceBook(
                listTreeView,
                fragment.mServerEvents.jsonContent.safePriceBookId
            ) { view ->
                if (view != null) {
                    fragment.setPriceBookId(view)
                }
            }
        }
    }
}
