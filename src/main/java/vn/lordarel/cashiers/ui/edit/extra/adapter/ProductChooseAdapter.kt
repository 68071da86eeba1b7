/*
 * Adapter for choosing a product. setListener attaches a ProductChooseDelegate that passes the
 * tapped row's position and Product to normalClick, then returns this adapter for chaining.
 */
package vn.lordarel.cashiers.ui.edit.extra.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.edit.extra.adapter.delegates.ProductChooseDelegate

class ProductChooseAdapter @Inject constructor(private val mActivity: Activity): BaseRecycleAdapter(){

    fun setListener(normalClick: (index: Int, product: Product) -> Unit): ProductChooseAdapter{
        this.getDelegateManager().addDelegate(ProductChooseDelegate(mActivity, normalClick))
        return this
    }

}
