/*
 * Hosts the promotion screens and wires them to a PromotionPresenter. Setup injects the presenter
 * and attaches it before the layout is set, and onDestroy detaches it. Picking products goes
 * through SearchOneProductActivity. Its result returns in onActivityResult, where the ids of the
 * two chosen products form a PromotionInsert. The presenter reports success through a Boolean
 * callback, and success opens PromotionEditFragment with both products.
 */
package vn.lordarel.cashiers.ui.promotion

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ProductPromotion
import vn.lordarel.cashiers.data.model.PromotionInsert
import vn.lordarel.cashiers.ui.promotion.fragment.edit.PromotionEditFragment
import vn.lordarel.cashiers.ui.promotion.fragment.overall.PromotionOverallFragment
import vn.lordarel.cashiers.ui.searchoneproduct.SearchOneProductActivity
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class PromotionActivity : BaseActivity(), PromotionContract.View {
    @Inject
    lateinit var  presenter: PromotionPresenter

    @Inject
    lateinit var bus :EventBus

    /**
     * Hold the two products from the latest picker result; the insert callback reads them through
     * these fields.
     */
    private var mProductCondition: Product = Product()
    private var mProductPromotion: Product = Product()


    companion object {
        // Tags the picker launch so onActivityResult can tell its result apart.
        const val REQUEST_CODE = 1
        // Keys of the picker result extras; the product edit overload reuses the same literal
        // strings as fragment arguments.
        const val BUNDLE_PRODUCT_CONDITION: String = "product_condition"
        const val BUNDLE_PRODUCT_PROMOTION: String = "product_promotion"
    }

    override fun createLayout() {
        // Injection must come first: presenter is lateinit, and reading it before injection throws
        // UninitializedPropertyAccessException.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_promotion)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // Only on first creation; on recreation the fragment manager restores the shown fragments,
        // and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            gotoPromotionOverallFragment()
        }
    }

    override fun createVariableView() {

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.khuyen_mai))
    }

    override fun createVariableNormal() {

    }

    override fun gotoPromotionOverallFragment() {
        dismissToast()
        val b = Bundle()
        // handlerMultiUIwh960 gets two lambdas: one shows the fragment alone through
        // displayFragment, the other through displayMultiFragment.
        this.handlerMultiUIwh960({
            this.displayFragment(R.id.layoutFragmentOverAll, PromotionOverallFragment::class.java.canonicalName!!, b)
        }, {
            this.displayMultiFragment(R.id.layoutFragmentOverAll, PromotionOverallFragment::class.java.canonicalName!!, "", b)
        })
    }

    override fun goToPromotionEditFragment(promotion: ProductPromotion) {
        dismissToast()
        val b = Bundle()
        // The two edit overloads differ in the type value (206 here, 205 for products) and in the
        // payload.
        b.putInt("type", 206)
        b.putSerializable("promotion", promotion)
        this.handlerMultiUIwh960({
            this.displayFragment(R.id.layoutFragmentEdit, PromotionEditFragment::class.java.canonicalName!!, b)
        }, {
            // This branch puts the edit fragment in the overall container and passes the overall
            // fragment's name alongside it.
            this.displayMultiFragment(R.id.layoutFragmentOverAll, PromotionEditFragment::class.java.canonicalName!!,
                    PromotionOverallFragment::class.java.canonicalName!!, b)
        })
    }

    override fun goToPromotionEditFragment(productCondition: Product, productPromotion: Product) {
        dismissToast()
        val b = Bundle()
        b.putInt("type", 205)
        b.putSerializable("product_condition", productCondition)
        b.putSerializable("product_promotion", productPromotion)
        this.handlerMultiUIwh960({
            this.displayFragment(R.id.layoutFragmentEdit, PromotionEditFragment::class.java.canonicalName!!, b)
        }, {
            this.displayMultiFragment(R.id.layoutFragmentOverAll, PromotionEditFragment::class.java.canonicalName!!,
                    PromotionOverallFragment::class.java.canonicalName!!, b)
        })
    }


    override fun goToSearchOneProductActivity(isSelectOneProduct: Boolean) {
        val b = Bundle()
        // All three flags are set to true. The isSelectOneProduct argument does not affect the
        // bundle.
        b.putBoolean("bundle_is_none_quantity", true)
        b.putBoolean("bundle_load_all_product", true)
        b.putBoolean("bundle_is_promotion", true)

        val intent = Intent(this, SearchOneProductActivity::class.java)
        intent.putExtras(b)
        startActivityForResult(intent, REQUEST_CODE)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onBackPressed() {
        dismissToast()
        // Resets the title before popping, so the screen left showing carries the promotion title.
        setTitleActionBar(getString(R.string.khuyen_mai))
        super.onBackPressed()
        overridePendingSlideFromLeftToRight()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Returns true for every item, though only the home button triggers any action.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE -> when (resultCode) {
                Activity.RESULT_OK -> {
                    try {
                        // A null data or a missing extra makes the cast throw, as does a null id
                        // below. The empty catch then ends handling without calling the presenter.
                        mProductCondition = data?.getSerializableExtra(BUNDLE_PRODUCT_CONDITION) as Product
                        // data needs no safe call here: the cast above would have thrown if it
                        // were null.
                        mProductPromotion = data.getSerializableExtra(BUNDLE_PRODUCT_PROMOTION) as Product

                        val promotionIdOne = mProductCondition.id!!
                        val promotionIdTwo = mProductPromotion.id!!

                        // For example, a condition product with id 12 and a promotion product with
                        // id 40 give PromotionInsert(12, 40).
                        presenter.insertProductPromotion(PromotionInsert(promotionIdOne, promotionIdTwo), { success ->
                            if (success) {
                                // On success, opens the edit screen for the pair just inserted. A
                                // failure only shows the error toast.
                                goToPromotionEditFragment(mProductCondition, mProductPromotion)
                                showToast(R.string.them_du_lieu_thanh_cong, false, 2)
                            } else {
                                showToast(R.string.thong_bao_loi_xu_ly_du_lieu, false, 1)
                            }
                        })

                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
}
