/*
 * Robolectric tests that take DatabaseHelper and PreferencesHelper from the running application's
 * component, write rows and settings through them, and check what comes back. Every test starts
 * from the @Before step, which sets the host name "shop1" and current branch 5. The payment tests
 * depend on that pair: they expect a stored row to disappear while another branch is current and
 * to return once branch 5 is set again. Writes return Rx streams, and each one is forced with
 * toList().blockingGet() or blockingFirst() before any read, so every assertion runs after its
 * write has finished. The last three tests check JsonContent's own totals, serialization and
 * clearing, and need no database.
 */
package vn.lordarel.cashiers.data.local

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.MoreAttributes
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PartnerGroupMember
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.data.model.PaymentMethod
import vn.lordarel.cashiers.data.model.Printer
import vn.lordarel.cashiers.data.model.Printer365
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ResultMultiPayment
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.Session
import vn.lordarel.cashiers.data.model.Voucher

/**
 * The local store as the app builds it (its own injection graph): what DatabaseHelper writes is
 * read back, the newest order of a table wins, offline payments and QR payments are kept per shop
 * and branch, and settings are read under the keys they are written with.
 */
@RunWith(RobolectricTestRunner::class)
class LocalStoreTest {
    private lateinit var db: DatabaseHelper
    private lateinit var prefs: PreferencesHelper

    @Before
    fun openTheAppsStore() {
        // The helpers come from the application's component and are not constructed here, so the
        // tests use them as the program wires them.
        val component = (RuntimeEnvironment.getApplication() as CashierApplication).applicationComponent
        db = component.databaseHelper()
        prefs = component.preferencesHelper()
        // The host name and branch are written before each test because the payment queries are
        // expected to see only rows of the current shop and branch.
        prefs.putHostName("shop1")
        prefs.putSessionSetting(Session(currentBranchId = 5))
    }

    /**
     * Makes an order for table 1 at position "A". The server-event test looks up exactly (1, "A"),
     * so these values tie the order to the room it inserts. Called with no lines, it makes an
     * empty order.
     */
    private fun order(vararg lines: Product) = JsonContent(roomId = 1, pos = "A", orderDetails = lines.toList())

    @Test
    fun catalogueAndCustomersAreStoredAndFoundWithoutAccents() {
        // Each insert stream is drained with toList().blockingGet(), so the rows exist before the
        // selects below run.
        db.insertRooms(listOf(Room(1, "Bàn 1", position = 1, roomGroupId = 2))).toList().blockingGet()
        db.insertCategories(listOf(Categorie(7, "Đồ uống"))).toList().blockingGet()
        db.insertProduct(listOf(Product(id = 11, name = "Cà phê sữa", code = "CF1", categoryId = 7, price = 25000.0, position = 1)))
            .toList().blockingGet()
        db.insertPartner(listOf(Partner(id = 3, name = "Nguyễn Văn A", code = "KH3", phone = "0901"))).toList().blockingGet()

        assertEquals("Bàn 1", db.selectRooms(2, "").blockingFirst().single().name)
        assertEquals("Đồ uống", db.selectCategories(false).blockingFirst().single().name)
        // The query "ca phe" has no accents but is expected to find "Cà phê sữa", so product
        // search must compare names with their diacritics removed.
        val found = db.selectProduct(0, "ca phe", 0).blockingFirst().single()
        assertEquals(25000.0, found.price, 0.0)
        assertEquals(found.id, db.selectOneProduct("CF1").blockingFirst().id)
        // In the same way, "nguyen" must match "Nguyễn Văn A" and return only that customer's
        // code.
        assertEquals(listOf("KH3"), db.selectPartner("nguyen", 0, false).blockingFirst().map { it.code })
        // every sync also stores the walk-in customer (id 0), which the count leaves out
        assertEquals(listOf(0), db.selectPartner("khach le", 0, false).blockingFirst().map { it.id })
        assertEquals(1, db.countPartner().blockingFirst())
    }

