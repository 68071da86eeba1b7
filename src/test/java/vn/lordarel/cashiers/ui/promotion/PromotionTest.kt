package vn.lordarel.cashiers.ui.promotion

import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.dbl
import standin.server.long
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.invoice.Documents
import vn.lordarel.cashiers.ui.searchoneproduct.SearchOneProductActivity
import vn.lordarel.cashiers.ui.shop.ShopCounterTest.Companion.productRow

/**
 * Promotions (issue 18, job 7), from the home screen's promotion menu on a phone: a "buy one, get
 * another" promotion made from the two products picked in the product search, its condition set,
 * then edited and deleted from the list. On a phone the quantities are typed (the +/- buttons
 * work on tablets).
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

    private fun type(screen: PromotionActivity, id: Int, text: String) =
        screen.findViewById<EditText>(id).apply { requestFocus(); setText(text) }

    private fun save(screen: PromotionActivity) = screen.findViewById<View>(R.id.btnSave)?.performClick()

    @Test
    fun addEditAndDeleteAPromotion() {
        val home = Documents.home()
        var screen = Documents.openFromMenu(R.id.nav_promotion, "layout_promotion", home) as PromotionActivity
        ProgramRun.click(screen, "addNewView")
        val search = ProgramRun.follow { it is SearchOneProductActivity }
        productRow(search, "Cà phê đen").findViewById<View>(R.id.layoutPress).performClick()
        ProgramRun.click(search, "btnApply")
        productRow(search, "Trà đào").findViewById<View>(R.id.layoutPress).performClick()
        ProgramRun.click(search, "btnApply")
        assertTrue(search.isFinishing)
        shadowOf(screen).receiveResult(search.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        val promotions = ProgramRun.server.store.coll("productpromotions")
        assertTrue(ProgramRun.waitFor { promotions.all().any { it.long("ProductId") == 1L && it.long("ProductPromotionId") == 3L } })
        val id = promotions.all().single { it.long("ProductId") == 1L }.long("Id")!!

        // its condition: zero is refused (saved again until the new promotion is loaded), then two
        assertTrue(ProgramRun.waitFor { ProgramRun.visibleTexts(screen).contains("Trà đào") })
        type(screen, R.id.etQuantityCondition, "0")
        assertTrue(ProgramRun.waitFor {
            save(screen)
            ShadowToast.showedToast(screen.getString(R.string.thong_bao_loi_so_luong_dieu_kien))
        })
        type(screen, R.id.etQuantityCondition, "2")
        save(screen)
        assertTrue(ProgramRun.waitFor { ShadowToast.showedToast(screen.getString(R.string.cap_nhat_du_lieu_thanh_cong)) })
        assertTrue(promotions[id]?.dbl("QuantityCondition") == 2.0)

        // opened again, the list shows it; edited: two given
        screen = Documents.openFromMenu(R.id.nav_promotion, "layout_promotion", home) as PromotionActivity
        Documents.clickText(screen, "Cà phê đen")
        assertEquals("2", screen.findViewById<EditText>(R.id.etQuantityCondition).text.toString())
        type(screen, R.id.etQuantityPromotion, "2")
        save(screen)
        // saved, the list is in front again
        assertTrue(ProgramRun.waitFor { screen.findViewById<View>(R.id.btnSave) == null })
        assertTrue(promotions[id]?.dbl("QuantityPromotion") == 2.0)

        // deleted
        Documents.clickText(screen, "Cà phê đen")
        ProgramRun.click(screen, "btnDelete")
        Documents.clickInDialog("btnConfirm", screen)
        assertTrue(ProgramRun.waitFor { ShadowToast.showedToast(screen.getString(R.string.xoa_du_lieu_thanh_cong)) })
        assertTrue(promotions[id] == null)
    }

    @Test
    fun aPriceClearedWhileTypedIsSavedAsZero() {
        val home = Documents.home()
        var screen = Documents.openFromMenu(R.id.nav_promotion, "layout_promotion", home) as PromotionActivity
        ProgramRun.click(screen, "addNewView")
        val search = ProgramRun.follow { it is SearchOneProductActivity }
        productRow(search, "Bia Hà Nội").findViewById<View>(R.id.layoutPress).performClick()
        ProgramRun.click(search, "btnApply")
        productRow(search, "Thạch dừa").findViewById<View>(R.id.layoutPress).performClick()
        ProgramRun.click(search, "btnApply")
        shadowOf(screen).receiveResult(search.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        val promotions = ProgramRun.server.store.coll("productpromotions")
        assertTrue(ProgramRun.waitFor { promotions.all().any { it.long("ProductId") == 4L && it.long("ProductPromotionId") == 8L } })
        val id = promotions.all().single { it.long("ProductId") == 4L }.long("Id")!!

        // the price field emptied and saved while it still has the focus: the price is 0
        assertTrue(ProgramRun.waitFor { ProgramRun.visibleTexts(screen).contains("Thạch dừa") })
        type(screen, R.id.etPricePromotion, "")
        assertTrue(ProgramRun.waitFor {
            save(screen)
            ShadowToast.showedToast(screen.getString(R.string.cap_nhat_du_lieu_thanh_cong))
        })
        assertTrue(promotions[id]?.dbl("PricePromotion") == 0.0)

        // deleted, as it came
        screen = Documents.openFromMenu(R.id.nav_promotion, "layout_promotion", home) as PromotionActivity
        Documents.clickText(screen, "Bia Hà Nội")
        ProgramRun.click(screen, "btnDelete")
        Documents.clickInDialog("btnConfirm", screen)
        assertTrue(ProgramRun.waitFor { promotions[id] == null })
    }
}
