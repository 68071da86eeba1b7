/*
 * Overridable id, name and choose flag for a Pos365 group; position is set outside the
 * constructor.
 */
package vn.lordarel.cashiers.data.model

open class GroupObject(
    open var id: Int = 0,
    open var name: String = "",
    open var isChooseState: Boolean = false
): Pos365 {
    var position: Int = 0
}
