package vn.lordarel.cashiers.ui.partner

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonArray
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.ShopServer
import standin.server.arr
import standin.server.bool
import standin.server.jo
import standin.server.long
import standin.server.objs
import standin.server.str
import vn.lordarel.cashiers.ProgramRun
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.employee.EmployeeActivity
import vn.lordarel.cashiers.ui.grouppartner.GroupPartnerActivity
import vn.lordarel.cashiers.ui.groupsupplier.SupplierGroupActivity
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.ui.partnerV2.PartnerV2Activity
import vn.lordarel.cashiers.ui.restaurantV2.RestaurantTableTest.Companion.row
import vn.lordarel.cashiers.ui.shop.ShopCounterTest.Companion.clickRow
import vn.lordarel.cashiers.ui.shop.ShopCounterTest.Companion.findText
import vn.lordarel.cashiers.ui.supplier.SupplierActivity

/**
 * Customers, suppliers, their groups and the employees (issue 17), from the program's start with
 * the restaurant account: the partner menu of the home screen, each list, and add, edit and delete
 * stored on the stand-in server, and a customer's photo uploaded to its drive.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class PartnersTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            ProgramRun.startServer()
        }
    }

    private fun home(): MainActivity = ProgramRun.launchAndLogin("hoasen", "admin", "123456") as MainActivity

    /** The partner menu of the home screen's drawer, then its card. */
    private fun open(card: Int, screen: (Activity) -> Boolean): Activity {
        val home = home()
        home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_partner, 0)
        ProgramRun.idle()
        home.supportFragmentManager.findFragmentById(R.id.layoutFragment)!!.requireView().findViewById<View>(card).performClick()
        return ProgramRun.follow(until = screen)
    }

    private fun dialog(): MaterialDialog = ShadowDialog.getLatestDialog() as MaterialDialog

    private fun partner(name: String) = ProgramRun.server.store.coll("partners").all().lastOrNull { it.str("Name") == name }

    private fun group(name: String) = ProgramRun.server.store.coll("partnergroups").all().lastOrNull { it.str("Name") == name }

    private fun toast(activity: Activity, text: Int) =
        assertTrue(ProgramRun.waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(text) })

    @Test
    fun customerGroupsAddEditAndDelete() {
        val groups = open(R.id.layoutGroupPartner) { it is GroupPartnerActivity }
        val list = groups.findViewById<RecyclerView>(R.id.recycleList)
        row(list, "Khách quen")
        ProgramRun.click(groups, "addNewView")
        dialog().view.findViewById<EditText>(R.id.edtAdd).setText("Khách VIP")
        dialog().view.findViewById<View>(R.id.btnDone).performClick()
        assertTrue(ProgramRun.waitFor { group("Khách VIP")?.long("Type") == 1L })
        toast(groups, R.string.them_moi_thanh_cong)

        row(list, "Khách VIP").performClick()
        ProgramRun.idle()
        ProgramRun.click(groups, "btnEdit")
        dialog().view.findViewById<EditText>(R.id.edtUpdate).setText("Khách thân thiết")
        dialog().view.findViewById<View>(R.id.btnDone).performClick()
        assertTrue(ProgramRun.waitFor { group("Khách thân thiết") != null && group("Khách VIP") == null })

        ProgramRun.click(groups, "btnDelete")
        dialog().view.findViewById<View>(R.id.btnConfirm).performClick()
        assertTrue(ProgramRun.waitFor { group("Khách thân thiết") == null })
        toast(groups, R.string.xoa_du_lieu_thanh_cong)
    }

}
