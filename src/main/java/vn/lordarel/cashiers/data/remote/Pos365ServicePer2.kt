/*
 * Declares the back-office calls on the same back end as Pos365Service; Retrofit turns each method
 * into one request, Observable ones emitting a decoded body and Completable ones reporting only
 * success or an HttpException. Several calls share a path and differ only in HTTP verb or body
 * type, and documents that can be cancelled also have a separate DELETE. Filters marked encoded go
 * out verbatim, and a null @Query argument is dropped from the URL. A null @Path argument makes
 * Retrofit fail the call with IllegalArgumentException before anything is sent.
 */
package vn.lordarel.cashiers.data.remote

import io.reactivex.Completable
import io.reactivex.Observable
import java.util.ArrayList
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import vn.lordarel.cashiers.data.model.AccountingTransactionGroup
import vn.lordarel.cashiers.data.model.AccountingTransactionGroupPost
import vn.lordarel.cashiers.data.model.AuthorityItem
import vn.lordarel.cashiers.data.model.CalculatorPriceBook
import vn.lordarel.cashiers.data.model.CastFlow
import vn.lordarel.cashiers.data.model.CastFlowResult
import vn.lordarel.cashiers.data.model.CategoryPriceBook
import vn.lordarel.cashiers.data.model.Components
import vn.lordarel.cashiers.data.model.DataSet
import vn.lordarel.cashiers.data.model.Employee
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.data.model.ExtraToPost
import vn.lordarel.cashiers.data.model.FlattenCategory
import vn.lordarel.cashiers.data.model.GroupMember
import vn.lordarel.cashiers.data.model.HistoryReturnProduct
import vn.lordarel.cashiers.data.model.InsertOrUpdateInventory
import vn.lordarel.cashiers.data.model.InsertOrUpdateOrderStock
import vn.lordarel.cashiers.data.model.Inventory
import vn.lordarel.cashiers.data.model.InventoryDetail
import vn.lordarel.cashiers.data.model.InventoryDetailGet
import vn.lordarel.cashiers.data.model.OnlinePageProduct
import vn.lordarel.cashiers.data.model.OrderStock
import vn.lordarel.cashiers.data.model.OrderStockGetByCategories
import vn.lordarel.cashiers.data.model.OrderStockListDetail
import vn.lordarel.cashiers.data.model.Overall
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PartnerAddNewGroup
import vn.lordarel.cashiers.data.model.PopularProduct
import vn.lordarel.cashiers.data.model.PriceBook
import vn.lordarel.cashiers.data.model.PriceBookProduct
import vn.lordarel.cashiers.data.model.PriceBookResponse
import vn.lordarel.cashiers.data.model.PrintTemplateTemp
import vn.lordarel.cashiers.data.model.ProductPromotion
import vn.lordarel.cashiers.data.model.QuantityAvailabilityCheck
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.data.model.RoomGroupUpdate
import vn.lordarel.cashiers.data.model.SendCategory
import vn.lordarel.cashiers.data.model.ServeHistoryResult
import vn.lordarel.cashiers.data.model.SupplierGroupUpdate
import vn.lordarel.cashiers.data.model.SupplierResult
import vn.lordarel.cashiers.data.model.Suppliers
import vn.lordarel.cashiers.data.model.SuppliersSend
import vn.lordarel.cashiers.data.model.TempPrint
import vn.lordarel.cashiers.data.model.TotalRevenue
import vn.lordarel.cashiers.data.model.UpdateAuthority
import vn.lordarel.cashiers.data.model.UpdateCastFlowDetail
import vn.lordarel.cashiers.data.model.UpdateProductOfPriceBook
import vn.lordarel.cashiers.data.model.UserDetailResult
import vn.lordarel.cashiers.data.model.UserEmployee
import vn.lordarel.cashiers.data.model.VoucherPost
import vn.lordarel.cashiers.data.model.VoucherSetting

