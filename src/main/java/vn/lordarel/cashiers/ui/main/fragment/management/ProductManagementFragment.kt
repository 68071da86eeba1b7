/*
 * Builds the product-management menu by wiring its buttons to MainActivity navigation methods once
 * the view exists. setLayout has the activity component inject dataManager before inflating, and
 * createVariableView reads it afterwards. Each handler asks parent.presenter whether the read
 * check passes for a group key ("Product", "PurchaseOrder", "PriceBook", "InventoryCount" or
 * "Return"), and it navigates only when that check returns true. The return-product button is
 * shown and wired only when dataManager.isScreenShop() is true; otherwise it is hidden with GONE.
 */
package vn.lordarel.cashiers.ui.main.fragment.management

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class ProductManagementFragment : BaseFragment() {
    /**
     * Assigned by the inject call in setLayout. Because it is lateinit, reading it before that
     * call throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var dataManager: DataManager

    /**
     * Injection runs before inflation so dataManager is set before createVariableView uses it.
     * Passing false leaves the inflated view unattached, and container only supplies layout
     * params.
     */
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        baseActivity.activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_product_management, container, false)

    }

    /**
     * Evaluated on every access. It throws ClassCastException if the hosting activity is not a
     * MainActivity.
     */
    private val parent: MainActivity
        get() = baseActivity as MainActivity

    /**
     * The start, normal and reload hooks do no work here; all setup is in createVariableView.
     */
    override fun createVariableStart(bundle: Bundle) {
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    /**
     * requireView() throws IllegalStateException when the fragment has no view. The three product
     * buttons share the "Product" key, so one check result decides all three.
     */
    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<Button>(R.id.layout_Category).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (parent.presenter.isReadPermissionFlowGroup("Product")) {
                    parent.goToCategoryActivity()
                }
            }
        })

        requireView().findViewById<Button>(R.id.layout_ProductList).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (parent.presenter.isReadPermissionFlowGroup("Product")) {
                    parent.goToMenuV2Activity()
                }
            }
        })

       requireView().findViewById<Button>(R.id.layout_extraTopping).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (parent.presenter.isReadPermissionFlowGroup("Product")) {
                    parent.goToEditExtra()
                }
            }
        })
        // Stock ordering uses its own "PurchaseOrder" key, so it can be allowed while the
        // "Product" screens are refused.
        requireView().findViewById<Button>(R.id.layout_OrderStock).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (parent.presenter.isReadPermissionFlowGroup("PurchaseOrder")) {
                    parent.goToOrderStockActivityV2()
                }
            }
        })

        requireView().findViewById<Button>(R.id.layout_PriceBookSetting).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (parent.presenter.isReadPermissionFlowGroup("PriceBook")) {
                    parent.goToPriceBookV2Activity()
                }
            }
        })

        requireView().findViewById<Button>(R.id.layout_Inventory).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (parent.presenter.isReadPermissionFlowGroup("InventoryCount")) {
                    parent.goToInventoryActivityV2()
                }
            }
        })

        // Only shop-type screens get the return flow. When isScreenShop() is false, the button is
        // GONE and no listener is attached, so it cannot be clicked.
        if(dataManager.isScreenShop()){
            requireView().findViewById<Button>(R.id.layout_return_product).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.layout_return_product).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (parent.presenter.isReadPermissionFlowGroup("Return")) {
                        parent.goToReturnProductActivity()
                    }
                }
            })

        }else{
            requireView().findViewById<Button>(R.id.layout_return_product).visibility = View.GONE
        }
    }

}
