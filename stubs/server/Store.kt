// Stand-in for the shop back end's database: named collections of JSON rows kept in memory.
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * The shop held by the stand-in server: one [Coll] per resource (rows keyed by their "Id"), and a
 * few single objects ("retailer", "settings", "versions"). Every save stamps the row with the next
 * store revision, which is what a sync's LatestSync counts in.
 */
class Store(seed: JsonObject) {
    private val colls = LinkedHashMap<String, Coll>()
    private val singles = LinkedHashMap<String, JsonObject>()
    var revision = 0L
        private set

    init {
        for ((name, value) in seed.entrySet()) {
            when {
                value.isJsonArray -> coll(name).let { c -> value.asJsonArray.forEach { c.save(it.asJsonObject) } }
                value.isJsonObject -> singles[name] = value.asJsonObject
            }
        }
    }

    @Synchronized
    fun coll(name: String): Coll = colls.getOrPut(name) { Coll(this, name) }

    /** The rows of a collection, in insertion order (for tests: what the app stored). */
    fun rows(name: String): List<JsonObject> = coll(name).all()

    @Synchronized
    fun single(name: String): JsonObject = singles.getOrPut(name) { JsonObject() }

    internal fun nextRevision() = ++revision
}

class Coll(private val store: Store, val name: String) {
    private val rows = LinkedHashMap<Long, JsonObject>()
    private val revisions = HashMap<Long, Long>()

    fun all(): List<JsonObject> = rows.values.toList()

    operator fun get(id: Long?): JsonObject? = id?.let { rows[it] }

    /** Inserts a row (a new Id when it has none) or lays its fields over the stored row of that Id. */
    fun save(obj: JsonObject): JsonObject {
        val id = obj.long("Id") ?: 0L
        val row = rows[id]?.also { old -> obj.entrySet().forEach { (k, v) -> old.add(k, v.deepCopy()) } }
            ?: obj.deepCopy().also {
                val newId = if (id > 0) id else (rows.keys.maxOrNull() ?: 0L) + 1
                it.addProperty("Id", newId)
                rows[newId] = it
            }
        revisions[row.long("Id")!!] = store.nextRevision()
        return row
    }

    fun delete(id: Long): Boolean = rows.remove(id) != null

    fun changedSince(revision: Long): List<JsonObject> = rows.filter { (revisions[it.key] ?: 0) > revision }.values.toList()
}

// Field access that tolerates the other spelling of a key ("order" for "Order").
fun JsonObject.el(key: String): JsonElement? {
    get(key)?.let { return it }
    return entrySet().firstOrNull { it.key.equals(key, ignoreCase = true) }?.value
}

fun JsonObject.prim(key: String): JsonPrimitive? = el(key)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive
fun JsonObject.str(key: String): String? = prim(key)?.asString
fun JsonObject.dbl(key: String): Double? = prim(key)?.let { p -> if (p.isNumber) p.asDouble else p.asString.toDoubleOrNull() }
fun JsonObject.long(key: String): Long? = dbl(key)?.toLong()
fun JsonObject.bool(key: String): Boolean = prim(key)?.let { if (it.isBoolean) it.asBoolean else it.asString.equals("true", true) } ?: false
fun JsonObject.obj(key: String): JsonObject? = el(key)?.takeIf { it.isJsonObject }?.asJsonObject
fun JsonObject.arr(key: String): JsonArray? = el(key)?.takeIf { it.isJsonArray }?.asJsonArray
fun JsonArray.objs(): List<JsonObject> = filter { it.isJsonObject }.map { it.asJsonObject }

/** Builds a row; whole doubles are written as integers, nulls are left out. */
fun jo(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().also { o -> pairs.forEach { (k, v) -> o.put(k, v) } }

fun JsonObject.put(key: String, value: Any?): JsonObject {
    add(key, toJson(value))
    return this
}

fun toJson(value: Any?): JsonElement = when (value) {
    null -> JsonNull.INSTANCE
    is JsonElement -> value
    is Double -> if (value % 1.0 == 0.0 && Math.abs(value) < 1e15) JsonPrimitive(value.toLong()) else JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Iterable<*> -> JsonArray().also { a -> value.forEach { a.add(toJson(it)) } }
    else -> JsonPrimitive(value.toString())
}
