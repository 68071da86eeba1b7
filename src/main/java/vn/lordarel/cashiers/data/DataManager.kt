/*
 * Acts as the single app-wide data layer between screens and four backing stores: two REST service
 * interfaces plus a Drive upload service, a local database helper that returns Rx streams, a
 * preferences store, and an offline document store. Most methods forward one call unchanged. The
 * others merge sync results into the database, keep in-memory caches, and rebuild table orders
 * offline with recalculated totals. The caches are the per-room server events, the first product
 * page, the categories, the promotions and the print queue. Construction calls getBaseValue and
 * getMapServerEvent(true), which fill those caches asynchronously. Many choices branch on the app
 * id and screen type read from preferences.
 */
package vn.lordarel.cashiers.data

import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.internal.Ref
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Response
import retrofit2.Retrofit
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.local.SyncGatewayOffline
import vn.lordarel.cashiers.data.model.AccountingTransactionGroup
import vn.lordarel.cashiers.data.model.AccountingTransactionGroupPost
import vn.lordarel.cashiers.data.model.AuthorityItem
import vn.lordarel.cashiers.data.model.Branch
import vn.lordarel.cashiers.data.model.CalculatorPriceBook
import vn.lordarel.cashiers.data.model.CastFlow
import vn.lordarel.cashiers.data.model.CastFlowResult
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.CategoryPriceBook
import vn.lordarel.cashiers.data.model.ChangeTable
import vn.lordarel.cashiers.data.model.Chart
import vn.lordarel.cashiers.data.model.Components
import vn.lordarel.cashiers.data.model.CurrentOnHand
import vn.lordarel.cashiers.data.model.DataSet
import vn.lordarel.cashiers.data.model.Employee
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.data.model.ExtraToPost
import vn.lordarel.cashiers.data.model.FlattenCategory
import vn.lordarel.cashiers.data.model.GroupMember
import vn.lordarel.cashiers.data.model.HistoryReturnProduct
import vn.lordarel.cashiers.data.model.HtmlPrint
import vn.lordarel.cashiers.data.model.ImageOnline
import vn.lordarel.cashiers.data.model.InsertOrUpdateInventory
import vn.lordarel.cashiers.data.model.InsertOrUpdateOrderStock
import vn.lordarel.cashiers.data.model.InsertOrUpdatePartner
import vn.lordarel.cashiers.data.model.InsertOrUpdateProduct
import vn.lordarel.cashiers.data.model.Inventory
import vn.lordarel.cashiers.data.model.InventoryDetail
import vn.lordarel.cashiers.data.model.InventoryDetailGet
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.MultiPaymentPush
import vn.lordarel.cashiers.data.model.NoteBook
import vn.lordarel.cashiers.data.model.NoteBookFollowId
import vn.lordarel.cashiers.data.model.OnlinePageProduct
import vn.lordarel.cashiers.data.model.OnlinePageRooms
import vn.lordarel.cashiers.data.model.Order
import vn.lordarel.cashiers.data.model.OrderItemDetail
import vn.lordarel.cashiers.data.model.OrderStock
import vn.lordarel.cashiers.data.model.OrderStockGetByCategories
import vn.lordarel.cashiers.data.model.OrderStockListDetail
import vn.lordarel.cashiers.data.model.Overall
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PartnerAddNewGroup
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.data.model.PartnerOnline
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.data.model.PaymentSendMessage
import vn.lordarel.cashiers.data.model.PopularProduct
import vn.lordarel.cashiers.data.model.PriceBook
import vn.lordarel.cashiers.data.model.PriceBookProduct
import vn.lordarel.cashiers.data.model.PriceBookResponse
import vn.lordarel.cashiers.data.model.PriceList
import vn.lordarel.cashiers.data.model.PrintCode
import vn.lordarel.cashiers.data.model.PrintCook
import vn.lordarel.cashiers.data.model.PrintTemplate
import vn.lordarel.cashiers.data.model.PrintTemplateTemp
import vn.lordarel.cashiers.data.model.PrintTransform
import vn.lordarel.cashiers.data.model.Privileges
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ProductPromotion
import vn.lordarel.cashiers.data.model.Products
import vn.lordarel.cashiers.data.model.Promotion
import vn.lordarel.cashiers.data.model.PromotionInsert
import vn.lordarel.cashiers.data.model.PromotionUpdate
import vn.lordarel.cashiers.data.model.QuantityAvailabilityCheck
import vn.lordarel.cashiers.data.model.QueueDataPrint
import vn.lordarel.cashiers.data.model.ResponseManyProductPrice
import vn.lordarel.cashiers.data.model.ResultFromGoogleDriver
import vn.lordarel.cashiers.data.model.ResultMultiPayment
import vn.lordarel.cashiers.data.model.ReturnInvoiceList
import vn.lordarel.cashiers.data.model.ReturnProduct
import vn.lordarel.cashiers.data.model.ReturnProductDetail
import vn.lordarel.cashiers.data.model.ReturnProductUpdate
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.data.model.RoomGroupUpdate
import vn.lordarel.cashiers.data.model.RoomHistory
import vn.lordarel.cashiers.data.model.RoomHistoryPush
import vn.lordarel.cashiers.data.model.RoomObject
import vn.lordarel.cashiers.data.model.SearchPage
import vn.lordarel.cashiers.data.model.SelfOrderType
import vn.lordarel.cashiers.data.model.SendCategory
import vn.lordarel.cashiers.data.model.SendChangePayment
import vn.lordarel.cashiers.data.model.SendDataChangePartner
import vn.lordarel.cashiers.data.model.SendInformationQRCode
import vn.lordarel.cashiers.data.model.SendItemRoomGroup
import vn.lordarel.cashiers.data.model.SendNewRoom
import vn.lordarel.cashiers.data.model.SendRoomGroup
import vn.lordarel.cashiers.data.model.SendServeEntities
import vn.lordarel.cashiers.data.model.ServeChangeTableEntities
import vn.lordarel.cashiers.data.model.ServeEntities
import vn.lordarel.cashiers.data.model.ServeHistoryResult
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.Session
import vn.lordarel.cashiers.data.model.SupplierGroupUpdate
import vn.lordarel.cashiers.data.model.SupplierResult
import vn.lordarel.cashiers.data.model.Suppliers
import vn.lordarel.cashiers.data.model.SuppliersSend
import vn.lordarel.cashiers.data.model.TempPrint
import vn.lordarel.cashiers.data.model.Token
import vn.lordarel.cashiers.data.model.TotalRevenue
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.data.model.TreeViewFullData
import vn.lordarel.cashiers.data.model.UpdateAuthority
import vn.lordarel.cashiers.data.model.UpdateCastFlowDetail
import vn.lordarel.cashiers.data.model.UpdateProductOfPriceBook
import vn.lordarel.cashiers.data.model.UploadImageResult
import vn.lordarel.cashiers.data.model.User
import vn.lordarel.cashiers.data.model.UserDetailResult
import vn.lordarel.cashiers.data.model.UserEmployee
import vn.lordarel.cashiers.data.model.Voucher
import vn.lordarel.cashiers.data.model.VoucherPost
import vn.lordarel.cashiers.data.model.VoucherSetting
import vn.lordarel.cashiers.data.model.WaitForConfirmation
import vn.lordarel.cashiers.data.remote.CustomService
import vn.lordarel.cashiers.data.remote.GoogleDriverService
import vn.lordarel.cashiers.data.remote.Pos365Service
import vn.lordarel.cashiers.data.remote.Pos365ServicePer2
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble
import vn.lordarel.cashiers.util.extension.convertTextNumberToInt
import vn.lordarel.cashiers.util.extension.convertToStringTimestampFormat
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.filterBranch
import vn.lordarel.cashiers.util.extension.filterProductId
import vn.lordarel.cashiers.util.extension.getDateFromString
import vn.lordarel.cashierspos365.injection.ApplicationContext

/**
 * Singleton scope means every field below is one shared, unsynchronized state for all screens. The
 * caches are written on the main thread by the subscribers here, but several public lists are also
 * mutated directly by callers.
 */