    @Test
    fun aTableKeepsItsNewestOrderAndOrdersOfUnknownTablesAreDropped() {
        db.insertRooms(listOf(Room(1, "Bàn 1"))).toList().blockingGet()
        // Version 2 is stored first, through the transaction method. The later batch brings
        // version 1 for the same table and position.
        val newer = ServerEvents(roomId = 1, position = "A", version = 2, jsonContent = order(Product(id = 11, name = "Trà", quantity = 2.0)))
        // The transaction method is expected to return true once the row is written.
        assertTrue(db.insertOrUpdateServerEventTransaction(newer, false))

        val sentBack = mutableListOf<ServerEvents>()
        // This event is given as jsonContentString rather than as an object, which is the other
        // form ServerEvents accepts.
        val older = ServerEvents(roomId = 1, position = "A", version = 1, jsonContentString = order().toString())
        // Room 9 was never inserted, so this event has no table and is expected not to be stored.
        val elsewhere = ServerEvents(roomId = 9, position = "A", version = 5, jsonContentString = order().toString())
        // The callback collects the events the store hands back. The test expects exactly one: the
        // stored version 2, returned when the older version 1 loses to it.
        db.insertServerEvent(listOf(older, elsewhere)) { sentBack.add(it) }.toList().blockingGet()

        val stored = db.selectOneServerEvent(1, "A").blockingFirst()
        // Both the version and the order lines must still be those of version 2, so the older
        // event must not have overwritten any part of the newer one.
        assertEquals(2, stored.version)
        assertEquals(2.0, stored.jsonContent.orderDetails.single().quantity, 0.0)
        assertEquals(listOf(2), sentBack.map { it.version })
        // The non-Rx select returns its list directly. An empty list shows that the event for the
        // unknown room 9 was dropped.
        assertTrue(db.selectServerEventNonRx(9, "A").isEmpty())
    }

    @Test
    fun offlinePaymentsBelongToTheirShopAndBranchUntilSent() {
        // The code "OFFLINE01" is what both the prefix search and the delete use below.
        // dontSetTime = true must survive the round trip, as checked on the stored copy.
        val payment = PaymentData(order(Product(id = 11, name = "Trà", quantity = 1.0)).apply { code = "OFFLINE01" }, dontSetTime = true)
        db.insertPaymentData(payment).blockingFirst()

        val stored = db.selectPaymentDataAll().blockingFirst().single()
        assertEquals("OFFLINE01", stored.order?.code)
        assertTrue(stored.dontSetTime)

        // syncCount is changed on the copy that was read and then written back. The prefix search
        // "OFFLINE" must then return the row with count 3.
        stored.syncCount = 3
        db.updatePaymentData(stored).blockingFirst()
        assertEquals(3, db.selectPaymentData(0, "OFFLINE").blockingFirst().single().syncCount)

        // With branch 6 current, the same row is not returned. This shows the branch is read from
        // preferences each time a query runs, not fixed when the row was stored.
        prefs.putSessionSetting(Session(currentBranchId = 6))
        assertTrue(db.selectPaymentDataAll().blockingFirst().isEmpty())
        // Branch 5 is restored before the delete, so the delete acts on a row of the current
        // branch and is expected to return true.
        prefs.putSessionSetting(Session(currentBranchId = 5))
        assertTrue(db.deletePaymentData("OFFLINE01"))
        assertTrue(db.selectPaymentDataAll().blockingFirst().isEmpty())
    }

    @Test
    fun qrPaymentsWaitUntilTheServerConfirmsThem() {
        // accountId 978 is set on the order, and countPayResult is then asked about that same id,
        // expecting 1.
        val qr = PayResult(code = "HD01", id = 77L, qrCode = "000201", jsonContent = order().apply { accountId = 978 })
        db.insertPayResult(qr).blockingFirst()

        assertEquals(1, db.countPayResult(listOf(978)).blockingFirst())
        assertEquals("000201", db.selectPayResult(77L).blockingFirst().qrCode)
        // Before any confirmation, the row with id 77 is in the pending list.
        assertEquals(listOf(77L), db.selectPendingPayResult().blockingFirst().map { it.id })

        // ResultMultiPayment(77L, true) marks id 77 as succeeded. After that it leaves the pending
        // list, and its stored isSuccess reads true.
        db.updatePayResult(listOf(ResultMultiPayment(77L, true))).toList().blockingGet()
        assertTrue(db.selectPendingPayResult().blockingFirst().isEmpty())
        assertTrue(db.selectPayResult(77L).blockingFirst().isSuccess)
    }

    @Test
    fun settingsAreReadUnderTheKeysTheyAreWrittenWith() {
        // The printer is written in the kitchenA field and read back under the key "KitchenA". The
        // lookup therefore uses that capitalised name, not the field name.
        prefs.putPrinterSetting(Printer365(kitchenA = Printer(value = "10.0.0.9")))
        assertEquals("10.0.0.9", prefs.getPrinterWaitForConfirmation("KitchenA").value)
        // This 5 is the branch of the session written in @Before, read back through the helper.
        assertEquals(5, prefs.currentBranchId)

        // the settings screens write the same file under the "pref_" keys
        val file = (RuntimeEnvironment.getApplication() as CashierApplication)
            .getSharedPreferences("android_boilerplate_pref_file", 0)
        // commit writes synchronously, so the helper's next reads see both values. A currency unit
        // of "$" is expected to make checkCurrencyVnd return false.
        file.edit().putBoolean("pref_print_after_pay", false).putString("pref_currency_unit", "$").commit()
        assertFalse(prefs.printAfterPay)
        assertFalse(prefs.checkCurrencyVnd())
    }

