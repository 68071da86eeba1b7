/*
 * Keeps a per-branch Couchbase Lite database on the device and shares it with other devices. It
 * either runs a local listener that peers connect to, or replicates continuously with a remote
 * address. useDbFollowBranchId opens the branch database, attaches a change listener and starts
 * the listener or replication chosen from the stored screen type. It must run before the document
 * methods, which return false, an empty string or an empty list while mDatabase is null. Each
 * document stores a type, a string content and the id of the device that wrote it, and changes
 * made by other devices are parsed by type and passed to CashierApplication.
 */
package vn.lordarel.cashiers.data.local

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Database
import com.couchbase.lite.DatabaseOptions
import com.couchbase.lite.Document
import com.couchbase.lite.Manager
import com.couchbase.lite.android.AndroidContext
import com.couchbase.lite.auth.Authenticator
import com.couchbase.lite.auth.AuthenticatorFactory
import com.couchbase.lite.listener.Credentials
import com.couchbase.lite.listener.LiteListener
import com.couchbase.lite.replicator.Replication
import com.couchbase.lite.util.Log
import java.io.IOException
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.model.RealTime
import vn.lordarel.cashiers.data.model.SendServeEntities
import vn.lordarel.cashiers.data.model.ServeChangeTableEntities
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.util.extension.decodeBase64
import vn.lordarel.cashierspos365.injection.ApplicationContext

/**
 * Being a singleton gives the process one open database and at most one push/pull pair. The class
 * registers itself as the change listener on both replications.
 */
