/*
 * Wraps a list of Extra objects in one Serializable holder.
 */
package vn.lordarel.cashiers.data.model

import java.io.Serializable

class ExtraSend(val extras: List<Extra>) : Serializable {
    private val serialVersionUID: Long = 1L
}
