/*
 * Declares the calls the cashier app makes to the shop's back end; Retrofit builds the
 * implementation, so each method is one HTTP request. Observable methods emit one decoded body and
 * then complete, and Completable methods only report success. A non-2xx status reaches the
 * subscriber as an HttpException, except in getReportLastDay, which hands back the raw Response.
 * Retrofit leaves a null @Query argument out of the URL, percent-encodes ordinary query and path
 * values, and sends filters marked encoded verbatim.
 */
package vn.lordarel.cashiers.data.remote

import io.reactivex.Completable
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import vn.lordarel.cashiers.data.model.Branch
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Categories
import vn.lordarel.cashiers.data.model.ChangeTable
import vn.lordarel.cashiers.data.model.Chart
import vn.lordarel.cashiers.data.model.CurrentOnHand
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.data.model.HtmlPrint
import vn.lordarel.cashiers.data.model.InsertOrUpdatePartner
import vn.lordarel.cashiers.data.model.InsertOrUpdateProduct
import vn.lordarel.cashiers.data.model.MultiPaymentPush
import vn.lordarel.cashiers.data.model.NoteBook
import vn.lordarel.cashiers.data.model.NoteBookFollowId
import vn.lordarel.cashiers.data.model.OnlinePageProduct
import vn.lordarel.cashiers.data.model.OnlinePageRooms
import vn.lordarel.cashiers.data.model.Order
import vn.lordarel.cashiers.data.model.OrderItemDetail
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.data.model.PartnerOnline
import vn.lordarel.cashiers.data.model.Partners
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.data.model.PaymentSendMessage
import vn.lordarel.cashiers.data.model.PriceBook
import vn.lordarel.cashiers.data.model.PriceList
import vn.lordarel.cashiers.data.model.PrintTemplate
import vn.lordarel.cashiers.data.model.Privileges
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.Products
import vn.lordarel.cashiers.data.model.Promotion
import vn.lordarel.cashiers.data.model.PromotionInsert
import vn.lordarel.cashiers.data.model.PromotionUpdate
import vn.lordarel.cashiers.data.model.ResponseManyProductPrice
import vn.lordarel.cashiers.data.model.ResultMultiPayment
import vn.lordarel.cashiers.data.model.ReturnInvoiceList
import vn.lordarel.cashiers.data.model.ReturnProduct
import vn.lordarel.cashiers.data.model.ReturnProductDetail
import vn.lordarel.cashiers.data.model.ReturnProductUpdate
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.data.model.RoomGroups
import vn.lordarel.cashiers.data.model.RoomHistoryPush
import vn.lordarel.cashiers.data.model.Rooms
import vn.lordarel.cashiers.data.model.SendCategory
import vn.lordarel.cashiers.data.model.SendChangePayment
import vn.lordarel.cashiers.data.model.SendDataChangePartner
import vn.lordarel.cashiers.data.model.SendInformationQRCode
import vn.lordarel.cashiers.data.model.SendNewRoom
import vn.lordarel.cashiers.data.model.SendRoomGroup
import vn.lordarel.cashiers.data.model.SendServeEntities
import vn.lordarel.cashiers.data.model.ServeChangeTableEntities
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.Session
import vn.lordarel.cashiers.data.model.Token
import vn.lordarel.cashiers.data.model.UploadImageResult
import vn.lordarel.cashiers.data.model.User
import vn.lordarel.cashiers.data.model.Voucher
import vn.lordarel.cashiers.data.model.WaitForConfirmation

/**
 * The shop's back end (first API). Lists are OData pages ({"__count", "results"}), syncs are
 * {"LatestSync", "Data"}; the session travels as the "ss-id" cookie handed out by credentials.
 * A $filter is passed already encoded: callers join clauses with "+and+" and write quotes as %27.
 */
interface Pos365Service {

    // Session
    @FormUrlEncoded
    @POST("api/auth/credentials")
    fun credentials(@Field("UserName") userName: String, @Field("Password") password: String): Observable<User>

    /**
     * Completes on any 2xx reply; any body is ignored.
     */
    @GET("api/auth/logout")
    fun logout(): Completable

    /**
     * Sends the address as the form field Email; completion only means a 2xx status came back.
     */
    @FormUrlEncoded
    @POST("api/auth/forgotpassword")
    fun forgotPassword(@Field("Email") email: String): Completable

