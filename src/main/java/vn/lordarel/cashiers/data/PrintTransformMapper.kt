/*
 * Builds one print record for each incoming string from a table move. The record holds the old
 * room name with the source position, the new room name with the target position, the string
 * itself and an empty last field.
 */
package vn.lordarel.cashiers.data

import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.data.model.ChangeTable
import vn.lordarel.cashiers.data.model.PrintTransform
import vn.lordarel.cashiers.data.model.Room

class PrintTransformMapper(
    private val oldRoom: Ref.ObjectRef<Room>,
    private val changeTable: ChangeTable,
    private val newRoom: Ref.ObjectRef<Room>
) : Function<String, PrintTransform>{
    /**
     * Room names are read through the Ref holders at call time, so rooms set after construction
     * are used; both must be non-null by then or !! throws.
     */
    override fun apply(t: String): PrintTransform {
        return PrintTransform(
            oldRoom.element!!.name, changeTable.fromPos,
            newRoom.element!!.name, changeTable.toPos, t, ""
        )
    }
}
