/*
 * Runs the promotion screen under Robolectric against ProgramRun's server and checks the
 * productpromotions collection after each action. addPromotion carries the product search round
 * trip by hand. It picks the bought product, then the given one, and passes the search activity's
 * result back to the promotion screen with shadowOf, since Robolectric leaves that step to the
 * test. Each test then changes one field of the new promotion, saves it, and waits on a toast or
 * the store. Each deletes the promotion at the end so the collection ends as it began.
 */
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
 * Promotions, from the home screen's promotion menu on a phone: a "buy one, get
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

    /**
     * Focus first, as a user would, so handlers tied to the focused field take part in the save.
     */
    private fun type(screen: PromotionActivity, id: Int, text: String) =
        screen.findViewById<EditText>(id).apply { requestFocus(); setText(text) }

    /**
     * Null-safe, because after a save the edit form can be gone and the click then does nothing.
     */
    private fun save(screen: PromotionActivity) = screen.findViewById<View>(R.id.btnSave)?.performClick()

    /**
     * A getter, so every read goes to the current server store.
     */
    private val promotions get() = ProgramRun.server.store.coll("productpromotions")

    /** A new promotion from the search screen: the product bought, then the product given (name to id); its id on the server. */
    private fun addPromotion(screen: PromotionActivity, bought: Pair<String, Long>, given: Pair<String, Long>): Long {
        // Two rounds of pick and apply follow: the first chooses the bought product and the second
        // the given one, after which the search finishes.
        ProgramRun.click(screen, "addNewView")
        val search = ProgramRun.follow { it is SearchOneProductActivity }
        productRow(search, bought.first).findViewById<View>(R.id.layoutPress).performClick()
        ProgramRun.click(search, "btnApply")
        productRow(search, given.first).findViewById<View>(R.id.layoutPress).performClick()
        ProgramRun.click(search, "btnApply")
        assertTrue(search.isFinishing)
        // Hands the search's result code and intent back to the promotion screen, which is how it
        // learns the two products.
        shadowOf(screen).receiveResult(search.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        assertTrue(ProgramRun.waitFor { promotions.all().any { it.long("ProductId") == bought.second && it.long("ProductPromotionId") == given.second } })
        // single assumes one promotion per bought product. The two tests use different products,
        // so their records do not collide.
        return promotions.all().single { it.long("ProductId") == bought.second }.long("Id")!!
    }

    @Test
    fun addEditAndDeleteAPromotion() {
        val home = Documents.home()
        var screen = Documents.openFromMenu(R.id.nav_promotion, "layout_promotion", home) as PromotionActivity
        val id = addPromotion(screen, "Cà phê đen" to 1L, "Trà đào" to 3L)

        // its condition: zero is refused (saved again until the new promotion is loaded), then two
        assertTrue(ProgramRun.waitFor { ProgramRun.visibleTexts(screen).contains("Trà đào") })
        // Zero as the condition must be refused with the condition error toast.
        type(screen, R.id.etQuantityCondition, "0")
        assertTrue(ProgramRun.waitFor {
            // showedToast looks at every toast shown so far, so the loop ends on the first save
            // that raised the error.
            save(screen)
            ShadowToast.showedToast(screen.getString(R.string.thong_bao_loi_so_luong_dieu_kien))
        })
        type(screen, R.id.etQuantityCondition, "2")
        save(screen)
        assertTrue(ProgramRun.waitFor { ShadowToast.showedToast(screen.getString(R.string.cap_nhat_du_lieu_thanh_cong)) })
        // dbl reads the field as a double, so the typed "2" compares as 2.0.
        assertTrue(promotions[id]?.dbl("QuantityCondition") == 2.0)

        // opened again, the list shows it; edited: two given
        screen = Documents.openFromMenu(R.id.nav_promotion, "layout_promotion", home) as PromotionActivity
        Documents.clickText(screen, "Cà phê đen")
        // The form shows the stored condition as "2", not "2.0".
        assertEquals("2", screen.findViewById<EditText>(R.id.etQuantityCondition).text.toString())
        type(screen, R.id.etQuantityPromotion, "2")
        save(screen)
        // saved, the list is in front again
        assertTrue(ProgramRun.waitFor { screen.findViewById<View>(R.id.btnSave) == null })
        assertTrue(promotions[id]?.dbl("QuantityPromotion") == 2.0)

        // deleted
        Documents.clickText(screen, "Cà phê đen")
        ProgramRun.click(screen, "btnDelete")
        // The confirm button is looked up in the dialog shown over this screen.
        Documents.clickInDialog("btnConfirm", screen)
        assertTrue(ProgramRun.waitFor { ShadowToast.showedToast(screen.getString(R.string.xoa_du_lieu_thanh_cong)) })
        // Null means the record is gone from the store itself.
        assertTrue(promotions[id] == null)
    }

    @Test
    fun aPriceClearedWhileTypedIsSavedAsZero() {
        val home = Documents.home()
        var screen = Documents.openFromMenu(R.id.nav_promotion, "layout_promotion", home) as PromotionActivity
        val id = addPromotion(screen, "Bia Hà Nội" to 4L, "Thạch dừa" to 8L)

        // the price field emptied and saved while it still has the focus: the price is 0
        assertTrue(ProgramRun.waitFor { ProgramRun.visibleTexts(screen).contains("Thạch dừa") })
        // The field is emptied while it keeps the focus, so the save must read an empty price and
        // store 0.0 instead of failing.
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
        // This deletion is checked on the store directly rather than by toast.
        assertTrue(ProgramRun.waitFor { promotions[id] == null })
    }
}