    /**
     * Returns the session behind the current ss-id cookie.
     */
    @GET("api/session")
    fun getSession(): Observable<Session>

    @GET("api/ping")
    fun ping(): Observable<String>

    /**
     * Privileges are asked for per user and per branch, so a change of branch can give a different
     * set.
     */
    @GET("api/privileges/{userId}")
    fun getPrivileges(@Path("userId") userId: Int, @Query("BranchId") branchId: Int): Observable<Privileges>

    @GET("api/branchs")
    fun getBranchs(): Observable<List<Branch>>

    @GET("api/branchs/{id}")
    fun getBranch(@Path("id") branchId: Int): Observable<Branch>

    /**
     * A POST with no body: the branch id in the path is the whole request.
     */
    @POST("api/branchs/{id}/change")
    fun changeBranch(@Path("id") branchId: Int): Observable<Branch>

    /**
     * Updates one shop feature setting, sent as the JSON of a SendInformationQRCode.
     */
    @POST("api/settings/feature")
    fun updateSingleFeatureConfiguration(@Body feature: SendInformationQRCode): Completable

    /**
     * Supplies the token that GoogleDriverService.uploadFileMultipart expects in its Authorization
     * header.
     */
    @GET("api/googledrive/token")
    fun getGoogleDriverToken(): Observable<Token>

    // Syncs
    @GET("api/rooms/sync")
    fun syncRooms(@Query("LatestSync") latestSync: String): Observable<Rooms>

    /**
     * Same shape as syncRooms: the caller's LatestSync mark goes out as a percent-encoded query
     * value, and the reply is the LatestSync/Data wrapper.
     */
    @GET("api/roomgroups/sync")
    fun syncRoomGroups(@Query("LatestSync") latestSync: String): Observable<RoomGroups>

    @GET("api/products/sync")
    fun syncProducts(@Query("LatestSync") latestSync: String): Observable<Products>

    @GET("api/categories/sync")
    fun syncCategories(@Query("LatestSync") latestSync: String): Observable<Categories>

    @GET("api/partners/sync")
    fun syncPartner(@Query("LatestSync") latestSync: String): Observable<Partners>

    /**
     * Takes no LatestSync, so each call returns the whole price book list as a bare array rather
     * than the sync wrapper.
     */
    @GET("api/pricebooks/sync")
    fun syncPriceBookFullData(): Observable<List<PriceBook>>

    /**
     * Also takes no LatestSync: every table entity comes back at once, as a bare array.
     */
    @GET("api/serverevents")
    fun syncServerEvents(): Observable<List<ServerEvents>>

    // Rooms, categories, products
    @POST("api/roomgroups")
    fun addNewRoomGroup(@Body roomGroup: SendRoomGroup): Observable<RoomGroup>

    @POST("api/rooms")
    fun addNewRoom(@Body room: SendNewRoom): Observable<Room>

    @DELETE("api/rooms/{id}")
    fun deleteRoom(@Path("id") roomId: Int): Completable

    @GET("api/rooms/online")
    fun getOnlineRooms(): Observable<OnlinePageRooms>

    /**
     * Posts one RoomHistoryPush record; no body comes back.
     */
    @POST("api/roomhistories")
    fun commitRoomHistory(@Body roomHistoryPush: RoomHistoryPush): Completable

    @POST("api/categories")
    fun addNewCategory(@Body category: SendCategory): Observable<Categorie>

    /**
     * The same POST serves both insert and update, and the saved Product comes back.
     */
    @POST("api/products")
    fun insertOrUpdateProduct(@Body product: InsertOrUpdateProduct): Observable<Product>

    @DELETE("api/products/{id}")
    fun deleteProduct(@Path("id") productId: Int): Completable

    /**
     * Stock on hand for one product, by its id in the path.
     */
    @GET("api/products/{id}/onhand")
    fun getCurrentOnHand(@Path("id") productId: Int): Observable<CurrentOnHand>

    /**
     * Pages with $top and $skip, where $skip counts rows, not pages: the third page of 20 is $skip
     * 40.
     */
    @GET("api/products/online")
    fun getOnlinePageProduct(@Query("CategoryId") categoryId: Int, @Query("PartnerId") partnerId: Int,
                             @Query("\$top") top: Int, @Query("\$skip") offset: Int): Observable<OnlinePageProduct>

