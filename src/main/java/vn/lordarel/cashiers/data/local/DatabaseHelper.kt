/*
 * Stores and reads the app's local SQLite data through one BriteDatabase: rooms and room groups,
 * categories, products and a "today" product subset, price book tree nodes, partners, per-room
 * server events, payment data, room history, pay results, extras and product promotions. Most
 * writes are wrapped in Observable.create, so nothing touches the database until a subscriber
 * arrives, and each call runs inside its own transaction that commits only if markSuccessful ran
 * before end. Most reads go through createQuery, whose observables re-run and re-emit whenever the
 * named table is changed through the same BriteDatabase. Server event writes are also pushed to
 * the sync gateway, and payment, history and pay-result queries are scoped to the host name and
 * branch id read from preferences at call time.
 */
package vn.lordarel.cashiers.data.local

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.squareup.sqlbrite2.BriteDatabase

import io.reactivex.Observable

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ProductPromotion
import vn.lordarel.cashiers.data.model.ResultMultiPayment
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.data.model.RoomHistory
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.util.extension.decodeBase64
import vn.lordarel.cashierspos365.util.extension.getInt

/**
 * Held as a singleton, so every caller shares one BriteDatabase; the synchronized(db) blocks in
 * the delete methods lock on that shared object and so exclude one another, but not the insert and
 * update methods, which take no lock.
 */
