/*
 * Builds the OData filter terms of the list requests as plain strings. Callers join several terms
 * with "+and+" themselves. The two from-to helpers do that join on their own, through the private
 * dateFrom and dateTo builders.
 */
package vn.lordarel.cashiers.util.extension

/**
 * OData $filter terms in the form the lists send them: terms are joined with "+and+"/"+or+",
 * spaces are written as "+", and dates as 'datetime''+<server date>'''.
 * Period words ("today", "yesterday", "7days", "month") are passed through for the server.
 */

fun filterBranch(branchId: Int): String = "BranchId+eq+$branchId"

fun filterStatus(status: Int): String = "Status+eq+$status"

/**
 * The JvmName keeps this extension apart on the JVM from the top-level filterStatus(Int), which
 * would compile to the same static signature.
 */
@JvmName("filterStatusOf")
fun Int.filterStatus(): String = filterStatus(this)

fun filterProductId(productId: Int): String = "ProductId+eq+$productId"

@JvmName("filterProductIdOf")
fun Int.filterProductId(): String = filterProductId(this)

/**
 * The partner id goes into the term unquoted, exactly as the caller passes it.
 */
fun String.filterPartnerId(): String = "PartnerId+eq+$this"

fun Int.filterCategory(): String = "GroupId+eq+$this"

fun filterAccountingGroup(groupId: Int): String = "GroupId+eq+$groupId"

fun Int.filterCashFlowForm(): String = "AccountingTransactionType+eq+$this"

/** Period word on the created date: filterCreateDate("today") = "CreatedDate+eq+'today'". */
fun filterCreateDate(period: String): String = "CreatedDate+eq+'$period'"

/** Period word on the purchase date of invoices. */
fun filterDate(period: String): String = "PurchaseDate+eq+'$period'"

fun String.filterTransDate(): String = "TransDate+eq+'$this'"

/**
 * The lower bound is inclusive (ge) and the upper bound exclusive (lt), so a range given as one
 * day and the next covers exactly the first day.
 */
private fun dateFrom(field: String, date: String) = "$field+ge+'datetime''+$date'''"

private fun dateTo(field: String, date: String) = "$field+lt+'datetime''+$date'''"

/** Server date text (convertToTimeZone) as the lower bound of the transaction date. */
fun String.filterTransDateFrom(): String = dateFrom("TransDate", this)

fun String.filterTransDateTo(): String = dateTo("TransDate", this)

/** Invoices purchased in [from, to); an empty side is left out. */
fun filterDateFromTo(from: String, to: String): String =
    listOfNotNull(from.takeIf { it.isNotEmpty() }?.let { dateFrom("PurchaseDate", it) },
        to.takeIf { it.isNotEmpty() }?.let { dateTo("PurchaseDate", it) }).joinToString("+and+")

/** Vouchers created in [from, to); an empty side is left out. */
fun filterDateFromToVoucher(from: String, to: String): String =
    listOfNotNull(from.takeIf { it.isNotEmpty() }?.let { dateFrom("CreatedDate", it) },
        to.takeIf { it.isNotEmpty() }?.let { dateTo("CreatedDate", it) }).joinToString("+and+")
