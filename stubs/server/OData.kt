// Stand-in for the shop back end's OData query support: $filter, $orderby, $skip and $top on JSON rows.
package standin.server

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId

/**
 * The subset of OData the app writes: eq ne gt ge lt le, and or not, parentheses,
 * substringof/contains/startswith/endswith/tolower/toupper, strings, numbers, true/false/null,
 * datetime'...' (also written inside a string, as the app's date filters do), and Field/Sub paths.
 */
object OData {

    /** Filters, orders and pages [rows] as the query asks; a $top of 0 or none means every row. */
    fun page(rows: List<JsonObject>, query: Map<String, String>, defaultOrder: String? = null): Pair<Int, List<JsonObject>> {
        val filtered = filter(rows, query["\$filter"])
        val sorted = sort(filtered, query["\$orderby"]?.takeIf { it.isNotBlank() } ?: defaultOrder)
        val skip = query["\$skip"]?.toIntOrNull() ?: 0
        // A $top of 0 or below returns every row here, while OData itself answers $top=0 with no
        // rows.
        val top = query["\$top"]?.toIntOrNull()?.takeIf { it > 0 } ?: Int.MAX_VALUE
        return sorted.size to sorted.drop(skip).take(top)
    }

    fun filter(rows: List<JsonObject>, expression: String?): List<JsonObject> {
        if (expression.isNullOrBlank()) return rows
        val predicate = Parser(expression).parse()
        return rows.filter { truthy(predicate(it)) }
    }

    fun sort(rows: List<JsonObject>, orderBy: String?): List<JsonObject> {
        if (orderBy.isNullOrBlank()) return rows
        val keys = orderBy.split(',').map { it.trim().split(Regex("\\s+")) }.filter { it[0].isNotEmpty() }
        return rows.sortedWith { a, b ->
            keys.asSequence().map { k ->
                val c = compare(value(a, k[0]), value(b, k[0]))
                if (k.getOrNull(1).equals("desc", true)) -c else c
            }.firstOrNull { it != 0 } ?: 0
        }
    }

    /** A field of a row as a plain value (String, Double, Boolean or null); "A/B" reads a nested field. */
    fun value(row: JsonObject, path: String): Any? {
        var element: JsonElement? = row
        // Both '/' and '.' split the path here, while OData moves along navigation paths with '/'
        // only and writes '.' inside qualified type names.
        for (part in path.split('/', '.')) element = element?.takeIf { it.isJsonObject }?.asJsonObject?.el(part)
        val p = element?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive ?: return null
        return when {
            p.isBoolean -> p.asBoolean
            p.isNumber -> p.asDouble
            else -> p.asString
        }
    }

    /** Milliseconds of a date written the ways the app and its server write them, or null. */
    fun parseDate(text: String): Long? {
        var s = text.trim()
        if (s.startsWith("datetime", ignoreCase = true)) s = s.substring(8)
        s = s.trim('\'', ' ')
        Regex("""/Date\((-?\d+)""").find(s)?.let { return it.groupValues[1].toLong() }
        // a "+hh:mm" offset that came through a query string reads " hh:mm"
        s = s.replace(Regex("""(\d:\d\d(?:\.\d+)?) (\d\d:?\d\d)$"""), "$1+$2")
        val iso = s.replace(' ', 'T').replace(Regex("""([+-]\d\d)(\d\d)$"""), "$1:$2")
        val zone = ZoneId.systemDefault()
        return runCatching { OffsetDateTime.parse(iso).toInstant().toEpochMilli() }
            .recoverCatching { LocalDateTime.parse(iso.removeSuffix("Z")).atZone(zone).toInstant().toEpochMilli() }
            .recoverCatching { LocalDate.parse(iso.take(10)).atStartOfDay(zone).toInstant().toEpochMilli() }
            .getOrNull()
    }

    private class Date(val millis: Long)

    /** A period word the app sends for the server to resolve ("CreatedDate eq 'today'"). */
    private class Period(val range: Pair<Long, Long>)

    /** The [start, end) milliseconds of a period word: today, yesterday, 7days, month, lastmonth. */
    fun period(word: String?): Pair<Long, Long>? {
        val zone = ZoneId.systemDefault()
        val today = LocalDate.now(zone)
        fun ms(d: LocalDate) = d.atStartOfDay(zone).toInstant().toEpochMilli()
        return when (word?.lowercase()) {
            "today" -> ms(today) to ms(today.plusDays(1))
            "yesterday" -> ms(today.minusDays(1)) to ms(today)
            "7days" -> ms(today.minusDays(6)) to ms(today.plusDays(1))
            "month" -> ms(today.withDayOfMonth(1)) to ms(today.plusDays(1))
            "lastmonth" -> ms(today.withDayOfMonth(1).minusMonths(1)) to ms(today.withDayOfMonth(1))
            else -> null
        }
    }

    private fun truthy(v: Any?) = v == true

    private fun compare(a: Any?, b: Any?): Int {
        if (a == null || b == null) return if (a == null && b == null) 0 else if (a == null) -1 else 1
        if (a is Period || b is Period) {
            val range = ((if (a is Period) a else b) as Period).range
            val at = parseDate((if (a is Period) b else a).toString()) ?: return -1
            val c = if (at < range.first) -1 else if (at >= range.second) 1 else 0
            return if (a is Period) -c else c
        }
        if (a is Date || b is Date) {
            val x = if (a is Date) a.millis else parseDate(a.toString())
            val y = if (b is Date) b.millis else parseDate(b.toString())
            if (x != null && y != null) return x.compareTo(y)
        }
        val x = (a as? Double) ?: (a as? String)?.toDoubleOrNull()
        val y = (b as? Double) ?: (b as? String)?.toDoubleOrNull()
        if (x != null && y != null && (a is Double || b is Double)) return x.compareTo(y)
        if (a is Boolean || b is Boolean) return a.toString().compareTo(b.toString(), ignoreCase = true)
        return a.toString().compareTo(b.toString(), ignoreCase = true)
    }

