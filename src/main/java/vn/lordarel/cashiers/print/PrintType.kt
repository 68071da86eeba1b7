/*
 * Transport codes matched against Printer.id; EscPosManager sends LOCAL_PRINT and unknown ids to
 * the built-in printer.
 */
package vn.lordarel.cashiers.print

/**
 * How a printer is reached; value is what Printer.id stores (TypePrint).
 */
enum class PrintType(val value: Int) {
    NO_PRINT(0),
    LOCAL_PRINT(1),
    LAN_PRINT(2),
    BLUETOOTH_PRINT(3),
    USB_PRINT(4)
}
