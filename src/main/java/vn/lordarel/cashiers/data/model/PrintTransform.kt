/*
 * Holds two room and position pairs, a printer name and an employee defaulting to empty.
 */
package vn.lordarel.cashiers.data.model

data class PrintTransform(
    val roomName: String,
    val pos: String,
    val newRoomName: String,
    val newPos: String,
    val printerName: String,
    val employee: String = ""
)