/**
 * The shop's back end, second API: back-office documents (stock takes, purchase orders, cash flow,
 * vouchers, price books, suppliers, employees) and the dashboard. Same conventions as
 * [Pos365Service]; a $top of 0 or none asks for every row.
 */
interface Pos365ServicePer2 {

    /**
     * Sends FieldId as a query value with no body; completion is the only result.
     */
    @POST("api/retailer/initialdata")
    fun setupInitialData(@Query("FieldId") field: Int): Completable

    /**
     * Same path as getEmployeeList, but with no paging and a UserDetailResult reply.
     */
    @GET("api/users")
    fun getUserName(): Observable<UserDetailResult>

    // Extras
    @GET("api/extras/sync")
    fun syncExtra(): Observable<List<Extra>>

    /**
     * The product id in the path is the whole request; there is no body.
     */
    @POST("api/extras/product/{productId}")
    fun addNewExtra(@Path("productId") productId: Int): Completable

    /**
     * A single POST both adds and updates an extra.
     */
    @POST("api/extras")
    fun addOrUpdateExtra(@Body extra: ExtraToPost): Completable

    @DELETE("api/extras/{id}")
    fun deleteExtra(@Path("id") id: Int): Completable

    // Categories, products, promotions
    @PUT("api/categories")
    fun updateCategory(@Body category: SendCategory): Completable

    @DELETE("api/categories/{id}")
    fun deleteCategory(@Path("id") id: Int): Completable

    @GET("api/categories/flatten")
    fun getFlattenCategory(): Observable<List<FlattenCategory>>

    /**
     * $expand and $inlinecount are raw strings chosen by the caller; only filter is sent
     * pre-encoded.
     */
    @GET("api/products/components")
    fun getProductComponents(@Query("\$expand") expand: String, @Query("\$inlinecount") inlineCount: String,
                             @Query("\$top") top: Int, @Query(value = "\$filter", encoded = true) filter: String): Observable<Components>

    /**
     * Here $filter is not marked encoded, so Retrofit percent-encodes keySearch and callers pass
     * plain text, unlike the pre-encoded filters elsewhere.
     */
    @GET("api/products/search")
    fun getProductOnline(@Query("CategoryId") categoryId: Int, @Query("PartnerId") partnerId: Int, @Query("\$top") top: Int,
                         @Query("\$skip") skip: Int, @Query("\$filter") keySearch: String): Observable<OnlinePageProduct>

    /**
     * The answer is only success or an HTTP error; no quantities come back.
     */
    @POST("api/products/availability")
    fun checkQuantityAvailability(@Body quantityAvailabilityCheck: QuantityAvailabilityCheck): Completable

    /**
     * The full list of product promotions, with no LatestSync mark.
     */
    @GET("api/productpromotions/sync")
    fun syncProductPromotions(): Observable<List<ProductPromotion>>

    // Room groups
    @PUT("api/roomgroups")
    fun updateRoomGroup(@Body roomGroup: RoomGroupUpdate): Observable<RoomGroup>

    /**
     * Deletes one room group by id; only completion comes back.
     */
    @DELETE("api/roomgroups/{id}")
    fun deleteGroupTable(@Path("id") groupId: Int): Completable

    // Stock takes
    @GET("api/inventorycounts")
    fun getListInventory(@Query("\$top") top: Int, @Query("\$skip") offset: Int,
                         @Query(value = "\$filter", encoded = true) filter: String): Observable<Inventory>

    /**
     * Pages by $skip alone, because no $top is sent.
     */
    @GET("api/inventorycounts/{id}/details")
    fun getListDetailInventory(@Path("id") inventoryCountId: Int, @Query("\$skip") skip: Int): Observable<InventoryDetail>

    /**
     * Products of one category, for filling a stock take.
     */
    @GET("api/inventorycounts/products")
    fun getInventoryResultDetailByCategory(@Query("CategoryId") categoryId: Int): Observable<List<InventoryDetailGet>>