    @Test
    fun aLineChargedAsAPercentageOfTheOrderCountsItsQuantityOnce() {
        val resources = (RuntimeEnvironment.getApplication() as CashierApplication).resources
        // basePrice 10.0 is the percentage and quantity 2 the number of units.
        // isPercentageOfTotalOrder makes the line's price derive from the other lines.
        val charge = Product(id = 9, name = "Phí dịch vụ", basePrice = 10.0, quantity = 2.0, isPercentageOfTotalOrder = true)
        val content = order(Product(id = 1, name = "A", price = 30000.0, quantity = 2.0), charge)
        // 10% of the 60000 of goods is 6000 a unit, so two units add 12000
        assertEquals(72000.0, content.realPrice(resources, true), 0.0)
        // realPrice writes the derived per-unit charge into the line's price as a side effect: 10%
        // of 60000 is 6000.
        assertEquals(6000.0, charge.price, 0.0)
        // A second call must give the same 72000. The 6000 now held in price must not be added to
        // the 60000 base, and the quantity must not be applied twice.
        assertEquals(72000.0, content.realPrice(resources, true), 0.0)
    }

    @Test
    fun orderTotalsVouchersAndPaymentsOfAnOrder() {
        val resources = (RuntimeEnvironment.getApplication() as CashierApplication).resources
        val content = order(Product(id = 1, name = "A", price = 30000.0, quantity = 2.0), Product(id = 2, name = "B", price = 15000.0, quantity = 1.0))
        // 30000 × 2 + 15000 × 1 = 75000.
        assertEquals(75000.0, content.realPrice(resources, true), 0.0)

        content.moreAttributesLocal = MoreAttributes(vouchers = listOf(Voucher(value = 10.0, isPercent = true), Voucher(value = 80000.0)))
        // The vouchers come to 10% of 75000 = 7500 plus a fixed 80000, which is 87500. The
        // expected 75000 shows that sumVoucher is capped at the amount passed in.
        assertEquals(75000.0, content.sumVoucher(75000.0), 0.0)

        content.moreAttributesLocal.paymentMethods = listOf(PaymentMethod(1, 50000.0), PaymentMethod(2, 30000.0))
        // amountReceived is the sum of the payment methods, 50000 + 30000 = 80000, and it is set
        // by this call.
        content.calculateAmountReceive()
        assertEquals(80000.0, content.amountReceived, 0.0)

        // what leaves the screen in a bundle or as text comes back with its MoreAttributes
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(content.convertMoreAttributesLocalToString()) }.toByteArray()
        // The serialized value is cast back to JsonContent, so convertMoreAttributesLocalToString
        // must return a Serializable JsonContent that carries its payment methods through the
        // round trip.
        val copy = ObjectInputStream(ByteArrayInputStream(bytes)).readObject() as JsonContent
        assertEquals(2, copy.moreAttributesLocal.paymentMethods?.size)
        // toString and convertStringToObject form the text round trip, and both vouchers must come
        // back.
        assertEquals(2, JsonContent.convertStringToObject(content.toString()).moreAttributesLocal.vouchers.size)

        // clearData empties the order lines but keeps the table and position, so the cleared order
        // still belongs to table 1 at "A".
        content.clearData()
        assertTrue(content.orderDetails.isEmpty())
        assertEquals(1, content.roomId)
        assertEquals("A", content.pos)
    }

    /** A customer group holds its own customers only, not those of a group or customer whose id shares its digits. */
    @Test
    fun aGroupHoldsOnlyItsOwnCustomers() {
        // The values 12 and 51 both contain the digit 1. Selecting 1 is expected to return
        // customer 3 alone, so membership must match the whole number, not a part of it.
        db.insertPartner(listOf(
            Partner(id = 3, name = "A", code = "KH3", partnerGroupMembers = listOf(PartnerGroupMember(1, 3, 7))),
            Partner(id = 4, name = "B", code = "KH4", partnerGroupMembers = listOf(PartnerGroupMember(12, 4, 8))),
            Partner(id = 51, name = "C", code = "KH51", partnerGroupMembers = listOf(PartnerGroupMember(2, 51, 9)))
        )).toList().blockingGet()
        assertEquals(listOf(3), db.selectPartner(1, 0).blockingFirst().map { it.id })
        // Counting the same group must agree with the list above: one customer.
        assertEquals(1, db.countPartner(1).blockingFirst())
    }
}
