/*
 * Opens the reward point screen from the promotion menu and sets the money value of one point in
 * the redeem-rule dialog. It checks that an empty field leaves Apply disabled, that applying 2000
 * reaches the server's settings record, and that the screen's rule text shows the new value.
 */
package vn.lordarel.cashiers.ui.rewardPoint

import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.dbl
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.invoice.Documents
import vn.lordarel.cashiers.util.extension.numberFormat

/**
 * Reward points, from the home screen's promotion menu: the money one point is
 * worth.
 */
@RunWith(RobolectricTestRunner::class)
class RewardPointTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
        }
    }

    @Test
    fun setTheMoneyOfAPoint() {
        val screen = Documents.openFromMenu(R.id.nav_promotion, "layout_reward_point") as RewardPointActivity
        ProgramRun.click(screen, "layoutRedeemRule")
        val dialog = Documents.dialog(screen)!!
        val value = dialog.findViewById<EditText>(R.id.edtPointRedeem)
        // nothing typed, nothing to apply
        value.setText("")
        assertEquals(false, dialog.findViewById<TextView>(R.id.btnApply).isEnabled)

        value.setText("2000")
        dialog.findViewById<TextView>(R.id.btnApply).performClick()
        val settings = ProgramRun.server.store.single("settings")
        // The update is sent in the background, so the stored PointToValue is polled until it
        // reads 2000.
        assertTrue(ProgramRun.waitFor { settings.dbl("PointToValue") == 2000.0 })
        // The expected text is built with the app's own numberFormat, so the check holds whatever
        // grouping that format uses.
        assertTrue(ProgramRun.waitFor { screen.findViewById<TextView>(R.id.tvRedeemRule).text.contains(numberFormat(2000)) })
    }
}