    /**
     * One POST saves both new and changed stock takes.
     */
    @POST("api/inventorycounts")
    fun insertOrUpdateInventory(@Body insertOrUpdateInventory: InsertOrUpdateInventory): Completable

    /**
     * Posts to the stock take's cancel path; deleteInventoryCompletely is the DELETE on the same
     * id.
     */
    @POST("api/inventorycounts/{id}/cancel")
    fun deleteInventory(@Path("id") inventoryCountId: Int): Completable

    @DELETE("api/inventorycounts/{id}")
    fun deleteInventoryCompletely(@Path("id") inventoryId: Int): Completable

    // Purchase orders
    @GET("api/purchaseorders")
    fun getOrderStockList(@Query("Code") keySearch: String, @Query("\$top") top: Int, @Query("\$skip") offset: Int,
                          @Query(value = "\$filter", encoded = true) filter: String): Observable<OrderStock>

    /**
     * Lines of one purchase order, paged by $skip alone.
     */
    @GET("api/purchaseorders/{id}/details")
    fun getListDetailOrderStock(@Path("id") purchaseOrderId: Int, @Query("\$skip") skip: Int): Observable<OrderStockListDetail>

    @GET("api/purchaseorders/products")
    fun getOrderStockDetailResultDetailByCategory(@Query("CategoryId") categoryId: Int): Observable<List<OrderStockGetByCategories>>

    /**
     * One POST saves both new and changed purchase orders.
     */
    @POST("api/purchaseorders")
    fun insertOrUpdateOrderStock(@Body insertOrUpdateOrderStock: InsertOrUpdateOrderStock): Completable

    /**
     * Posts to the order's cancel path; deleteCompletelyOrderStock is the DELETE on the same id.
     */
    @POST("api/purchaseorders/{id}/cancel")
    fun deleteOrderStockList(@Path("id") orderStockId: Int): Completable

    @DELETE("api/purchaseorders/{id}")
    fun deleteCompletelyOrderStock(@Path("id") orderStockId: Int): Completable

    // Cash flow
    @GET("api/accountingtransactions")
    fun getListCastFlow(@Query(value = "\$filter", encoded = true) keySearch: String, @Query("AccountId") filter: String,
                        @Query("\$skip") offset: Int, @Query("\$top") top: Int): Observable<CastFlow>

    /**
     * Reads one accounting transaction by id.
     */
    @GET("api/accountingtransactions/{id}")
    fun getCastFlowDetailByID(@Path("id") id: Int): Observable<CastFlowResult>

    /**
     * A POST of the whole UpdateCastFlowDetail saves the transaction.
     */
    @POST("api/accountingtransactions")
    fun updateCastFlowDetail(@Body accountingTransaction: UpdateCastFlowDetail): Completable

    /**
     * Everything travels in the query string, with no body. A null FromAccountId, ToAccountId or
     * ToBranchId is left out, and Description is percent-encoded by Retrofit.
     */
    @POST("api/accountingtransactions/transfer")
    fun updateTransferDetail(@Query("FromAccountId") fromAccountId: Int?, @Query("ToAccountId") toAccountId: Int?,
                             @Query("Amount") amount: Double, @Query("Description") description: String,
                             @Query("ToBranchId") toBranch: Int?): Completable

    @DELETE("api/accountingtransactions/{id}")
    fun deleteCastFlowByID(@Path("id") id: Int): Completable

    /**
     * Transaction groups are listed here and added by addAccountingGroup.
     */
    @GET("api/accountingtransactiongroups")
    fun getAccountingGroup(): Observable<List<AccountingTransactionGroup>>

    @POST("api/accountingtransactiongroups")
    fun addAccountingGroup(@Body accountingGroup: AccountingTransactionGroupPost): Completable

    // Vouchers
    @GET("api/vouchers")
    fun getListVoucher(@Query("\$top") top: Int, @Query("\$skip") skip: Int,
                       @Query(value = "\$filter", encoded = true) filter: String): Observable<VoucherSetting>

