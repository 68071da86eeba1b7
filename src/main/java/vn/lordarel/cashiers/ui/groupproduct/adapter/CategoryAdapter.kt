/*
 * Builds the category list adapter by adding two delegates to the inherited delegate manager: a
 * load-more row and a category row that receives the caller's callbacks.
 */
package vn.lordarel.cashiers.ui.groupproduct.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.groupproduct.adapter.delegates.CategoryDelegate

class CategoryAdapter @Inject constructor(private val mActivity: Activity) :
    BaseRecycleAdapter() {

    /**
     * Each call adds both delegates again, so call it once per adapter instance. It returns the
     * adapter so the call can be chained onto construction.
     */
    fun setListener(
        typeClass: String,
        actionChoose: (Categorie) -> Unit,
        itemClick: (Categorie, Int) -> Unit
    ): CategoryAdapter {

        delegateManager.addDelegate(LoadMoreAdapterDelegate(mActivity))
        delegateManager.addDelegate(
            CategoryDelegate(
                mActivity
                , typeClass
                , actionChoose
                , itemClick
            )
        )

        return this
    }


}