@Singleton
class DatabaseHelper @Inject constructor(
    private val db: BriteDatabase,
    private val dbSyncGateway: SyncGatewayOffline,
    private val preferencesHelper: PreferencesHelper
) {

    /**
     * Partner with id 0 that insertPartner writes before every batch, so it exists even after the
     * partner table has been cleared; countPartner counts only Id > 0 and so never includes it.
     */
    private var mPartnerDefault: Partner = Partner(
        id = 0,
        name = "Khách lẻ",
        code = "KH_khach_le",
        nameLatin = "khach le"
    )

    /** Doubles single quotes so the value can sit inside an SQL string literal. */
    private fun String.escapeSql(): String = replace("'", "''")

    /**
     * Clears every cached data table in one transaction; the payment data, room history, pay
     * result and product promotion tables are not touched here. Only deleteDatabase calls it.
     */
    private fun deleteAllTable() {
        val transaction = db.newTransaction()
        try {
            val contentValues = ContentValues()
            // Writes a locale row into Android's android_metadata table inside the same
            // transaction as the deletes.
            contentValues.put("locale", "en_us")
            db.insert("android_metadata", contentValues)
            // A null where clause deletes every row, and delete returns how many were removed;
            // these counts feed only the log line below.
            val serverEvent = db.delete("pos365_server_event", null)
            val partner = db.delete("pos365_partner", null)
            val treeView = db.delete("pos365_priceBooks_treeView", null)
            val productToday = db.delete("pos365_product_today", null)
            val product = db.delete("pos365_product", null)
            val categorie = db.delete("pos365_category", null)
            val roomGroup = db.delete("pos365_room_group", null)
            val room = db.delete("pos365_room", null)
            val extra = db.delete("pos365_extra", null)
            Log.e(
                "DELETE", """"
                serverEvent = $serverEvent,
                partner = $partner,
                treeView = $treeView,
                product = $product,
                productToday = $productToday,
                categorie = $categorie,
                roomGroup = $roomGroup,
                room = $room,
                extra = $extra"""
            )
            // If any delete throws, markSuccessful is skipped, so end() rolls back all of them
            // together; the error is only logged and the caller gets no signal.
            transaction.markSuccessful()
        } catch (e: Exception) {
            Timber.e(e)
        } finally {
            transaction.end()
        }
    }

    /**
     * Create or update Table
     */
    fun insertRooms(
        newRoom: Collection<Room>,
        deleteTable: Boolean = false,
    ): Observable<Room> {
        // Cold observable: the inserts happen once per subscription, and each stored room is
        // emitted as it is written. With deleteTable set, both the server event and room tables
        // are cleared first, so stale events do not outlive their rooms.
        return Observable.create {
            val transaction = db.newTransaction()
            try {
                if (deleteTable) {
                    db.delete("pos365_server_event", null)
                    db.delete("pos365_room", null)
                }
                for (room in newRoom) {
                    // Rooms with an empty name are neither stored nor emitted, so the emitted
                    // count can be lower than the input size.
                    if (room.name.isNotEmpty()) {
                        // CONFLICT_REPLACE turns an insert with an existing key into an overwrite;
                        // the returned row id is negative only when the insert fails without
                        // throwing, and such rooms are not emitted.
                        val result =
                            db.insert(
                                "pos365_room",
                                Room.toContentValues(room),
                                SQLiteDatabase.CONFLICT_REPLACE
                            )
                        if (result >= 0) {
                            it.onNext(room)
                        }
                    }
                }
                // markSuccessful comes before onComplete, but the change notifications that make
                // createQuery observables re-run are sent at end() in the finally block, so
                // subscribers see completion before the room queries refresh.
                transaction.markSuccessful()
                it.onComplete()
            } catch (e: Exception) {
                Timber.e(e)
                // Any exception rolls back the whole batch, yet rooms already passed to onNext are
                // not withdrawn from the stream.
                it.onError(e)
            } finally {
                transaction.end()
            }
        }
    }

    fun deleteRooms(
        rooms: Collection<Room>,
    ): Observable<Boolean> {
        // Removes each room together with its server events, one transaction for the whole
        // collection, and emits once per room.
        return Observable.create {
            synchronized(db) {
                val transaction = db.newTransaction()
                try {
                    for (room in rooms) {
                        val result = run {
                            // Events are deleted before the room row; delete returns a count that
                            // cannot be negative, so the false branch is reached only through the
                            // comparison, never for missing rows.
                            if (db.delete(
                                    "pos365_server_event",
                                    "RoomId = '" + room.id + "'"
                                ) < 0
                            ) {
                                false
                            } else {
                                db.delete("pos365_room", "Id = '" + room.id + "'") >= 0
                            }
                        }
                        // A room matching no rows still emits true, because a count of zero passes
                        // the >= 0 test.
                        if (result) {
                            it.onNext(result)
                        }
                    }
                    transaction.markSuccessful()
                    it.onComplete()
                } catch (e: Exception) {
                    Timber.e(e)
                    it.onError(e)
                } finally {
                    transaction.end()
                }
            }
        }
    }

    fun selectRooms(
        roomGroupId: Int,
        keySearch: String,
    ): Observable<List<Room>> {
        // Quotes are doubled before the text is placed in the LIKE literal: a search for a'b
        // becomes LIKE '%a''b%'. Percent and underscore are not escaped, so they keep their
        // wildcard meaning.
        val searchText = keySearch.escapeSql()

        // Group id 0 means "all groups" and filters by name; any other id filters by RoomGroupId
        // alone and ignores keySearch entirely.
        val query = if (roomGroupId == 0) {
            """
                SELECT * FROM pos365_room
                WHERE Name LIKE '%$searchText%'
                ORDER BY Position ASC
            """
        } else {
            """
                SELECT * FROM pos365_room
                WHERE RoomGroupId = '$roomGroupId'
                ORDER BY Position ASC
            """
        }

        // Re-runs and re-emits the mapped list whenever the room table is changed through this
        // BriteDatabase.
        return db.createQuery("pos365_room", query).mapToList { Room.parseCursor(it) }
    }

    /**
     * Create or update RoomGroup
     */
    fun insertRoomGroups(
        newRoomGroup: Collection<RoomGroup>,
        deleteTable: Boolean = false,
    ): Observable<RoomGroup> {
        // Same pattern as insertRooms, but with no name check and clearing only the room group
        // table; rooms that point at removed groups are left in place.
        return Observable.create {
            val transaction = db.newTransaction()
            try {
                if (deleteTable) {
                    db.delete("pos365_room_group", null)
                }
                for (roomGroup in newRoomGroup) {
                    val result =
                        db.insert(
                            "pos365_room_group",
                            RoomGroup.toContentValues(roomGroup),
                            SQLiteDatabase.CONFLICT_REPLACE
                        )
                    if (result >= 0) {
                        it.onNext(roomGroup)
                    }
                }
                transaction.markSuccessful()
                it.onComplete()
            } catch (e: Exception) {
                Timber.e(e)
                it.onError(e)
            } finally {
                transaction.end()
            }
        }
    }

    fun selectRoomGroups(
        roomGroupId: Int = 0,
    ): Observable<List<RoomGroup>> {

        val query = """
            SELECT * FROM pos365_room_group
            WHERE Id = '$roomGroupId'
        """

        val defaultQuery = """
            SELECT * FROM pos365_room_group
        """

        // Id 0, the default, selects every group; any other id yields a list of at most the
        // matching group.
        val stringQuery = if (roomGroupId == 0) {
            defaultQuery
        } else {
            query
        }

        return db.createQuery("pos365_room_group", stringQuery).mapToList { RoomGroup.parseCursor(it) }
    }

    fun deleteRoomGroup(
        deleteRoomGroup: Collection<RoomGroup>,
    ): Observable<RoomGroup> {
        // Removes only the group rows; rooms whose RoomGroupId points at a removed group are not
        // changed.
        return Observable.create {
            val transaction = db.newTransaction()
            try {
                for (roomGroup in deleteRoomGroup) {
                    val result =
                        db.delete(
                            "pos365_room_group",
                            "Id = '" + roomGroup.id + "'"
                        ) >= 0
                    if (result) {
                        it.onNext(roomGroup)
                    }
                }
                transaction.markSuccessful()
                it.onComplete()
            } catch (e: Exception) {
                Timber.e(e)
                it.onError(e)
            } finally {
                transaction.end()
            }
        }
    }

    /**
     * Unlike the createQuery reads, the count runs at once on the calling thread and is wrapped in
     * Observable.just, so the value never updates after later changes.
     */
    fun countRoomGroups(): Observable<Int> {
        val query = """
            SELECT COUNT(*) FROM pos365_room_group
            WHERE
            Id > 0
        """

        // COUNT(*) always returns one row, so moveToFirst succeeds and column 0 holds the number;
        // rows with Id 0 or below are not counted.
        val count = db.query(query).let { cursor ->
            if (cursor.moveToFirst()) {
                cursor.getInt(0)
            } else {
                0
            }
        }

        return Observable.just(count)
    }

    fun countRooms(
        groupId: Int = 0,
    ): Observable<Int> {

        val queryAll = """
            SELECT COUNT(*) FROM pos365_room
            WHERE
            Id > 0
        """

        val stringQuery = """
            SELECT COUNT(*) FROM pos365_room
            WHERE
            RoomGroupId = '$groupId'
        """

        // Group id 0 counts every room with a positive id; otherwise counts rooms of that group,
        // e.g. countRooms(3) counts rows with RoomGroupId = '3'.
        val query = if (groupId == 0) {
            queryAll
        } else {
            stringQuery
        }

        val count = db.query(query).let { cursor ->
            if (cursor.moveToFirst()) {
                cursor.getInt(0)
            } else {
                0
            }
        }
        return Observable.just(count)
    }

    /**
     * Create or update Categorie
     */
    fun insertCategories(
        newCategory: Collection<Categorie>,
        deleteTable: Boolean = false,
    ): Observable<Categorie> {

        // Cold bulk upsert of categories with optional clear first, emitting each stored category;
        // a failure rolls back the whole batch.
        return Observable.create {
            val transaction = db.newTransaction()
            try {
                if (deleteTable) {
                    db.delete("pos365_category", null)
                }
                for (categories in newCategory) {
                    val result =
                        db.insert(
                            "pos365_category",
                            Categorie.toContentValues(categories),
                            SQLiteDatabase.CONFLICT_REPLACE
                        )
                    if (result >= 0) {
                        it.onNext(categories)
                    }
                }
                transaction.markSuccessful()
                it.onComplete()
            } catch (e: Exception) {
                Timber.e(e)
                it.onError(e)
            } finally {
                transaction.end()
            }
        }
    }

    fun updateCategories(
        categorie: Categorie,
    ): Observable<Boolean> {
        // Renames one category when it exists. The stream never emits an item; it only completes,
        // or errors, so callers can rely on completion alone.
        return Observable.create {
            val transaction = db.newTransaction()
            try {
                val checkExistQuery = """
                SELECT * FROM pos365_category 
                WHERE Id = '${categorie.id}'
                """
                val cursor = db.query(checkExistQuery)
                // The existence check keeps a missing id from doing anything: that path completes
                // without marking the transaction, and since nothing was written, end() has
                // nothing to roll back.
                if (cursor != null && cursor.moveToFirst()) {
                    // Only the Name column is changed; the name is quote-escaped before going into
                    // the literal.
                    val queryUpdate = """UPDATE pos365_category
                SET Name = '${categorie.name.escapeSql()}'
                WHERE Id = '${categorie.id}'
                """
                    db.execute(queryUpdate)
                    transaction.markSuccessful()
                    it.onComplete()
                } else {
                    it.onComplete()
                }
            } catch (e: Exception) {
                Timber.e(e)
                it.onError(e)
            } finally {
                transaction.end()
            }

        }
    }

    fun deleteCategory(
        categories: Collection<Categorie>,
    ): Observable<Boolean> {
        // Deletes categories by id under the shared db lock; products in those categories are left
        // unchanged.
        return Observable.create {
            synchronized(db) {
                val transaction = db.newTransaction()
                try {
                    for (category in categories) {
                        val result =
                            db.delete(
                                "pos365_category",
                                "Id = '" + category.id + "'"
                            ) >= 0
                        if (result) {
                            it.onNext(result)
                        }
                    }
                    transaction.markSuccessful()
                    it.onComplete()
                } catch (e: Exception) {
                    Timber.e(e)
                    it.onError(e)
                } finally {
                    transaction.end()
                }
            }
        }
    }

    fun selectCategories(isReverse: Boolean): Observable<List<Categorie>> {

        // With isReverse set, the newest ids come first; otherwise SQLite returns rows in its own
        // order, since no ORDER BY is given.
        val stringQuery =
            if (isReverse) "SELECT * FROM pos365_category ORDER BY Id DESC" else "SELECT * FROM pos365_category"

        return db.createQuery("pos365_category", stringQuery).mapToList { Categorie.parseCursor(it) }
    }

    /**
     * Create Products
     */
    fun insertProduct(
        newProduct: Collection<Product>,
        deleteTable: Boolean = false,
    ): Observable<Product> {
        // Cold bulk upsert of products, with an optional clear of the product table first.
        return Observable.create { emitter ->
            val transaction = db.newTransaction()
            try {
                if (deleteTable) {
                    try {
                        db.delete("pos365_product", null)
                    } catch (e: Exception) {
                        // a failed clear still lets the new rows be inserted
                    }
                }
                // Only this inner try reports failures; an exception while inserting skips
                // markSuccessful, so the batch, including any clear, is rolled back.
                try {
                    for (product in newProduct) {
                        val result =
                            db.insert(
                                "pos365_product",
                                Product.toContentValues(product),
                                SQLiteDatabase.CONFLICT_REPLACE
                            )
                        if (result >= 0) {
                            emitter.onNext(product)
                        }
                    }
                    transaction.markSuccessful()
                    emitter.onComplete()
                } catch (e: Exception) {
                    Timber.e(e)
                    emitter.onError(e)
                }
            } finally {
                transaction.end()
            }
        }
    }

    /**
     * Create Products Today
     */
    fun insertProductToday(
        newProduct: Collection<Product>,
    ): Observable<Product> {
        // Replaces the whole "today" product list: the table is always emptied first, so after
        // success it holds exactly the products passed in.
        return Observable.create {
            val transaction = db.newTransaction()
            try {
                db.delete("pos365_product_today", null)
                for (product in newProduct) {
                    val result =
                        db.insert(
                            "pos365_product_today",
                            Product.toContentTodayValues(product),
                            SQLiteDatabase.CONFLICT_REPLACE
                        )
                    if (result >= 0) {
                        it.onNext(product)
                    }
                }
                transaction.markSuccessful()
                it.onComplete()
            } catch (e: Exception) {
                Timber.e(e)
                it.onError(e)
            } finally {
                transaction.end()
            }

        }
    }

    /**
     * Update Position
     */
    fun updateProductPosition(
        mapPosition: HashMap<Int, Int>,
    ): Observable<Boolean> {
        // Applies a map of product id to new position, e.g. {12 to 3} runs UPDATE ... SET Position
        // = 3 WHERE Id = '12'. A single true is emitted after all updates and before commit.
        return Observable.create {
            val transaction = db.newTransaction()
            try {
                // Keys and values are Ints, so interpolating them needs no escaping.
                mapPosition.forEach { (k, v) ->
                    val query = """UPDATE pos365_product
                SET Position = $v
                WHERE Id = '$k'
                """

                    db.execute(query)
                }
                it.onNext(true)
                transaction.markSuccessful()
                it.onComplete()
            } catch (e: Exception) {
                Timber.e(e)
                it.onError(e)
            } finally {
                transaction.end()
            }
        }
    }

    /**
     * Get ids of all visible products
     */
    fun getAllProductId(): Observable<List<Int>> {
        // Live list of the ids of all products with Hidden = 0, refreshed when the product table
        // changes.
        val query = """
                SELECT Id FROM pos365_product
                WHERE Hidden = 0
            """
        return db.createQuery("pos365_product", query).mapToList { it.getInt(it.getColumnIndexOrThrow("Id")) }
    }

    /**
     * Highest Position stored in the product table, read once at call time, not kept live.
     */
    fun getMaxProductPosition(): Observable<Int> {
        val query = """
                SELECT MAX (Position) AS Position FROM pos365_product
            """

        // An aggregate query always returns one row, so moveToFirst succeeds even on an empty
        // table; the value is then read through the named-column getInt extension with 0 as the
        // fallback.
        val position = db.query(query).let { cursor ->
            if (cursor.moveToFirst()) {
                cursor.getInt("Position", 0)
            } else {
                0
            }
        }
        return Observable.just(position)
    }

    private fun updateProduct(
        products: Collection<Product>,
    ): Observable<Boolean> {
        // Overwrites OnHand with each product's own onHand value, one true emitted per product,
        // all in one transaction.
        return Observable.create {
            val transaction = db.newTransaction()
            try {
                for (product in products) {
                    val query = """UPDATE pos365_product
                SET OnHand = ${product.onHand}
                WHERE Id = '${product.id}'
                """
                    db.execute(query)
                    it.onNext(true)
                }
                transaction.markSuccessful()
                it.onComplete()
            } catch (e: Exception) {
                Timber.e(e)
                it.onError(e)
            } finally {
                transaction.end()
            }
        }
    }

    fun updateProduct(
        product: Product,
    ): Observable<Boolean> {
        // Lowers the stored stock of one product by the quantity in the argument, e.g. OnHand 10
        // and quantity 3 leave 7; no lower bound is applied, so the stock can go below zero.
        return Observable.create {
            val transaction = db.newTransaction()
            try {
                val checkExistQuery = """
                SELECT * FROM pos365_product
                WHERE Id = '${product.id}'
            """

                val cursor = db.query(checkExistQuery)
                if (cursor != null && cursor.moveToFirst()) {
                    // The stored row, not the argument, supplies the starting OnHand, so repeated
                    // calls keep subtracting from the current value.
                    var productParse = Product.parseCursor(cursor)
                    productParse = productParse.copy(
                        onHand = productParse.onHand - product.quantity
                    )
                    val query = """UPDATE pos365_product
                    SET OnHand = ${productParse.onHand}
                    WHERE Id = '${productParse.id}'
                """

                    db.execute(query)
                    it.onNext(true)
                }
                // When the product is not found, nothing is emitted but the stream still completes
                // normally.
                transaction.markSuccessful()
                it.onComplete()
            } catch (e: Exception) {
                Timber.e(e)
                it.onError(e)
            } finally {
                transaction.end()
            }
        }
    }

    fun selectProduct(
        categoriesId: Int,
        keySearch: String,
        offset: Int,
        getHidden: Boolean = false,
    ): Observable<List<Product>> {
        val searchText = keySearch.escapeSql()
        // Pages of 20 rows; offset is a row count, so offset 40 returns rows 41 to 60. The text is
        // matched against the name fields and all four code columns.
        val queryAll = """
                SELECT * FROM pos365_product
                WHERE ${if (getHidden) "" else "Hidden = 0 AND"}
                (Name LIKE '%$searchText%'
                OR NameLatin LIKE '%$searchText%'
                OR NameLatinFirst LIKE '%$searchText%'
                OR NameLatinNoSpace LIKE '%$searchText%'
                OR Code LIKE '%$searchText%'
                OR Code2 LIKE '%$searchText%'
                OR Code3 LIKE '%$searchText%'
                OR Code4 LIKE '%$searchText%')
                ORDER BY Position ${if (getHidden) "DESC" else "ASC"}
                LIMIT 20 OFFSET $offset
            """

        val queryData = """
                SELECT * FROM pos365_product
                WHERE ${if (getHidden) "" else "Hidden = 0 AND"}
                CategoryId = '$categoriesId'
                ORDER BY Position ${if (getHidden) "DESC" else "ASC"}
                LIMIT 20 OFFSET $offset
            """
        // Category id 0 means "all categories" with text search; any other id filters by category
        // only and ignores keySearch.
        val query = if (categoriesId == 0) queryAll else queryData
        return db.createQuery("pos365_product", query).mapToList { Product.parseCursor(it) }
    }

    fun selectProduct(
        categoriesId: Int,
        productType: Int,
        keySearch: String,
        offset: Int,
        getHidden: Boolean = false,
    ): Observable<List<Product>> {
        val searchText = keySearch.escapeSql()
        // Same as the overload above, plus an exact ProductType match applied in both the search
        // and the category form.
        val queryAll = """
                SELECT * FROM pos365_product
                WHERE ${if (getHidden) "" else " Hidden = 0 AND"}
                ProductType = $productType AND
                (Name LIKE '%$searchText%'
                OR NameLatin LIKE '%$searchText%'
                OR NameLatinFirst LIKE '%$searchText%'
                OR NameLatinNoSpace LIKE '%$searchText%'
                OR Code LIKE '%$searchText%'
                OR Code2 LIKE '%$searchText%'
                OR Code3 LIKE '%$searchText%'
                OR Code4 LIKE '%$searchText%')
                ORDER BY Position ${if (getHidden) "DESC" else "ASC"}
                LIMIT 20 OFFSET $offset
            """

        val queryData = """
                SELECT * FROM pos365_product
                WHERE${if (getHidden) "" else " Hidden = 0 AND"}
                ProductType = $productType 
                AND CategoryId = '$categoriesId'
                ORDER BY Position ${if (getHidden) "DESC" else "ASC"}
                LIMIT 20 OFFSET $offset
            """
        val query = if (categoriesId == 0) queryAll else queryData
        return db.createQuery("pos365_product", query).mapToList { Product.parseCursor(it) }
    }

    /**
     * Like selectProduct, but restricted to ids present in the today table; it has no ORDER BY and
     * always includes hidden products.
     */
    private fun selectProductToday(
        categoriesId: Int,
        keySearch: String,
        offset: Int,
    ): Observable<List<Product>> {
        val searchText = keySearch.escapeSql()
        val queryAll = """
                SELECT * FROM pos365_product
                WHERE (Name LIKE '%$searchText%'
                OR NameLatin LIKE '%$searchText%'
                OR NameLatinFirst LIKE '%$searchText%'
                OR NameLatinNoSpace LIKE '%$searchText%'
                OR Code LIKE '%$searchText%'
                OR Code2 LIKE '%$searchText%'
                OR Code3 LIKE '%$searchText%'
                OR Code4 LIKE '%$searchText%')
            """

        val queryRange = """
                SELECT * FROM pos365_product
                WHERE CategoryId = '$categoriesId'
            """

        // Both base queries end with a WHERE clause, so the appended AND narrows either one to the
        // ids listed in the today table.
        val queryFinal = """${if (categoriesId == 0) queryAll else queryRange}AND Id IN (SELECT Id FROM pos365_product_today)
                LIMIT 20 OFFSET $offset
        """

        // The observable is keyed to the product table only, so changes to the today table alone
        // do not make this query re-run.
        return db.createQuery("pos365_product", queryFinal)
            .mapToList { Product.parseCursor(it) }
    }

    fun selectProductSelfOrder(
        categoriesId: Int,
        keySearch: String,
        offset: Int,
    ): Observable<List<Product>> {

        // The today list decides the source: when it is empty, the normal paged selection with
        // hidden products excluded is used; otherwise only today's products are shown. switchMap
        // drops the previous inner query each time the today table changes.
        return selectProductToday().switchMap {
            if (it.isEmpty()) {
                selectProduct(categoriesId, keySearch, offset, false)
            } else {
                selectProductToday(categoriesId, keySearch, offset)
            }
        }
    }

    fun selectProductToday(): Observable<List<Product>> {
        // Keyed to the today table, so it re-emits when that list is replaced or cleared, which
        // drives the switch in selectProductSelfOrder.
        return db.createQuery(
            "pos365_product_today",
            """
                SELECT * FROM pos365_product
                WHERE Id IN (SELECT Id FROM pos365_product_today)
        """
        ).mapToList { Product.parseCursor(it) }
    }

    fun selectProduct(productId: Int): Observable<List<Product>> {
        // Returns a list with zero or one product, and keeps it live while the product table
        // changes.
        val query = """
                SELECT * FROM pos365_product
                WHERE Id = $productId
            """

        return db.createQuery("pos365_product", query).mapToList { Product.parseCursor(it) }
    }

    fun selectOneProduct(productCode: String): Observable<Product> {
        // Input is trimmed and quote-escaped, then compared exactly, not with LIKE, against the
        // four code columns and LargeUnitCode; the first match wins.
        val code = productCode.trim().escapeSql()
        val query = """
                SELECT * FROM pos365_product
                WHERE (Code = '$code'
                OR Code2 = '$code'
                OR Code3 = '$code'
                OR Code4 = '$code'
                OR LargeUnitCode = '$code')
                LIMIT 1
            """

        // With no match, a Product with a null id is emitted instead of nothing, so subscribers
        // can test the id to detect "not found".
        return db.createQuery("pos365_product", query).mapToOneOrDefault(
            { Product.parseCursor(it) },
            Product(id = null)
        )
    }

    fun selectOnePartner(partnerCode: String): Observable<Partner> {
        val query = """
                SELECT * FROM pos365_partner
                WHERE (Code = '${partnerCode.trim().escapeSql()}')
                LIMIT 1
            """

        // A missing code yields a Partner with id -1, which is distinct from the default partner's
        // id 0.
        return db.createQuery("pos365_partner", query).mapToOneOrDefault(
            { Partner.parseCursor(it) },
            Partner(id = -1)
        )

    }

    fun selectProductTimer(): Observable<List<Product>> {
        // Products with IsTimer = 1, kept live with the product table.
        val query = """
                SELECT * FROM pos365_product
                WHERE IsTimer = 1
            """

        return db.createQuery("pos365_product", query).mapToList { Product.parseCursor(it) }
    }

    fun deleteProduct(
        products: Collection<Product>,
    ): Observable<Boolean> {
        // Deletes products by id under the shared db lock, emitting true once per product; zero
        // matched rows still count as true.
        return Observable.create {
            synchronized(db) {
                val transaction = db.newTransaction()
                try {
                    for (product in products) {
                        val result =
                            db.delete(
                                "pos365_product",
                                "Id = '" + product.id + "'"
                            ) >= 0
                        if (result) {
                            it.onNext(result)
                        }
                    }
                    transaction.markSuccessful()
                    it.onComplete()
                } catch (e: Exception) {
                    Timber.e(e)
                    it.onError(e)
                } finally {
                    transaction.end()
                }
            }
        }
    }

    fun deleteAllProductToday(): Observable<Boolean> {
        return Observable.create {
            synchronized(db) {
                val transaction = db.newTransaction()
                try {
                    // Emits a single value: true only when at least one row was removed, so an
                    // already empty table gives false. This differs from the other deletes, which
                    // test >= 0.
                    val result =
                        db.delete("pos365_product_today", null) > 0
                    it.onNext(result)
                    transaction.markSuccessful()
                    it.onComplete()
                } catch (e: Exception) {
                    Timber.e(e)
                    it.onError(e)
                } finally {
                    transaction.end()
                }
            }
        }
    }

    /**
     * Create TreeView
     */
    fun insertPriceBookTreeView(
        newTreeView: Collection<TreeView>,
        deleteTable: Boolean = false,
    ): Observable<TreeView> {
        // Cold bulk upsert of price book tree nodes, with optional clear first, emitting each
        // stored node.
        return Observable.create {
            val transaction = db.newTransaction()
            try {
                if (deleteTable) {
                    db.delete("pos365_priceBooks_treeView", null)
                }
                for (treeView in newTreeView) {
                    val result =
                        db.insert(
                            "pos365_priceBooks_treeView",
                            TreeView.toContentValues(treeView),
                            SQLiteDatabase.CONFLICT_REPLACE
                        )
                    if (result >= 0) {
                        it.onNext(treeView)
                    }
                }
                transaction.markSuccessful()
                it.onComplete()
            } catch (e: Exception) {
                Timber.e(e)
                it.onError(e)
            } finally {
                transaction.end()
            }
        }
    }


    fun updatePriceBookTreeView(
        treeView: TreeView,
    ): Observable<TreeView> {
        return Observable.create {
            val transaction = db.newTransaction()
            try {
                val value = TreeView.toContentValues(treeView)
                // Updates the row whose id matches and emits the node whether or not any row was
                // changed; errors are passed on without being logged.
                db.update("pos365_priceBooks_treeView", value, "id = ${treeView.id}")
                it.onNext(treeView)
                transaction.markSuccessful()
                it.onComplete()
            } catch (e: Exception) {
                it.onError(e)
            } finally {
                transaction.end()
            }
        }
    }

    fun selectPriceBookTreeView(
        keySearch: String,
        offset: Int,
        limit: Int,
    ): Observable<List<TreeView>> {
        val searchText = keySearch.escapeSql()
        // A limit of zero or below turns paging off and returns every node whose text or textLatin
        // matches, e.g. limit 0 ignores offset.
        val query = if (limit > 0) {
            """
            SELECT * FROM pos365_priceBooks_treeView
            WHERE text LIKE '%$searchText%'
            OR textLatin LIKE '%$searchText%'
            LIMIT $limit OFFSET $offset
        """
        } else {
            """
            SELECT * FROM pos365_priceBooks_treeView
            WHERE text LIKE '%$searchText%'
            OR textLatin LIKE '%$searchText%'
        """
        }

        return db.createQuery("pos365_priceBooks_treeView", query).mapToList { TreeView.parseCursor(it) }
    }

    fun selectPriceBookTreeView(priceBookId: Int): Observable<TreeView> {
        val query = """
            SELECT * FROM pos365_priceBooks_treeView
            WHERE id = '$priceBookId'
            LIMIT 1
        """

        // mapToOne emits only when the query finds a row, so an unknown id produces no item rather
        // than a default.
        return db.createQuery("pos365_priceBooks_treeView", query).mapToOne { TreeView.parseCursor(it) }
    }

    /**
     * Create Partner
     */
    fun insertPartner(
        newPartners: Collection<Partner>,
        deleteTable: Boolean = false,
    ): Observable<Partner> {
        // Cold bulk upsert of partners. With deleteTable set, the table is cleared and then the
        // default partner is written back before the new rows.
        return Observable.create {
            val transaction = db.newTransaction()
            try {
                if (deleteTable) {
                    db.delete("pos365_partner", null)
                }

                // The default partner's insert result is not checked or emitted; only the partners
                // passed in are emitted.
                db.insert(
                    "pos365_partner",
                    Partner.toContentValues(mPartnerDefault),
                    SQLiteDatabase.CONFLICT_REPLACE
                )

                for (partner in newPartners) {
                    val result =
                        db.insert(
                            "pos365_partner",
                            Partner.toContentValues(partner),
                            SQLiteDatabase.CONFLICT_REPLACE
                        )
                    if (result >= 0) {
                        it.onNext(partner)
                    }
                }
                transaction.markSuccessful()
                it.onComplete()
            } catch (e: Exception) {
                Timber.e(e)
                it.onError(e)
            } finally {
                transaction.end()
            }
        }
    }

    fun selectPartner(
        limit: String,
    ): Observable<List<Partner>> {
        // The argument is appended verbatim after the table name, so an empty string selects every
        // partner and any clause the caller passes becomes part of the SQL.
        val query = "SELECT * FROM pos365_partner $limit"

        return db.createQuery("pos365_partner", query).mapToList { Partner.parseCursor(it) }
    }

    fun selectPartner(
        keySearch: String,
        offset: Int,
        isReverse: Boolean? = false,
    ): Observable<List<Partner>> {
        val searchText = keySearch.escapeSql()
        // Pages of 20 partners matched by code, name, latin name or phone; only isReverse == true
        // orders by newest id, so false and null both leave SQLite's order.
        val query = """
            SELECT * FROM pos365_partner
            WHERE
            Code LIKE '%$searchText%'
            OR Name LIKE '%$searchText%'
            OR NameLatin LIKE '%$searchText%'
            OR Phone LIKE '%$searchText%'
            ${if (isReverse == true) "ORDER BY Id DESC" else ""}
            LIMIT 20 OFFSET $offset
        """
        return db.createQuery("pos365_partner", query).mapToList { Partner.parseCursor(it) }
    }

    /**
     * Partners of one group, with no paging. The pattern requires "GroupId": followed directly by
     * the number and then a comma or brace, so groupId 1 matches "GroupId":1, but not "GroupId":12
     * or "GroupId": 1 with a space; a null groupId puts the word null into the pattern.
     */
    fun selectPartner(
        groupId: Int?,
        offset: Int,
    ): Observable<List<Partner>> {
        // The members are stored as JSON ({"GroupId":1,...}), so the group id is matched whole
        // there, not as digits of another group, partner or member id.
        val query = """
            SELECT * FROM pos365_partner
            WHERE
            PartnerGroupMembers GLOB '*"GroupId":$groupId[,}]*'
        """
        return db.createQuery("pos365_partner", query).mapToList { Partner.parseCursor(it) }
    }

    /**
     * Runs synchronously and adjusts the partner's points for a completed sale: points minus the
     * discount used plus the bonus earned, floored at zero.
     */
    fun updatePartner(
        jsonContent: JsonContent,
        pointBonus: Double,
    ): Boolean {
        var isSuccess = false
        val transaction = db.newTransaction()
        try {
            val partner = jsonContent.partner
            if (partner != null) {
                val pointDiscount = jsonContent.moreAttributesLocal.pointDiscount
                // A negative pointDiscount skips the update entirely, and so does a missing
                // partner; both cases still return true.
                if (pointDiscount >= 0) {
                    partner.apply {
                        // Worked case: 50 points, discount 80, bonus 10 gives -20, which is
                        // clamped to 0.
                        point = point - pointDiscount + pointBonus
                        if (point < 0) {
                            point = 0.0
                        }
                    }
                    val partnerValue = Partner.toContentValues(partner)
                    // The whole partner row is rewritten from the modified object, matched by its
                    // numeric id.
                    db.update("pos365_partner", partnerValue, "Id = ${partner.id}")
                }
            }
            transaction.markSuccessful()
            isSuccess = true
        } catch (e: Exception) {
            Timber.e(e)
            e.printStackTrace()
        } finally {
            transaction.end()
        }
        return isSuccess
    }

    fun countPartner(
        groupId: Int = 0,
    ): Observable<Int> {
        val queryAll = """
            SELECT COUNT(*) FROM pos365_partner
            WHERE
            Id > 0
        """

        val stringQuery = """
            SELECT COUNT(*) FROM pos365_partner
            WHERE
            PartnerGroupMembers GLOB '*"GroupId":$groupId[,}]*'
        """

        // Group id 0 counts all partners with a positive id; otherwise the same GLOB pattern as
        // the group query is used. Like the other counts, it runs once at call time.
        val query = if (groupId == 0) queryAll else stringQuery
        val count = db.query(query).let { cursor ->
            if (cursor.moveToFirst()) {
                cursor.getInt(0)
            } else {
                0
            }
        }
        return Observable.just(count)
    }

    fun insertServerEvent(
        newServerEvents: Collection<ServerEvents>,
        sendNewData: (ServerEvents) -> Unit,
    )
            : Observable<ServerEvents> {
        // Stores incoming server events, keeping per room and position only the highest version.
        // The callback receives the stored event whenever it is newer than the incoming one.
        return Observable.create {
            val transaction = db.newTransaction()
            try {
                for (server in newServerEvents) {
                    var result: Long = -1
                    try {
                        // Compressed content is decoded in place on the argument object and the
                        // flag cleared, so the stored row and the later sync call both carry the
                        // decoded text.
                        if (server.compress) {
                            server.jsonContentString = server.jsonContentString.decodeBase64()
                            server.compress = false
                        }

                        val roomQuery = """
                            SELECT * FROM pos365_room
                            WHERE Id = '${server.roomId}'
                    """
                        val roomCursor = db.query(roomQuery)
                        // Events for rooms not in the room table are skipped silently: no write,
                        // no emission and no callback.
                        if (roomCursor != null && roomCursor.moveToFirst()) {

                            val query = """
                            SELECT * FROM pos365_server_event
                            WHERE RoomId = '${server.roomId}'
                            AND Position = ?
                        """

                            // Position is bound as an argument, while RoomId is interpolated into
                            // the SQL.
                            val cursor = db.query(query, server.position)
                            if (cursor != null && cursor.moveToFirst()) {
                                val jsonContentServer = ServerEvents.parseCursor(cursor)

                                // Ties favour the incoming event: stored version 5 with incoming 5
                                // or 6 is overwritten, while incoming 4 leaves version 5 in place
                                // and hands it to sendNewData.
                                if (server.version >= jsonContentServer.version) {
                                    result =
                                        db.insert(
                                            "pos365_server_event",
                                            ServerEvents.toContentValues(server),
                                            SQLiteDatabase.CONFLICT_REPLACE
                                        )

                                } else {
                                    sendNewData.invoke(jsonContentServer)
                                }
                            } else {
                                result =
                                    db.insert(
                                        "pos365_server_event",
                                        ServerEvents.toContentValues(server),
                                        SQLiteDatabase.CONFLICT_REPLACE
                                    )
                            }

                            // Only events that were actually written locally are mirrored to the
                            // sync gateway and emitted; result stays -1 when the stored version
                            // won.
                            if (result >= 0) {
                                dbSyncGateway.insertOrUpdateDocument(
                                    "pos365_server_event",
                                    server.rowKey,
                                    server
                                )
                                it.onNext(server)
                            }
                        }
                    } catch (e: Exception) {
                        // Per-event failures are only printed and the loop moves on, so one bad
                        // event does not stop the batch, and the transaction is still committed.
                        e.printStackTrace()
                    }
                }
                transaction.markSuccessful()
            } catch (e: Exception) {
                Timber.e(e)
                it.onError(e)
            } finally {
                transaction.end()
                // Completion is signalled from finally, after the transaction ends, so it is sent
                // after an error as well as after success.
                it.onComplete()
            }
        }
    }

    /**
     * Synchronous single-event form of insertServerEvent, using the same room check and version
     * rule but without a callback when the stored event is newer.
     */
    fun insertOneServerEvent(newServerEvent: ServerEvents) {
        val transaction = db.newTransaction()
        try {
            try {
                if (newServerEvent.compress) {
                    newServerEvent.jsonContentString =
                        newServerEvent.jsonContentString.decodeBase64()
                    newServerEvent.compress = false
                }

                val query = """
                            SELECT * FROM pos365_room
                            WHERE Id = '${newServerEvent.roomId}'
                    """
                val cursor = db.query(query)
                if (cursor != null && cursor.moveToFirst()) {
                    val queryServerEvent = """
                            SELECT * FROM pos365_server_event
                            WHERE RoomId = '${newServerEvent.roomId}'
                            AND Position = ?
                        """
                    val resultQuery = db.query(queryServerEvent, newServerEvent.position)
                    // -1L marks the "stored version is newer" case so the sync push below is
                    // skipped; a null cursor falls through to a plain insert.
                    val result =
                    resultQuery?.let {
                        if (it.moveToFirst()) {
                            val jsonContentServer = ServerEvents.parseCursor(it)
                            if (newServerEvent.version >= jsonContentServer.version) {
                                db.insert(
                                    "pos365_server_event",
                                    ServerEvents.toContentValues(newServerEvent),
                                    SQLiteDatabase.CONFLICT_REPLACE
                                )
                            } else {
                                -1L
                            }
                        } else {
                            db.insert(
                                "pos365_server_event",
                                ServerEvents.toContentValues(newServerEvent),
                                SQLiteDatabase.CONFLICT_REPLACE
                            )
                        }
                    } ?: run {
                        db.insert(
                            "pos365_server_event",
                            ServerEvents.toContentValues(newServerEvent),
                            SQLiteDatabase.CONFLICT_REPLACE
                        )
                    }

                    if (result >= 0) {
                        dbSyncGateway.insertOrUpdateDocument(
                            "pos365_server_event",
                            newServerEvent.rowKey,
                            newServerEvent
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            transaction.markSuccessful()
        } catch (e: Exception) {
            Timber.e(e)
        } finally {
            transaction.end()
        }
    }

    /**
     * Three query shapes are chosen from the defaults: no room and no type gives every event; a
     * room alone gives all positions of that room; any non-empty tableType adds Position = ? with
     * tableType bound as the position.
     */
    fun selectServerEvent(
        tableId: Int = -1,
        tableType: String = "",
    )
            : Observable<List<ServerEvents>> {

        val sb = """
            SELECT * FROM pos365_server_event
            WHERE RoomId = '$tableId'
        """

        val sub = """
            SELECT * FROM pos365_server_event
            WHERE RoomId = '$tableId'
            AND Position = ?
        """

        // A non-empty tableType with tableId still -1 takes the last branch and looks for RoomId
        // '-1', not all rooms.
        val final = if (tableId < 0 && tableType.isEmpty()) {
            """
            SELECT * FROM pos365_server_event
        """
        } else if (tableId >= 0 && tableType.isEmpty()) {
            sb
        } else {
            sub
        }

        // Exactly one argument is supplied when the query contains the Position placeholder and
        // none otherwise, which keeps the argument count matching the SQL.
        val args = if (tableType.isEmpty()) emptyArray<String>() else arrayOf(tableType)

        return db.createQuery(
            "pos365_server_event",
            final,
            *args
        ).mapToList { ServerEvents.parseCursor(it) }
    }

    fun selectOneServerEvent(
        tableId: Int = -1,
        tableType: String = "",
    )
            : Observable<ServerEvents> {

        val query = """
            SELECT * FROM pos365_server_event
            WHERE RoomId = '$tableId'
            AND Position = ?
            LIMIT 1
        """

        // Emits a placeholder with roomId -1 and empty content when no event exists for that room
        // and position, so subscribers always receive an item.
        return db.createQuery(
            "pos365_server_event",
            query,
            tableType
        ).mapToOneOrDefault(
            { ServerEvents.parseCursor(it) },
            ServerEvents(
                roomId = -1,
                jsonContentString = ""
            )
        )
    }

    /**
     * Blocking single lookup by room and position; returns null when no row matches.
     */
    fun selectOneServerEventNonRx(
        tableId: Int = -1,
        tableType: String = "",
    )
            : ServerEvents? {

        val query = """
            SELECT * FROM pos365_server_event
            WHERE RoomId = '$tableId'
            AND Position = ?
            LIMIT 1
        """

        return db.query(query, tableType)?.let {
            if (it.moveToFirst()) {
                ServerEvents.parseCursor(it)
            } else {
                null
            }
        }
    }

    fun selectServerEventNonRx(
        tableId: Int = -1,
        tableType: String = "",
    )
            : List<ServerEvents> {

        // The Position filter is added only for a non-empty tableType, and args is sized to match,
        // as in selectServerEvent.
        val querySelectServerEvent = """
            SELECT * FROM pos365_server_event
            WHERE RoomId = '$tableId'
            ${if (tableType.isEmpty()) "" else "AND Position = ?"}
        """

        val args = if (tableType.isEmpty()) emptyArray<String>() else arrayOf(tableType)

        val cursor =
            db.query(querySelectServerEvent, *args)

        val serverEvent: MutableList<ServerEvents> = mutableListOf()
        // moveToNext starts before the first row, so the loop reads every row and an empty result
        // returns an empty list.
        while (cursor.moveToNext()) {
            val item = ServerEvents.parseCursor(cursor)
            serverEvent.add(item)
        }

        return serverEvent
    }

    /**
     * Returns one event whose IsSend column is '0', or null when every event is marked as sent.
     */
    fun selectServerEventSendErrorNonRx(): ServerEvents? {
        val query = """
            SELECT * FROM pos365_server_event
            WHERE IsSend = '0'
            LIMIT 1
        """

        return db.query(query)?.let {
            if (it.moveToFirst()) {
                ServerEvents.parseCursor(it)
            } else {
                null
            }
        }
    }

    /**
     * Overwrites version and content of an existing event, returning whether a row changed; the
     * sync gateway push sits in finally, so it runs even when the update throws.
     */
    private fun updateServerEvent(
        serverEvents: ServerEvents,
    ): Boolean {
        var count: Int
        try {
            val value = ContentValues()
            value.put("Version", serverEvents.version)
            value.put("JsonContent", serverEvents.jsonContentString)

            count = db.update(
                "pos365_server_event", value,
                "RoomId = '${serverEvents.roomId}' " +
                        "AND Position = ?",
                serverEvents.position
            )

        } catch (e: Exception) {
            Timber.e(e)
            e.printStackTrace()
            return false
        } finally {
            dbSyncGateway.insertOrUpdateDocument(
                "pos365_server_event",
                serverEvents.rowKey,
                serverEvents
            )
        }
        return count > 0
    }

    /**
     * Synchronous upsert of one event in its own transaction. It returns true on success and false
     * when skipped or failed; the sync gateway is called on both commit and failure.
     */
    fun insertOrUpdateServerEventTransaction(
        serverEvents: ServerEvents,
        ignoreNegative: Boolean,
    ): Boolean {
        // With ignoreNegative set, room ids of zero or below are rejected before any database work
        // or sync call.
        if (serverEvents.roomId <= 0 && ignoreNegative) {
            return false
        }
        val transaction = db.newTransaction()
        try {
            // The string column is refreshed from the parsed jsonContent object first, so what is
            // stored and synced matches that object.
            serverEvents.jsonContentString =
                serverEvents.jsonContent.toString()

            val checkExistQuery = """SELECT * FROM pos365_server_event
                WHERE RoomId = '${serverEvents.roomId}'
                AND Position = ?
                """

            val cursor = db.query(checkExistQuery, serverEvents.position)

            if (cursor != null && cursor.moveToFirst()) {
                // Existing rows get only Version and JsonContent changed; the content is
                // quote-escaped because it is placed inside a literal.
                val queryUpdate = """UPDATE pos365_server_event
                SET Version = ${serverEvents.version},
                JsonContent = '${serverEvents.jsonContentString.escapeSql()}'
                WHERE RoomId = '${serverEvents.roomId}'
                AND Position = ?
                """
                db.execute(queryUpdate, serverEvents.position)
            } else {

                val checkRoomEmpty =
                    db.query(
                        """SELECT * FROM pos365_room
                WHERE Id = '${serverEvents.roomId}'
                """
                    )
                // A bare room row with just this id is created when missing, because
                // insertServerEvent and insertOneServerEvent skip events whose room is not found.
                if (checkRoomEmpty == null || !checkRoomEmpty.moveToFirst()) {
                    db.insert(
                        "pos365_room",
                        Room.toContentValues(Room(id = serverEvents.roomId)),
                        SQLiteDatabase.CONFLICT_REPLACE
                    )
                }
                db.insert(
                    "pos365_server_event",
                    ServerEvents.toContentValues(serverEvents),
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            transaction.markSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.e("insertOrUpdateServerEventTransaction error ${e.message}")
            return false
        } finally {
            transaction.end()
            // Runs after end() in every case, including the early return from the catch block,
            // since finally executes before that return.
            dbSyncGateway.insertOrUpdateDocument(
                "pos365_server_event",
                serverEvents.rowKey,
                serverEvents
            )
        }
        return true
    }

    /**
     * Always writes the event, replacing any row with the same key, with no version comparison; it
     * creates the bare room first when missing and syncs it in finally, like the method above.
     */
    fun insertShopServerEvent(serverEvents: ServerEvents): Boolean {
        val transaction = db.newTransaction()
        try {

            val checkRoomEmpty =
                db.query(
                    """SELECT * FROM pos365_room
                WHERE Id = '${serverEvents.roomId}'
                """
                )
            if (checkRoomEmpty == null || !checkRoomEmpty.moveToFirst()) {
                db.insert(
                    "pos365_room",
                    Room.toContentValues(Room(id = serverEvents.roomId)),
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            db.insert(
                "pos365_server_event",
                ServerEvents.toContentValues(serverEvents),
                SQLiteDatabase.CONFLICT_REPLACE
            )

            transaction.markSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            transaction.end()
            dbSyncGateway.insertOrUpdateDocument(
                "pos365_server_event",
                serverEvents.rowKey,
                serverEvents
            )
        }
        return true
    }

    fun updateTableState(
        roomId: Int,
        columnState: String,
        isIncrease: Boolean,
    ) {
        val transaction = db.newTransaction()
        try {
            val value = ContentValues()
            // The column name comes straight from the caller, and the column is set to 1 when
            // isIncrease is true and 0 otherwise; it does not count up or down.
            value.put(
                columnState,
                if (isIncrease) {
                    1
                } else {
                    0
                }
            )
            // The numeric room id is interpolated unquoted; no match leaves the table unchanged
            // without error.
            db.update("pos365_room", value, "Id = $roomId")
            transaction.markSuccessful()
        } catch (e: Exception) {
            Timber.e(e)
            e.printStackTrace()
        } finally {
            transaction.end()
        }
    }

    /**
     * Public entry to deleteAllTable, so it carries that method's scope and its silent error
     * handling.
     */
    fun deleteDatabase() {
        deleteAllTable()
    }

    fun updatePaymentData(
        newPayment: PaymentData,
    ): Observable<Boolean> {
        return Observable.create {
            val transaction = db.newTransaction()
            try {
                // Sets SyncCount on the row whose Id is the order code; a null order puts the text
                // null into the condition. The stream emits true before commit, whether or not a
                // row matched.
                val query = """UPDATE pos365_payment_data
                SET SyncCount = ${newPayment.syncCount}
                WHERE Id = '${newPayment.order?.code}'
                """

                db.execute(query)
                it.onNext(true)
                transaction.markSuccessful()
                it.onComplete()

            } catch (e: Exception) {
                Timber.e(e)
                it.onError(e)
            } finally {
                transaction.end()
            }
        }
    }

    fun insertPaymentData(
        newPayment: PaymentData,
    ): Observable<PaymentData> {
        return Observable.create {
            val transaction = db.newTransaction()
            try {
                // preferencesHelper is passed to toContentValues, which supplies the row's extra
                // values; the row is replaced if its key already exists.
                val result =
                    db.insert(
                        "pos365_payment_data",
                        PaymentData.toContentValues(
                            newPayment,
                            preferencesHelper
                        ),
                        SQLiteDatabase.CONFLICT_REPLACE
                    )
                if (result >= 0) {
                    it.onNext(newPayment)
                }
                transaction.markSuccessful()
                it.onComplete()
            } catch (e: Exception) {
                Timber.e(e)
                it.onError(e)
            } finally {
                transaction.end()
            }
        }
    }

    fun selectPaymentData(offset: Int): Observable<List<PaymentData>> {

        // Both forms are scoped to the current host name and branch id, read from preferences when
        // the method is called, not when the query re-runs.
        val queryAll = """
                SELECT * FROM pos365_payment_data
                WHERE HostName = '${preferencesHelper.hostName}'
                AND BranchId = ${preferencesHelper.currentBranchId}
            """

        val queryData = """
                SELECT * FROM pos365_payment_data
                WHERE HostName = '${preferencesHelper.hostName}'
                AND BranchId = ${preferencesHelper.currentBranchId}
                LIMIT 20 OFFSET $offset
            """
        // A negative offset returns every matching row; zero or more returns a page of 20 from
        // that offset.
        val query = if (offset < 0) queryAll else queryData
        return db.createQuery("pos365_payment_data", query).mapToList { PaymentData.parseCursor(it) }
    }

    fun selectPaymentData(
        offset: Int,
        keySearch: String,
    ): Observable<List<PaymentData>> {
        val searchText = keySearch.escapeSql()
        // Same scoping and paging as the overload above, with a substring match on the Orders
        // column.
        val queryAll = """
                SELECT * FROM pos365_payment_data
                WHERE HostName = '${preferencesHelper.hostName}'
                AND BranchId = ${preferencesHelper.currentBranchId}
                AND Orders LIKE '%$searchText%'
            """

        val queryData = """
                SELECT * FROM pos365_payment_data
                WHERE HostName = '${preferencesHelper.hostName}'
                AND BranchId = ${preferencesHelper.currentBranchId}
                AND Orders LIKE '%$searchText%'
                LIMIT 20 OFFSET $offset
            """
        val query = if (offset < 0) queryAll else queryData
        return db.createQuery("pos365_payment_data", query).mapToList { PaymentData.parseCursor(it) }
    }

    fun selectPaymentDataAll(): Observable<List<PaymentData>> {
        // Every payment row for the current host and branch, kept live with the payment table.
        val queryAll = """
            SELECT * FROM pos365_payment_data
            WHERE HostName = '${preferencesHelper.hostName}'
            AND BranchId = ${preferencesHelper.currentBranchId}
        """

        return db.createQuery("pos365_payment_data", queryAll).mapToList { PaymentData.parseCursor(it) }
    }

    fun deletePaymentData(
        id: String,
    ): Boolean {
        var result = false
        synchronized(db) {
            val transaction = db.newTransaction()
            try {
                // Synchronous delete by id under the shared lock; returns true unless an exception
                // occurs, even when no row matched.
                result = db.delete(
                    "pos365_payment_data",
                    "Id = '" + id + "'"
                ) >= 0

                transaction.markSuccessful()
            } catch (e: Exception) {
                Timber.e(e)
            } finally {
                transaction.end()
            }
        }
        return result
    }

    fun insertRoomHistory(
        roomHistory: RoomHistory,
    ): Observable<RoomHistory> {
        // Cold insert of one room history row, using preferencesHelper when building the values,
        // and emitting it when the row id is non-negative.
        return Observable.create {
            val transaction = db.newTransaction()
            try {
                val result =
                    db.insert(
                        "pos365_room_history",
                        RoomHistory.toContentValues(
                            roomHistory,
                            preferencesHelper
                        ),
                        SQLiteDatabase.CONFLICT_REPLACE
                    )
                if (result >= 0) {
                    it.onNext(roomHistory)
                }
                transaction.markSuccessful()
                it.onComplete()
            } catch (e: Exception) {
                Timber.e(e)
                it.onError(e)
            } finally {
                transaction.end()
            }
        }
    }

    fun deleteRoomHistory(): Boolean {
        var result = false
        synchronized(db) {
            val transaction = db.newTransaction()
            try {
                // Clears history only for the current host and branch; rows of other hosts or
                // branches stay.
                result = db.delete(
                    "pos365_room_history",
                    """
                    HostName = '${preferencesHelper.hostName}'
                    AND BranchId = ${preferencesHelper.currentBranchId}
                """
                ) >= 0

                transaction.markSuccessful()
            } catch (e: Exception) {
                Timber.e(e)
            } finally {
                transaction.end()
            }
        }
        return result
    }

    fun selectRoomHistory(): Observable<List<RoomHistory>> {
        // History for the current host and branch only, live with the history table.
        val queryAll = """
            SELECT * FROM pos365_room_history
            WHERE HostName = '${preferencesHelper.hostName}'
            AND BranchId = ${preferencesHelper.currentBranchId}
        """

        return db.createQuery("pos365_room_history", queryAll).mapToList { RoomHistory.parseCursor(it) }
    }

    fun deletePartner(
        partners: Collection<Partner>,
    ): Observable<Boolean> {
        // Deletes partners by id under the shared lock, emitting true per partner; the default
        // partner is removed too if it is in the list.
        return Observable.create {
            synchronized(db) {
                val transaction = db.newTransaction()
                try {
                    for (partner in partners) {

                        val result =
                            db.delete(
                                "pos365_partner",
                                "Id = '" + partner.id + "'"
                            ) >= 0
                        if (result) {
                            it.onNext(result)
                        }
                    }
                    transaction.markSuccessful()
                    it.onComplete()
                } catch (e: Exception) {
                    Timber.e(e)
                    it.onError(e)
                } finally {
                    transaction.end()
                }
            }
        }
    }

    /**
     * Multi Pay Result
     */
    fun insertPayResult(payResult: PayResult): Observable<PayResult> {

        // Cold insert of one pay result, using preferencesHelper when building the values.
        return Observable.create {
            val transaction = db.newTransaction()
            try {
                val result =
                    db.insert(
                        "pos365_pay_result",
                        PayResult.toContentValues(
                            payResult,
                            preferencesHelper
                        ),
                        SQLiteDatabase.CONFLICT_REPLACE
                    )
                if (result >= 0) {
                    it.onNext(payResult)
                }
                transaction.markSuccessful()
                it.onComplete()
            } catch (e: Exception) {
                Timber.e(e)
                it.onError(e)
            } finally {
                transaction.end()
            }
        }
    }

    fun selectPendingPayResult(): Observable<List<PayResult>> {
        // Pending results are those with Status = 0, across all hosts and branches, since no host
        // or branch filter is applied.
        val queryAll = """
                SELECT * FROM pos365_pay_result
                WHERE Status = 0
            """

        return db.createQuery("pos365_pay_result", queryAll).mapToList { PayResult.parseCursor(it) }
    }

    fun selectPayResult(
        offset: Int? = null,
        listType: List<Int> = emptyList(),
    ): Observable<List<PayResult>> {

        // Both "no limit" prefixes end with an open parenthesis, which is filled with the Type
        // conditions and closed by the builder below.
        val queryAllNoLimit =
            "SELECT * FROM pos365_pay_result\n" +
                    "WHERE HostName = '${preferencesHelper.hostName}'\n" +
                    "AND BranchId = ${preferencesHelper.currentBranchId} \n" +
                    "AND ("
        val queryWithOffsetNoLimit =
            "SELECT * FROM pos365_pay_result\n" +
                    "WHERE HostName = '${preferencesHelper.hostName}'\n" +
                    "AND BranchId = ${preferencesHelper.currentBranchId}\n" +
                    "AND ("

        val queryOffset =
            "SELECT * FROM pos365_pay_result\n" +
                    "WHERE HostName = '${preferencesHelper.hostName}'\n" +
                    "AND BranchId = ${preferencesHelper.currentBranchId}\n" +
                    "ORDER BY LocalIndex DESC" +
                    "\n" +
                    "LIMIT 20 OFFSET $offset"

        val queryOffsetNoData =
            "SELECT * FROM pos365_pay_result\n" +
                    "WHERE HostName = '${preferencesHelper.hostName}'\n" +
                    "AND BranchId = ${preferencesHelper.currentBranchId} \n"

        // A null offset means no paging; with an offset, results are ordered by LocalIndex newest
        // first and paged by 20. This ordering applies only in the paged form.
        val queryFinal = if (offset != null) {
            if (listType.isNotEmpty()) {
                var queryTemp = queryWithOffsetNoLimit
                // Types are joined with OR inside the parentheses: offset 0 and types [1, 3] give
                // AND ( Type = 1 OR Type = 3) ORDER BY LocalIndex DESC LIMIT 20 OFFSET 0.
                listType.forEachIndexed { index, i ->
                    queryTemp += if (index != listType.size - 1) {
                        " Type = $i OR"
                    } else {
                        " Type = $i"
                    }
                }
                "$queryTemp) ORDER BY LocalIndex DESC \n" +
                        "LIMIT 20 OFFSET $offset"
            } else {
                queryOffset
            }
        } else {
            if (listType.isNotEmpty()) {
                var queryTemp = queryAllNoLimit
                listType.forEachIndexed { index, i ->
                    queryTemp += if (index != listType.size - 1) {
                        " Type = $i OR"
                    } else {
                        " Type = $i"
                    }
                }
                "$queryTemp)"
            } else {
                // No offset and no types: every result for the current host and branch, unordered.
                queryOffsetNoData
            }
        }
        return db.createQuery("pos365_pay_result", queryFinal).mapToList { PayResult.parseCursor(it) }
    }

    fun countPayResult(
        listType: List<Int> = emptyList(),
    ): Observable<Int> {
        val queryFullData = "SELECT COUNT(Id) FROM pos365_pay_result"

        val queryHasOffset = "SELECT COUNT(Id) FROM pos365_pay_result WHERE"

        // Types [2, 5] give WHERE Type = 2 OR Type = 5; unlike selectPayResult, this count has no
        // host or branch filter, and it runs once at call time.
        val query = if (listType.isNotEmpty()) {
            var queryTemp = queryHasOffset
            listType.forEachIndexed { index, i ->
                queryTemp += if (index != listType.size - 1) {
                    " Type = $i OR"
                } else {
                    " Type = $i"
                }
            }
            queryTemp
        } else {
            queryFullData
        }
        val count = db.query(query).let { cursor ->
            if (cursor.moveToFirst()) {
                cursor.getInt(0)
            } else {
                0
            }
        }

        return Observable.just(count)
    }

    fun selectPayResult(id: Long): Observable<PayResult> {
        val query = """
                SELECT * FROM pos365_pay_result
                WHERE Id = '$id'
                AND HostName = '${preferencesHelper.hostName}'
                AND BranchId = ${preferencesHelper.currentBranchId}
            """

        // Emits only when a row with this id exists for the current host and branch.
        return db.createQuery("pos365_pay_result", query).mapToOne { PayResult.parseCursor(it) }
    }

    /**
     * Synchronous delete of one pay result by id under the shared lock; true unless an exception
     * occurs.
     */
    fun deletePayResult(id: Long): Boolean {
        var result = false
        synchronized(db) {
            val transaction = db.newTransaction()
            try {
                result =
                    db.delete(
                        "pos365_pay_result",
                        "Id = '" + id + "'"
                    ) >= 0

                transaction.markSuccessful()
            } catch (e: Exception) {
                Timber.e(e)
            } finally {
                transaction.end()
            }
        }
        return result
    }

    fun deletePayResult(
        list: List<PayResult>,
    ): Observable<Boolean> {
        // Deletes each listed pay result by id in one transaction, emitting true per item.
        return Observable.create {
            synchronized(db) {
                val transaction = db.newTransaction()
                try {
                    for (item in list) {
                        val result =
                            db.delete(
                                "pos365_pay_result",
                                "Id = '" + item.id + "'"
                            ) >= 0

                        if (result) {
                            it.onNext(result)
                        }
                    }
                    transaction.markSuccessful()
                    it.onComplete()
                } catch (e: Exception) {
                    Timber.e(e)
                    it.onError(e)
                } finally {
                    transaction.end()
                }
            }
        }
    }

    fun updatePayResult(
        datas: List<ResultMultiPayment>,
    ): Observable<Boolean> {
        // Emits one Boolean per input item in order: false for a failed status with nothing
        // written, otherwise whether a row with that order id was updated.
        return Observable.create {
            val transaction = db.newTransaction()
            try {
                for (item in datas) {
                    if (!item.status) {
                        it.onNext(false)
                    } else {
                        val value = ContentValues()
                        // Only successful items reach here, so the Status column is set from a
                        // true Boolean; pending queries look for Status = 0, so updated rows drop
                        // out of them.
                        value.put("Status", item.status)

                        val result = db.update(
                            "pos365_pay_result", value,
                            "Id = '${item.orderId}'"
                        ) > 0
                        it.onNext(result)
                    }
                }
                transaction.markSuccessful()
                it.onComplete()
            } catch (e: Exception) {
                Timber.e(e)
                e.printStackTrace()
                it.onError(e)
            } finally {
                transaction.end()
            }
        }
    }

    /**
     * Blocking lookup of one room by id; returns null when it is absent.
     */
    fun getRoom(roomId: Int): Room? {
        val query = """
                SELECT * FROM pos365_room
                WHERE Id = '${roomId}'
            """

        val room = db.query(query).let { cursor ->
            if (cursor.moveToFirst()) {
                Room.parseCursor(cursor)
            } else {
                null
            }
        }
        return room
    }

    fun checkTableExists(tableName: String): Boolean {
        // Looks the name up in sqlite_master with type 'table', so views and indexes of the same
        // name do not count.
        val query = """
                   SELECT name FROM sqlite_master WHERE type='table' AND name = '$tableName';
                """
        val cursor = db.query(query)
        // The cursor is closed on both branches before returning.
        if (cursor.count > 0) {
            cursor.close()
            return true
        } else {
            cursor.close()
            return false
        }
    }

    /**
     * Executes the caller's DDL only when the table is missing; true means the table existed or
     * was created.
     */
    fun checkTableExistsAndCreate(tableName: String, createQuery: String): Boolean {
        if (checkTableExists(tableName)) {
            return true
        }
        val transaction = db.newTransaction()
        try {

            // The SQL runs exactly as passed in; a statement that succeeds but creates a different
            // table still returns true.
            db.execute(createQuery)

            transaction.markSuccessful()
            transaction.end()
            return true
        } catch (e: Exception) {

            // Failures roll back the transaction and return false without logging the exception.
            transaction.end()
            return false
        }
    }

    /**
     * Create or update Extras
     */
    fun insertExtras(
        newExtras: List<Extra>,
        deleteTable: Boolean = false,
    ): Observable<Extra> {
        // Cold bulk upsert of extras with optional clear first, emitting each stored item; errors
        // are printed, not logged through Timber.
        return Observable.create {
            val transaction = db.newTransaction()
            try {
                if (deleteTable) {
                    db.delete("pos365_extra", null)
                }
                for (category in newExtras) {
                    val result =
                        db.insert(
                            "pos365_extra",
                            Extra.toContentValues(category),
                            SQLiteDatabase.CONFLICT_REPLACE
                        )
                    if (result >= 0) {
                        it.onNext(category)
                    }
                }
                transaction.markSuccessful()
                it.onComplete()
            } catch (e: Exception) {
                e.printStackTrace()
                it.onError(e)
            } finally {
                transaction.end()
            }
        }
    }

    fun deleteExtras(
        extras: Collection<Extra>,
    ): Observable<Boolean> {
        // Deletes extras by id under the shared lock, emitting true per item.
        return Observable.create {
            synchronized(db) {
                val transaction = db.newTransaction()
                try {
                    for (category in extras) {
                        val result =
                            db.delete(
                                "pos365_extra",
                                "Id = '" + category.id + "'"
                            ) >= 0
                        if (result) {
                            it.onNext(result)
                        }
                    }
                    transaction.markSuccessful()
                    it.onComplete()
                } catch (e: Exception) {
                    Timber.e(e)
                    it.onError(e)
                } finally {
                    transaction.end()
                }
            }
        }
    }

    fun selectExtras(): Observable<List<Extra>> {
        // Every extra, unfiltered and live with the extra table.
        val queryAll = """
                   SELECT * FROM pos365_extra
                """

        return db.createQuery("pos365_extra", queryAll).mapToList { Extra.parseCursor(it) }
    }

    /**
     * Product Promotions
     */
    fun insertProductPromotions(
        productPromotions: Collection<ProductPromotion>,
        deleteTable: Boolean = false,
    ):
            Observable<ProductPromotion> {
        // Cold bulk upsert of product promotions with optional clear first; deleteAllTable does
        // not clear this table.
        return Observable.create { emitter ->
            val transaction = db.newTransaction()
            try {

                if (deleteTable) {
                    db.delete("pos365_product_promotion", null)
                }
                for (promotion in productPromotions) {
                    val result =
                        db.insert(
                            "pos365_product_promotion",
                            ProductPromotion.toContentValues(promotion),
                            SQLiteDatabase.CONFLICT_REPLACE
                        )
                    if (result >= 0) {
                        emitter.onNext(promotion)
                    }
                }
                transaction.markSuccessful()
                emitter.onComplete()

            } catch (e: Exception) {
                Timber.e(e)
                emitter.onError(e)
            } finally {
                transaction.end()
            }
        }
    }

    fun deletePromotion(
        promotions: Collection<ProductPromotion>,
    ): Observable<Boolean> {
        // Deletes promotions by id under the shared lock, emitting true per item.
        return Observable.create {
            synchronized(db) {
                val transaction = db.newTransaction()
                try {
                    for (promotion in promotions) {
                        val result =
                            db.delete(
                                "pos365_product_promotion",
                                "Id = '" + promotion.id + "'"
                            ) >= 0
                        if (result) {
                            it.onNext(result)
                        }
                    }
                    transaction.markSuccessful()
                    it.onComplete()
                } catch (e: Exception) {
                    Timber.e(e)
                    it.onError(e)
                } finally {
                    transaction.end()
                }
            }
        }
    }

    fun selectProductPromotions(): Observable<List<ProductPromotion>> {
        val queryAll = """
                SELECT * FROM pos365_product_promotion
            """

        // All promotions, re-emitted whenever the promotion table changes through this
        // BriteDatabase.
        return db.createQuery(
            "pos365_product_promotion",
            queryAll
        ).mapToList { ProductPromotion.parseCursor(it) }
    }
}
