/*
 * Tests CashiersService inside the app's Robolectric Application, with one ShopServer per test
 * class whose port is written into cashiers.api.url before the app builds its graph. Before each
 * test a session is registered on the server and stored in the app's preferences, and a fresh
 * service is created. After each test its SignalR connection is stopped and the service destroyed.
 * Each test then runs one path end to end and polls with waitFor until the effect appears: offline
 * payments uploaded after a connectivity broadcast, hub messages both ways, LAN gateway
 * replication, and the notify bubble.
 */
package vn.lordarel.cashiers.data

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Looper
import android.view.WindowManager
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.github.signalr4j.client.hubs.HubConnection
import com.github.signalr4j.client.transport.ServerSentEventsTransport
import com.google.gson.JsonElement
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import standin.server.ShopServer
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.local.SyncGatewayOffline
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.Session
import vn.lordarel.cashierspos365.ui.basic.NetworkChangeReceiverFactory

/**
 * The background service as the app starts it (its own injection graph, the stand-in server on
 * 127.0.0.1): offline payments uploaded when the network is back, orders passed between devices
 * through the SaleHub and the LAN sync gateway, and the server's notices in the floating bubble.
 */
@RunWith(RobolectricTestRunner::class)
class CashiersServiceTest {

    companion object {
        private val shop = ShopServer()

        @BeforeClass
        @JvmStatic
        fun startTheShopsServer() {
            // Set in @BeforeClass, so every Application the runner builds for a test reads this
            // address.
            System.setProperty("cashiers.api.url", "http://127.0.0.1:${shop.start()}/")
        }

        @AfterClass
        @JvmStatic
        fun stopTheShopsServer() = shop.stop()
    }

    /**
     * Robolectric gives each test a new Application, so the component and its stores are per test.
     */
    private val app = ApplicationProvider.getApplicationContext<CashierApplication>()
    private val component get() = app.applicationComponent
    private lateinit var prefs: PreferencesHelper
    private lateinit var running: ServiceController<CashiersService>
    private val service get() = running.get()

    /** The restaurant cashier of branch 1, signed in; the service running as the screens bind it. */
    @Before
    fun signInAndStartTheService() {
        prefs = component.preferencesHelper()
        // The same session id goes into the server's session table and the app's preferences, so
        // the service's calls carry a session the server knows.
        val session = ShopServer.Session("session-1", 1, 1)
        shop.sessions[session.id] = session
        prefs.putSessionId(session.id)
        prefs.putHostName("127.0.0.1")
        prefs.putAppId("vn.lordarel.cashierspos365")
        prefs.putFieldIdBranch(3)
        prefs.putScreenType(222)
        prefs.putSessionSetting(Session(currentBranchId = 1, rId = "1", bId = "1"))
        // Only onCreate runs here; onStartCommand is left to the tests that need it.
        running = Robolectric.buildService(CashiersService::class.java).create()
    }

    @After
    fun stopTheService() {
        // The hub connection is stopped before onDestroy, so no SignalR callback reaches a
        // destroyed service.
        service.stopSignalRRun()
        running.destroy()
    }

    /**
     * Polls every 50 ms, idling the main looper each round. After 10 s it throws an AssertionError
     * that names the awaited effect.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(50)
        }
    }

    /**
     * The row key comes from room and code, so order(2, "DH2", …) has RowKey "row-2-DH2", which
     * the hub test looks for. The string form is filled from jsonContent so both forms hold the
     * same order.
     */
    private fun order(room: Int, code: String, total: Double) =
            ServerEvents(roomId = room, position = "A", version = 1, rowKey = "row-$room-$code",
                    jsonContent = JsonContent(roomId = room, pos = "A", code = code, total = total))
                    .also { it.jsonContentString = it.jsonContent.toString() }