    /**
     * A multipart request with a single part; the reply is a list even for one image.
     */
    @Multipart
    @POST("api/images")
    fun uploadImage(@Part file: MultipartBody.Part): Observable<List<UploadImageResult>>

    /**
     * Fetches extras with a LatestSync query, returned as a bare list.
     */
    @GET("api/extras")
    fun getExtraFollowId(@Query("LatestSync") latestSync: String): Observable<List<Extra>>

    // Prices
    @POST("api/pricebooks/{id}/manyprice")
    fun manyProductPrice(@Path("id") priceBookId: Int, @Body products: SendDataChangePartner): Observable<ResponseManyProductPrice>

    /**
     * priceBookId is a String here and goes into the path as given, percent-encoded;
     * manyProductPrice takes an Int.
     */
    @GET("api/pricebooks/{id}/price")
    fun productPrice(@Path("id") priceBookId: String, @Query("ProductId") productId: Int): Observable<PriceList>

    // Promotions
    @GET("api/productpromotions")
    fun getPromotion(@Query("\$skip") offset: Int, @Query("\$top") top: Int): Observable<Promotion>

    /**
     * Insert uses POST and updatePromotion uses PUT on the same path, each with its own body type.
     */
    @POST("api/productpromotions")
    fun insertPromotion(@Body promotion: PromotionInsert): Completable

    @PUT("api/productpromotions")
    fun updatePromotion(@Body promotion: PromotionUpdate): Completable

    /**
     * Deletes one promotion by id; only completion comes back.
     */
    @DELETE("api/productpromotions/{id}")
    fun deletePromotion(@Path("id") id: Int): Completable

    // Partners
    @GET("api/partners/{id}/online")
    fun getPartnerOnline(@Path("id") partnerId: Int): Observable<PartnerOnline>

    @GET("api/partners/{id}")
    fun getPartner(@Path("id") partnerId: Int): Observable<Partner>

    /**
     * Type selects which partner groups come back; Pos365ServicePer2.getSupplierGroup uses the
     * same Type query.
     */
    @GET("api/partnergroups")
    fun getGroupForPartner(@Query("Type") type: Int): Observable<List<PartnerGroup>>

    @DELETE("api/partners/{id}")
    fun deletePartner(@Path("id") partnerId: Int): Completable

    /**
     * One POST for both new and changed partners; the saved Partner comes back.
     */
    @POST("api/partners")
    fun insertOrUpdatePartner(@Body partner: InsertOrUpdatePartner): Observable<Partner>

    // Note books
    @GET("api/notebooks")
    fun getNoteBooks(): Observable<NoteBook>

    /**
     * Lines of one note book, by its id.
     */
    @GET("api/notebooks/{id}/details")
    fun getNoteBooksFollowId(@Path("id") noteBookId: Int): Observable<NoteBookFollowId>

    // Orders (server events, serving, payment)
    @POST("api/serve")
    fun sendServe(@Body serveEntities: SendServeEntities): Completable

    /**
     * changeTable POSTs a table move; a GET on the same path, changeTableConfirmationAll, lists
     * the moves awaiting confirmation.
     */
    @POST("api/serve/changetable")
    fun changeTable(@Body changeTable: ServeChangeTableEntities): Completable

    @GET("api/serve/changetable")
    fun changeTableConfirmationAll(): Observable<List<ChangeTable>>

    /**
     * Returns only the number of lines waiting; waitForConfirmationAll fetches the lines
     * themselves.
     */
    @GET("api/serve/waiting/count")
    fun waitForConfirmation(): Observable<Int>

    @GET("api/serve/waiting")
    fun waitForConfirmationAll(): Observable<List<WaitForConfirmation>>

    /**
     * Posts the payment data and returns a PayResult.
     */
    @POST("api/orders/payment")
    fun paymentAction(@Body paymentData: PaymentData): Observable<PayResult>

    @POST("api/orders/notify")
    fun paymentSend(@Body message: PaymentSendMessage): Completable

    @POST("api/orders/{id}/changepayment")
    fun changePayment(@Path("id") id: Long, @Body sendChangePayment: SendChangePayment): Completable