@Singleton
class DataManager @Inject constructor(
        private val mPos365Service: Pos365Service,
        private val mPos365ServicePer2: Pos365ServicePer2,
        private val mGoogleDriverService: GoogleDriverService,
        private val mDbSyncGateway: SyncGatewayOffline,
        private val mPreferencesHelper: PreferencesHelper,
        private val mDatabaseHelper: DatabaseHelper,
        @ApplicationContext private val context: Context,
        private val bus: EventBus,
        private val mRetrofitBuilder: Retrofit.Builder,
) {
    /**
     * This holds the subscriptions started by getMapServerEvent, getInitData and
     * initProductPromotion. It is cleared at the start of getMapServerEvent and in
     * clearMapServerEvent, so either call cancels any of those three loads that is still running.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * getInitData fills this list; getFirstPageProduct hands out this same list object.
     * getInitData clears the old list before swapping in a new one, so a caller still holding the
     * old reference sees it emptied.
     */
    private var mFirstPageProduct: MutableList<Product> = mutableListOf()
    /**
     * This starts with one "all" entry with id 0 and choose state set, so getFullCategory's
     * first() has an element even before getInitData has loaded the real categories. getInitData
     * prepends an equal entry to the list it stores.
     */
    private var mFullCategory: MutableList<Categorie> = mutableListOf(Categorie(0, context.getString(R.string.tat_ca), -1, isChooseState = true))
    /**
     * Once parsed from assets, this list is reused for the rest of the process. Because the file
     * is chosen by isScreenShop only on the first non-empty load, a later change of screen type
     * keeps the first list.
     */
    private var mListImageOnline: List<ImageOnline> = listOf()

    var curentRoomId: Int? = null
    /**
     * This maps roomId to the events for that room, one per position. getMapServerEvent rebuilds
     * it from the database, and updateStateTable patches it one event at a time. The value lists
     * are replaced rather than extended, so a reader holding an old list does not see later
     * changes.
     */
    var currentMapServerEvent: MutableMap<Int, List<ServerEvents>> = mutableMapOf()

    /**
     * initProductPromotion fills this with promotions valid at load time. syncProductPromotion
     * replaces it with the full server list without date filtering. addOrUpdatePromotion and
     * deletePromotionLocal patch it by id.
     */
    var mProductPromotions: MutableList<ProductPromotion> = mutableListOf()

    /**
     * Property initializers and init blocks run in textual order. The fields declared below this
     * block (countProducts, waitingPrint, mSubjectWaitingPrint) do not exist yet when it runs, so
     * nothing reached from here may touch them. getMapServerEvent subscribes on the io scheduler,
     * so the constructor returns before the event map is filled.
     */
    init {
        getBaseValue()
        getMapServerEvent(true)
    }

    /**
     * Maps category id to a product count. syncProduct increments it for every product carrying a
     * categoryId, and syncCategories copies the counts onto categories. Products must therefore
     * sync before categories for the counts to be non-zero.
     */
    var countProducts = hashMapOf<Int, Int>()
    /**
     * The print queue is kept at 50 entries or fewer by saveWaitingPrintData. Ids increase from
     * the last entry's id.
     */
    var waitingPrint: MutableList<QueueDataPrint> = mutableListOf()

    /**
     * The BehaviorSubject replays the latest list to each new subscriber. Each emission is the
     * same mutable waitingPrint object, except after deleteAllWaitingPrintData swaps in a new
     * list.
     */
    private val mSubjectWaitingPrint: BehaviorSubject<List<QueueDataPrint>> by lazy { BehaviorSubject.create<List<QueueDataPrint>>() }

    fun getUser(account: String, password: String): Observable<User> {
        return mPos365Service.credentials(account, password)
    }
    fun logout(): Completable{
        return mPos365Service.logout()
    }
    fun forgotPassword(email: String): Completable {
        return mPos365Service.forgotPassword(email)
    }
    fun setupInitialData(field : Int): Completable {
        return mPos365ServicePer2.setupInitialData(field)
    }

    fun saveSessionId(value: String) {
        mPreferencesHelper.putSessionId(value)
    }

    fun getSessionId() : String?{
        return mPreferencesHelper.getSessionId()
    }

    fun saveHostName(value: String) {
        mPreferencesHelper.putHostName(value)
    }
    fun saveUserName(value: String) {
        mPreferencesHelper.putUserName(value)
    }
    fun saveUserPassword(value: String) {
        mPreferencesHelper.putUserPassword(value)
    }
    /**
     * The partition key is "<current branch id>_<current user id>"; for example, branch 3 and user
     * 17 give "3_17". Events built offline and the offline wait-for-confirmation clones are
     * stamped with this key.
     */
    fun getPartitionKey(): String {
        return "${mPreferencesHelper.getCurrentBranchId()}_${mPreferencesHelper.getCurrentUser().id}"
    }

    fun getCurrentUserName(): String {
        return mPreferencesHelper.getCurrentUser().name
    }
    fun getCurrentRetailerName(): String {
        return mPreferencesHelper.getCurrentRetailer().name
    }
    /**
     * This comes from the locally stored session settings, not from the server, so it reflects
     * whatever session was last saved to preferences.
     */
    fun getPointToValue(): Float {
        val pointToValue = mPreferencesHelper.getSessionSetting().settings.pointToValue
        return pointToValue
    }

    /**
     * concatMap handles each emitted batch in order, so batch inserts do not interleave. Each
     * room's transformConfig runs before the insert. The insert flag is true only when latestSync
     * is empty, that is, on a sync without a previous timestamp. An empty batch yields an empty
     * stream instead of a database call.
     */
    fun syncRoom(latestSync: String): Observable<Room> {
        return mPos365Service.syncRooms(latestSync)
                .concatMap { rooms ->
                    if (rooms.data.isNotEmpty()) {
                        rooms.data.forEach { room ->
                            room.transformConfig()
                        }
                        mDatabaseHelper.insertRooms(rooms.data, latestSync.isEmpty())
                    } else {
                        Observable.empty<Room>()
                    }
                }
    }

    fun addOrUpdateRoomGroup(roomGroup: RoomGroup): Observable<RoomGroup> {
        return mDatabaseHelper.insertRoomGroups(listOf(roomGroup))
    }
    fun addOrUpdateRoom(room: Room): Observable<Room> {
        return mDatabaseHelper.insertRooms(listOf(room))
    }
    fun deleteListRoom(listRoom: List<Room>): Observable<Boolean> {
        return mDatabaseHelper.deleteRooms(listRoom)
    }
    fun deleteRoomLocal(room: Room): Observable<Boolean> {
        return deleteListRoom(mutableListOf(room))
    }
    /**
     * A position of exactly 0 marks a product to be appended after the highest stored position. A
     * null or non-zero position is inserted as given.
     */
    fun addOrUpdateProduct(product: Product): Observable<Product> {
        return if (product.position != null && product.position == 0) {
                // getProductPosition().blockingFirst() below blocks whatever thread runs this
                // flatMap until the session call returns. This chain must therefore be subscribed
                // off the main thread.
                mDatabaseHelper.getMaxProductPosition()
                        .flatMap { max ->
                            var map = Observable.just(hashMapOf<Int, Int>())
                            // When max is 0, the product keeps position 0 and no position map is
                            // sent. Example: a max of 41 gives the product position 42. A
                            // non-empty server map then gains safeId → 42 and is posted back.
                            if (max > 0) {
                                product.position = max + 1
                                val mapBlock = getProductPosition().blockingFirst()
                                if (mapBlock.isNotEmpty()) {
                                    mapBlock[product.safeId] = product.position!!
                                    map = postProductPosition(mapBlock).toObservable()
                                }
                            }
                            map
                        }
                        .flatMap {
                            // insertProduct runs once for each item emitted by the previous step.
                            mDatabaseHelper.insertProduct(listOf(product))
                        }
        } else {
            mDatabaseHelper.insertProduct(listOf(product))
        }
    }
    fun addOrUpdateProduct(product: List<Product>): Observable<Product> {
        return mDatabaseHelper.insertProduct(product)
    }
    fun deleteListProduct(listProduct: List<Product>): Observable<Boolean> {
        return mDatabaseHelper.deleteProduct(listProduct)
    }
    fun deleteProductLocal(product: Product): Observable<Boolean> {
        return deleteListProduct(mutableListOf(product))
    }
    fun updateProductFollowId(product: Product): Observable<Boolean> {
        return mDatabaseHelper.updateProduct(product)
    }

    fun updateProductPosition(mapPosition: HashMap<Int, Int>): Observable<Boolean> {
        return mDatabaseHelper.updateProductPosition(mapPosition)
    }

    /**
     * The map is sent as HashMap.toString(), that is, "{12=0, 15=1}" style text. It is stored
     * under the "ProductPositions" key through the single-feature configuration endpoint.
     */
    fun postProductPosition(mapPosition: HashMap<Int, Int>): Completable {
        val json = mapPosition.toString()

        val jsonTransform = SendInformationQRCode(key = "ProductPositions", value = json)
        return mPos365Service.updateSingleFeatureConfiguration(jsonTransform)
    }

    /**
     * Any session failure becomes an empty map. Callers such as syncProduct therefore treat a
     * failed read as "no stored positions" and number products by index.
     */
    fun getProductPosition(): Observable<HashMap<Int, Int>> {
        return getSession()
                .map { session: Session ->
                    session.settings.getProductPosition_2()
                }
                .onErrorReturn {
                    hashMapOf()
                }
    }

    /**
     * Product ids in database order are mapped to their list index. For example, ids [12, 7, 30]
     * give {12=0, 7=1, 30=2}.
     */
    fun selectProductPosition(): Observable<HashMap<Int, Int>> {
        return mDatabaseHelper.getAllProductId()
                .map { idList: List<Int> ->
                    val map = hashMapOf<Int, Int>()
                    idList.forEachIndexed { index, id ->
                        map[id] = index
                    }
                    map
                }
    }

    fun getRoom(roomId :Int): Room? {
        return mDatabaseHelper.getRoom(roomId)
    }

    fun getRooms(roomGroupId: Int, keySearch: String): Observable<List<Room>> {
        // distinct() remembers every list already emitted and drops any later list equal to one of
        // them, not just to the previous one. A room list that returns to an earlier state is not
        // emitted again.
        return mDatabaseHelper.selectRooms(roomGroupId, keySearch).distinct()
    }

    /**
     * This mirrors syncRoom: ordered batch inserts, a flag that is true only for an empty
     * latestSync, and no database call for an empty batch.
     */
    fun syncRoomGroup(latestSync: String): Observable<RoomGroup> {
        return mPos365Service.syncRoomGroups(latestSync)
                .concatMap { roomGroups ->
                    if (roomGroups.data.isNotEmpty()) {
                        mDatabaseHelper.insertRoomGroups(roomGroups.data, latestSync.isEmpty())
                    } else {
                        Observable.empty<RoomGroup>()
                    }
                }
    }

    fun insertRoomGroup(roomGroup: RoomGroup): Observable<RoomGroup> {
        return mDatabaseHelper.insertRoomGroups(listOf(roomGroup))
    }

    fun getRoomGroups(): Observable<List<RoomGroup>> {
        return mDatabaseHelper.selectRoomGroups().distinct()
    }

    fun getRoomGroupsFollowId(id: Int): Observable<List<RoomGroup>> {
        return mDatabaseHelper.selectRoomGroups(roomGroupId = id).distinct()
    }


    /**
     * zip pairs the n-th emission of each database stream, so after the first pair a new result
     * appears only once both groups and rooms have emitted again. The cast lets the helper append
     * the extra group to the very list the group stream emitted.
     */
    fun getRoomGroupAndRoom(context: Context): Observable<List<Any>> {
        return Observables.zip(getRoomGroups(), getRooms(0, "")) { roomGroups, rooms ->
            getRoomGroupAndRoom(context, roomGroups as MutableList<RoomGroup>, rooms)
        }
    }

    /**
     * The result is a flat list in which each group is followed by its rooms, and groups with no
     * rooms are dropped. Example: groups A(1) and B(2) with rooms r1(group 1), r2(group 0) and
     * r3(null group) give [A, r1, khac-group, r2]. B is removed as empty and r3 matches no group.
     * With no groups at all, every room is returned as is, r3 included.
     */
    private fun getRoomGroupAndRoom(context: Context, roomGroups: MutableList<RoomGroup>, rooms: List<Room>): List<Any> {
        val listRoom = mutableListOf<Any>()
        if (roomGroups.isEmpty()) {
            listRoom.addAll(rooms)
        } else {
            // The appended id-0 group collects rooms whose roomGroupId is 0. It takes its name
            // from the string resource khac.
            roomGroups.add(RoomGroup(id = 0, name = context.getString(R.string.khac)))
            for (roomGroup in roomGroups) {
                listRoom.add(roomGroup)
                var hasObject = false
                for (room in rooms) {
                    val addRoom = room.roomGroupId != null && room.roomGroupId == roomGroup.id
                    // hasObject latches to true at the first matching room and never returns to
                    // false for this group.
                    if (!hasObject) {
                        hasObject = addRoom
                    }
                    if (addRoom) {
                        listRoom.add(room)
                    }
                }

                if (!hasObject) {
                    // remove drops the first element equal to this group, which is the one just
                    // added for it.
                    listRoom.remove(roomGroup)
                }
            }
        }
        return listRoom
    }

    /**
     * The latest sync stamp from each response is saved to preferences before that batch is
     * stored. getExtra later reads it.
     */
    fun syncProduct(latestSync: String): Observable<Product> {
        return mPos365Service.syncProducts(latestSync)
                .map { products: Products ->
                    mPreferencesHelper.putLatestSync(products.latestSync)
                    products
                }
                .concatMap { products: Products ->
                    var positionList: HashMap<Int, Int> = getProductPosition().blockingFirst()
                    val isNewObject = positionList.isEmpty()
                    // Positions come from the server map when it has any entries, with the index
                    // within this batch as the fallback. Example: batch [A(id 5), B(id 9)] with
                    // map {9=3} gives A position 0 and B position 3. With an empty map, A gets 0
                    // and B gets 1.
                    products.data.forEachIndexed { index, product ->
                        if(product.categoryId != null){
                            countProducts[product.categoryId!!] = (countProducts[product.categoryId!!]
                                    ?: 0) + 1
                        }
                        if (isNewObject) {
                            product.position = index
                        } else {
                            product.position = positionList[product.safeId] ?: index
                        }
                    }
                    if (products.data.isNotEmpty()) {
                        mDatabaseHelper.insertProduct(products.data, latestSync.isEmpty())
                    } else {
                        Observable.empty<Product>()
                    }
                }
    }

    fun getProduct(categoriesId: Int, keySearch: String, offset: Int,
                   getHiden: Boolean = false): Observable<List<Product>> {
        return mDatabaseHelper.selectProduct(categoriesId, keySearch, offset,getHiden).distinct()
    }

    fun getProduct(categoriesId: Int, productType: Int,  keySearch: String, offset: Int,
                   getHiden: Boolean = false): Observable<List<Product>> {
        return mDatabaseHelper.selectProduct(categoriesId, productType, keySearch, offset).distinct()
    }

    /**
     * The TODAY self-order type uses the normal product query. PAGE and any other value use the
     * self-order query.
     */
    fun getProductToday(categoriesId: Int, keySearch: String, offset: Int): Observable<List<Product>> {
        return when (mPreferencesHelper.getSelfOrderType()) {
            SelfOrderType.TODAY.value -> mDatabaseHelper.selectProduct(categoriesId, keySearch, offset).distinct()
            SelfOrderType.PAGE.value -> mDatabaseHelper.selectProductSelfOrder(categoriesId, keySearch, offset).distinct()
            else -> mDatabaseHelper.selectProductSelfOrder(categoriesId, keySearch, offset).distinct()
        }
    }

    fun getProduct(productId: Int): Observable<List<Product>> {
        return mDatabaseHelper.selectProduct(productId).distinct()
    }

    /**
     * Each product found by code is passed through LargeUnitPriceMapper, built with the same code,
     * before it is emitted.
     */
    fun getOneProduct(productCode: String): Observable<Product> {
        return mDatabaseHelper.selectOneProduct(productCode)
                .map { product: Product ->
                    return@map LargeUnitPriceMapper(productCode).apply(product)
                }
    }

    fun getOnePartner(partNerCode: String): Observable<Partner> {
        return mDatabaseHelper.selectOnePartner(partNerCode)
    }
    fun getProductTimer(): Observable<List<Product>> {
        return mDatabaseHelper.selectProductTimer().distinct()
    }

    /**
     * countProducts must already hold the counts from syncProduct; a category with no entry gets
     * 0. An empty batch yields an empty stream instead of a database call.
     */
    fun syncCategories(latestSync: String): Observable<Categorie> {
        return mPos365Service.syncCategories(latestSync)
                .concatMap { categories ->
                    categories.data.forEach { categorie->
                        categorie.countProduct = countProducts[categorie.id] ?: 0
                    }
                    if (categories.data.isNotEmpty()) {
                        mDatabaseHelper.insertCategories(categories.data, latestSync.isEmpty())
                    } else {
                        Observable.empty<Categorie>()
                    }
                }
    }
    
    fun insertCategory(categorie: Categorie): Observable<Categorie> {
        return mDatabaseHelper.insertCategories(listOf(categorie))
    }

    /**
     * A null isReverse is treated as false.
     */
    fun getCategory(isReverse: Boolean? = false): Observable<List<Categorie>> {
        return mDatabaseHelper.selectCategories(isReverse ?: false).distinct()
    }

    /**
     * The price books still running, after the list price, replace the stored ones.
     */
    fun syncPriceBookTreeView(): Observable<TreeView> {
        // Each price book is reduced to id, name and dates, and an empty endDate becomes null
        // before ActiveTreeViewFilter sees it. toList gathers every survivor so
        // PriceBookTreeViewPrepender works on the whole list. The single list is then stored with
        // the flag true. A missing id becomes 0 and a missing name becomes "".
        return mPos365Service.syncPriceBookFullData()
                .flatMapIterable { priceBooks: List<PriceBook> -> priceBooks }
                .map { priceBook ->
                    priceBook.priceBookResult.let {
                        TreeViewFullData(id = it.id, name = it.name, startDate = it.startDate, endDate = it.endDate.ifEmpty { null })
                    }
                }
                .filter(ActiveTreeViewFilter)
                .map { priceBook -> TreeView(priceBook.id ?: 0, priceBook.name.orEmpty(), "", 0, false, priceBook.startDate, priceBook.endDate) }
                .toList()
                .toObservable()
                .map(PriceBookTreeViewPrepender)
                .concatMap { treeViews ->
                    mDatabaseHelper.insertPriceBookTreeView(treeViews, true)
                }
    }

    //Lấy theo level sau tìm kiếm đã sắp xếp
    fun getPriceBookTreeView(keySearch: String, offset: Int, limit: Int = 20): Observable<List<TreeView>> {
        return mDatabaseHelper.selectPriceBookTreeView(keySearch, offset, limit)
    }

    fun getPriceBookTreeView(productId: Int): Observable<TreeView> {
        return mDatabaseHelper.selectPriceBookTreeView(productId)
    }

    /**
     * Unlike the room, group and category syncs, this always passes false as the insert flag,
     * whatever latestSync holds.
     */
    fun syncPartner(latestSync: String): Observable<Partner> {
        return mPos365Service.syncPartner(latestSync)
                .concatMap { partners ->
                    if (partners.data.isNotEmpty()) {
                        mDatabaseHelper.insertPartner(partners.data, false)
                    } else {
                        Observable.empty<Partner>()
                    }
                }
    }

    fun getPartner(keySearch: String, offset: Int, isReverse: Boolean?): Observable<List<Partner>> {
        return mDatabaseHelper.selectPartner(keySearch, offset, isReverse)
    }

    fun getNoteBook(): Observable<NoteBook> {
        return mPos365Service.getNoteBooks()
    }

    fun getNoteBookDetail(noteBookId: Int): Observable<NoteBookFollowId> {
        return mPos365Service.getNoteBooksFollowId(noteBookId)
    }

    fun getProductPromotion(search: SearchPage): Observable<Promotion> {
        return mPos365Service.getPromotion(offset = search.offset, top = search.limit)
    }

    fun insertProductPromotion(promotion: PromotionInsert): Completable {
        return mPos365Service.insertPromotion(promotion)
    }

    fun updateProductPromotion(promotion: PromotionUpdate): Completable {
        return mPos365Service.updatePromotion(promotion)
    }

    fun deleteProductPromotion(id: Int): Completable {
        return mPos365Service.deletePromotion(id)
    }

    fun getReturnProduct(search: SearchPage, productCode: String): Observable<ReturnProduct> {
        // The branch clause comes first. A non-empty search filter is joined with "+and+" inside
        // the same parentheses: filter "F" gives "(<branch>+and+F)", and an empty filter gives
        // "(<branch>)". The same pattern is repeated in the other list queries below.
        val branch = "${filterBranch(mPreferencesHelper.getCurrentBranchId())}"
        return mPos365Service.getReturnProduct(keySearch = productCode, offset = search.offset, top = search.limit,
                filter = "($branch${if (search.filter.isNotEmpty()) "+and+" + search.filter + ")" else ")"}")
    }

    fun getReturnProductDetail(returnId: Int, search: SearchPage): Observable<ReturnProductDetail> {
        return mPos365Service.getReturnProductDetail(returnId = returnId, top = search.offset)
    }

    fun getReturnInvoiceList(search: SearchPage, productCode: String ): Observable<ReturnInvoiceList> {
        val branch  = "${filterBranch(mPreferencesHelper.getCurrentBranchId())}"
        return mPos365Service.getReturnInvoiceList(keySearch = productCode,top = search.offset,
                filter = "($branch${if (search.filter.isNotEmpty()) "+and+" + search.filter + ")" else ")"}")
    }

    fun getProductOrder(orderId : Int): Observable<List<Product>> {
        return mPos365Service.getProductOrder(orderId)
    }

    fun cancelReturnProductDetail(returnId: Int): Completable {
        return mPos365Service.cancelReturnProductDetail(returnId)
    }

    fun deleteReturnProductDetail(returnId: Int): Completable {
        return mPos365Service.deleteReturnProductDetail(returnId)
    }
    fun updateReturnProduct(returnProductUpdate: ReturnProductUpdate): Completable {
        return mPos365Service.updateReturnProduct(returnProductUpdate)
    }

    fun getExtra(): Observable<List<Extra>> {
        // The stored latest product sync stamp is passed as the argument of the extra lookup.
        return mPos365Service.getExtraFollowId(mPreferencesHelper.getLatestSync())
    }

    fun deleteExtraServer(extra: Extra): Completable {
        // Deletion goes to the second service by the extra's id only; the local copy is removed
        // separately by deleteExtraLocal.
        return mPos365ServicePer2.deleteExtra(extra.id)
    }

    //Đẩy tạo đồ chế biến lên server
    fun addNewExtraServer(product: Product): Completable {
        return mPos365ServicePer2.addNewExtra(product.safeId)
    }

    //Đẩy thêm món ăn cho đồ chế biến
    fun addOrUpdateExtraServer(extra: ExtraToPost): Completable {
        return mPos365ServicePer2.addOrUpdateExtra(extra)
    }

    //In phieu thu
    fun getListOrder(search: SearchPage): Observable<Order> {
        val branch = "${filterBranch(mPreferencesHelper.getCurrentBranchId())}"
        return mPos365Service.getListOrder(
                top = search.limit, offset = search.offset,
                filter = "($branch${if (search.filter.isNotEmpty()) "+and+" + search.filter + ")" else ")"}")
    }

    fun deleteOrder(orderId :Long): Completable {
        return mPos365Service.deleteOrder(orderId)
    }

    //Lay san pham
    fun getListOrderProduct(orderId :Int, search: SearchPage ): Observable<OrderItemDetail> {
        return mPos365Service.getOrderDetail(orderId = orderId, offset = search.offset,
                top = search.limit)
    }
    fun getListOrderProductAll(orderId: Int): Observable<OrderItemDetail> {
        return mPos365Service.getOrderDetailAll(orderId = orderId)
    }

    fun getOnlinePageProduct( categoriesId : Int,  partnerId : Int, search: SearchPage): Observable<OnlinePageProduct> {
        return mPos365Service.getOnlinePageProduct(categoryId = categoriesId,  partnerId = partnerId, top = search.limit, offset = search.offset)
    }

    fun getOnlinePageRoom(): Observable<OnlinePageRooms> {
        return mPos365Service.getOnlineRooms()
    }

    fun getSession():Observable<Session> {
        return mPos365Service.getSession()
    }

    fun getSessionLocal():Session {
        return mPreferencesHelper.getSessionSetting()
    }

    fun getPrivileges(userId: Int, branchId: Int): Observable<Privileges> {
        return mPos365Service.getPrivileges(userId, branchId)
    }

    /**
     * This wipes preferences and the offline document store. The local database is cleared only
     * through deleteDatabase.
     */
    fun clearCacheData() {
        mPreferencesHelper.clear()
        mDbSyncGateway.clearCacheData()
    }

    /**
     * By default, the database is deleted only on the restaurant screen. Passing ignoreShop =
     * false deletes it on any screen.
     */
    fun deleteDatabase(ignoreShop :Boolean = true) {
        if(isScreenRestaurant() || !ignoreShop)
            mDatabaseHelper.deleteDatabase()
    }

    fun getChart(): Observable<Chart> {
        return mPos365Service.getChart()
    }

    fun syncServerEvent(sendNewData: (ServerEvents) -> Unit): Observable<ServerEvents> {
        // Each list the server emits is written through the database helper, which receives the
        // sendNewData callback. concatMap keeps the lists in arrival order.
        return mPos365Service.syncServerEvents().concatMap {
            insertOrUpdateServerEvent(it, sendNewData)
        }
    }

    fun reconnectSyncServerEvent(): Observable<List<ServerEvents>> {
        return mPos365Service.syncServerEvents()
    }

    fun insertOrUpdateServerEvent(serverEvents: List<ServerEvents>, sendNewData: (ServerEvents) -> Unit): Observable<ServerEvents> {
        return mDatabaseHelper.insertServerEvent(serverEvents, sendNewData)
    }

    fun insertOrUpdateServerEventWhenChangTable(serverEvents: List<ServerEvents>, sendNewData: (ServerEvents) -> Unit): Observable<ServerEvents> {
        // The in-memory room map is patched for every event the database write emits, and the
        // event is passed through unchanged.
        return mDatabaseHelper.insertServerEvent(serverEvents, sendNewData).map {
            updateStateTable(it) {
                ChangeTableServerEventNoOp()
            }
            it
        }
    }
    fun updateServerEventTransaction(serverEvents: ServerEvents): Boolean {
        // The in-memory map is patched before the database write. The result is the database
        // helper's success flag, given whether the restaurant screen is active.
        updateStateTable(serverEvents) {
        }
        return mDatabaseHelper.insertOrUpdateServerEventTransaction(serverEvents, isScreenRestaurant())
    }

    fun insertOrUpdateServerEvent(serverEvents: ServerEvents, sendNewData: (ServerEvents) -> Unit): Observable<ServerEvents> {
        // The in-memory map update happens right away at call time, while the database write
        // happens only when the returned stream is subscribed.
        updateStateTable(serverEvents) {
            InsertOrUpdateServerEventNoOp()
        }
        return insertOrUpdateServerEvent(listOf(serverEvents), sendNewData)
    }
    fun updateServerEventSent(serverEvents: ServerEvents, isSend :Boolean) {
        // The event object passed in is mutated before it is written back, so the caller's copy
        // also carries the new send flag.
        serverEvents.send = isSend
        mDatabaseHelper.insertOneServerEvent(serverEvents)
    }

    /**
     * The room's list in currentMapServerEvent is rebuilt from this event. A room with no entry,
     * or with an empty list, gets just this event, parsed and with activeDate defaulted to now.
     * Otherwise the entry with the same position is updated in place from the event's JSON string,
     * and an unmatched position appends the event. Example: room 4 holding [A(pos "A"), B(pos
     * "B")] with an event at pos "C" becomes [A, B, C]. Any exception, such as a parse failure, is
     * printed and swallowed, and doAction is then skipped.
     */
    fun updateStateTable(serverEvents: ServerEvents, doAction: () -> Unit) {
        try {
            val currentRoom = currentMapServerEvent[serverEvents.roomId]
            if (currentRoom == null) {
                serverEvents.jsonContent = ServerEvents.convertStringToJsonContent(serverEvents.jsonContentString)
                if (serverEvents.jsonContent.activeDate.isNullOrEmpty()) {
                    serverEvents.jsonContent.activeDate = Date().convertToTimeZone()
                }
                currentMapServerEvent[serverEvents.roomId] = listOf(serverEvents)
            } else {
                val isUpdate = mutableListOf<ServerEvents>()
                currentMapServerEvent[serverEvents.roomId]?.let { list ->
                    when {
                        list.isEmpty() -> {
                            serverEvents.jsonContent = ServerEvents.convertStringToJsonContent(serverEvents.jsonContentString)
                            if (serverEvents.jsonContent.activeDate.isNullOrEmpty()) {
                                serverEvents.jsonContent.activeDate = Date().convertToTimeZone()
                            }
                            isUpdate.add(serverEvents)
                        }
                        else -> {
                            var bool = false
                            list.forEach { item ->
                                val roomIsUpdate = item
                                // The existing object is kept and only its JSON fields are
                                // overwritten, so references to it elsewhere see the new content.
                                if (item.position == serverEvents.position) {
                                    roomIsUpdate.let { roomEvents ->
                                        roomEvents.jsonContentString = serverEvents.jsonContentString
                                        roomEvents.jsonContent = ServerEvents.convertStringToJsonContent(serverEvents.jsonContentString)
                                        if (roomEvents.jsonContent.activeDate.isNullOrEmpty()) {
                                            roomEvents.jsonContent.activeDate = Date().convertToTimeZone()
                                        }
                                    }
                                    bool = true
                                }
                                isUpdate.add(roomIsUpdate)
                            }
                            if (!bool) {
                                serverEvents.jsonContent = ServerEvents.convertStringToJsonContent(serverEvents.jsonContentString)
                                isUpdate.add(serverEvents)
                            }
                        }
                    }
                }
                // A new list replaces the old one, so anyone holding the previous list keeps the
                // old contents.
                currentMapServerEvent[serverEvents.roomId] = isUpdate
            }
            doAction()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getServerEvent(tableId : Int = -1,tableType : String = ""): Observable<List<ServerEvents>> {
        return mDatabaseHelper.selectServerEvent(tableId, tableType)
    }

    fun getOneServerEvent(tableId : Int = -1,tableType : String = ""): Observable<ServerEvents> {
        return mDatabaseHelper.selectOneServerEvent(tableId, tableType)
    }

    fun getOneServerEventNonRx(tableId : Int = -1,tableType : String = ""): ServerEvents? {
        return mDatabaseHelper.selectOneServerEventNonRx(tableId, tableType)
    }
    fun selectServerEventNonRx(tableId : Int = -1,tableType : String = ""): List<ServerEvents> {
        return mDatabaseHelper.selectServerEventNonRx(tableId, tableType)
    }

    fun selectServerEventSendErrorNonRx(): ServerEvents? {
        return mDatabaseHelper.selectServerEventSendErrorNonRx()
    }

    fun sendServe(context: Context, serveEntities: List<ServeEntities>): Completable {
        // The online flag is read from the application object at call time. Offline, the entities
        // are queued in the document store and the Completable completes at once without any
        // network call.
        val isInternetConnect = (context.applicationContext as CashierApplication).isOnline
        return if (isInternetConnect) sendServeOnline(serveEntities) else sendServeOffline(serveEntities)
    }

    private fun sendServeOnline(serveEntities: List<ServeEntities>): Completable {
        return mPos365Service.sendServe(SendServeEntities(serveEntities))
    }

    private fun sendServeOffline(serveEntities: List<ServeEntities>): Completable {
        sendServeEntitiesOffline(serveEntities)
        return Completable.complete()
    }

    fun changeTable(serveChangeTableEntities: ServeChangeTableEntities): Completable {
        return mPos365Service.changeTable(serveChangeTableEntities)
    }

    fun changeTableConfirmationAll(): Observable<List<ChangeTable>> {
        return mPos365Service.changeTableConfirmationAll()
    }

    fun manyProductPrice(priceBookId: Int, sendDataChangePartner: SendDataChangePartner): Observable<ResponseManyProductPrice> {
        return mPos365Service.manyProductPrice(priceBookId, sendDataChangePartner)
    }

    fun productPrice(priceBookId: String, productId: Int): Observable<PriceList> {
        return mPos365Service.productPrice(priceBookId, productId)
    }

    fun updateTableState(roomId :Int, columnState: String, isIncrease : Boolean){
        mDatabaseHelper.updateTableState(roomId, columnState, isIncrease)
    }
    fun checkQuantityAvailabilities(quantityAvailabilityCheck: QuantityAvailabilityCheck): Completable {
        return mPos365ServicePer2.checkQuantityAvailability(quantityAvailabilityCheck =quantityAvailabilityCheck)
    }

    /**
     * The payment is normalized before it is posted, and both paymentData and its order are
     * mutated. A negative excess cash sets excessCashType 1 on both. dontSetTime is true when the
     * order has no purchase date or there is no order. roomId is cleared when checkUINotUseSignal
     * is true. A partnerId of 0, a negative id or a null id becomes null. Example: excessCash
     * -5000 with partnerId 0 sends type 1 and no partner.
     */
    fun paymentAction(paymentData: PaymentData): Observable<PayResult> {
        if((paymentData.order?.excessCash ?: 0.0) < 0){
            paymentData.order?.excessCashType = 1
            paymentData.excessCashType = 1
        }
        paymentData.dontSetTime = paymentData.order?.purchaseDate.isNullOrEmpty()
        paymentData.order?.convertMoreAttributesLocalToString()
        if(checkUINotUseSignal()){
            paymentData.order?.roomId = null
        }
        if((paymentData.order?.partnerId ?: 0) <= 0){
            paymentData.order?.partnerId = null
        }
        return mPos365Service.paymentAction(paymentData)
    }

    fun getDetailOrderEdit(orderId: Int): Observable<List<Product>> {
        return mPos365Service.getOrderDetailForEdit(orderId = orderId)
    }
    fun paymentSendMessage(tableName: String, title: String): Completable {
        return mPos365Service.paymentSend(PaymentSendMessage(tableName ,title))
    }

    /**
     * The asset is chosen by screen type only on the first load; later calls return the cached
     * list without reading assets.
     */
    fun getListImageOnline(activity: Activity): Observable<List<ImageOnline>> {
        val listType = object : TypeToken<List<ImageOnline>>() {}.type
        val gson = Gson()
        if (mListImageOnline.isEmpty()) {
            val pathFile = if (isScreenShop()) "online/image_shop.json" else "online/image_restaurant.json"
            mListImageOnline = gson.fromJson(loadJSONFromAsset(activity, pathFile), listType)
        }
        return Observable.just(mListImageOnline)
    }

    /**
     * This and the demo loaders below re-read and re-parse their asset file on every call and wrap
     * the result in a single-item Observable.
     */
    fun getListImageBannerVNPay(activity: Activity): Observable<List<ImageOnline>> {
        val listType = object : TypeToken<List<ImageOnline>>() {}.type
        return Observable.just(Gson().fromJson(loadJSONFromAsset(activity, "online/image_banner_vnpay.json"), listType))
    }

    fun getDataPrintDemo(activity: Activity): Observable<JsonContent> {
        val listType = object : TypeToken<JsonContent>() {}.type
        return Observable.just(Gson().fromJson(loadJSONFromAsset(activity, "online/data_print_demo.json"), listType))
    }

    fun getDataPrintCookDemo(activity: Activity): Observable<PrintCook> {
        val listType = object : TypeToken<PrintCook>() {}.type
        return Observable.just(Gson().fromJson(loadJSONFromAsset(activity, "online/data_print_cook_demo.json"), listType))
    }

    fun getDataPrintPartnerDemo(activity: Activity): Observable<Partner> {
        val listType = object : TypeToken<Partner>() {}.type
        return Observable.just(Gson().fromJson(loadJSONFromAsset(activity, "online/data_print_partner_demo.json"), listType))
    }


    fun getDataPrintCode(activity: Activity): Observable<List<PrintCode>> {
        val listType = object : TypeToken<List<PrintCode>>() {}.type
        return Observable.just(Gson().fromJson(loadJSONFromAsset(activity, "online/data_print_code.json"), listType))
    }

    /**
     * The whole asset is read with one read call into a buffer sized by available() and decoded as
     * UTF-8. An IOException is printed and an empty string is returned.
     */
    private fun loadJSONFromAsset(activity: Activity, file: String): String {
        var json: String = ""
        try {
            val inputStream: InputStream = activity.assets.open(file)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, Charset.forName("UTF-8"))
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return json
    }

    fun ping(): Observable<String> {
        return mPos365Service.ping()
    }

    fun saveOfflinePayData(paymentData: PaymentData): Observable<PaymentData> {
        return mDatabaseHelper.insertPaymentData(paymentData)
    }
    fun getOfflinePayData(offset: Int, keySearch: String? = null): Observable<List<PaymentData>> {
        // A null keySearch selects the plain paged query; any other value, including "", uses the
        // search query.
        return if (keySearch == null) {
            mDatabaseHelper.selectPaymentData(offset)
        } else {
            mDatabaseHelper.selectPaymentData(offset, keySearch)
        }
    }
    fun getOfflinePayDataAll(): Observable<List<PaymentData>> {
        return mDatabaseHelper.selectPaymentDataAll()
    }
    /**
     * Counts the offline codes (payments made offline) still waiting to be sent.
     */
    fun checkLimitOfflineCode(): Completable {
        // Only the first list from the database stream is taken. Its size is logged, and the
        // Completable completes after that single emission or fails with the database error.
        return getOfflinePayDataAll().take(1)
                .doOnNext { waiting -> Timber.d("offline codes waiting: ${waiting.size}") }
                .ignoreElements()
    }
    fun deletePayData(id: String): Boolean {
        return mDatabaseHelper.deletePaymentData(id)
    }
    fun updatePaymentData(paymentData: PaymentData): Observable<Boolean> {
        return mDatabaseHelper.updatePaymentData(paymentData)
    }

    /**
     * The online flag decides the source. Offline, the count comes from the queued serve entities
     * in the document store.
     */
    fun waitForConfirmation(context: Context): Observable<Int> {
        val isInternetConnect = (context.applicationContext as CashierApplication).isOnline
        return if (isInternetConnect) waitForConfirmationOnline() else waitForConfirmationOffline()
    }

    private fun waitForConfirmationOnline(): Observable<Int> {
        return mPos365Service.waitForConfirmation()
    }

    private fun waitForConfirmationOffline(): Observable<Int> {
        // The offline queue is read twice here, but the value is simply the number of non-timer
        // queued entities, with 0 for none.
        return Observable.just(if (getWaitForConfirmationOffline().isEmpty()) 0 else getWaitForConfirmationOffline().size)
    }

    fun waitForConfirmationAll(context: Context): Observable<List<WaitForConfirmation>> {
        val isInternetConnect = (context.applicationContext as CashierApplication).isOnline
        return if (isInternetConnect) waitForConfirmationAllOnline() else waitForConfirmationAllOffline()
    }

    private fun waitForConfirmationAllOnline(): Observable<List<WaitForConfirmation>> {
        return mPos365Service.waitForConfirmationAll()
    }

    private fun waitForConfirmationAllOffline(): Observable<List<WaitForConfirmation>> {
        return Observable.just(getWaitForConfirmationOffline())
    }

    fun getBranchs(): Observable<List<Branch>> {
        return mPos365Service.getBranchs()
    }

    fun getBranch(branchId: Int): Observable<Branch> {
        return mPos365Service.getBranch(branchId)
    }
    fun changeBranch(branchId: Int): Observable<Branch> {
        return mPos365Service.changeBranch(branchId)
    }
    /**
     * This points the document store at the database for the current branch. It is called after
     * the branch name or gateway type changes so later reads and writes use the new one.
     */
    fun setBranchDbSyncGateway(){
        mDbSyncGateway.useDbFollowBranchId()
    }
    fun putCurrentBranchName(branchName: String){
        mPreferencesHelper.putCurrentBranchName(branchName)
        setBranchDbSyncGateway()
    }

    fun putTypeSyncGateway(ip: String){
        mPreferencesHelper.putTypeSyncGateway(ip)
        setBranchDbSyncGateway()
    }

    fun insertOrUpdateServerEvents(serverEvent: ServerEvents) {
        // Events are stored in the "pos365_server_event" collection keyed by rowKey, so writing
        // the same rowKey again overwrites the earlier document.
        mDbSyncGateway.insertOrUpdateDocument("pos365_server_event", serverEvent.rowKey, serverEvent)
    }

    /**
     * Existing queued entries stay first and the new ones follow. The whole list is rewritten
     * under one fixed offline UUID; for example, stored [a, b] plus new [c] becomes [a, b, c].
     */
    private fun sendServeEntitiesOffline(serveEntities: List<ServeEntities>) {
        val listServeEntitiesOfflineExist = getServeEntitiesOffline()
        val listServeEntitiesNew = serveEntities.toMutableList()
        listServeEntitiesNew.addAll(0, listServeEntitiesOfflineExist)
        mDbSyncGateway.insertOrUpdateDocument("pos365_send_serve_entities", SendServeEntities.UUID_OFFLINE, SendServeEntities(listServeEntitiesNew))
    }

    fun sendServeChangeTableEntitiesOffline(changeTable: ServeChangeTableEntities) {
        // The change-table document uses a fixed UUID, so each call replaces the previously stored
        // move rather than queueing another.
        mDbSyncGateway.insertOrUpdateDocument("pos365_serve_change_table_entities", ServeChangeTableEntities.UUID_OFFLINE, changeTable)
    }

    private fun getServeEntitiesOffline(): List<ServeEntities> {
        // A missing or empty document yields an empty list, so a fresh install reads as no queued
        // entities.
        val entitiesJson = mDbSyncGateway.readDocument(uuid = SendServeEntities.UUID_OFFLINE)
        return if (entitiesJson.isNullOrEmpty()) {
            listOf()
        } else {
            SendServeEntities.convertStringToObject(entitiesJson).serverEventList
        }
    }

    fun selectTableServerEvent(): Observable<List<ServerEvents>> {
        // This takes only the first snapshot of every stored event and then completes.
        return getServerEvent().take(1)
    }

    private fun getWaitForConfirmationOffline(): List<WaitForConfirmation> {
        // Timer entries are skipped, and every other entry is converted with the current partition
        // key.
        val listServeEntitiesOffline = getServeEntitiesOffline().filterNot { ServeEntities -> ServeEntities.isTimer }
        return listServeEntitiesOffline.map { entities ->
            entities.cloneWaitForConfirmation(getPartitionKey())
        }
    }

    fun deleteWaitForConfirmOffline(): Boolean {
        // This removes the whole offline serve queue, every entry at once, under its fixed UUID.
        return mDbSyncGateway.deleteDocument(SendServeEntities.UUID_OFFLINE)
    }

    fun checkPullAndPush() {
        mDbSyncGateway.checkPullAndPush()
    }

    fun getServerEventOffline(uuid: String): ServerEvents? {
        val tmp = mDbSyncGateway.readDocument(uuid)
        // An empty document string is reported as null instead of being parsed.
        return if (tmp.isEmpty()) {
            null
        } else ServerEvents.convertStringToObject(tmp)
    }

    fun updateSingleFeatureConfiguration(sendInformationQRCode: SendInformationQRCode): Completable {
        return mPos365Service.updateSingleFeatureConfiguration(sendInformationQRCode)
    }

    fun sendChangePayment(sendChangePayment: SendChangePayment): Completable {
        return mPos365Service.changePayment(id = sendChangePayment.id, sendChangePayment = sendChangePayment)
    }

    fun getStatusPayment(sendChangePayment: SendChangePayment): Observable<Boolean> {
        return mPos365Service.getStatusPayment(sendChangePayment.id)
    }

    fun getStatusPayment(orderIds: List<Long>): Observable<List<ResultMultiPayment>> {
        return mPos365Service.getStatusMultiPayment( MultiPaymentPush(orderIds))
    }

    fun pushRoomHistory(roomHistoryPush: RoomHistoryPush): Completable {
        return mPos365Service.commitRoomHistory(roomHistoryPush = roomHistoryPush)
    }

    fun insertOfflineRoomHistory(roomHistory: RoomHistory): Observable<RoomHistory> {
        return mDatabaseHelper.insertRoomHistory(roomHistory)
    }

    fun getListOfflineRoomHistory(): Observable<List<RoomHistory>> {
        return mDatabaseHelper.selectRoomHistory()
    }

    fun deleteListOfflineRoomHistory(): Boolean {
        return mDatabaseHelper.deleteRoomHistory()
    }

    fun addNewRoomGroup(roomGroup: RoomGroup): Observable<RoomGroup> {
        // Only the group name is sent; the server assigns the id returned in the response.
        val sendRoom = SendRoomGroup(SendItemRoomGroup(name = roomGroup.name))
        return mPos365Service.addNewRoomGroup(sendRoom)
    }

    fun addNewRoomServer(room: Any): Observable<Room> {
        return mPos365Service.addNewRoom(SendNewRoom(room))
    }

    fun deleteRoomServer(room: Room): Completable {
        return mPos365Service.deleteRoom(room.id)
    }

    fun getCurrentOnHand(productId: Int): Observable<CurrentOnHand> {
        return mPos365Service.getCurrentOnHand(productId)
    }

    fun addNewCategory(categorie: Categorie): Observable<Categorie> {
        return mPos365Service.addNewCategory(SendCategory(categorie.convertSendItemCatevory()))
    }

    fun uploadImage(file : MultipartBody.Part): Observable<List<UploadImageResult>> {
        return mPos365Service.uploadImage(file)
    }

    fun deleteProductServer(product: Product): Completable {
        return mPos365Service.deleteProduct(product.safeId)
    }

    fun addOrUpdateProduct(product: Product, cost: Double,compareOnHand: Double, extras: List<Extra>): Observable<Product> {
        // The product is converted together with its extras. Its current onHand is sent alongside
        // the caller's cost and compareOnHand values.
        return mPos365Service.insertOrUpdateProduct(InsertOrUpdateProduct(product = product.convertProductOnline(extras) , cost = cost ,onHand = product.onHand,compareOnHand = compareOnHand))
    }
    fun getPartnerOnline(partnerId: Int): Observable<PartnerOnline> {
        return mPos365Service.getPartnerOnline(partnerId)
    }

    fun getPartner(partnerId: Int): Observable<Partner> {
        return mPos365Service.getPartner(partnerId)
    }
    fun getPartnerGroup(type :Int): Observable<List<PartnerGroup>> {
        return mPos365Service.getGroupForPartner(type)
    }
    fun deletePartnerOnline(partner: Partner): Completable {
        return mPos365Service.deletePartner(partnerId = partner.id)
    }

    fun deleteListPartner(listPartner: List<Partner>): Observable<Boolean> {
        return mDatabaseHelper.deletePartner(listPartner)
    }
    fun deletePartnerLocal(partner: Partner): Observable<Boolean> {
        return deleteListPartner(mutableListOf(partner))
    }

    fun addOrUpdateProductLocal(partner: Partner): Observable<Partner> {
       // This inserts the partner into the local database exactly as addOrUpdatePartnerLocal does.
       return mDatabaseHelper.insertPartner(listOf(partner))
    }

    fun addOrUpdatePartnerLocal(partner: Partner): Observable<Partner> {
        return mDatabaseHelper.insertPartner(listOf(partner))
    }
    fun addOrUpdatePartnerServer(partner: PartnerOnline, debt: Double?, compareDebt: Double?, point: Double?, comparePoint: Int?): Observable<Partner> {
        val object1 = InsertOrUpdatePartner(partner, debt, compareDebt, point, comparePoint)
        return mPos365Service.insertOrUpdatePartner(object1)
    }

    /**
     * Clearing the disposables first cancels any event-map, category, product or promotion load
     * still in flight. The first database snapshot is parsed, activeDate is defaulted to now where
     * missing, and the events are grouped by roomId. The map is replaced on the main thread, and
     * then BusEvent.UpdateStateRoom is posted. Errors are ignored, so a failed read leaves the
     * previous map in place.
     */
    fun getMapServerEvent(isRunInitData : Boolean) {
        mDisposables.clear()
        getServerEvent()
                .take(1)
                .map {
                    val mapTmp = hashMapOf<Int, List<ServerEvents>>()
                    it.forEach { item ->
                        item.jsonContent = ServerEvents.convertStringToJsonContent(item.jsonContentString)
                        if (item.jsonContent.activeDate.isNullOrEmpty()) {
                            item.jsonContent.activeDate = Date().convertToTimeZone()
                        }
                    }
                    it.groupBy { group -> group.roomId }.forEach { (roomId, events) ->
                        mapTmp[roomId] = events
                    }
                    mapTmp
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                        },
                        onComplete = {
                        },
                        onNext = {
                            Timber.e("getMapServerEvent: onNext")
                            currentMapServerEvent.clear()
                            currentMapServerEvent = mutableMapOf()
                            currentMapServerEvent.putAll(it)
                            bus.post(BusEvent.UpdateStateRoom())
                        }
                ).addTo(mDisposables)

        // The category, product and promotion loads are added to the same disposables. A later
        // getMapServerEvent call, even with false, or clearMapServerEvent cancels them if they are
        // unfinished.
        if(isRunInitData){
            getInitData()
            initProductPromotion()
        }
    }

    /**
     * Only promotions valid now are kept. A begin date that is null or unparsable counts as
     * started, and a missing end date counts as never ending. Elvis binds tighter than &&, so each
     * side defaults to true on its own. Example: begin yesterday with no end is kept; end
     * yesterday is dropped.
     */
    private fun initProductPromotion(){
        getProductPromotionsFromDb()
                .map {
                    it.filter { promotion ->
                        promotion.beginDate.getDateFromString()?.let { validFromDate ->
                            Date().after(validFromDate)
                        } ?: true
                                &&
                                promotion.endDate.getDateFromString()?.let { validToDate ->
                                    Date().before(validToDate)
                                } ?: true
                    }
                }
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                        },
                        onComplete = {
                        },
                        onNext = {
                            mProductPromotions = it.toMutableList()
                            Timber.e("loadProductPromotionFromDb onNext ")
                        }
                ).addTo(mDisposables)
    }

    fun clearMapServerEvent() {
        // This empties the shared map in place and cancels the pending loads; nothing reloads the
        // map until getMapServerEvent runs again.
        currentMapServerEvent.clear()
        mDisposables.clear()
    }

    /**
     * The first category snapshot gets an "all" entry prepended, which mutates the emitted list
     * through the cast, and is stored. The first product page for category 0 at offset 0 then
     * replaces the product cache. Errors are silently dropped, and the previous caches stay in
     * place.
     */
    fun getInitData() {
        getCategory()
                .take(1)
                .map {
                    (it as MutableList<Categorie>).add(0, Categorie(0, context.getString(R.string.tat_ca), -1, isChooseState = true))
                    mFullCategory.clear()
                    mFullCategory = it
                }
                .flatMap { getProduct(
                    categoriesId = 0,
                    keySearch = "",
                    offset = 0
                ).take(1) }
                .map {
                    mFirstPageProduct.clear()
                    mFirstPageProduct = it as MutableList<Product>
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                        },
                        onComplete = {
                        },
                        onNext = {
                        }
                ).addTo(mDisposables)
    }

    /**
     * Choose state is reset so that only the first entry, the "all" category, is selected. The
     * returned object is the cache itself, so these flags change for every holder of it.
     */
    fun getFullCategory(): List<Categorie> {
        mFullCategory.forEach {
            it.isChooseState = false
        }
        mFullCategory.first().isChooseState = true
        return mFullCategory
    }

    fun getFirstPageProduct(): List<Product> {
        return mFirstPageProduct
    }

    fun mapToPrintChangtable(changeTable: ChangeTable, listProduct: List<Product>): Observable<PrintTransform> {
        // The Ref holders carry the rooms found in the filter step to PrintTransformMapper at the
        // end. They are filled only when the filter runs at subscription, so the mapper always
        // reads them afterwards.
        val oldRoom = Ref.ObjectRef<Room>()
        val newRoom = Ref.ObjectRef<Room>()

        // One slip per printer the moved lines go to, each naming both tables.
        return Observable.just(changeTable)
                .filter { table ->
                    oldRoom.element = getRoom(roomId = table.fromRoomId)
                    newRoom.element = getRoom(roomId = table.toRoomId)
                    // If either room is missing from the database, the change is dropped and the
                    // stream completes with no slips.
                    oldRoom.element != null && newRoom.element != null
                }
                .map(PrintChangtableProducts(listProduct))
                .map(PrintChangtableDefaultPrinter)
                .map(PrintChangtablePrinterNames)
                .flatMapIterable(PrintChangtableFlatten)
                .filter(NonEmptyPrinterName)
                .map { name -> name.orEmpty() }
                .map(PrintTransformMapper(oldRoom, changeTable, newRoom))
    }

    fun changeTableOffline(changeTable: ChangeTable): Observable<List<ServerEvents>> {
            return changeTableOffline(
                    tableIdOld = changeTable.fromRoomId,
                    tableTypeOld = changeTable.fromPos,
                    tableIdNew = changeTable.toRoomId,
                    tableTypeNew = changeTable.toPos
            )
    }

    /**
     * zip pairs the first emission of both tables' events, and take(1) ends the stream after that
     * pair. The source table must have at least one event, or first() throws and the stream
     * errors. Its order lines move to the target. An empty target gets a new event with a fresh
     * UUID offline id, version 1 and rowKey "<id>_<type>". A target that has lines gets the moved
     * lines first, then its own, and its version rises by one.
     */
    fun changeTableOffline(tableIdOld: Int, tableTypeOld: String, tableIdNew: Int, tableTypeNew: String): Observable<List<ServerEvents>> {
        return Observables.zip(
                getServerEvent(tableIdOld, tableTypeOld),
                getServerEvent(tableIdNew, tableTypeNew)
        ){ serverEventOlds, serverEventNews ->
            val listProductTableOld = serverEventOlds.first().jsonContent.orderDetails.toMutableList()
            val activeDate = if (serverEventOlds.first().jsonContent.activeDate.isNullOrEmpty()) Date().convertToTimeZone()
                    else serverEventOlds.first().jsonContent.activeDate
            val serverEventNew = if (serverEventNews.isEmpty()) {
                val idTransaction = UUID.randomUUID().toString()
                val jsConvert = JsonContent(offlineId =  idTransaction, orderDetails = listProductTableOld, roomId = tableIdNew, pos = tableTypeNew, activeDate = activeDate, partner = serverEventOlds.first().jsonContent.partner, partnerId = serverEventOlds.first().jsonContent.partnerId)
                // Totals are recalculated with the percentage discount path because isVnd is
                // false.
                calculator(jsConvert, false)
                ServerEvents(
                        roomId = tableIdNew,
                        position = tableTypeNew,
                        version = 1,
                        jsonContentString = jsConvert.toString(),
                        partitionKey = getPartitionKey(),
                        rowKey = "${tableIdNew}_$tableTypeNew",
                        timestamp = Date().convertToStringTimestampFormat(),
                        eTag = "W/\"datetime'${Date().convertToTimeZone()}'\"",
                        jsonContent = jsConvert
                )
            } else {
                val listProductTableNew = listProductTableOld.toMutableList()
                // The old table's lines go first. Example: source [X, Y] onto target [Z] gives [X,
                // Y, Z], with the source's activeDate, partner and partnerId copied over.
                listProductTableNew.addAll(serverEventNews.first().jsonContent.orderDetails.toMutableList())
                serverEventNews.first().jsonContent.activeDate = activeDate
                serverEventNews.first().jsonContent.orderDetails = listProductTableNew
                serverEventNews.first().jsonContent.partner = serverEventOlds.first().jsonContent.partner
                serverEventNews.first().jsonContent.partnerId = serverEventOlds.first().jsonContent.partnerId
                calculator(serverEventNews.first().jsonContent, false)
                serverEventNews.first().jsonContentString = serverEventNews.first().jsonContent.toString()
                serverEventNews.first().apply {
                    version += 1
                }
            }
            // The source event keeps only the fields removeJsonContent copies, and its version
            // rises by one so the change is seen as newer.
            serverEventOlds.first().jsonContent = removeJsonContent(serverEventOlds.first().jsonContent)
            serverEventOlds.first().jsonContentString = serverEventOlds.first().jsonContent.toString()
            serverEventOlds.first().apply {
                version += 1
            }
            return@zip listOf(
                    serverEventOlds.first(),
                    serverEventNew,
            )
        }.take(1)
    }

    /**
     * Like changeTableOffline, the source table must have an event, and only the first zipped pair
     * is used. splitTableProduct decides which quantities move. A new target event gets a fresh
     * UUID and version 1. An existing target gets the split result and version + 1. The source's
     * remaining lines are recalculated, and its version also rises by one.
     */
    fun splitTableOffline(tableIdOld: Int, tableTypeOld: String, tableIdNew: Int, tableTypeNew: String, splitOrderDetail: List<Product>): Observable<List<ServerEvents>> {
        return Observables.zip(
                getServerEvent(tableIdOld, tableTypeOld),
                getServerEvent(tableIdNew, tableTypeNew)
        ){ serverEventOlds, serverEventNews ->
            val listProductTableOld = serverEventOlds.first().jsonContent.orderDetails.toMutableList()
            val listProductTableNew = if (serverEventNews.isEmpty()) mutableListOf<Product>() else serverEventNews.first().jsonContent.orderDetails.toMutableList()
            val resultSplit = splitTableProduct(listProductTableOld, listProductTableNew, splitOrderDetail)
            val activeDate = if (serverEventOlds.first().jsonContent.activeDate.isNullOrEmpty()) Date().convertToTimeZone()
                    else serverEventOlds.first().jsonContent.activeDate

            val serverEventNew = if (serverEventNews.isEmpty()) {
                val idTransaction = UUID.randomUUID().toString()
                val jsConvert = JsonContent(offlineId =  idTransaction, orderDetails = resultSplit.second, roomId = tableIdNew,
                        pos = tableTypeNew, activeDate = activeDate)
                calculator(jsConvert, false)
                ServerEvents(
                        roomId = tableIdNew,
                        position = tableTypeNew,
                        version = 1,
                        jsonContentString = jsConvert.toString(),
                        partitionKey = getPartitionKey(),
                        rowKey = "${tableIdNew}_$tableTypeNew",
                        timestamp = Date().convertToStringTimestampFormat(),
                        eTag = "W/\"datetime'${Date().convertToTimeZone()}'\"",
                        jsonContent = jsConvert
                )
            } else {

                serverEventNews.first().jsonContent.activeDate = activeDate
                serverEventNews.first().jsonContent.orderDetails = resultSplit.second
                calculator(serverEventNews.first().jsonContent, false)
                serverEventNews.first().jsonContentString = serverEventNews.first().jsonContent.toString()
                serverEventNews.first().apply {
                    version += 1
                }
            }
            serverEventOlds.first().jsonContent.orderDetails = resultSplit.first
            calculator(serverEventOlds.first().jsonContent, false)
            serverEventOlds.first().jsonContentString = serverEventOlds.first().jsonContent.toString()
            serverEventOlds.first().apply {
                version += 1
            }
            return@zip listOf(
                    serverEventOlds.first(),
                    serverEventNew,
            )
        }.take(1)
    }

    /**
     * For each split line with quantity above zero, quantity is taken from matching old lines in
     * list order. The taken amount is added to the new table as a copy of the split line. Both the
     * split items and the old items are mutated. Example: old [A 2, A 1] with split A 2.5 takes 2
     * then 0.5, leaving old [A 0.5] and new [..., A 2.5]. A request above what is available moves
     * only what exists.
     */
    private fun splitTableProduct(tableOld: MutableList<Product>, tableNew: MutableList<Product>, splitProduction: List<Product>): Pair<List<Product>, List<Product>> {
        splitProduction.filter {
            it.quantity > 0
        }.forEach { split ->
            var quantityPosition: Double = 0.0
            tableOld.forEach { old ->
                if (split.quantity > 0 && split.safeId == old.safeId) {
                    if (split.quantity > old.quantity) {
                        quantityPosition += old.quantity
                        split.quantity -= old.quantity
                        old.quantity = 0.0
                    } else {
                        quantityPosition += split.quantity
                        old.quantity -= split.quantity
                        split.quantity = 0.0
                    }
                }
            }
            // A copy is appended even when the new table already has a line for the same product,
            // so the lines are not merged.
            tableNew.add(split.copy(quantity = quantityPosition))
        }
        // Lines that reach zero quantity are dropped from both sides, so a fully moved line
        // disappears from the source.
        val listOldTmp = tableOld.filter {
            it.quantity > 0
        }.toMutableList()
        val listNewTmp = tableNew.filter {
            it.quantity > 0
        }.toMutableList()
        return Pair(listOldTmp, listNewTmp)
    }

    /**
     * The emptied order keeps its offline id, seller, room name and pos with one guest. Lines,
     * partner and money fields fall back to JsonContent's defaults.
     */
    private fun removeJsonContent(jsonContent: JsonContent): JsonContent {
        return JsonContent(
            jsonContent.offlineId,
            2,
            soldById = jsonContent.soldById,
            roomName = jsonContent.roomName,
            pos = jsonContent.pos,
            numberOfGuests = 1
        )
    }

    /**
     * Totals are computed in this order: discount, then the point discount and voucher, a cap at
     * the subtotal, shipping, VAT, and finally a floor at zero. Example: realPrice 200000 with
     * ratio 10 gives 20000, plus 5000 points gives 25000, plus shipping 15000 gives 190000. VAT
     * "10" adds 19000 for a total of 209000, and received 250000 leaves excess 41000. The currency
     * check only feeds realPrice; isVnd alone chooses a fixed or percentage discount.
     */
    private fun calculator(jsonContent: JsonContent, isVnd: Boolean): Double {
        val vnd = checkCurrencyVnd()
        val total = jsonContent.realPrice(context.resources, vnd)
        val discount = if (isVnd) jsonContent.discountValue else (total / 100.0) * jsonContent.discountRatio
        var newDiscount = discount + jsonContent.moreAttributesLocal.pointDiscountValue + jsonContent.voucher
        // The combined discount is capped at the subtotal, so the discount alone can never make
        // the amount negative.
        newDiscount = if (newDiscount >= total) total else newDiscount
        val newTotalPrice = total - newDiscount + jsonContent.safeShippingCost
        val vatRates = jsonContent.vatRates
        val vat = (newTotalPrice / 100.0) * (if (vatRates.isNullOrEmpty()) 0.0 else vatRates.convertTextDecimalToDouble())
        val newTotal = if (newTotalPrice + vat < 0) {
            0.0
        } else newTotalPrice + vat
        val excessCash = jsonContent.amountReceived - newTotal

        jsonContent.discount = newDiscount
        jsonContent.discountToView = if (isVnd) newDiscount.toString() else "${jsonContent.discountRatio}%"
        jsonContent.vat = vat
        jsonContent.total = newTotal
        jsonContent.excessCash = excessCash
        return newTotal
    }

    fun isScreenRestaurant(): Boolean {
        return mPreferencesHelper.isScreenRestaurant()
    }

    fun isScreenShop(): Boolean {
        return mPreferencesHelper.isScreenShop()
    }

    /**
     * The six-way dispatch picks the value by app id, screen preference and screen type; each
     * branch's value comes from the object named there.
     */
    fun checkUINotUseSignal(): Boolean {
        return handlerTypeScreen(
                restaurantCashier = { RestaurantCashierNotUseSignal() },
                restaurantOrder = { RestaurantOrderNotUseSignal() },
                restaurantSelf = { RestaurantSelfNotUseSignal() },
                restaurantFail = { RestaurantFailNotUseSignal() },
                shopCashier = { ShopCashierNotUseSignal() },
                shopFail = { ShopFailNotUseSignal() }
        )
    }

    /**
     * This uses the same six-way dispatch as checkUINotUseSignal, with the able-to-send objects.
     */
    fun ableToSendSignal(): Boolean {
        return handlerTypeScreen(
                restaurantCashier = { RestaurantCashierAbleToSendSignal() },
                restaurantOrder = { RestaurantOrderAbleToSendSignal() },
                restaurantSelf = { RestaurantSelfAbleToSendSignal() },
                restaurantFail = { RestaurantFailAbleToSendSignal() },
                shopCashier = { ShopCashierAbleToSendSignal() },
                shopFail = { ShopFailAbleToSendSignal() }
        )
    }

    /** Check xem app có đang ở màn hình nha hang thu ngan ko*/
    fun isRestaurantCashier(): Boolean {
        return isScreenRestaurant() && mPreferencesHelper.getScreenType() == 222
    }

    fun searchVoucher(keySearch: String): Observable<List<Voucher>> {
        return mPos365Service.searchVoucher(keySearch)
    }

    /**
     * The app id picks the restaurant or shop branch first. The restaurant branch then requires
     * the restaurant-screen preference, or else runs restaurantFail, and dispatches on screen
     * type. The shop branch ignores screen type and runs shopCashier only when the shop-screen
     * preference is set, else shopFail. Example: shop app id with isScreenShop false runs
     * shopFail.
     */
    fun <T> handlerTypeScreen(restaurantCashier: () -> T,
                              restaurantOrder: () -> T,
                              restaurantSelf: () -> T,
                              restaurantFail: () -> T,
                              shopCashier: () -> T,
                              shopFail: () -> T): T {
        return handlerTypeScreen(
                restaurant = {
                    if(isScreenRestaurant())
                        handlerTypeScreen(restaurantCashier, restaurantOrder, restaurantSelf)
                    else{
                        restaurantFail.invoke()
                    }
                },
                shop = {
                    if (isScreenShop()) shopCashier.invoke() else shopFail.invoke() })
    }

    // Screen types: 222 cashier, 239 order, 250 self order
    fun <T> handlerTypeScreen(cashier: () -> T,
                              order: () -> T,
                              self: () -> T): T {
        // Any screen type other than the three listed falls back to the cashier action.
        return when (mPreferencesHelper.getScreenType()) {
            222 -> {
                cashier.invoke()
            }
            239 -> {
                order.invoke()
            }
            250 -> {
                self.invoke()
            }
            else -> {
                cashier.invoke()
            }
        }
    }

    fun <T> handlerTypeScreen(restaurant: () -> T,
                              shop: () -> T): T {
        // An unrecognized app id is handled as the restaurant app.
        return when (mPreferencesHelper.getAppId()) {
            "vn.lordarel.cashierspos365" -> {
                restaurant.invoke()
            }
            "vn.lordarel.cashierspos365.shop" -> {
                shop.invoke()
            }
            else -> {
                restaurant.invoke()
            }
        }
    }

    fun getPrintFormatHtml(number: Int = 10): Observable<HtmlPrint> {
        return mPos365Service.getPrintFormatHtml(number)
    }
    fun pushPrintFormatHtml(printTemplate: PrintTemplate): Completable {
        return mPos365Service.pushPrintFormatHtml(printTemplate)
    }

    fun uploadFileMultipart( authToken : String, metadata : MultipartBody.Part, fileMedia : MultipartBody.Part): Observable<ResultFromGoogleDriver> {
        return mGoogleDriverService.uploadFileMultipart(authToken, metadata, fileMedia)
    }

    fun getGoogleDriverToken(): Observable<Token> {
        return mPos365Service.getGoogleDriverToken()
    }

    fun getSettingAllowChangePrice() : Boolean{
        // Price changes are allowed when the session setting permits them or when the current user
        // is an admin.
        return mPreferencesHelper.getSessionSetting().settings.allowChangePrice || mPreferencesHelper.getSessionSetting().currentUser.isAdmin
    }

    fun getListInventory(search: SearchPage): Observable<Inventory> {
        val branch = "${filterBranch(mPreferencesHelper.getCurrentBranchId())}"
        return mPos365ServicePer2.getListInventory(top = search.limit, offset = search.offset,
                filter = "($branch${if (search.filter.isNotEmpty()) "+and+" + search.filter + ")" else ")"}")
    }

    fun getListDetailInventory(inventoryCountId: Int, skip: Int): Observable<InventoryDetail> {
        return mPos365ServicePer2.getListDetailInventory(inventoryCountId = inventoryCountId, skip = skip)
    }

    fun insertOrUpdateInventory(mInsertOrUpdateInventory: InsertOrUpdateInventory): Completable {
        return mPos365ServicePer2.insertOrUpdateInventory(insertOrUpdateInventory = mInsertOrUpdateInventory)
    }

    fun deleteInventory(inventoryCountId: Int): Completable {
        return mPos365ServicePer2.deleteInventory(inventoryCountId = inventoryCountId)
    }

    fun getInventoryResultDetailByCategory(categoryId: Int): Observable<List<InventoryDetailGet>> {
        return mPos365ServicePer2.getInventoryResultDetailByCategory(categoryId = categoryId)
    }

    fun syncExtra(): Observable<Extra> {
        // A flag recording whether the server returned any extras is saved to preferences, and the
        // full list is stored with the flag true. Any failure is turned into a single default
        // Extra emission instead of an error.
        return mPos365ServicePer2.syncExtra()
                .concatMap { extras ->
                    mPreferencesHelper.putExtraExist(extras.isNotEmpty())
                    mDatabaseHelper.insertExtras(extras, true)
                }
                .onErrorReturn {
                    Extra()
                }
    }

    fun getExtraFromDb(): Observable<List<Extra>> {
        return mDatabaseHelper.selectExtras()
    }

    fun addOrUpdateExtra(extra: Extra): Observable<Extra> {
        return mDatabaseHelper.insertExtras(listOf(extra))
    }

    fun deleteListExtra(listExtra: List<Extra>): Observable<Boolean> {
        return mDatabaseHelper.deleteExtras(listExtra)
    }

    fun deleteExtraLocal(extra: Extra): Observable<Boolean> {
        return deleteListExtra(mutableListOf(extra))
    }

    fun getPrintFormatTemp(): Observable<TempPrint> {
        return mPos365ServicePer2.getPrintFormatTemp()
    }

    fun pushPrintFormatTemp(printTemplateTemp: PrintTemplateTemp): Completable {
        return mPos365ServicePer2.pushPrintFormatTemp(printTemplateTemp)
    }

    /**
     * Both values come from the stored session settings. A non-zero code length and at least one
     * non-blank prefix are required, otherwise (null, null) is returned. Example: length "7" and
     * codes "20, 21," give (7, ["20", "21"]). Any exception, such as a length that is not numeric,
     * also gives (null, null).
     */
    fun getElectronicWeight() : Pair<Int?, List<String>?>{
        return try {
            var result : Pair<Int?, List<String>?> = Pair(null, null)
            val setting = mPreferencesHelper.getSessionSetting().settings
            val electronicWeightScaleCodeLength = setting.electronicWeightScaleCodeLength.toInt()
            val electronicWeightScaleCode = setting
                .electronicWeightScaleCode.split(",").map { it.trim() }.filter { it.isNotEmpty() }
            if(electronicWeightScaleCodeLength != 0 && electronicWeightScaleCode.isNotEmpty()){
                result = Pair(electronicWeightScaleCodeLength, electronicWeightScaleCode)
            }
            result
        } catch (e : Exception){
            Pair(null, null)
        }

    }
    //Kiểm tra có phải cân điện tử hay không
    fun checkElectronicWeight(barcode: String, lengthCode : Int, listCode : List<String>): Pair<String?, Double?> {
        return try {
            // Barcodes no longer than the code length, or not starting with any listed prefix, are
            // treated as ordinary codes. Note that the prefix check uses the untrimmed barcode.
            if(barcode.trim().length <= lengthCode){
                return Pair(null, null)
            }
            if(listCode.filter { barcode.startsWith(it) }.isEmpty()){
                return Pair(null, null)
            }
            // The first lengthCode characters form the product code, and the rest is read as an
            // integer divided by 10000. Example: "2012345001500" with length 7 gives code
            // "2012345" and, if "001500" converts to 1500, a value of 0.15.
            val returnCode = barcode.trim().substring(IntRange(0, lengthCode - 1))
            //Số
            val numberString = barcode.trim().substring(IntRange(lengthCode, barcode.trim().length - 1))
            val numberInt = numberString.convertTextNumberToInt()
            val numberDouble = numberInt.toDouble()/10000
            return Pair(returnCode, numberDouble)
        } catch (e : Exception){
            Pair(null, null)
        }

    }

    fun checkAndChangePrintInformationName(branchName: String){
        // The branch name is copied into the print information name only when the sync-information
        // preference is on and the name is non-empty.
        if(mPreferencesHelper.getSyncInformation() && branchName.isNotEmpty()) {
            mPreferencesHelper.putPrintInformationName(branchName)
        }
    }
    fun checkCurrencyVnd() : Boolean{
        // VND is detected by comparing the stored currency unit with "đ" exactly.
        return mPreferencesHelper.getCurrencyUnit() == "đ"
    }
    /**
     * These preferences are copied onto the application object at construction; later preference
     * changes do not reach it unless this is called again.
     */
    fun getBaseValue() {
        (context.applicationContext as CashierApplication).showNavigationBar =  mPreferencesHelper.getShowNavigationBar()
        (context.applicationContext as CashierApplication).keepScreenOn =  mPreferencesHelper.getKeepScreenOn()
        (context.applicationContext as CashierApplication).receiveSignalR =  mPreferencesHelper.getReceiveDataFromOtherCashier()
    }
    //Lấy quyền theo nhóm
    fun getPermissionFollowGroup(groupName : String) : List<String>{
        // Only permissions whose branch list contains the current branch count. Keys starting with
        // groupName are returned with that prefix removed. Example: group "Product_" with keys
        // "Product_Read" and "Product_Update" gives ["Read", "Update"].
        val sessionSetting = mPreferencesHelper.getSessionSetting()
        val currentBranchId = sessionSetting.currentBranchId
        val listPermission = sessionSetting.permissionMap
                .filter {
                    it.branches.contains(currentBranchId)
                }
        return listPermission.filter {
            it.key.startsWith(groupName)
        }.map {
            it.key.trim().removePrefix(groupName)
        }
    }
    fun getReadPermission() : List<String>{
        // For the current branch only, every key ending in "_Read" is returned without that
        // suffix; for example, "Product_Read" gives "Product".
        val sessionSetting = mPreferencesHelper.getSessionSetting()
        val currentBranchId = sessionSetting.currentBranchId
        val listPermission = sessionSetting.permissionMap
                .filter {
                    it.branches.contains(currentBranchId)
                }
        return listPermission.filter {
            it.key.trim().endsWith("_Read")
        }.map {
            it.key.trim().removeSuffix("_Read")
        }
    }

    //Kiểm tra quyền đọc
    fun isReadPermissionFollowGroup(groupName : String) : Boolean{
        // This is true when any current-branch permission key starts with "<groupName>_Read".
        val sessionSetting = mPreferencesHelper.getSessionSetting()
        val currentBranchId = sessionSetting.currentBranchId
        val listPermission = sessionSetting.permissionMap
                .filter {
                    it.branches.contains(currentBranchId)
                }
        return listPermission.filter {
            it.key.startsWith("${groupName}_Read")
        }.map {
            it.key.trim()
        }.isNotEmpty()
    }

    fun getReportLastDay(time: String, allProduct: Boolean, width: String, startDate: String ? = null, endDate: String ? = null): Observable<Response<ResponseBody>> {
        return mPos365Service.getReportLastDay(time = time, inventory = allProduct, width = width, from = startDate, to = endDate)
    }


    fun getListOrderStock(search: SearchPage, productCode: String): Observable<OrderStock> {
        val branch = "${filterBranch(mPreferencesHelper.getCurrentBranchId())}"
        return mPos365ServicePer2.getOrderStockList(keySearch = productCode, top = search.limit, offset = search.offset,
                filter = "($branch${if (search.filter.isNotEmpty()) "+and+" + search.filter + ")" else ")"}")
    }

    fun getDetailOrderStock(purchaseOrderId: Int, skip: Int): Observable<OrderStockListDetail> {
        return mPos365ServicePer2.getListDetailOrderStock(purchaseOrderId = purchaseOrderId, skip = skip)
    }

    fun getOrderStockDetailResultByCategory(categoryId: Int): Observable<List<OrderStockGetByCategories>> {
        return mPos365ServicePer2.getOrderStockDetailResultDetailByCategory(categoryId = categoryId)
    }

    fun insertOrUpdateOrderStock(mInsertOrUpdateOrderStock: InsertOrUpdateOrderStock): Completable {
        return mPos365ServicePer2.insertOrUpdateOrderStock(mInsertOrUpdateOrderStock)
    }

    fun deleteOrderStockAction(orderStockID: Int): Completable {
        return mPos365ServicePer2.deleteOrderStockList(orderStockID)
    }

    fun getListCastFlow(search: SearchPage, accountId: String): Observable<CastFlow> {
        return mPos365ServicePer2.getListCastFlow( keySearch = search.filter, filter =  accountId, offset = search.offset, top = search.limit)
    }

    fun getCastFlowDetailByID(castflowID: Int): Observable<CastFlowResult> {
        return mPos365ServicePer2.getCastFlowDetailByID(castflowID)
    }

    fun getAccountingTransactionGroup(): Observable<List<AccountingTransactionGroup>> {
        return mPos365ServicePer2.getAccountingGroup()
    }

    fun deleteCastFlowById(castflowID: Int): Completable {
        return mPos365ServicePer2.deleteCastFlowByID(castflowID)
    }

    fun updateCastFlowDetail(mUpdateCastFlowDetail: UpdateCastFlowDetail): Completable{
        return mPos365ServicePer2.updateCastFlowDetail(mUpdateCastFlowDetail)
    }

    fun updateTransferDetail(fromAccountId: Int?, toAccountID: Int?, amount: Double, description: String, toBranch: Int?): Completable{
        return mPos365ServicePer2.updateTransferDetail(fromAccountId, toAccountID, amount,description,toBranch)
    }

    fun addAccountingGroup(accountingGroup: AccountingTransactionGroupPost): Completable{
        return mPos365ServicePer2.addAccountingGroup(accountingGroup = accountingGroup)
    }

    fun getListVoucherV2(search: SearchPage, getAll: Boolean = false): Observable<VoucherSetting> {
        // The top value is 0 when getAll is set and 20 otherwise, paged by the search offset.
        return mPos365ServicePer2.getListVoucher(top = if (getAll) 0 else 20, skip = search.offset, filter = search.filter)
    }

    fun getListVoucher(top : Int, search: SearchPage ): Observable<VoucherSetting> {
        return mPos365ServicePer2.getListVoucher(top = top, skip =  search.offset, filter = search.filter)
    }

    fun addNewVoucherToServer(voucherAddNew: VoucherPost): Completable {
        return mPos365ServicePer2.addNewVoucher(voucherAddNew)
    }

    fun deleteVoucher(voucherID: Int): Completable{
        return mPos365ServicePer2.deleteVoucherByID(voucherID)
    }

    fun getDashboard(): Observable<Overall> {
        return mPos365ServicePer2.getDashboard()
    }

    fun getPopularProductList(time: String) : Observable<List<PopularProduct>>{
        return mPos365ServicePer2.getListPopularProduct(time)
    }

    fun getDataSetChart(time: String, startDate: String?, endDate: String?) : Observable<List<DataSet>>{
        return mPos365ServicePer2.getDataChart(time, startDate, endDate)
    }

    fun getRevenueByBranch(time: String, startDate: String?, endDate: String?) : Observable<List<TotalRevenue>>{
        return mPos365ServicePer2.getTotalRevenue(time, startDate, endDate)
    }

    fun syncProductPromotion(): Observable<ProductPromotion> {
        // The server list becomes the in-memory promotions as is, with no date filtering, before
        // it is written to the database with the flag true.
        return mPos365ServicePer2.syncProductPromotions()
                .concatMap { promotions ->
                    mProductPromotions = promotions as MutableList<ProductPromotion>
                    mDatabaseHelper.insertProductPromotions(promotions, true)
                }
    }

    //Delete promotion
    fun deleteListPromotion(listPromotion: List<ProductPromotion>): Observable<Boolean> {
        return mDatabaseHelper.deletePromotion(listPromotion)
    }
    /**
     * The cached entry is removed only when the database reports the delete succeeded.
     */
    fun deletePromotionLocal(promotion: ProductPromotion): Observable<Unit> {
        return deleteListPromotion(mutableListOf(promotion)).map {
            if(it){
                val index = mProductPromotions.indexOfFirst {
                    it.id == promotion.id
                }
                if(index >= 0){
                    mProductPromotions.removeAt(index)
                }
            }
        }
    }
    //Add promotion
    fun addOrUpdatePromotion(promotion: ProductPromotion): Observable<Any> {
        // For each database emission, the cached promotion with the same id is replaced, or the
        // promotion is appended when no id matches.
        return mDatabaseHelper.insertProductPromotions(mutableListOf(promotion))
            .map {
                val index = mProductPromotions.indexOfFirst {
                    it.id == promotion.id
                }
                if(index == -1){
                    mProductPromotions.add(promotion)
                } else {
                    mProductPromotions[index] = promotion
                }
            }
    }

    fun getProductPromotionsFromDb(): Observable<List<ProductPromotion>> {
        return mDatabaseHelper.selectProductPromotions()
    }
    fun getDataUserName(): Observable<UserDetailResult> {
        return mPos365ServicePer2.getUserName()
    }

    fun getDataReturnProduct(search: SearchPage): Observable<HistoryReturnProduct> {
        val branch = "${filterBranch(mPreferencesHelper.getCurrentBranchId())}"

        return mPos365ServicePer2.getDataReturnProduct(top = 20, offset = search.offset,
                filter = "($branch${if (search.filter.isNotEmpty()) "+and+" + search.filter + ")" else ")"}")
    }

    fun getServeHistory(search: SearchPage): Observable<ServeHistoryResult> {
        return mPos365ServicePer2.getServeHistory(top = 20, offset = search.offset)
    }

    //Xóa khu vực
    fun deleteGroupTable(groupId: Int): Completable{
        return mPos365ServicePer2.deleteGroupTable(groupId)
    }

    fun deleteGroupTableLocal(roomGroup: RoomGroup): Observable<RoomGroup> {
        return mDatabaseHelper.deleteRoomGroup(listOf(roomGroup))
    }

    fun updateRoomGroup(roomGroup: RoomGroupUpdate): Observable<RoomGroup> {
        return mPos365ServicePer2.updateRoomGroup(roomGroup)
    }

    fun updateCategory(categorie: Categorie): Completable {
        return mPos365ServicePer2.updateCategory(SendCategory(categorie.convertSendItemCatevory()))
    }
    /**
     * The cached categories are patched only when the database stream completes, not per emission.
     * Every cached entry with the same id is replaced.
     */
    fun updateCategoryLocal(categorie: Categorie):  Observable<Boolean>{
        return mDatabaseHelper.updateCategories(categorie)
                .doOnComplete {
                    mFullCategory.forEachIndexed { index, categories ->
                        if(categories.id == categorie.id){
                            mFullCategory[index] = categorie
                        }
                    }
                }
    }
    //Delete category
    fun deleteCategory(categorie: Categorie): Completable {
        return mPos365ServicePer2.deleteCategory(categorie.id)
    }
    fun deleteCategoryLocal(categorie: Categorie):Observable<Boolean>{
        return mDatabaseHelper.deleteCategory(listOf(categorie))
    }

    fun getProductComponent(productId: Int): Observable<Components> {
        // The component query always uses the fixed arguments "Item", "allpages" and 20, with a
        // product-id filter.
        return mPos365ServicePer2.getProductComponents("Item", "allpages", 20, filterProductId(productId))
    }

    fun addNewPartnerGroup(partnerAddGroup: PartnerAddNewGroup): Completable {
        return mPos365ServicePer2.addNewPartnerGroup(partnerAddGroup)
    }

    fun deletePartnerGroup(partnerGroupId: Int?): Completable {
        return mPos365ServicePer2.deletePartnerGroup(partnerGroupId)
    }
    //NCC
    fun deleteSupplierGroup(supplierGroupId: Int?): Completable {
        return mPos365ServicePer2.deleteSupplierGroupId(supplierGroupId)
    }

    fun updateSupplierGroup(partnerGroup: SupplierGroupUpdate): Completable {
        return mPos365ServicePer2.updateSupplierGroup(partnerGroup)
    }

    fun addNewSupplierGroup(mSupplier: SupplierGroupUpdate): Completable {
        return mPos365ServicePer2.addNewSupplierGroup(mSupplier)
    }

    fun getSupplierGroup(search: SearchPage, type: Int, getAll: Boolean): Observable<List<GroupMember>> {
        return mPos365ServicePer2.getSupplierGroup(type = type, top = if (getAll) 0 else 20,
                offset = search.offset, filter = search.filter)
    }

    fun getSupplierList(search: SearchPage, type: Int, groupId: Int?): Observable<Suppliers> {
        // A null groupId is sent as -1, and the current branch id from preferences is always
        // included.
        return mPos365ServicePer2.getSupplierList(false, "allpages", groupId ?: -1, type,
                mPreferencesHelper.getCurrentBranchId(), search.limit, search.offset, search.filter)
    }
    //Delete supplier
    fun deleteSupplier(id: Int): Completable {
        return mPos365ServicePer2.deleteSupplier(id)
    }

    fun addOrUpdateSupplier(supplierSend: SuppliersSend): Observable<SupplierResult> {
        return mPos365ServicePer2.insertOrUpdateSupplier(supplierSend)
    }

    fun getListEmployee(offset: Int, getAll: Boolean = false): Observable<Employee> {
        // top is null when getAll is set, otherwise 20 per page.
        return mPos365ServicePer2.getEmployeeList(top = if (getAll) null else 20, skip = offset)
    }

    fun lockAccountEmployee(employeeResult: UserEmployee): Completable {
        return mPos365ServicePer2.lockAccountEmployee(employeeResult)
    }

    fun kickOutEmployeeAccount(mEmployeeId : Int): Completable {
        return mPos365ServicePer2.kickOutAccountEmployeeAllDevice(mEmployeeId)
    }

    fun getListAuthority(mEmployeeId: Int, mBranchId: Int): Observable<ArrayList<AuthorityItem>> {
        return mPos365ServicePer2.getAuthorityList(mEmployeeId, mBranchId)
    }

    fun postAuthority(mEmployeeId: Int, mUpdateAuthority: UpdateAuthority): Completable {
        return mPos365ServicePer2.postAuthority(mEmployeeId, mUpdateAuthority)
    }

    fun postUpdateUserAfterChange(mUserEmployee: UserEmployee): Completable {
        return mPos365ServicePer2.postUser(mUserEmployee)
    }

    fun posAddNewUser(mUserEmployee: UserEmployee): Completable {
        return mPos365ServicePer2.postUser(mUserEmployee)
    }

    fun getListProductOfPriceListGroup(offset: Int, priceBookId : Int, getAll: Boolean = false): Observable<PriceBookProduct> {
        return mPos365ServicePer2.getProductOfPriceList(priceBookId = priceBookId ,top = if (getAll) null else 20, skip = offset)
    }

    fun deletePricebookId(priceBookDetailId: Int): Completable {
        return mPos365ServicePer2.deletePriceBookDetailId(priceBookDetailId = priceBookDetailId)
    }

    fun updateProductOfPriceBook(updateProductOfPriceBook: UpdateProductOfPriceBook): Completable {
        return mPos365ServicePer2.updateProductItemOfPriceBook(updateProductOfPriceBook)
    }

    fun addProductOfPriceBook(updateProductOfPriceBook: UpdateProductOfPriceBook): Completable {
        return mPos365ServicePer2.addProductItemOfPriceBook(updateProductOfPriceBook)
    }

    fun deleteCompletelyOrderStock(orderStockId: Int): Completable {
        return mPos365ServicePer2.deleteCompletelyOrderStock(orderStockId = orderStockId)
    }

    fun deleteCompletelyInventory(inventoryId: Int): Completable {
        return mPos365ServicePer2.deleteInventoryCompletely(inventoryId = inventoryId)
    }

    fun addCalculatorPriceBook(calculatorPriceBook: CalculatorPriceBook): Completable {
        return mPos365ServicePer2.postCalculatorPriceBook(calculatorPriceBook)
    }

    fun addPriceBook(priceBook: PriceBook): Observable<PriceBookResponse> {
        return mPos365ServicePer2.addPriceBook(priceBook = priceBook)
    }

    fun addPriceBookLocal(treeView: TreeView): Observable<TreeView> {
        return mDatabaseHelper.insertPriceBookTreeView(listOf(treeView))
    }

    fun updatePriceBookLocal(treeView: TreeView): Observable<TreeView> {
        return mDatabaseHelper.updatePriceBookTreeView(treeView)
    }

    fun getPriceBookDetail(id: Int): Observable<PriceBookResponse> {
        return mPos365ServicePer2.getPriceBookDetail(id = id)
    }

    /**
     * The room objects for this group are stored in the session's map, and the whole map is sent
     * as text under "MapObjects". The session is saved to preferences only after the server call
     * completes, so a failed call leaves the stored session unchanged.
     */
    fun postRoomObjects(groupId: Int, roomObjects: List<RoomObject>) : Completable{
        val session = getSessionLocal()
        val mapObjects = session.settings.getMapObjects()
        mapObjects[getGroupIdKey(groupId)] = roomObjects
        val mapObjectsString = mapObjects.toString()
        session.settings.mapObjectsString = mapObjectsString
        return updateSingleFeatureConfiguration(SendInformationQRCode(key = "MapObjects", value = mapObjectsString)).doOnComplete {
            mPreferencesHelper.putSessionSetting(session)
        }
    }

    fun getRoomObjects(groupId: Int): MutableList<RoomObject> {
        // Each object's index is set to its list position. This mutates the objects held in the
        // session's map and returns them as a new mutable list; a missing key gives an empty list.
        return getSessionLocal().settings.getMapObjects()[getGroupIdKey(groupId)].let { objects ->
            (objects ?: listOf()).mapIndexed { index, roomObject ->
                roomObject.apply {
                    this.index = index
                }
            }.toMutableList()
        }
    }

    private fun getGroupIdKey(groupId: Int): Int {
        // Group 0 is keyed by branch id × 1000, for example branch 5 gives key 5000. Other groups
        // use their own id.
        return if (groupId == 0) mPreferencesHelper.getCurrentBranchId()*1000 else groupId
    }

    fun getVersionAndroid(): Observable<String> {
        // Each call builds a new one-off service from the shared Retrofit builder and emits the
        // "Android" entry of the version response.
        val mCustomService = mRetrofitBuilder
                .baseUrl("https://api.cashier.example")
                .build()
                .create(CustomService::class.java)
        return mCustomService.getNewestVersion().map {
            it.get("Android")
        }
    }

    fun getAutoCompletePartner(keySearch : String): Observable<List<Partner>> {
        return mPos365ServicePer2.getAutoCompletePartner(keySearch = keySearch)
    }
    fun getProductOnline(categoriesId: Int = -1, partnerId: Int = 0, top: Int, skip: Int, keySearch: String): Observable<OnlinePageProduct> {
        // Single quotes are doubled so the search text stays inside the OData string literal
        val escapedKeySearch = keySearch.replace("'", "''")
        // An empty search sends an empty filter. Otherwise the text is matched with substringof
        // against Code, Name and Code2 through Code5 joined by or, with the embedded newlines and
        // spaces sent as they are.
        val keySearchFilter = if (keySearch.isNotEmpty()) ("(substringof('$escapedKeySearch' ,Code)\n" +
                "                                or substringof('$escapedKeySearch' ,Name) \n" +
                "                                or substringof('$escapedKeySearch' ,Code2)\n" +
                "                                or substringof('$escapedKeySearch' ,Code3) \n" +
                "                                or substringof('$escapedKeySearch' ,Code4) \n" +
                "                                or substringof('$escapedKeySearch' ,Code5))") else ""
        return mPos365ServicePer2.getProductOnline(categoryId = categoriesId, partnerId = partnerId, top = top, skip = skip,
                keySearch = keySearchFilter)
    }

    fun getFlattenCategory(): Observable<List<FlattenCategory>>{
        return mPos365ServicePer2.getFlattenCategory()
    }

    fun postCategoryPriceBook(categoryPriceBook: CategoryPriceBook): Completable{
        return mPos365ServicePer2.postCategoryPriceBook(categoryPriceBook)
    }

    /**
     * The first entry of an empty queue gets id 0, and each later entry gets the last id + 1. The
     * oldest entries are dropped until fewer than 50 remain, and then the new entry is appended.
     * Example: a full queue with ids 0..49 loses id 0 and the new entry gets id 50.
     */
    fun saveWaitingPrintData(queueDataPrint: QueueDataPrint){
        if(waitingPrint.isEmpty()){
            queueDataPrint.id = 0
        } else{
            queueDataPrint.id = (waitingPrint.last().id ?: 0) + 1
        }
        while (waitingPrint.size >= 50){
            waitingPrint.removeAt(0)
        }
        waitingPrint.add(queueDataPrint)
        mSubjectWaitingPrint.onNext(waitingPrint)
    }
    fun getWaitingPrintData(): BehaviorSubject<List<QueueDataPrint>>{
        // The current queue is pushed again before the subject is returned, so the latest value
        // replayed is the live list.
        mSubjectWaitingPrint.onNext(waitingPrint)
        return mSubjectWaitingPrint
    }
    /**
     * The first entry whose id equals the given id is removed; a null id matches only an entry
     * whose id is null. It returns true and re-emits only when something was removed.
     */
    fun deleteWaitingPrintData(id: Int?) : Boolean{
        var boolean = false
        waitingPrint.indexOfFirst {
            it.id == id
        }.let {
            if(it >= 0){
                boolean = true
                waitingPrint.removeAt(it)
                mSubjectWaitingPrint.onNext(waitingPrint)
            }
        }
        return boolean
    }
    fun deleteAllWaitingPrintData(){
        // A new empty list replaces the old one, so subscribers keep their previously emitted list
        // unchanged. The next saved entry gets id 0 again.
        waitingPrint = mutableListOf()
        mSubjectWaitingPrint.onNext(waitingPrint)
    }
}
