/*
 * Holds only event classes. EventBus delivers each object to the subscribers of its class, so for
 * classes without fields, such as UpdateStateRoom, RecountOrder or ActionReload, the class itself
 * is the whole message. Every field is a val set when the event is built. Some classes carry whole
 * objects, while others carry only ids and positions for the receiving list to apply.
 */
package vn.lordarel.cashiers.data

import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Components
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.data.model.GroupMember
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ResultReturnProduct
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.ServerEvents

/**
 * The messages screens send one another over the EventBus. pos is the row of the list the
 * change came from (0 for a new row at the top); type is the edit action (205 add).
 */
object BusEvent {

    // ---- tables and orders ----

    /** A room or its order changed: table lists and maps reload their state. */
    class UpdateStateRoom

    /**
     * Carries the table's id and its type as a string. The receiver looks the table up from these
     * two values.
     */
    class SplitTable(val tableId: Int, val tableType: String)

    class TransformTable(val tableId: Int, val tableType: String)

    /**
     * room may be null, so subscribers must check it before using it.
     */
    class ChooseShopAction(val room: Room?)

    /** Products chosen on the search screen for the order at position [pos]. */
    class SendDataAfterSearchComplete(val pos: String, val products: MutableList<Product>)

    /**
     * jsonContent may be null, unlike ChangeDiscount and ChangeVoucher, which always carry one.
     */
    class TableProductUpdateExtraTopping(val product: Product, val jsonContent: JsonContent?)

    /**
     * position is a String here, while the insert, update and delete events below use an Int pos.
     */
    class TableProductUpdateNoteBook(val position: String, val products: List<Product>)

    class NoteBookDetailChoose(val noteBookId: Int)

    class ExtraToppingUpdate(val extra: Extra)

    class ChooseOneProduct(val product: Product)

    // ---- payment ----

    class PayFinish(val serverEvents: ServerEvents)

    class BackFromPayment(val serverEvents: ServerEvents)

    /** A payment was made or settled: invoice lists and counters recount. */
    class RecountOrder

    class ChangeDiscount(val jsonContent: JsonContent)

    class ChangeVoucher(val jsonContent: JsonContent)

    /**
     * partner may be null, and subscribers must handle that case.
     */
    class PartnerChooseCompleted(val partner: Partner?)

    /** A number typed on the calculator for the field [type] (10/14 discount, 11 VAT, 12 paid, 13 current). */
    class CalculatorInputType(val type: Int, val result: String)

    // ---- back office lists ----

    /** Something was saved: lists reload. */
    class ActionReload

    class ActionReloadInventory(val inventoryResult: InventoryResult)

    class ActionOrderStock(val orderStockResult: OrderStockResult)

    class ActionReturnProduct(val returnProductResult: ResultReturnProduct)

    /**
     * pos is the row in the receiving list, and product is the new row's data.
     */
    class InsertProduct(val pos: Int, val product: Product)

    class UpdateProduct(val pos: Int, val product: Product)

    /**
     * Carries only the id, since the row is removed rather than redrawn.
     */
    class DeleteProduct(val pos: Int, val productId: Int)

    class InsertPartner(val pos: Int, val partner: Partner)

    class UpdatePartner(val pos: Int, val partner: Partner)

    class DeletePartner(val pos: Int, val partnerId: Int)

    /**
     * Unlike the product and partner events, the category comes first and the position second.
     */
    class EditCategory(val category: Categorie, val pos: Int)

    class DeleteCategory(val category: Categorie, val pos: Int)

    class AddGroupPartner(val group: PartnerGroup)

    class UpdateGroupPartner(val group: PartnerGroup, val pos: Int)

    class DeleteGroupPartner(val group: PartnerGroup, val pos: Int)

    class AddSupplierGroup(val group: GroupMember)

    class UpdateSupplierGroup(val group: GroupMember, val pos: Int)

    class DeleteSupplierGroup(val group: GroupMember, val pos: Int)

    class ReloadSupplier

    class DeleteVoucher

    class SendComponentProduct(val components: Components)

    /**
     * type is an Int action code, such as 205 for add. Sender and receiver must agree on these
     * numbers.
     */
    class ListenerEditMenu(val type: Int)

    class ListenerEditTable(val type: Int)

    class ListenerEditPartner(val type: Int)

    class EditMenuAction(val type: Int)

    class EditTableAction(val type: Int)

    // ---- stock: inventory and order stock ----

    class ChooseInventoryCategory(val category: Categorie)

    class ChooseInventoryProduct(val product: Product)

    /**
     * isSelect true adds the product with that id to the selection, and false removes it.
     */
    class SelectOrUnselectInventoryProduct(val productId: Int, val isSelect: Boolean)

    class LoadRepeatInventoryDetail

    class ChooseOrderStockCategory(val category: Categorie)

    class ChooseOrderStockProduct(val product: Product)

    class SelectOrUnselectOrderStockProduct(val productId: Int, val isSelect: Boolean)

    class LoadRepeatOrderStockDetail

    // ---- print templates, sign in, web pages ----

    class EditHtmlPrint(val html: String)

    class EditTempPrint(val content: String)

    /** The server refused the session: the user signs in again. */
    class Unauthorised

    class SendDataSignIn(val name: String, val account: String, val password: String)

    /** Print request from the retail web page. */
    class SendDataRetail(private val content: String) {
        /**
         * content is private, so this function is the only way to read it. This also avoids a
         * clash with the getter Kotlin would generate for a public val.
         */
        fun getContent(): String = content
    }
}