    private class Parser(text: String) {
        private val tokens = tokenize(text)
        private var i = 0

        fun parse(): (JsonObject) -> Any? = or().also { require(i == tokens.size) { "Unexpected '${tokens[i]}' in \$filter" } }

        private fun peek() = tokens.getOrNull(i)
        private fun keyword(word: String) = (peek()?.equals(word, ignoreCase = true) == true).also { if (it) i++ }
        private fun expect(t: String) = require(tokens.getOrNull(i++) == t) { "Expected '$t' in \$filter" }

        private fun or(): (JsonObject) -> Any? {
            var left = and()
            while (keyword("or")) { val l = left; val r = and(); left = { o -> truthy(l(o)) || truthy(r(o)) } }
            return left
        }

        private fun and(): (JsonObject) -> Any? {
            var left = not()
            while (keyword("and")) { val l = left; val r = not(); left = { o -> truthy(l(o)) && truthy(r(o)) } }
            return left
        }

        private fun not(): (JsonObject) -> Any? {
            if (keyword("not")) { val e = not(); return { o -> !truthy(e(o)) } }
            return comparison()
        }

        private fun comparison(): (JsonObject) -> Any? {
            val left = operand()
            val op = peek()?.lowercase()
            if (op !in setOf("eq", "ne", "gt", "ge", "lt", "le")) return left
            i++
            val right = operand()
            return { o ->
                val a = left(o)
                val b = right(o)
                when (op) {
                    "eq" -> compare(a, b) == 0
                    "ne" -> compare(a, b) != 0
                    else -> a != null && b != null && compare(a, b).let { c ->
                        when (op) { "gt" -> c > 0; "ge" -> c >= 0; "lt" -> c < 0; else -> c <= 0 }
                    }
                }
            }
        }

        private fun operand(): (JsonObject) -> Any? {
            val t = tokens.getOrNull(i++) ?: error("Unexpected end of \$filter")
            return when {
                t == "(" -> or().also { expect(")") }
                t.startsWith("'") -> literal(t.substring(1, t.length - 1).replace("''", "'"))
                t.equals("datetime", true) || t.equals("datetimeoffset", true) -> {
                    val s = tokens[i++]
                    literal("datetime$s")
                }
                t.first().isDigit() || t.first() == '-' -> t.toDouble().let { n -> { _: JsonObject -> n } }
                t.equals("true", true) || t.equals("false", true) -> t.toBoolean().let { b -> { _: JsonObject -> b } }
                t.equals("null", true) -> { _: JsonObject -> null }
                peek() == "(" -> call(t.lowercase())
                else -> { o: JsonObject -> value(o, t) }
            }
        }

        /** A string, or a date when it reads datetime'...' (the app writes 'datetime''...''' too). */
        private fun literal(s: String): (JsonObject) -> Any? {
            val date = if (s.startsWith("datetime", true)) parseDate(s)?.let { Date(it) } else period(s)?.let { Period(it) }
            return { _: JsonObject -> date ?: s }
        }

        private fun call(name: String): (JsonObject) -> Any? {
            expect("(")
            val args = mutableListOf<(JsonObject) -> Any?>()
            if (peek() != ")") {
                args += or()
                while (peek() == ",") { i++; args += or() }
            }
            expect(")")
            fun text(o: JsonObject, n: Int) = args.getOrNull(n)?.invoke(o)?.let { if (it is Double && it % 1.0 == 0.0) it.toLong().toString() else it.toString() } ?: ""
            // Only these functions exist here. OData's others, such as length, indexof, substring,
            // year or round, end in an error.
            return when (name) {
                "substringof" -> { o -> text(o, 1).contains(text(o, 0), ignoreCase = true) }
                "contains" -> { o -> text(o, 0).contains(text(o, 1), ignoreCase = true) }
                "startswith" -> { o -> text(o, 0).startsWith(text(o, 1), ignoreCase = true) }
                "endswith" -> { o -> text(o, 0).endsWith(text(o, 1), ignoreCase = true) }
                "tolower" -> { o -> text(o, 0).lowercase() }
                "toupper" -> { o -> text(o, 0).uppercase() }
                "trim" -> { o -> text(o, 0).trim() }
                else -> error("Unknown function $name in \$filter")
            }
        }

        companion object {
            /** Tokens: ( ) , 'strings' numbers and words; blanks and a stray '+' (an encoded blank) separate them. */
            fun tokenize(s: String): List<String> {
                val out = mutableListOf<String>()
                var k = 0
                while (k < s.length) {
                    val c = s[k]
                    when {
                        c.isWhitespace() || c == '+' -> k++
                        c == '(' || c == ')' || c == ',' -> { out += c.toString(); k++ }
                        c == '\'' -> {
                            var j = k + 1
                            while (j < s.length && !(s[j] == '\'' && s.getOrNull(j + 1) != '\'')) j += if (s[j] == '\'') 2 else 1
                            out += s.substring(k, minOf(j + 1, s.length))
                            k = j + 1
                        }
                        else -> {
                            var j = k
                            while (j < s.length && !s[j].isWhitespace() && s[j] !in "(),'+") j++
                            if (j == k) j++
                            out += s.substring(k, j)
                            k = j
                        }
                    }
                }
                return out
            }
        }
    }
}