@Singleton
class SyncGatewayOffline @Inject constructor(
    @ApplicationContext private val mContext: Context,
    private val mPreferencesHelper: PreferencesHelper
) : Replication.ChangeListener {

    /**
     * Stays null until useDbFollowBranchId opens a database, and goes back to null in
     * clearCacheData and onDestroyData; every document method checks it first.
     */
    private var mDatabase: Database? = null
    /**
     * Built on first use and then shared by openDatabase, getExistingDatabase and the
     * LiteListener, so all of them see the same database files.
     */
    private val mManager: Manager by lazy {
        getManager()
    }

    /**
     * Created once by startReplication and reused on later calls until stopReplication sets it
     * back to null.
     */
    private var mPull: Replication? = null
    private var mPush: Replication? = null
    /**
     * Holds the last URL that was built; getSyncGatewayURL compares against it to detect a change
     * of address.
     */
    private var mCurrentURL: String = ""
    private var mListenerSyncGateway: LiteListener? = null
    // Build.SERIAL is "unknown" on Android 9 and later, where ANDROID_ID tells the devices apart.
    private val mDeviceId: String
        get() = Build.SERIAL.takeIf { it != Build.UNKNOWN }
            ?: Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID) ?: Build.SERIAL

    /**
     * Builds the manager from the application context with the library's default options.
     */
    private fun getManager(): Manager {
        val options = Manager.DEFAULT_OPTIONS
        val context = AndroidContext(mContext)
        return Manager(context, options)
    }

    /**
     * @param branchID branch id the database name is built from
     * */
    private fun getBranchDatabase(branchID: String): Database? {
        // Stays null when opening throws, so callers get null instead of an exception.
        var db: Database? = null

        try {
            // isCreate makes the first call for a branch create the database; for branch id 12 the
            // database is named "db12".
            db = mManager.openDatabase(formatNameDB(branchID), DatabaseOptions().apply {
                isCreate = true
                storageType = STORAGE_TYPE
                encryptionKey = null
            })
            return db
        } catch (e: CouchbaseLiteException) {
            Log.e(TAG, "Cannot create database for name: db$branchID", e)
            return db
        }

    }

    /**
     * Every database name is derived here, e.g. branch "7" gives "db7".
     */
    private fun formatNameDB(branchID: String): String {
        return "db$branchID"
    }

    /**
     * The argument is a branch id, not a full name; it goes through formatNameDB so it finds the
     * same database that getBranchDatabase opened. If that database does not exist yet, no
     * listener is attached.
     */
    private fun registerNotifications(dbName: String) {
        val db = try {
            mManager.getExistingDatabase(formatNameDB(dbName))
        } catch (e: IOException) {
            Log.e(TAG, "Cannot delete database", e)
            null
        }
        // Runs for every batch of changes, both local writes and replicated ones, so each added
        // revision is filtered below.
        db?.addChangeListener {
            for (change in it.changes) {
                val revision = change.addedRevision
                val properties = revision?.body?.properties
                if (properties != null) {
                    // A missing property turns into the text "null" through toString, so it
                    // matches no type and no device id.
                    val type: String = properties[TYPE].toString()
                    val content: String = properties[CONTENT].toString()
                    val device: String = properties[DEVICES].toString()

                    // Skip changes written by this device
                    if (device == mDeviceId) {
                        continue
                    }

                    // Any type not listed here is ignored silently.
                    when (type) {
                        "pos365_server_event" -> {
                            val obj = ServerEvents.convertStringToObject(content)
                            // Server events are wrapped as a single-item RealTime update before
                            // they are handed to the application.
                            val rt = RealTime("SyncGateway", "Update", listOf(obj))
                            (mContext as CashierApplication).sendSyncGateway(rt)
                        }
                        "pos365_send_serve_entities" -> {
                            // Serve entities and table changes are only forwarded when the stored
                            // screen type is 222; on any other screen type they are dropped.
                            if (mPreferencesHelper.screenType == 222) {
                                val entities = SendServeEntities.convertStringToObject(content)
                                (mContext as CashierApplication).sendWaitForConfirmOffline(entities)
                            }
                        }
                        "pos365_serve_change_table_entities" -> {//Change table
                            if (mPreferencesHelper.screenType == 222) {
                                val changeTable =
                                    ServeChangeTableEntities.convertStringToObject(content)
                                (mContext as CashierApplication).sendChangeTableOffline(changeTable)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when mDatabase is already null, because the safe call does nothing and no
     * exception is raised.
     */
    private fun deleteDatabase(): Boolean {
        return try {
            mDatabase?.delete()
            mDatabase = null
            true
        } catch (e: IOException) {
            Log.e(TAG, "Cannot delete database", e)
            false
        }
    }

    /**
     * Checks for an existing document with this uuid and either creates a new one or updates the
     * existing one. Returns false when no database is open.
     */
    fun insertOrUpdateDocument(
        typeName: String,
        uuid: String = "",
        content: Any
    ): Boolean {
        return mDatabase?.let { db ->
            val doc = db.getExistingDocument(uuid)
            if (doc == null) {
                this.createDocument(typeName, uuid, content)
            } else {
                this.updateDocument(uuid, content)
            }
        } ?: kotlin.run { false }
    }

    /**
     * content is stored through toString, so the caller must pass something whose string form is
     * the payload that readers parse.
     */
    private fun createDocument(
        typeName: String,
        uuid: String = "",
        content: Any
    ): Boolean {
        mDatabase?.let { db ->
            val props = hashMapOf<String, Any>()
            props[TYPE] = typeName
            props[CONTENT] = content.toString()
            val devices = mDeviceId
            props[DEVICES] = devices

            // An empty uuid gives the document an id generated by the database; otherwise the
            // given uuid is used.
            val document = if (uuid.isEmpty()) db.createDocument() else db.getDocument(uuid)

            try {
                document.putProperties(props)
                return true
            } catch (e: CouchbaseLiteException) {
                Log.e(TAG, "Cannot save document", e)
            }
        }

        return false
    }

    /**
     * Returns the stored content as text. The result is an empty string when no database is open,
     * the document or its content is missing, or reading throws.
     */
    fun readDocument(uuid: String): String {
        var json = ""

        try {
            this.mDatabase?.run {
                val doc = this.getExistingDocument(uuid)
                return doc?.let { document ->
                    val contentProperty = document.getProperty(CONTENT)
                    contentProperty?.let { json = it.toString() }
                    json
                } ?: kotlin.run { json }
            } ?: kotlin.run { return json }
        } catch (e: Exception) {
            Log.e(TAG, "Cannot read document", e)
            return json
        }

    }

    /**
     * Scans every document in the database, keeps those whose type is the server-event type and
     * parses their content. Returns an empty list when no database is open; errors from running
     * the query are thrown to the caller.
     */
    @Throws(CouchbaseLiteException::class)
    fun selectTableServerEvent(): List<ServerEvents> {
        this.mDatabase?.run {
            val query = this.createAllDocumentsQuery().run()
            return query.filter { it.document.getProperty(TYPE).toString() == "pos365_server_event" }
                .map { it.document.getProperty(CONTENT).toString() }
                .map { ServerEvents.convertStringToObject(it) }.map {
                    // Compressed events have their content decoded from base64 and parsed again,
                    // and the flag is cleared so callers always receive plain JSON content.
                    if (it.compress) {
                        it.jsonContentString = it.jsonContentString.decodeBase64()
                        it.jsonContent = ServerEvents.convertStringToJsonContent(it.jsonContentString)
                        it.compress = false
                    }
                    it
                }
        } ?: kotlin.run { return emptyList() }
    }

    /**
     * The new revision starts from the current properties, so the type is kept while content and
     * device id are replaced. The device id is rewritten so the change listener skips this
     * device's own update.
     */
    private fun updateDocument(uuid: String, content: Any): Boolean {
        mDatabase?.let { db ->
            val doc = db.getDocument(uuid)

            try {
                doc.update(Document.DocumentUpdater { newRevision ->
                    val properties = newRevision.properties
                    properties[CONTENT] = content.toString()
                    properties[DEVICES] = mDeviceId
                    newRevision.userProperties = properties
                    true
                })
                return true
            } catch (e: CouchbaseLiteException) {
                Log.e(TAG, "Cannot update document", e)
            }
        }
        return false
    }

    /**
     * Returns true only when the delete call completes without a CouchbaseLiteException.
     */
    fun deleteDocument(uuid: String): Boolean {
        mDatabase?.let {
            try {
                it.getDocument(uuid).delete()
                return true
            } catch (e: CouchbaseLiteException) {
                return false
            }
        } ?: kotlin.run { return false }
    }

    /**
     * Logs each new revision of the document together with its conflict flag, then saves a new
     * revision, which fires that listener.
     */
    private fun documentChangeNotifications(doc: Document) {
        doc.addChangeListener { event ->
            val change = event.change
            Log.d(
                TAG, String.format(
                    "New revision added: %s. Conflict: %s",
                    change.addedRevision, change.isConflict
                )
            )
        }
        doc.createRevision().save()
    }

    private fun getSyncGatewayURL(
        ipAddress: String, port: Int, dbName: String
    ): URL {
        val urlFormat = String.format(
            FORMAT_URL_SYNC_GATEWAY,
            ipAddress,
            port,
            dbName
        )
        // When the address changes, the old replications are stopped and cleared, so
        // startReplication builds new ones for the new URL instead of restarting ones bound to the
        // old URL.
        if (mCurrentURL.isNotEmpty() && mCurrentURL != urlFormat) {
            stopReplication()
        }
        mCurrentURL = urlFormat
        return URL(mCurrentURL)
    }

    private fun startReplication(
        ipAddress: String,
        port: Int,
        dbName: String,
        username: String,
        password: String
    ) {
        val url = getSyncGatewayURL(ipAddress, port, dbName)
        // Replication authenticates with HTTP basic auth using the same username and password that
        // the local listener accepts.
        val authenticator = AuthenticatorFactory.createBasicAuthenticator(username, password)
        startReplication(authenticator, url)
    }

    /**
     * Each direction is created once as a continuous replication. Later calls only restart the
     * existing object, so a new URL or authenticator takes effect only after stopReplication has
     * set it back to null.
     */
    private fun startReplication(auth: Authenticator, syncURL: URL?) {
        try {
            if (mPush == null) {
                mDatabase?.let { db ->
                    db.createPushReplication(syncURL).apply {
                        mPush = this
                    }?.apply {
                        this.isContinuous = true
                        this.authenticator = auth
                        this.addChangeListener(this@SyncGatewayOffline)
                        this.start()
                    }
                }
            } else {
                // A running replication is stopped before start is called, so the call acts as a
                // restart.
                if (mPush!!.isRunning) {
                    mPush!!.stop()
                }
                mPush?.start()
            }

            if (mPull == null) {
                mDatabase?.let { db ->
                    db.createPullReplication(syncURL).apply {
                        mPull = this
                    }?.apply {
                        this.isContinuous = true
                        this.authenticator = auth
                        this.addChangeListener(this@SyncGatewayOffline)
                        this.start()
                    }
                }
            } else {
                if (mPull!!.isRunning) {
                    mPull!!.stop()
                }
                mPull?.start()
            }
        } catch (e: Exception) {
            // Failures are only printed, so the caller cannot tell whether replication started.
            e.printStackTrace()
        }
    }

    /**
     * The listener is removed before stopping so the stop produces no callbacks. Both fields are
     * cleared whether or not they were set.
     */
    private fun stopReplication() {
        try {
            if (mPull != null) {
                mPull!!.removeChangeListener(this@SyncGatewayOffline)
                mPull!!.stop()
            }
            mPull = null
            if (mPush != null) {
                mPush!!.removeChangeListener(this@SyncGatewayOffline)
                mPush!!.stop()
            }
            mPush = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Progress events from both replications only produce a log line.
     */
    override fun changed(event: Replication.ChangeEvent) {
        Timber.e("---> Check changed")
    }

    /**
     * Any running listener is stopped first, so only one LiteListener holds the port and uses this
     * manager at a time.
     */
    private fun startSyncGateway(
        port: Int, username: String, password: String
    ) {
        try {
            stopSyncGateway()
            val credentials = Credentials(username, password)
            mListenerSyncGateway = LiteListener(mManager, port, credentials)
            // The listener runs as a Runnable on its own thread, so this call returns right away.
            mListenerSyncGateway?.let { Thread(it).start() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopSyncGateway() {
        try {
            mListenerSyncGateway?.stop()
            mListenerSyncGateway = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops all syncing and forgets the database without deleting its files.
     */
    private fun onDestroyData(){
        stopListener()
        mDatabase = null
    }

    /**
     * Stops syncing before deleting, so no replication or listener still uses the database when it
     * is removed.
     */
    fun clearCacheData() {
        stopListener()
        deleteDatabase()
        mDatabase = null
    }

    fun enableLogging() {
    }

    companion object {
        val TAG: String = javaClass.simpleName
        private const val CONTENT = "content"
        private const val DEVICES = "devices"
        /**
         * The arguments are host, port and database name, in that order; the trailing slash is
         * part of the URL.
         */
        private const val FORMAT_URL_SYNC_GATEWAY = "http://%1\$s:%2\$s/%3\$s/"
        private const val MAX_REVS = 5
        private const val PASSWORD_SYNC_DEFAULT = "SYNC_PASSWORD_PLACEHOLDER"
        private const val PORT_SYNC_DEFAULT = 55000
        private const val STORAGE_TYPE = "SQLite"
        private const val TYPE = "type"
        private const val USERNAME_SYNC_DEFAULT = "p0s365"
    }

    /**
     * Without an ip address a local listener is started, otherwise replication to that address.
     */
    private fun startListener(
        ipAddress: String = "",
        port: Int = PORT_SYNC_DEFAULT,
        dbName: String,
        username: String = USERNAME_SYNC_DEFAULT,
        password: String = PASSWORD_SYNC_DEFAULT,
    ) {
        // With no address this device serves its database through the local listener, and dbName
        // is not used; with an address it replicates to that peer.
        if (ipAddress.isNullOrEmpty()) {
            startSyncGateway(port, username, password)
        } else {
            startReplication(ipAddress, port, dbName, username, password)
        }
    }

    /**
     * Screen type 222 serves the database locally. Screen type 239 replicates to the stored
     * address unless that address is empty or equals the default IP followed by "1". Any other
     * type starts nothing. In both active cases the username is the database name plus "p0s365",
     * e.g. "db12p0s365".
     */
    private fun startListener(dbName: String) {
        when (mPreferencesHelper.screenType) {
            222 -> {
                startListener(dbName = dbName, username = "${dbName}p0s365")
            }
            239 -> {
                val typeSyncGateway = mPreferencesHelper.getTypeSyncGateway()
                if (!typeSyncGateway.isNullOrEmpty() && typeSyncGateway != ( mPreferencesHelper.getIpDefault() + "1")) {
                    startListener(ipAddress = typeSyncGateway, dbName = dbName, username = "${dbName}p0s365")
                }
            }
        }
    }

    /**
     * Stops both modes, because which one is running depends on the screen type at start time.
     */
    private fun stopListener() {
        stopReplication()
        stopSyncGateway()
    }

    /**
     * Opens the current branch's database, then registers change handling and starts syncing. If
     * the database cannot be opened, nothing is started and mDatabase stays null.
     */
    fun useDbFollowBranchId() {
        val branchId = mPreferencesHelper.getCurrentBranchId()
        mDatabase = getBranchDatabase(branchId.toString())
        if (mDatabase != null) {
            val dbName = mDatabase!!.name
            Timber.e("Db name = $dbName")
            this.registerNotifications(branchId.toString())
            this.startListener(dbName)
        }
    }

    /**
     * Restarts any replication that has stopped. It does nothing for a direction that
     * startReplication never created.
     */
    fun checkPullAndPush() {
        if (mPull != null) {
            Timber.e("-----> PULL: Kéo về = ${mPull?.isRunning}")
            if (!mPull!!.isRunning) {
                mPull?.start()
            }
        }

        if (mPush != null) {
            Timber.e("-----> PUSH: Đẩy lên = ${mPush?.isRunning}")
            if (!mPush!!.isRunning) {
                mPush?.start()
            }
        }
    }

}
