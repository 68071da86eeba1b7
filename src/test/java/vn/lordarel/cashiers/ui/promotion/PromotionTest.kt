package vn.lordarel.cashiers.ui.promotion

import android.app.Activity
import android.app.Application
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.dbl
import standin.server.long
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.invoice.Documents
import vn.lordarel.cashiers.ui.searchoneproduct.SearchOneProductActivity

/**
 * Promotions (issue 18, job 7), from the home screen's promotion menu: a "buy one, get another"
 * promotion made from the two products the product search gives back, and its condition edited.
 */
@RunWith(RobolectricTestRunner::class)
class PromotionTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
        }
    }

    @Test
    fun createAndEditAPromotion() {
        val screen = Documents.openFromMenu(R.id.nav_promotion, "layout_promotion") as PromotionActivity
        val app = RuntimeEnvironment.getApplication() as Application
        ProgramRun.click(screen, "addNewView")
        val search = shadowOf(app).nextStartedActivity
        assertEquals(SearchOneProductActivity::class.java.name, search.component?.className)
        // the product search answers with the condition product and the product given
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK, Intent()
            .putExtra(PromotionActivity.BUNDLE_PRODUCT_CONDITION, Product(id = 1, name = "Cà phê đen", code = "CF01"))
            .putExtra(PromotionActivity.BUNDLE_PRODUCT_PROMOTION, Product(id = 3, name = "Trà đào", code = "TD01")))
        val promotions = ProgramRun.server.store.coll("productpromotions")
        assertTrue(ProgramRun.waitFor { promotions.all().any { it.long("ProductId") == 1L && it.long("ProductPromotionId") == 3L } })
        val id = promotions.all().single { it.long("ProductId") == 1L }.long("Id")

        // the condition raised to two on the edit screen, saved once it has the new promotion
        assertTrue(ProgramRun.waitFor { ProgramRun.visibleTexts(screen).contains("Trà đào") })
        ProgramRun.click(screen, "btnAscendingCondition")
        assertTrue(ProgramRun.waitFor {
            screen.findViewById<android.view.View>(R.id.btnSave)?.performClick()
            promotions[id]?.dbl("QuantityCondition") == 2.0
        })
    }
}