    /**
     * Returns a bare JSON boolean for whether one order is paid; getStatusMultiPayment asks the
     * same for many ids in one POST.
     */
    @GET("api/orders/{id}/paid")
    fun getStatusPayment(@Path("id") id: Long): Observable<Boolean>

    @POST("api/orders/paid")
    fun getStatusMultiPayment(@Body orderIds: MultiPaymentPush): Observable<List<ResultMultiPayment>>

    /**
     * filter is sent verbatim, so clauses must already be joined and quoted as the interface
     * comment describes; an empty string still sends $filter with no value.
     */
    @GET("api/orders")
    fun getListOrder(@Query("\$top") top: Int, @Query("\$skip") offset: Int,
                     @Query(value = "\$filter", encoded = true) filter: String): Observable<Order>

    @DELETE("api/orders/{id}")
    fun deleteOrder(@Path("id") orderId: Long): Completable

    @GET("api/orders/{id}/details")
    fun getOrderDetail(@Path("id") orderId: Int, @Query("\$skip") offset: Int, @Query("\$top") top: Int): Observable<OrderItemDetail>

    /**
     * Same path as getOrderDetail, but sends neither $skip nor $top.
     */
    @GET("api/orders/{id}/details")
    fun getOrderDetailAll(@Path("id") orderId: Int): Observable<OrderItemDetail>

    @GET("api/orders/{id}/products")
    fun getOrderDetailForEdit(@Path("id") orderId: Int): Observable<List<Product>>

    /**
     * getOrderDetailForEdit reads an order's products for editing; this call reads the returnable
     * ones.
     */
    @GET("api/orders/{id}/returnable")
    fun getProductOrder(@Path("id") orderId: Int): Observable<List<Product>>

    @GET("api/vouchers/search")
    fun searchVoucher(@Query("Code") keySearch: String): Observable<List<Voucher>>

    /**
     * Looks up one voucher by its code, while searchVoucher returns a list for a key.
     */
    @GET("api/vouchers/confirm")
    fun confirmVoucherCode(@Query("Code") code: String): Observable<Voucher>

    // Returns
    @GET("api/returns")
    fun getReturnProduct(@Query("Code") keySearch: String, @Query("\$skip") offset: Int, @Query("\$top") top: Int,
                         @Query(value = "\$filter", encoded = true) filter: String): Observable<ReturnProduct>

    /**
     * Only $top is sent, so one call returns at most top lines.
     */
    @GET("api/returns/{id}/details")
    fun getReturnProductDetail(@Path("id") returnId: Int, @Query("\$top") top: Int): Observable<ReturnProductDetail>

    @GET("api/returns/invoices")
    fun getReturnInvoiceList(@Query("Code") keySearch: String, @Query("\$skip") top: Int,
                             @Query(value = "\$filter", encoded = true) filter: String): Observable<ReturnInvoiceList>

    /**
     * A POST of the whole ReturnProductUpdate saves a return.
     */
    @POST("api/returns")
    fun updateReturnProduct(@Body returnProduct: ReturnProductUpdate): Completable

    /**
     * Cancelling posts to the return's cancel path; deleteReturnProductDetail instead sends DELETE
     * on the return itself.
     */
    @POST("api/returns/{id}/cancel")
    fun cancelReturnProductDetail(@Path("id") returnId: Int): Completable

    @DELETE("api/returns/{id}")
    fun deleteReturnProductDetail(@Path("id") returnId: Int): Completable

    // Print templates and reports
    @GET("api/printtemplates/{type}")
    fun getPrintFormatHtml(@Path("type") number: Int): Observable<HtmlPrint>

    /**
     * Saves a print template; getPrintFormatHtml reads one back by its numeric type.
     */
    @POST("api/printtemplates")
    fun pushPrintFormatHtml(@Body printTemplate: PrintTemplate): Completable

    @GET("api/reports/chart")
    fun getChart(): Observable<Chart>

    /**
     * Returns the raw Response: the body is not decoded, a non-2xx status does not error the
     * Observable, and the caller must check isSuccessful and close the body. A null From or To is
     * left out of the URL.
     */
    @GET("api/reports/endofday")
    fun getReportLastDay(@Query("Time") time: String, @Query("Inventory") inventory: Boolean, @Query("Width") width: String,
                         @Query("From") from: String?, @Query("To") to: String?): Observable<Response<ResponseBody>>
}