    /**
     * Adds a voucher from a VoucherPost; nothing comes back.
     */
    @POST("api/vouchers")
    fun addNewVoucher(@Body voucher: VoucherPost): Completable

    @DELETE("api/vouchers/{id}")
    fun deleteVoucherByID(@Path("id") id: Int): Completable

    // Dashboard
    @GET("api/dashboard")
    fun getDashboard(): Observable<Overall>

    /**
     * Time goes out as the caller's string, changed only by percent-encoding.
     */
    @GET("api/dashboard/popularproducts")
    fun getListPopularProduct(@Query("Time") time: String): Observable<List<PopularProduct>>

    /**
     * A null From or To drops that parameter from the URL, so then only Time is sent.
     */
    @GET("api/dashboard/chart")
    fun getDataChart(@Query("Time") time: String, @Query("From") startDate: String?, @Query("To") endDate: String?): Observable<List<DataSet>>

    /**
     * Takes the same parameters as getDataChart, with revenue totals as the reply.
     */
    @GET("api/dashboard/revenue")
    fun getTotalRevenue(@Query("Time") time: String, @Query("From") startDate: String?, @Query("To") endDate: String?): Observable<List<TotalRevenue>>

    // History
    @GET("api/roomhistories")
    fun getDataReturnProduct(@Query("\$top") top: Int, @Query("\$skip") offset: Int,
                             @Query(value = "\$filter", encoded = true) filter: String): Observable<HistoryReturnProduct>

    /**
     * Pages with $top and $skip, with no filter.
     */
    @GET("api/serve/history")
    fun getServeHistory(@Query("\$top") top: Int, @Query("\$skip") offset: Int): Observable<ServeHistoryResult>

    // Print templates
    @GET("api/printtemplates/temp")
    fun getPrintFormatTemp(): Observable<TempPrint>

    /**
     * Saves the temporary print template that getPrintFormatTemp reads.
     */
    @POST("api/printtemplates/temp")
    fun pushPrintFormatTemp(@Body printTemplate: PrintTemplateTemp): Completable

    // Partner and supplier groups, suppliers
    @POST("api/partnergroups")
    fun addNewPartnerGroup(@Body partnerGroup: PartnerAddNewGroup): Completable

    /**
     * A null id fails the call with IllegalArgumentException before any request is made, because
     * Retrofit refuses null path values.
     */
    @DELETE("api/partnergroups/{id}")
    fun deletePartnerGroup(@Path("id") partnerGroupId: Int?): Completable

    /**
     * Same POST path as addNewPartnerGroup, but with a SupplierGroupUpdate body.
     */
    @POST("api/partnergroups")
    fun addNewSupplierGroup(@Body supplierGroup: SupplierGroupUpdate): Completable

    /**
     * A PUT on the same path changes an existing group.
     */
    @PUT("api/partnergroups")
    fun updateSupplierGroup(@Body supplierGroup: SupplierGroupUpdate): Completable

    /**
     * Same DELETE as deletePartnerGroup, with the same failure on a null id.
     */
    @DELETE("api/partnergroups/{id}")
    fun deleteSupplierGroupId(@Path("id") supplierGroupId: Int?): Completable

    /**
     * Returns a bare list of groups, and Type selects the kind.
     */
    @GET("api/partnergroups/tree")
    fun getSupplierGroup(@Query("Type") type: Int, @Query("\$top") top: Int, @Query("\$skip") offset: Int,
                         @Query(value = "\$filter", encoded = true) filter: String): Observable<List<GroupMember>>

    /**
     * Booleans go out as true or false, and $inlinecount as the caller's string. No argument is
     * nullable, so every parameter is always sent.
     */
    @GET("api/suppliers")
    fun getSupplierList(@Query("IncludeSummary") includeSummary: Boolean, @Query("\$inlinecount") inlineCount: String,
                        @Query("GroupId") groupId: Int, @Query("Type") type: Int, @Query("BranchId") branchId: Int,
                        @Query("\$top") top: Int, @Query("\$skip") skip: Int,
                        @Query(value = "\$filter", encoded = true) filter: String): Observable<Suppliers>