    @Test
    fun anOrderPaidOfflineIsUploadedWhenTheNetworkIsBackAndARefusedOneIsKeptForRetry() {
        val dataManager = component.dataManager()
        dataManager.saveOfflinePayData(PaymentData(order = JsonContent(code = "OFFLINE11111111", total = 50000.0), duplicate = "pay-1")).blockingFirst()
        dataManager.saveOfflinePayData(PaymentData(order = JsonContent(code = "OFFLINE22222222", total = 70000.0), duplicate = "pay-2")).blockingFirst()
        // The server already holds an order with Duplicate "pay-2", so uploading the second
        // payment collides with it.
        shop.store.coll("orders").save(com.google.gson.JsonObject().also { it.addProperty("Duplicate", "pay-2") })
        // Starting offline makes the connectivity broadcast below a real change back to online.
        app.isOnline = false

        // The network comes back: the screens' receiver asks the service to reach the server again.
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // The receiver only asks for the service to be started; Robolectric records that start
        // without running it.
        NetworkChangeReceiverFactory.invoke().onReceive(app, Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // The recorded start intent is handed to the already running service by hand, which
        // triggers the upload.
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 1)

        // Matches the uploaded pay-1 order by its Duplicate key and requires a Code, which the
        // pre-seeded pay-2 document lacks.
        waitFor("the offline order on the server") { shop.store.coll("orders").all().any { it.get("Code")?.asString != null && it.get("Duplicate")?.asString == "pay-1" } }
        // The payment the server took is removed, so the next return of the network does not upload it again.
        waitFor("the uploaded payment removed") { dataManager.getOfflinePayDataAll().blockingFirst().none { it.duplicate == "pay-1" } }
        // The payment the server refused (already received: 409) stays stored, one try counted.
        waitFor("the refused payment counted") {
            // syncCount is exactly 1: one failed try is recorded, and the payment is not deleted.
            dataManager.getOfflinePayDataAll().blockingFirst().firstOrNull { it.duplicate == "pay-2" }?.syncCount == 1
        }
        assertTrue(app.isOnline)
    }

    @Test
    fun anOrderChangedOnOneDeviceReachesTheOtherThroughTheHub() {
        // blockingLast waits until the service's connection attempt has finished before the other
        // device joins.
        service.checkConnectSignalR().blockingLast()
        val received = LinkedBlockingQueue<JsonElement>()
        // The second connection stands for another device of the same shop and branch (rid=1,
        // bid=1, as in the session setting).
        val other = HubConnection("http://127.0.0.1:${shop.port}/signalr", "rid=1&bid=1", true) { _, _ -> }
        other.received { received.add(it) }
        val hub = other.createHubProxy("SaleHub")
        // get waits up to 5 s for the connection, so the invoke below cannot race it.
        other.start(ServerSentEventsTransport(other.logger)).get(5, TimeUnit.SECONDS)
        val dataManager = component.dataManager()
        // Table 1 must exist locally; events for tables the store does not know are dropped.
        component.databaseHelper().insertRooms(listOf(vn.lordarel.cashiers.data.model.Room(1, "Bàn 1", position = 1, roomGroupId = 1))).toList().blockingGet()

        // The other device sends an order for table 1: it lands in this device's table map.
        hub.invoke(CashiersService.METHOD_SEND, order(1, "DH1", 120000.0).toString()).get(5, TimeUnit.SECONDS)
        waitFor("table 1 on the map") { dataManager.currentMapServerEvent[1]?.firstOrNull()?.jsonContent?.total == 120000.0 }

        // An older copy sent afterwards (version 0) does not replace it.
        hub.invoke(CashiersService.METHOD_SEND, order(1, "DH1", 1.0).also { it.version = 0 }.toString()).get(5, TimeUnit.SECONDS)
        // Nothing should change here, so there is no condition to poll; a fixed pause lets the
        // stale copy arrive before checking.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(120000.0, dataManager.getOneServerEventNonRx(1, "A")?.jsonContent?.total)

        // This device changes table 2: the other device and the server get it.
        service.sendMessage(serverEvents = order(2, "DH2", 90000.0))
        // Messages that are not an "Update" call are skipped. poll returns null after 5 s without
        // a message, which ends the sequence and makes first throw.
        val update = generateSequence { received.poll(5, TimeUnit.SECONDS) }.first { it.isJsonObject && it.asJsonObject.get("M")?.asString == "Update" }
        // "A" holds the call's arguments; the first one is the event this device sent.
        assertEquals("row-2-DH2", update.asJsonObject.getAsJsonArray("A")[0].asJsonObject.get("RowKey").asString)
        // The same event was also stored in the server's serverevents collection.
        assertTrue(shop.store.coll("serverevents").all().any { it.get("RowKey")?.asString == "row-2-DH2" })
        other.stop()
    }

