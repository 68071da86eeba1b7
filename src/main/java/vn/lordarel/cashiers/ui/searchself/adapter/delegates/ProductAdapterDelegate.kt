/*
 * Renders Product rows for a delegate-based RecyclerView list of mixed items, showing image, name,
 * price, unit, stock on hand and a selected marker. The adapter asks isForViewType, creates a
 * holder whose card width comes from the hosting BaseActivity, then calls onBindViewHolder to fill
 * it. Tapping a product image shows and animates its marker, updates the product's quantity and
 * hands the product to the listener. One reference to the last animated marker is shared by all
 * holders, so a new animation first clears the previous one.
 */
package vn.lordarel.cashiers.ui.searchself.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.handler.ChoosePos365ServedV2
import vn.lordarel.cashiers.util.extension.loadImage
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * The activity must be a BaseActivity, because it is cast to one here and in the click handler.
 */
class ProductAdapterDelegate(
    private val activity: Activity,
    private val listener: (Product) -> Unit,
    private val preferencesHelper: PreferencesHelper
) :
    AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater = activity.layoutInflater
    private val mWidthItem: Int
    private val isStockControlWhenSelling: Boolean = preferencesHelper.sessionSetting.settings.stockControlWhenSelling
    /**
     * Holds the last marker that started an animation, shared across every holder of this
     * delegate.
     */
    private var mCacheViewAnimation: View?=null
    init {
        val mResource = activity.resources
        // getWidthItemProduct gives a dimension resource id, turned into pixels once and applied
        // to every created card.
        mWidthItem = mResource.getDimensionPixelSize((activity as BaseActivity).getWidthItemProduct())
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_product_self,parent,false),listener)

    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        // Only Product items go to this delegate, which is why the casts in onBindViewHolder hold.
        return items[position] is Product
    }


    /**
     * Payloads are ignored, so every bind, partial or not, redraws the whole row.
     */
    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {

        (holder as ViewHolder).binProduct(items[position] as Product)

    }

    inner class ViewHolder(val view: View,val listener: (Product) -> Unit) : RecyclerView.ViewHolder(view), ChoosePos365ServedV2{

        private val productImageView: ImageView
        private val productNameView: TextView
        private val productPriceView: TextView
        private val productOnHandView: TextView

        private val normalLayout: View

        init {
            productImageView = view.findViewById(R.id.imageProduct)
            productNameView = view.findViewById(R.id.tvNameGroup)
            productPriceView = view.findViewById(R.id.tvPrice)
            productOnHandView = view.findViewById(R.id.tvOnHand)
            normalLayout = view.findViewById<CardView>(R.id.layoutNormal)
            val layout :ConstraintLayout = view.findViewById(R.id.constraintLayout)
            // The width is set once per holder, since the same holder is reused across products.
            layout.layoutParams.width = mWidthItem
            productNameView.isSelected = true
            productPriceView.isSelected= true
            productOnHandView.isSelected = true

        }
        fun binProduct(product: Product) {
            //load image product
            var image = ""
            // Only the first image is used, and a null URL is replaced by an empty string before
            // it goes to loadImage with the product's default image.
            if(!product.productImages.isEmpty()){
                image = product.productImages[0].imageURL ?: ""
            }
            loadImage(productImageView, image, product.getImageDefault(false))

            //Set Product Name
            productNameView.text = product.name.trim()

            productPriceView.text = numberFormat(product.price)
            val colorId: Int
            val resources = activity.resources
            // Timer products and productType 2 get their own color and "---" instead of a stock
            // count, and this branch leaves the stock view's visibility as it was. For other
            // products, onHand 5 shows "5" in the note color, while 0 or less hides it.
            if (product.isTimer || product.productType == 2) {
                colorId = R.color.activity_search_color_text
            } else if (product.onHand > 0) {
                productOnHandView.visibility = View.VISIBLE
                colorId = R.color.colorLoginTextViewTextNote
            } else {
                productOnHandView.visibility = View.GONE
                colorId = R.color.colorMainSearchFalse
            }
            productOnHandView.setTextColor(resources.getColor(colorId))
            if (product.isTimer || product.productType == 2) {
                productOnHandView.text = "---"
            } else {
                productOnHandView.text = numberFormat(product.onHand)
            }
            val unitView: TextView = view.findViewById(R.id.tvUnit)
            // Large-unit products show largeUnit, others show unit, each prefixed with "/". A null
            // or empty unit hides the view.
            val unitString :String? = if(product.isLargeUnit) product.largeUnit else product.unit
            if (unitString.isNullOrEmpty()) {
                unitView.visibility = View.GONE
            } else {
                unitView.visibility = View.VISIBLE
                unitView.text = "/$unitString"
            }
            val imageSelected: ImageView = normalLayout.findViewById(R.id.imageSelected)
            // The marker follows quantity, so a reused row shows the selection state of its
            // current product.
            if (product.quantity > 0.0) {
                imageSelected.visibility = View.VISIBLE
            } else {
                imageSelected.visibility = View.GONE
            }
            productImageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    //setting animation
                    if (normalLayout.findViewById<ImageView>(R.id.imageSelected).visibility == View.GONE){
                        normalLayout.findViewById<ImageView>(R.id.imageSelected).visibility = View.VISIBLE

                        // Stops the previous marker's animation so that only one marker is
                        // animated at a time.
                        if (mCacheViewAnimation != null)
                            mCacheViewAnimation!!.clearAnimation()
                        mCacheViewAnimation = normalLayout.findViewById<ImageView>(R.id.imageSelected)
                        mCacheViewAnimation?.startAnimation((activity as BaseActivity).animation)
                    }
                    // The quantity changes before the listener runs, so the listener receives the
                    // updated product.
                    product.setQuantityWhenChooseProduct()
                    listener(product)
                }
            })
        }

    }
}