    /**
     * Insert and update share one POST, and the reply is a SupplierResult.
     */
    @POST("api/suppliers")
    fun insertOrUpdateSupplier(@Body supplier: SuppliersSend): Observable<SupplierResult>

    @DELETE("api/suppliers/{id}")
    fun deleteSupplier(@Path("id") id: Int): Completable

    /**
     * Search carries the raw key, percent-encoded by Retrofit, and the reply is a bare list of
     * partners.
     */
    @GET("api/partners/autocomplete")
    fun getAutoCompletePartner(@Query("Search") keySearch: String): Observable<List<Partner>>

    // Employees and their rights
    @GET("api/users")
    fun getEmployeeList(@Query("\$top") top: Int?, @Query("\$skip") skip: Int): Observable<Employee>

    /**
     * Posts the whole UserEmployee; nothing comes back.
     */
    @POST("api/users")
    fun postUser(@Body user: UserEmployee): Completable

    /**
     * Locking also posts a whole UserEmployee, to the lock path.
     */
    @POST("api/users/lock")
    fun lockAccountEmployee(@Body user: UserEmployee): Completable

    /**
     * The employee id in the path is the whole request; there is no body.
     */
    @POST("api/users/{id}/kickout")
    fun kickOutAccountEmployeeAllDevice(@Path("id") employeeId: Int): Completable

    /**
     * Privileges are per employee and per branch, and come back as a mutable ArrayList.
     */
    @GET("api/users/{id}/privileges")
    fun getAuthorityList(@Path("id") employeeId: Int, @Query("BranchId") branchId: Int): Observable<ArrayList<AuthorityItem>>

    /**
     * Posts the changed privileges for one employee.
     */
    @POST("api/users/{id}/privileges")
    fun postAuthority(@Path("id") employeeId: Int, @Body updateAuthority: UpdateAuthority): Completable

    // Price books
    @POST("api/pricebooks")
    fun addPriceBook(@Body priceBook: PriceBook): Observable<PriceBookResponse>

    /**
     * One price book by id, in the same PriceBookResponse shape that addPriceBook returns.
     */
    @GET("api/pricebooks/{id}")
    fun getPriceBookDetail(@Path("id") id: Int): Observable<PriceBookResponse>

    /**
     * A null top leaves $top out of the URL, while skip is always sent.
     */
    @GET("api/pricebooks/{id}/details")
    fun getProductOfPriceList(@Path("id") priceBookId: Int, @Query("\$top") top: Int?, @Query("\$skip") skip: Int): Observable<PriceBookProduct>

    /**
     * POST adds a price book line and PUT on the same path updates one; both take
     * UpdateProductOfPriceBook.
     */
    @POST("api/pricebookdetails")
    fun addProductItemOfPriceBook(@Body detail: UpdateProductOfPriceBook): Completable

    @PUT("api/pricebookdetails")
    fun updateProductItemOfPriceBook(@Body detail: UpdateProductOfPriceBook): Completable

    /**
     * Deletes one price book line by its detail id.
     */
    @DELETE("api/pricebookdetails/{id}")
    fun deletePriceBookDetailId(@Path("id") priceBookDetailId: Int): Completable

    /**
     * Posts a CalculatorPriceBook to the calculate path; only completion comes back.
     */
    @POST("api/pricebookdetails/calculate")
    fun postCalculatorPriceBook(@Body calculatorPriceBook: CalculatorPriceBook): Completable

    /**
     * Posts a CategoryPriceBook to the category path; only completion comes back.
     */
    @POST("api/pricebookdetails/category")
    fun postCategoryPriceBook(@Body categoryPriceBook: CategoryPriceBook): Completable
}