    @Test
    fun theLanSyncGatewayStoresAndReadsBackOrdersBetweenTwoDevices() {
        // This device (the cashier) opens its branch database and listens for the others.
        val dataManager = component.dataManager()
        // The branch database is opened here, and the cashier starts listening for other devices.
        dataManager.setBranchDbSyncGateway()
        dataManager.insertOrUpdateServerEvents(order(3, "DH3", 30000.0))
        // The event can be read back offline from the gateway database by its row key.
        assertEquals("row-3-DH3", dataManager.getServerEventOffline("row-3-DH3")?.rowKey)

        // A waiter's device of the same branch, with its own storage, replicates with it.
        val waiterPrefs = PreferencesHelper(app.getSharedPreferences("waiter", Context.MODE_PRIVATE)).apply {
            putSessionSetting(Session(currentBranchId = 1))
            putAppId("vn.lordarel.cashierspos365")
            putFieldIdBranch(3)
            putScreenType(239)
            // The gateway address points at this same JVM, where the cashier is listening.
            putTypeSyncGateway("127.0.0.1")
        }
        val waiterFiles = object : ContextWrapper(app) {
            // Redirecting filesDir to a subfolder gives the waiter its own database files beside
            // the cashier's.
            override fun getFilesDir(): File = File(app.filesDir, "waiter").also { it.mkdirs() }
        }
        val waiter = SyncGatewayOffline(waiterFiles, waiterPrefs)
        try {
            // Opens the waiter's database for branch 1 and starts replicating with the cashier.
            waiter.useDbFollowBranchId()
            waitFor("the cashier's order on the waiter's device") { waiter.readDocument("row-3-DH3").isNotEmpty() }

            // The waiter's order comes back to the cashier, whose table map shows it.
            component.databaseHelper().insertRooms(listOf(vn.lordarel.cashiers.data.model.Room(4, "Bàn 4", position = 4, roomGroupId = 1))).toList().blockingGet()
            // The gateway marks a document with Build.SERIAL (ShadowBuild.setSerial only sets getSerial()).
            ReflectionHelpers.setStaticField(Build::class.java, "SERIAL", "waiter-device")
            waiter.insertOrUpdateDocument("pos365_server_event", "row-4-DH4", order(4, "DH4", 40000.0))
            // The serial is set back to Build.UNKNOWN right after the write, so later code sees
            // the default again.
            ReflectionHelpers.setStaticField(Build::class.java, "SERIAL", Build.UNKNOWN)
            waitFor("the waiter's order on the cashier's map") { dataManager.currentMapServerEvent[4]?.firstOrNull()?.jsonContent?.total == 40000.0 }
        } finally {
            // Both devices' cached databases are cleared even when an assertion fails, so the next
            // test starts without them.
            waiter.clearCacheData()
            dataManager.clearCacheData()
        }
    }

    @Test
    fun aNoticeFromTheServerIsShownInTheFloatingBubble() {
        service.checkConnectSignalR().blockingLast()
        // An empty notice is sent first to check that it adds nothing to the bubble's count.
        shop.hub.showNotify(1, listOf())
        shop.hub.showNotify(1, listOf("Khách thanh toán", "Bàn 5"))
        // The shadow keeps the views added to the window manager, which is how the floating bubble
        // is found.
        val windows = shadowOf(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager) as org.robolectric.shadows.ShadowWindowManagerImpl
        waitFor("the bubble") { windows.views.isNotEmpty() }
        // The empty notice was not counted: the bubble shows one message.
        val count = windows.views.last().findViewById<TextView>(vn.lordarel.cashiers.R.id.tvNotifyCount)
        // The counter is read as text, so it must be "1" and not "2" or empty.
        assertEquals("1", count.text.toString())
    }
}
