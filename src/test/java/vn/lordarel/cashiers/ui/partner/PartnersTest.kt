/*
 * Drives the partner screens under Robolectric on a wide landscape screen against the server that
 * ProgramRun starts. Customers, customer groups, suppliers, supplier groups and employees are
 * opened from the home screen's drawer and filled in through their forms and dialogs. Results are
 * checked in the partners, partnergroups and users collections and in the server's sessions. Each
 * test signs in again through home, and open follows to the screen that its predicate picks. Type
 * 1 marks customers and their groups, Type 2 suppliers and theirs. The last tests close the
 * employee screen around a request and check the errors an RxJava handler catches.
 */
package vn.lordarel.cashiers.ui.partner

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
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
import io.reactivex.plugins.RxJavaPlugins
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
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
import vn.lordarel.cashierspos365.ui.basic.BasePresenter

/**
 * Customers, suppliers, their groups and the employees, from the program's start with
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

    /**
     * Signs in on each call; the cast fails at once unless sign-in lands on MainActivity.
     */
    private fun home(): MainActivity = ProgramRun.launchAndLogin("hoasen", "admin", "123456") as MainActivity

    /** The partner menu of the home screen's drawer, then its card. */
    private fun open(card: Int, screen: (Activity) -> Boolean): Activity {
        val home = home()
        // Opens the partner section in the home screen's fragment; idle lets the fragment change
        // finish before card is looked up.
        home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_partner, 0)
        ProgramRun.idle()
        home.supportFragmentManager.findFragmentById(R.id.layoutFragment)!!.requireView().findViewById<View>(card).performClick()
        // until takes the predicate that picks the screen to return.
        return ProgramRun.follow(until = screen)
    }

    /**
     * Every caller gets the newest dialog as a MaterialDialog; any other kind of dialog fails the
     * cast.
     */
    private fun dialog(): MaterialDialog = ShadowDialog.getLatestDialog() as MaterialDialog

    /**
     * lastOrNull gives the newest row with that name, or null once it is deleted, which the delete
     * checks wait for.
     */
    private fun partner(name: String) = ProgramRun.server.store.coll("partners").all().lastOrNull { it.str("Name") == name }

    private fun group(name: String) = ProgramRun.server.store.coll("partnergroups").all().lastOrNull { it.str("Name") == name }

    /**
     * Fails the test if the latest toast never equals the string.
     */
    private fun toast(activity: Activity, text: Int) =
        assertTrue(ProgramRun.waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(text) })

    @Test
    fun customersListSearchAddEditGroupAndDelete() {
        val customers = open(R.id.layoutPartner) { it is PartnerV2Activity }
        val list = customers.findViewById<RecyclerView>(R.id.recyclerTableOverall)
        // Called without a click, only to wait until the name is listed.
        row(list, "Nguyễn Văn An")
        val search = customers.findViewById<Toolbar>(R.id.toolbarView).menu.findItem(R.id.action_search).actionView as SearchView
        search.setQuery("Bình", false)
        // The filter must both keep the match and drop the other customer, so a search that
        // changes nothing fails.
        assertTrue(ProgramRun.waitFor { findText(list, "Trần Thị Bình") != null && findText(list, "Nguyễn Văn An") == null })
        // Clearing the query restores the full list before the add.
        search.setQuery("", false)

        // a new customer: the name is required
        ProgramRun.click(customers, "addNewView")
        // The empty form is saved on purpose to get the refusal toast.
        ProgramRun.click(customers, "btnSave")
        toast(customers, R.string.thong_bao_nhap_du_thong_tin)
        ProgramRun.type(customers, "etName", "Lê Văn Cường")
        ProgramRun.type(customers, "etPhone1", "0987654321")
        ProgramRun.click(customers, "etGroup")
        // The group names load into the dialog asynchronously, hence the wait before the click.
        assertTrue(ProgramRun.waitFor { findText(dialog().view, "Khách quen") != null })
        findText(dialog().view, "Khách quen")!!.performClick()
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        // a photo of the device's gallery (its media store), uploaded to the drive
        ProgramRun.click(customers, "imageRealAvatarPartner")
        // Robolectric records the intent the app started for a result; it is taken here so the
        // result can be sent back to it.
        val gallery = shadowOf(customers).nextStartedActivityForResult
        // Inserts a media store row, reads the file path its DATA column maps to, and writes an 8
        // by 8 JPEG at quality 90 there, so the app reads real image bytes from the uri.
        val uri = customers.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put(MediaStore.Images.Media.DISPLAY_NAME, "khach.jpg") })!!
        val photo = customers.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)!!
            .use { it.moveToFirst(); File(it.getString(0)) }
        // The folder may not exist in the test file system, so it is made before the write.
        photo.parentFile!!.mkdirs()
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Delivers RESULT_OK with the uri as data for the recorded intent, as a gallery would.
        shadowOf(customers).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(uri))
        // The save waits until the presenter holds the picture read from the uri.
        assertTrue(ProgramRun.waitFor { (customers as PartnerV2Activity).presenter.productImage != null })
        ProgramRun.click(customers, "btnSave")
        assertTrue(ProgramRun.waitFor { partner("Lê Văn Cường") != null })
        val added = partner("Lê Văn Cường")!!
        assertEquals("0987654321", added.str("Phone"))
        // Type 1 marks a customer, and the group picked must be stored as a member with GroupId 1.
        assertEquals(1L, added.long("Type"))
        assertTrue(added.arr("PartnerGroupMembers")!!.objs().any { it.long("GroupId") == 1L })
        // Image must carry the form that the upload returned.
        assertTrue(added.str("Image").orEmpty().contains("uc?id="))
        // The new customer must also reach the list, not just the store.
        row(list, "Lê Văn Cường")

        // edited from its row, then deleted after the confirmation
        row(list, "Lê Văn Cường").performClick()
        // The row click loads the customer into the same form, shown by its name field.
        assertTrue(ProgramRun.waitFor { ProgramRun.view<EditText>(customers, "etName").text.toString() == "Lê Văn Cường" })
        ProgramRun.type(customers, "etAddress01", "Cầu Giấy, Hà Nội")
        // In the edit state the form saves through btnDone.
        ProgramRun.click(customers, "btnDone")
        assertTrue(ProgramRun.waitFor { partner("Lê Văn Cường")?.str("Address") == "Cầu Giấy, Hà Nội" })
        row(list, "Lê Văn Cường").performClick()
        ProgramRun.idle()
        ProgramRun.click(customers, "btnDelete")
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(ProgramRun.waitFor { partner("Lê Văn Cường") == null })
        // Both the store and the list must drop the customer.
        assertTrue(ProgramRun.waitFor { findText(list, "Lê Văn Cường") == null })
    }

    @Test
    fun customerAddedAfterAnEditIsANewCustomer() {
        val customers = open(R.id.layoutPartner) { it is PartnerV2Activity }
        val list = customers.findViewById<RecyclerView>(R.id.recyclerTableOverall)
        row(list, "Nguyễn Văn An").performClick()
        assertTrue(ProgramRun.waitFor { ProgramRun.view<EditText>(customers, "etName").text.toString() == "Nguyễn Văn An" })
        ProgramRun.type(customers, "etAddress01", "Cầu Giấy, Hà Nội")
        ProgramRun.click(customers, "btnDone")
        assertTrue(ProgramRun.waitFor { partner("Nguyễn Văn An")?.str("Address") == "Cầu Giấy, Hà Nội" })

        // the emptied form adds a new customer and leaves the edited one as it is
        assertTrue(ProgramRun.waitFor { ProgramRun.view<View>(customers, "btnSave").isShown })
        ProgramRun.type(customers, "etName", "Lê Thị Dung")
        ProgramRun.click(customers, "btnSave")
        assertTrue(ProgramRun.waitFor { partner("Lê Thị Dung") != null })
        // The edited customer must still exist next to the new one.
        assertTrue(partner("Nguyễn Văn An") != null)
    }

    @Test
    fun customerGroupsAddEditAndDelete() {
        val groups = open(R.id.layoutGroupPartner) { it is GroupPartnerActivity }
        val list = groups.findViewById<RecyclerView>(R.id.recycleList)
        row(list, "Khách quen")
        ProgramRun.click(groups, "addNewView")
        dialog().view.findViewById<EditText>(R.id.edtAdd).setText("Khách VIP")
        dialog().view.findViewById<View>(R.id.btnDone).performClick()
        // Type 1 marks a customer group.
        assertTrue(ProgramRun.waitFor { group("Khách VIP")?.long("Type") == 1L })
        toast(groups, R.string.them_moi_thanh_cong)

        row(list, "Khách VIP").performClick()
        ProgramRun.idle()
        ProgramRun.click(groups, "btnEdit")
        // Customer groups are renamed through edtUpdate; supplier groups below use edtAdd.
        dialog().view.findViewById<EditText>(R.id.edtUpdate).setText("Khách thân thiết")
        dialog().view.findViewById<View>(R.id.btnDone).performClick()
        // The old name gone and the new one present shows the row was renamed, not duplicated.
        assertTrue(ProgramRun.waitFor { group("Khách thân thiết") != null && group("Khách VIP") == null })

        // The group opened above is still selected, so delete acts on it.
        ProgramRun.click(groups, "btnDelete")
        dialog().view.findViewById<View>(R.id.btnConfirm).performClick()
        assertTrue(ProgramRun.waitFor { group("Khách thân thiết") == null })
        toast(groups, R.string.xoa_du_lieu_thanh_cong)
    }

    @Test
    fun suppliersAndSupplierGroupsAddEditAndDelete() {
        val suppliers = open(R.id.layoutSupplier) { it is SupplierActivity }
        val list = suppliers.findViewById<RecyclerView>(R.id.recycleList)
        row(list, "Cà phê Tây Nguyên")
        ProgramRun.click(suppliers, "addNewView")
        // the name is required
        ProgramRun.click(suppliers, "btnSave")
        // The empty form is refused before any request.
        toast(suppliers, R.string.vui_long_nhap_du_du_lieu)
        ProgramRun.type(suppliers, "edtName", "Sữa Ba Vì")
        ProgramRun.type(suppliers, "edtPhone", "0241234567")
        ProgramRun.click(suppliers, "btnSave")
        // Type 2 marks a supplier.
        assertTrue(ProgramRun.waitFor { partner("Sữa Ba Vì")?.long("Type") == 2L })
        row(list, "Sữa Ba Vì").performClick()
        ProgramRun.idle()
        ProgramRun.type(suppliers, "edtAddress", "Ba Vì, Hà Nội")
        // Supplier edits go through the same btnSave as adds.
        ProgramRun.click(suppliers, "btnSave")
        assertTrue(ProgramRun.waitFor { partner("Sữa Ba Vì")?.str("Address") == "Ba Vì, Hà Nội" })
        row(list, "Sữa Ba Vì").performClick()
        ProgramRun.idle()
        ProgramRun.click(suppliers, "btnDelete")
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(ProgramRun.waitFor { partner("Sữa Ba Vì") == null })

        // the supplier groups
        val groups = open(R.id.layoutGroupSupplier) { it is SupplierGroupActivity }
        // The supplier groups come from a second open, which signs in again and starts from a new
        // home screen.
        val groupList = groups.findViewById<RecyclerView>(R.id.recycleList)
        row(groupList, "Nhà cung cấp đồ uống")
        ProgramRun.click(groups, "addNewView")
        dialog().view.findViewById<EditText>(R.id.edtAdd).setText("Nhà cung cấp thực phẩm")
        dialog().view.findViewById<View>(R.id.btnDone).performClick()
        // Type 2 marks a supplier group.
        assertTrue(ProgramRun.waitFor { group("Nhà cung cấp thực phẩm")?.long("Type") == 2L })
        row(groupList, "Nhà cung cấp thực phẩm").performClick()
        ProgramRun.idle()
        ProgramRun.click(groups, "btnEdit")
        dialog().view.findViewById<EditText>(R.id.edtAdd).setText("Nhà cung cấp rau")
        dialog().view.findViewById<View>(R.id.btnDone).performClick()
        assertTrue(ProgramRun.waitFor { group("Nhà cung cấp rau") != null })
        ProgramRun.click(groups, "btnDelete")
        dialog().view.findViewById<View>(R.id.btnConfirm).performClick()
        assertTrue(ProgramRun.waitFor { group("Nhà cung cấp rau") == null })
    }

    @Test
    fun employeesAddAManagerEditLockAndSignOut() {
        // a cook of branch 1, signed in on the kitchen's tablet
        val users = ProgramRun.server.store.coll("users")
        // Seeded with Id 41 so users[41L] reads it later; Branches holds branch 1.
        users.save(jo("Id" to 41, "UserName" to "bep", "Password" to "123456", "Name" to "Nhân viên bếp", "IsAdmin" to false,
            "IsActive" to true, "RetailerId" to 1, "Branches" to JsonArray().apply { add(1) }))
        // A session under the key kitchen-tablet for user 41, which signing out all devices must
        // remove.
        ProgramRun.server.sessions["kitchen-tablet"] = ShopServer.Session("kitchen-tablet", 41L, 1L)
        val home = home()
        home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_employee, 0)
        // The employee entry opens its screen straight from the drawer, with no card in between.
        val employees = ProgramRun.follow { it is EmployeeActivity }
        val list = employees.findViewById<RecyclerView>(R.id.recycleList)
        row(list, "Nhân viên bếp")

        // a manager: name, account and password are required
        ProgramRun.click(employees, "addNewViewEmployee")
        ProgramRun.type(employees, "etName", "Quản lý ca tối")
        ProgramRun.click(employees, "btnSave")
        // Only the name is filled in, so the save is refused.
        toast(employees, R.string.thong_bao_nhap_du_thong_tin)
        ProgramRun.type(employees, "etUserName", "quanly")
        ProgramRun.type(employees, "etPassword", "654321")
        ProgramRun.click(employees, "etGroup")
        // clickRow taps the row found by the quan_ly text in the group dialog.
        clickRow(findText(dialog().view, employees.getString(R.string.quan_ly))!!)
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        // After confirming, etGroup shows the chosen group's name.
        assertEquals(employees.getString(R.string.quan_ly), ProgramRun.view<TextView>(employees, "etGroup").text.toString())
        ProgramRun.click(employees, "btnSave")
        assertTrue(ProgramRun.waitFor { users.all().any { it.str("UserName") == "quanly" } })
        val manager = users.all().single { it.str("UserName") == "quanly" }
        // Choosing the quan_ly group sets IsAdmin, and the password is stored as typed.
        assertTrue(manager.bool("IsAdmin"))
        assertEquals("654321", manager.str("Password"))

        // the cook: edited, signed out from the other devices, locked
        row(list, "Nhân viên bếp").performClick()
        ProgramRun.idle()
        // btn_EditEmployee switches the detail into its form before typing.
        ProgramRun.click(employees, "btn_EditEmployee")
        ProgramRun.type(employees, "etPhone", "0909000111")
        ProgramRun.click(employees, "btnSave")
        // users[41L] is read on each try, so the wait passes only once the phone is stored.
        assertTrue(ProgramRun.waitFor { users[41L]?.str("Phone") == "0909000111" })
        row(list, "Nhân viên bếp").performClick()
        ProgramRun.idle()
        // Checking the box opens a confirmation; idle lets it show before its btn_ConfirmDelete is
        // tapped.
        ProgramRun.view<CheckBox>(employees, "cbSignOutAllDevices").isChecked = true
        ProgramRun.idle()
        dialog().view.findViewById<View>(R.id.btn_ConfirmDelete).performClick()
        // The other device's session must be gone from the server.
        assertTrue(ProgramRun.waitFor { !ProgramRun.server.sessions.containsKey("kitchen-tablet") })
        // Locking confirms through the same button id as signing out.
        ProgramRun.click(employees, "btn_lockEmployee")
        dialog().view.findViewById<View>(R.id.btn_ConfirmDelete).performClick()
        // IsActive false marks the account as locked.
        assertTrue(ProgramRun.waitFor { users[41L]?.bool("IsActive") == false })
        toast(employees, R.string.khoa_mo_khoa_thanh_cong)
    }

    @Test
    fun employeeLockAnsweredAfterTheScreenIsClosedReachesNoClosedScreen() {
        // Seeded with Id 42 and its own user name, apart from the other tests' users.
        ProgramRun.server.store.coll("users").save(jo("Id" to 42, "UserName" to "thungan2", "Password" to "123456",
            "Name" to "Thu ngân ca tối", "IsAdmin" to false, "IsActive" to true, "RetailerId" to 1, "Branches" to JsonArray().apply { add(1) }))
        val home = home()
        home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_employee, 0)
        val employees = ProgramRun.follow { it is EmployeeActivity }
        row(employees.findViewById(R.id.recycleList), "Thu ngân ca tối").performClick()
        ProgramRun.idle()
        val errors = mutableListOf<Throwable>()
        // Set after the row is opened, so only errors from the lock and its answer are caught.
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            ProgramRun.click(employees, "btn_lockEmployee")
            dialog().view.findViewById<View>(R.id.btn_ConfirmDelete).performClick()
            // the screen is closed before the server answers
            ProgramRun.screens.last { it.get() === employees }.pause().stop().destroy()
            // The condition never holds, so this waits the full 3_000 for any late answer.
            ProgramRun.waitFor(3_000) { false }
        } finally {
            RxJavaPlugins.setErrorHandler(null)
        }
        // Only MvpViewNotAttachedException anywhere in an error's cause chain fails the test;
        // other errors pass.
        assertTrue(errors.none { e -> generateSequence(e) { it.cause }.any { it is BasePresenter.MvpViewNotAttachedException } })
    }

    /** Taps [button], closes [employees] before the server answers, and gives the errors the answer raised. */
    private fun errorsWhenAnsweredAfterClosing(employees: Activity, button: String): List<Throwable> {
        val errors = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            // the server answers only once the screen is closed
            synchronized(ProgramRun.server.store) {
                // The click and the destroy run while the store's monitor is held, so the close
                // happens before the lock is released.
                ProgramRun.click(employees, button)
                ProgramRun.screens.last { it.get() === employees }.pause().stop().destroy()
            }
            ProgramRun.waitFor(3_000) { false }
        } finally {
            // Cleared even on failure, so the handler does not reach other tests.
            RxJavaPlugins.setErrorHandler(null)
        }
        // Every caught error is returned unfiltered, and callers require none at all.
        return errors
    }

    /** A new employee saved, and the screen closed before the server answers: the answer reaches no closed screen. */
    @Test
    fun employeeAddAnsweredAfterTheScreenIsClosedReachesNoClosedScreen() {
        val home = home()
        home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_employee, 0)
        val employees = ProgramRun.follow { it is EmployeeActivity }
        ProgramRun.click(employees, "addNewViewEmployee")
        ProgramRun.type(employees, "etName", "Phục vụ ca sáng")
        ProgramRun.type(employees, "etUserName", "phucvusang")
        ProgramRun.type(employees, "etPassword", "123456")
        // Name, user name and password are filled in, so the form does not refuse the save before
        // it reaches the server.
        assertEquals(emptyList<Throwable>(), errorsWhenAnsweredAfterClosing(employees, "btnSave"))
    }

    /** An employee's rights opened, and the screen closed before the server sends them: they reach no closed screen. */
    @Test
    fun employeeRightsAnsweredAfterTheScreenIsClosedReachNoClosedScreen() {
        ProgramRun.server.store.coll("users").save(jo("Id" to 43, "UserName" to "phache", "Password" to "123456",
            "Name" to "Pha chế ca sáng", "IsAdmin" to false, "IsActive" to true, "RetailerId" to 1, "Branches" to JsonArray().apply { add(1) }))
        val home = home()
        home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.nav_employee, 0)
        val employees = ProgramRun.follow { it is EmployeeActivity }
        row(employees.findViewById(R.id.recycleList), "Pha chế ca sáng").performClick()
        ProgramRun.idle()
        // btnAuthority requests the employee's rights from the server.
        assertEquals(emptyList<Throwable>(), errorsWhenAnsweredAfterClosing(employees, "btnAuthority"))
    }
}
