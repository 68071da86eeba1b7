// Stand-in for the shop's back end: the REST API (OData/ServiceStack style) that the app reaches through
// vn.lordarel.cashiers.data.remote.Pos365Service, Pos365ServicePer2, CustomService and GoogleDriverService.
// It keeps one shop in memory (seeded from stubs/server/seed.json), stores what the app sends and answers
// reads from that store; login hands out an "ss-id" session cookie and other calls without it get 401.
package standin.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ShopServer(seedFile: File = File("stubs/server/seed.json")) {

    val store = Store(JsonParser.parseString(seedFile.readText(Charsets.UTF_8)).asJsonObject)

    /** Live sessions by id (the "ss-id" cookie). */
    val sessions = ConcurrentHashMap<String, Session>()

    var port = 0
        private set

    /** The running server, for stand-ins that add their own contexts (a real-time hub) beside the API. */
    var httpServer: HttpServer? = null
        private set

    /** The real-time hub (SaleHub) beside the API. */
    val hub = SignalRHub(this)

    class Session(val id: String, val userId: Long, var branchId: Long)

    class HttpError(val code: Int, message: String) : RuntimeException(message)

    /** Binds a free port on 127.0.0.1 and starts answering; returns the port. */
    fun start(): Int {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        executor = Executors.newCachedThreadPool { r -> Thread(r, "shop-server").apply { isDaemon = true } }
        server.executor = executor
        server.createContext("/") { exchange -> handle(exchange) }
        hub.install(server)
        server.start()
        httpServer = server
        port = server.address.port
        return port
    }

    fun stop() {
        httpServer?.stop(0)
        executor?.shutdownNow()
        httpServer = null
    }

    private var executor: ExecutorService? = null
    private val gson = Gson()
    private val images = ConcurrentHashMap<String, ByteArray>()
    private val driveTokens = mutableSetOf<String>()

    // ---------------------------------------------------------------- plumbing

    class Call(val exchange: HttpExchange, val params: List<String>, val query: Map<String, String>,
               val body: JsonObject, val raw: ByteArray, val session: Session?) {
        fun id(n: Int = 0) = params[n].toLong()
        val branchId get() = session!!.branchId
        fun q(key: String) = query.entries.firstOrNull { it.key.equals(key, true) }?.value
    }

    private class Html(val text: String)
    private class Bytes(val data: ByteArray, val type: String)
    private class Route(val method: String, val pattern: Regex, val open: Boolean, val fn: (Call) -> Any?)

    private val routes = mutableListOf<Route>()

    private fun route(method: String, path: String, open: Boolean = false, fn: (Call) -> Any?) {
        routes += Route(method, Regex("/" + path.replace(Regex("\\{\\w+}"), "([^/]+)")), open, fn)
    }

    private fun get(path: String, open: Boolean = false, fn: (Call) -> Any?) = route("GET", path, open, fn)
    private fun post(path: String, open: Boolean = false, fn: (Call) -> Any?) = route("POST", path, open, fn)
    private fun put(path: String, fn: (Call) -> Any?) = route("PUT", path, false, fn)
    private fun delete(path: String, fn: (Call) -> Any?) = route("DELETE", path, false, fn)

    private fun handle(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path
            val match = routes.asSequence().filter { it.method == exchange.requestMethod }
                .mapNotNull { r -> r.pattern.matchEntire(path)?.let { r to it.groupValues.drop(1) } }.firstOrNull()
                ?: throw HttpError(404, "No route for ${exchange.requestMethod} $path")
            val raw = exchange.requestBody.readBytes()
            val session = cookie(exchange, "ss-id")?.let { sessions[it] }
            if (!match.first.open && session == null) throw HttpError(401, "Not authenticated")
            val call = Call(exchange, match.second.map { URLDecoder.decode(it, "UTF-8") }, query(exchange.requestURI.rawQuery),
                parseBody(exchange, raw), raw, session)
            val result = synchronized(store) { match.first.fn(call) }
            when (result) {
                null, Unit -> send(exchange, 200, ByteArray(0), "application/json")
                is Html -> send(exchange, 200, result.text.toByteArray(), "text/html; charset=utf-8")
                is Bytes -> send(exchange, 200, result.data, result.type)
                else -> send(exchange, 200, gson.toJson(toJson(result)).toByteArray(), "application/json; charset=utf-8")
            }
        } catch (e: Throwable) {
            val code = (e as? HttpError)?.code ?: 500.also { e.printStackTrace() }
            val status = jo("ResponseStatus" to jo("ErrorCode" to if (code == 401) "Unauthorized" else "Error${code}", "Message" to (e.message ?: e.toString())))
            runCatching { send(exchange, code, gson.toJson(status).toByteArray(), "application/json; charset=utf-8") }
        } finally {
            exchange.close()
        }
    }

    private fun send(exchange: HttpExchange, code: Int, data: ByteArray, type: String) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(code, if (data.isEmpty()) -1 else data.size.toLong())
        if (data.isNotEmpty()) exchange.responseBody.write(data)
    }

    private fun cookie(exchange: HttpExchange, name: String): String? =
        exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }.map { it.trim().split('=', limit = 2) }
            .firstOrNull { it[0] == name && it.size == 2 }?.get(1)

    private fun query(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val kv = it.split('=', limit = 2)
            URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
        }

    private fun parseBody(exchange: HttpExchange, raw: ByteArray): JsonObject {
        val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        if (raw.isEmpty() || type.startsWith("multipart/")) return JsonObject()
        val text = String(raw, Charsets.UTF_8)
        if (type.startsWith("application/x-www-form-urlencoded")) return JsonObject().also { o -> query(text).forEach { (k, v) -> o.addProperty(k, v) } }
        val element = JsonParser.parseString(text)
        return if (element.isJsonObject) element.asJsonObject else JsonObject().also { it.add("Data", element) }
    }

    /** The parts of a multipart body: headers (lower-case names) and content. */
    private fun parts(call: Call): List<Pair<Map<String, String>, ByteArray>> {
        val type = call.exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        val boundary = ("--" + type.substringAfter("boundary=").trim('"')).toByteArray(Charsets.ISO_8859_1)
        val text = String(call.raw, Charsets.ISO_8859_1)
        return text.split(String(boundary, Charsets.ISO_8859_1)).drop(1).filter { !it.startsWith("--") }.map { part ->
            val head = part.substringBefore("\r\n\r\n")
            val headers = head.lines().filter { ':' in it }.associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
            headers to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
    }

    // ---------------------------------------------------------------- store helpers

    private fun coll(name: String) = store.coll(name)
    private val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSxxx")
    private fun now(): String = OffsetDateTime.now().format(dateFormat)
    private fun user(call: Call) = coll("users")[call.session!!.userId] ?: throw HttpError(401, "Unknown user")
    private fun notFound(what: String, id: Any?): Nothing = throw HttpError(404, "$what $id not found")
    private fun row(name: String, id: Long) = coll(name)[id] ?: notFound(name, id)

    private fun inBranch(call: Call, rows: List<JsonObject>) =
        rows.filter { (it.long("BranchId") ?: 0L).let { b -> b == 0L || b == call.branchId } }

    /** An OData page: {"__count", "results", "Timestamp"}. */
    private fun pageOf(call: Call, rows: List<JsonObject>, order: String? = "Id desc", map: (JsonObject) -> JsonObject = { it }): JsonObject {
        val (count, page) = OData.page(rows, call.query, order)
        return jo("__count" to count, "results" to page.map(map), "Timestamp" to now())
    }

    /** A document's detail page: its totals row (Id 0), which the detail screens take out, then the lines. */
    private fun detailsOf(call: Call, lines: List<JsonObject>, map: (JsonObject) -> JsonObject): JsonObject =
        pageOf(call, lines, "Id", map).also { p ->
            val totals = jo("Id" to 0, "Quantity" to lines.sumOf { it.dbl("Quantity") ?: 0.0 })
            p.add("results", JsonArray().apply { add(totals); addAll(p.arr("results")) })
        }

    /** A sync answer: the rows saved after the caller's LatestSync, and the revision to ask from next. */
    private fun syncOf(call: Call, name: String, keep: (JsonObject) -> Boolean = { true }): JsonObject {
        val since = call.q("LatestSync")?.toLongOrNull() ?: 0L
        return jo("LatestSync" to store.revision.toString(), "Data" to coll(name).changedSince(since).filter(keep))
    }

    /** The object the app wraps in a key ({"Room": {...}}), else the first object inside, else the body. */
    private fun wrapped(body: JsonObject, key: String) =
        body.obj(key) ?: body.entrySet().firstOrNull { it.value.isJsonObject }?.value?.asJsonObject ?: body

    private fun firstArray(body: JsonObject): List<JsonObject> =
        body.entrySet().firstOrNull { it.value.isJsonArray }?.value?.asJsonArray?.objs().orEmpty()

    private fun nextCode(name: String, prefix: String): String {
        val max = coll(name).all().mapNotNull { it.str("Code")?.takeIf { c -> c.startsWith(prefix) }?.drop(prefix.length)?.toLongOrNull() }.maxOrNull() ?: 0
        return prefix + "%06d".format(max + 1)
    }

    /** Saves a document of the shop: creation stamps, branch, a code when it has none. */
    private fun saveDoc(call: Call, name: String, obj: JsonObject, codePrefix: String? = null, branch: Boolean = true): JsonObject {
        val doc = obj.deepCopy()
        val isNew = coll(name)[doc.long("Id")] == null
        if (isNew) {
            if (doc.str("CreatedDate").isNullOrBlank()) doc.put("CreatedDate", now())
            doc.put("CreatedBy", call.session?.userId)
            doc.put("RetailerId", store.single("retailer").long("Id"))
        }
        if (branch && (doc.long("BranchId") ?: 0L) == 0L && call.session != null) doc.put("BranchId", call.branchId)
        if (codePrefix != null && doc.str("Code").isNullOrBlank()) doc.put("Code", nextCode(name, codePrefix))
        doc.put("ModifiedDate", now())
        doc.put("ModifiedBy", call.session?.userId)
        return coll(name).save(doc)
    }

    private fun product(id: Long?) = coll("products")[id]
    private fun productId(line: JsonObject) = line.long("ProductId") ?: line.obj("Product")?.long("Id") ?: line.long("Id")

    /** Lines and documents name their product and partner by id; the app reads them embedded. */
    private fun embed(row: JsonObject, key: String, from: String) = row.deepCopy().also { r ->
        val held = r.obj(key)
        if (held == null || ((held.long("Id") ?: 0L) <= 0L && (held.long("${key}Id") ?: 0L) <= 0L))
            coll(from)[r.long("${key}Id")]?.let { r.add(key, it.deepCopy()) }
    }

    private fun withProduct(line: JsonObject) = embed(line, "Product", "products")
    private fun withPartner(doc: JsonObject) = embed(doc, "Partner", "partners")

    private fun lines(doc: JsonObject, key: String) = doc.arr(key)?.objs().orEmpty()

    /** Detail lines get ids and their document's id, so they can be read back one by one. */
    private fun numberLines(doc: JsonObject, key: String, parentKey: String) {
        lines(doc, key).forEachIndexed { n, l ->
            if ((l.long("Id") ?: 0L) == 0L) l.put("Id", n + 1)
            l.put(parentKey, doc.long("Id"))
        }
    }

    private fun addStock(lines: List<JsonObject>, sign: Int) {
        for (l in lines) {
            val p = product(productId(l)) ?: continue
            val factor = if (l.bool("IsLargeUnit")) l.dbl("ConversionValue") ?: p.dbl("ConversionValue") ?: 1.0 else 1.0
            coll("products").save(jo("Id" to p.long("Id"), "OnHand" to (p.dbl("OnHand") ?: 0.0) + sign * (l.dbl("Quantity") ?: 0.0) * factor))
        }
    }

    /** Stock moves when a document becomes completed (status 2) and moves back when it stops being so. */
    private fun settle(before: Long?, after: Long?, lines: List<JsonObject>, sign: Int) {
        if (before != 2L && after == 2L) addStock(lines, sign)
        if (before == 2L && after != 2L) addStock(lines, -sign)
    }

    private fun saveWithStock(call: Call, name: String, obj: JsonObject, prefix: String, linesKey: String, parentKey: String, sign: Int): JsonObject {
        val before = coll(name)[obj.long("Id")]?.long("Status")
        val doc = saveDoc(call, name, obj, prefix)
        numberLines(doc, linesKey, parentKey)
        settle(before, doc.long("Status"), lines(doc, linesKey), sign)
        return doc
    }

    private fun setStatus(name: String, id: Long, status: Long, linesKey: String, sign: Int) {
        val doc = row(name, id)
        val before = doc.long("Status")
        coll(name).save(jo("Id" to id, "Status" to status))
        settle(before, status, lines(doc, linesKey), sign)
    }

    /** Documents whose code, or one of whose lines' product code, contains [code]. */
    private fun withCode(rows: List<JsonObject>, code: String?, linesKey: String) =
        if (code.isNullOrBlank()) rows else rows.filter { d ->
            d.str("Code").orEmpty().contains(code, true) ||
                lines(d, linesKey).any { l -> (l.obj("Product")?.str("Code") ?: product(productId(l))?.str("Code")).orEmpty().contains(code, true) }
        }

    // ---------------------------------------------------------------- users, rights, session

    private fun userBranches(u: JsonObject): List<JsonObject> {
        val all = coll("branches").all()
        if (u.bool("IsAdmin") && u.arr("Branches") == null) return all
        return u.arr("Branches")?.mapNotNull { coll("branches")[it.asLong] }.orEmpty()
    }

    private fun permissionKeys(): List<String> {
        val p = store.single("permissions")
        return p.arr("Groups")?.flatMap { g -> p.arr("Actions")?.map { "${g.asString}_${it.asString}" }.orEmpty() }.orEmpty()
    }

    private fun permissionMap(u: JsonObject): List<JsonObject> =
        if (u.bool("IsAdmin")) permissionKeys().map { k -> jo("Key" to k, "Branches" to userBranches(u).map { it.long("Id") }) }
        else u.arr("PermissionMap")?.objs().orEmpty()

    private fun has(u: JsonObject, key: String, branchId: Long) =
        permissionMap(u).any { it.str("Key") == key && it.arr("Branches")?.any { b -> b.asLong == branchId } == true }

    private fun publicUser(u: JsonObject) = u.deepCopy().also { c -> listOf("Password", "PermissionMap", "Branches").forEach { c.remove(it) } }

    private fun sessionOf(call: Call): JsonObject {
        val u = user(call)
        val retailer = store.single("retailer")
        return jo(
            "CurrentRetailer" to retailer,
            "CurrentUser" to publicUser(u),
            "CurrentBranchId" to call.branchId,
            "PermissionMap" to permissionMap(u),
            "Accounts" to coll("accounts").all(),
            "Branchs" to userBranches(u).map { b -> jo("Id" to b.long("Id"), "Name" to b.str("Name"), "Phone" to b.str("Phone"), "Address" to b.str("Address"), "FieldId" to b.long("FieldId")) },
            "Channels" to coll("channels").all(),
            "Settings" to store.single("settings"),
            "RID" to retailer.str("Code"),
            "BID" to call.branchId.toString(),
            "Users" to coll("users").all().map { jo("Id" to it.long("Id"), "IsAdmin" to it.bool("IsAdmin"), "Name" to it.str("Name"), "UserName" to it.str("UserName")) }
        )
    }

    // ---------------------------------------------------------------- periods and sums for reports

    private fun period(time: String?, from: String?, to: String?): Pair<Long, Long> =
        OData.period(time) ?: ((from?.let { OData.parseDate(it) } ?: 0L) to (to?.let { OData.parseDate(it) } ?: Long.MAX_VALUE))

    private fun sales(range: Pair<Long, Long>, branchId: Long?) = coll("orders").all().filter { o ->
        o.long("Status") == 2L && (branchId == null || o.long("BranchId") == branchId) &&
            (OData.parseDate(o.str("PurchaseDate") ?: o.str("CreatedDate") ?: "") ?: 0L).let { it >= range.first && it < range.second }
    }

    private fun returnsIn(range: Pair<Long, Long>, branchId: Long?) = coll("returns").all().filter { r ->
        r.long("Status") == 2L && (branchId == null || r.long("BranchId") == branchId) &&
            (OData.parseDate(r.str("ReturnDate") ?: r.str("CreatedDate") ?: "") ?: 0L).let { it >= range.first && it < range.second }
    }

    private fun total(rows: List<JsonObject>, key: String = "Total") = rows.sumOf { it.dbl(key) ?: 0.0 }
    private fun paid(o: JsonObject) = minOf(o.dbl("TotalPayment") ?: o.dbl("AmountReceived") ?: 0.0, o.dbl("Total") ?: 0.0)

    private fun money(d: Double) = "%,.0f".format(d)

    // ---------------------------------------------------------------- the API

    init {
        // Session
        post("api/auth/credentials", open = true) { c ->
            val name = c.body.str("UserName").orEmpty()
            val u = coll("users").all().firstOrNull { it.str("UserName").equals(name, true) && it.str("Password") == c.body.str("Password") }
            if (u == null || u.prim("IsActive")?.asBoolean == false) throw HttpError(401, "Invalid UserName or Password")
            val session = Session(UUID.randomUUID().toString(), u.long("Id")!!, userBranches(u).firstOrNull()?.long("Id") ?: 0L)
            sessions[session.id] = session
            c.exchange.responseHeaders.add("Set-Cookie", "ss-id=${session.id}; Path=/; HttpOnly")
            jo("UserId" to session.userId, "SessionId" to session.id, "UserName" to u.str("UserName"), "ResponseStatus" to JsonObject())
        }
        get("api/auth/logout") { c -> sessions.remove(c.session!!.id); null }
        post("api/auth/forgotpassword", open = true) { c ->
            val email = c.body.str("Email").orEmpty()
            coll("users").all().firstOrNull { it.str("Email").equals(email, true) } ?: notFound("Email", email)
            coll("passwordresets").save(jo("Email" to email, "CreatedDate" to now()))
            null
        }
        get("api/session") { c -> sessionOf(c) }
        get("api/ping") { now() }
        get("api/version", open = true) { store.single("versions") }
        get("api/privileges/{userId}") { c ->
            val u = row("users", c.id())
            val branchId = c.q("BranchId")?.toLongOrNull() ?: c.branchId
            jo("Data" to permissionKeys().filter { has(u, it, branchId) }.map { jo("Key" to it, "Value" to true) })
        }
        get("api/branchs") { c -> userBranches(user(c)) }
        get("api/branchs/{id}") { c -> row("branches", c.id()) }
        post("api/branchs/{id}/change") { c ->
            val branch = userBranches(user(c)).firstOrNull { it.long("Id") == c.id() } ?: throw HttpError(403, "No access to branch ${c.id()}")
            c.session!!.branchId = c.id()
            branch
        }
        post("api/settings/feature") { c ->
            store.single("settings").add(c.body.str("Key") ?: throw HttpError(400, "Key missing"), c.body.el("Value")?.deepCopy())
            null
        }
        post("api/retailer/initialdata") { c ->
            store.single("retailer").put("FieldId", c.q("FieldId")?.toLongOrNull() ?: throw HttpError(400, "FieldId missing"))
            null
        }
        get("api/googledrive/token") { jo("Tocken" to UUID.randomUUID().toString().also { driveTokens += it }) }

        // Rooms and room groups
        get("api/rooms/sync") { c -> syncOf(c, "rooms") { it.long("BranchId") == c.branchId } }
        get("api/roomgroups/sync") { c -> syncOf(c, "roomgroups") { it.long("BranchId") == c.branchId } }
        get("api/rooms/online") { c -> pageOf(c, inBranch(c, coll("rooms").all()), "Position") }
        post("api/rooms") { c -> saveDoc(c, "rooms", wrapped(c.body, "Room")) }
        delete("api/rooms/{id}") { c -> coll("rooms").delete(c.id()); null }
        post("api/roomgroups") { c -> saveDoc(c, "roomgroups", wrapped(c.body, "RoomGroup")) }
        put("api/roomgroups") { c -> saveDoc(c, "roomgroups", wrapped(c.body, "RoomGroup")) }
        delete("api/roomgroups/{id}") { c ->
            coll("roomgroups").delete(c.id())
            coll("rooms").all().filter { it.long("RoomGroupId") == c.id() }.forEach { coll("rooms").save(jo("Id" to it.long("Id"), "RoomGroupId" to 0)) }
            null
        }
        post("api/roomhistories") { c ->
            (c.body.arr("RoomHistory")?.objs() ?: firstArray(c.body)).forEach { saveDoc(c, "roomhistories", it) }
            null
        }
        get("api/roomhistories") { c ->
            pageOf(c, inBranch(c, coll("roomhistories").all())) { h -> withProduct(h).also { x -> coll("rooms")[h.long("RoomId")]?.let { x.add("Room", it.deepCopy()) } } }
        }

        // Categories
        get("api/categories/sync") { c -> syncOf(c, "categories") }
        post("api/categories") { c -> saveDoc(c, "categories", wrapped(c.body, "Category"), branch = false) }
        put("api/categories") { c -> saveDoc(c, "categories", wrapped(c.body, "Category"), branch = false); null }
        delete("api/categories/{id}") { c -> coll("categories").delete(c.id()); null }
        get("api/categories/flatten") {
            coll("categories").all().map { jo("id" to it.long("Id"), "parentid" to (it.long("ParentId") ?: 0), "selected" to false, "text" to it.str("Name")) }
        }

        // Products
        get("api/products/sync") { c -> syncOf(c, "products") }
        post("api/products") { c ->
            val p = wrapped(c.body, "Product").deepCopy()
            c.body.dbl("Cost")?.let { p.put("Cost", it) }
            c.body.dbl("OnHand")?.let { p.put("OnHand", it) }
            saveDoc(c, "products", p, "SP", branch = false)
        }
        delete("api/products/{id}") { c -> coll("products").delete(c.id()); null }
        get("api/products/{id}/onhand") { c ->
            val p = row("products", c.id())
            jo("ProductId" to c.id(), "OnHand" to (p.dbl("OnHand") ?: 0.0), "Cost" to (p.dbl("Cost") ?: 0.0))
        }
        val byCategory = { c: Call -> coll("products").all().filter { p -> (c.q("CategoryId")?.toLongOrNull() ?: 0L).let { it <= 0 || p.long("CategoryId") == it } } }
        get("api/products/online") { c -> pageOf(c, byCategory(c), "Name") }
        get("api/products/search") { c -> pageOf(c, byCategory(c), "Name") }
        get("api/products/components") { c ->
            val rows = coll("products").all().flatMap { p ->
                lines(p, "CompositeItemProducts").map { l ->
                    l.deepCopy().also { x ->
                        x.put("ProductId", p.long("Id"))
                        if (c.q("\$expand").orEmpty().contains("Item")) product(x.long("ItemId"))?.let { x.add("Item", it.deepCopy()) }
                    }
                }
            }
            val (count, page) = OData.page(rows, c.query)
            jo("__count" to count, "results" to page)
        }
        post("api/products/availability") { c ->
            if (store.single("settings").bool("StockControlWhenSelling")) {
                val short = firstArray(c.body).filter { l ->
                    val p = product(productId(l))
                    val units = (l.dbl("Quantity") ?: 0.0) * (if (l.bool("IsLargeUnit")) p?.dbl("ConversionValue") ?: 1.0 else 1.0)
                    (p?.dbl("OnHand") ?: 0.0) < units
                }
                if (short.isNotEmpty()) throw HttpError(400, "Not enough stock: " + short.joinToString { product(productId(it))?.str("Name").orEmpty() })
            }
            null
        }
        post("api/images") { c ->
            val (headers, data) = parts(c).firstOrNull { it.first["content-disposition"].orEmpty().contains("filename") } ?: throw HttpError(400, "No file")
            val name = "${images.size + 1}.${headers["content-disposition"].orEmpty().substringAfterLast('.', "jpg").trim('"')}"
            images[name] = data
            val url = "http://127.0.0.1:$port/images/$name"
            listOf(jo("ImageUrl" to url, "ThumbnailUrl" to url))
        }
        get("images/{name}", open = true) { c -> Bytes(images[c.params[0]] ?: notFound("Image", c.params[0]), "image/*") }
        post("upload/drive/v3/files", open = true) { c ->
            val token = c.exchange.requestHeaders.getFirst("Authorization").orEmpty().removePrefix("Bearer ").trim()
            // A missing or unknown token gets 403 here, while the Drive API answers invalid
            // credentials with 401.
            if (token !in driveTokens) throw HttpError(403, "Invalid token")
            // The first part is always read as metadata and the second as content, whatever
            // uploadType the query names. Drive's media upload sends the content alone, which
            // leaves no second part here and ends in 400.
            val all = parts(c)
            val meta = all.firstOrNull()?.let { runCatching { JsonParser.parseString(String(it.second, Charsets.UTF_8)).asJsonObject }.getOrNull() } ?: JsonObject()
            val file = all.getOrNull(1) ?: throw HttpError(400, "No file")
            val id = UUID.randomUUID().toString()
            // The content is kept only in memory, under the same map as uploaded images. No route
            // reads it back at a Drive files URL, so a GET there gets 404.
            images[id] = file.second
            // Without a name in the metadata the answer carries a null name, where Drive names the
            // file Untitled.
            jo("kind" to "drive#file", "id" to id, "name" to meta.str("name"), "mimeType" to file.first["content-type"])
        }

        // Extras (toppings)
        get("api/extras") { coll("extras").all() }
        get("api/extras/sync") { coll("extras").all() }
        post("api/extras/product/{productId}") { c ->
            val p = row("products", c.id())
            coll("extras").save(jo("Code" to p.str("Code"), "ExtraGroup" to "", "ExtraId" to p.long("Id"), "Name" to p.str("Name"), "Price" to (p.dbl("Price") ?: 0.0), "Quantity" to 1))
            null
        }
        post("api/extras") { c ->
            val e = jo("ExtraGroup" to c.body.str("ExtraGroup"), "Price" to c.body.dbl("Price"), "Quantity" to c.body.long("Quantity"))
            coll("extras")[c.body.long("ExtraId")]?.let { e.put("Id", it.long("Id")) }
            coll("extras").save(e)
            null
        }
        delete("api/extras/{id}") { c -> coll("extras").delete(c.id()); null }

        // Promotions (buy a product, get another)
        val promotion = { p: JsonObject -> withProduct(p).also { x -> product(p.long("ProductPromotionId"))?.let { x.add("Promotion", it.deepCopy()) } } }
        get("api/productpromotions") { c -> pageOf(c, coll("productpromotions").all(), map = promotion) }
        get("api/productpromotions/sync") { coll("productpromotions").all().map(promotion) }
        post("api/productpromotions") { c ->
            saveDoc(c, "productpromotions", jo("ProductId" to c.body.long("ProductId"), "ProductPromotionId" to c.body.long("PromotionId"),
                "QuantityCondition" to 1, "QuantityPromotion" to 1, "PricePromotion" to 0, "IsLargeUnit" to false, "ProductPromotionIsLargeUnit" to false,
                "BeginDate" to now(), "EndDate" to OffsetDateTime.now().plusMonths(1).format(dateFormat)), branch = false)
            null
        }
        put("api/productpromotions") { c ->
            row("productpromotions", c.body.long("PromotionId") ?: 0L)
            coll("productpromotions").save(jo("Id" to c.body.long("PromotionId")).also { it.add(c.body.str("Field") ?: throw HttpError(400, "Field missing"), c.body.el("Value")?.deepCopy()) })
            null
        }
        delete("api/productpromotions/{id}") { c -> coll("productpromotions").delete(c.id()); null }

        // Price books
        get("api/pricebooks/sync") { coll("pricebooks").all().map { jo("PriceBook" to it) } }
        post("api/pricebooks") { c -> saveDoc(c, "pricebooks", wrapped(c.body, "PriceBook"), branch = false) }
        get("api/pricebooks/{id}") { c -> row("pricebooks", c.id()) }
        val bookLine = { d: JsonObject ->
            withProduct(d).also { x -> product(d.long("ProductId"))?.let { p -> listOf("Name", "Code", "Cost", "Unit").forEach { k -> p.el(k)?.let { x.add(k, it) } } } }
        }
        get("api/pricebooks/{id}/details") { c -> pageOf(c, coll("pricebookdetails").all().filter { it.long("PriceBookId") == c.id() }, "Id", bookLine) }
        val price = { bookId: Long?, productId: Long ->
            val p = row("products", productId)
            val d = coll("pricebookdetails").all().firstOrNull { it.long("PriceBookId") == bookId && it.long("ProductId") == productId }
            jo("ProductId" to productId, "Price" to (d?.dbl("Price") ?: p.dbl("Price") ?: 0.0), "PriceLargeUnit" to (d?.dbl("PriceLargeUnit") ?: p.dbl("PriceLargeUnit") ?: 0.0))
        }
        post("api/pricebooks/{id}/manyprice") { c -> jo("PriceList" to c.body.arr("ProductIds")?.map { price(c.id(), it.asLong) }.orEmpty()) }
        get("api/pricebooks/{id}/price") { c -> price(c.params[0].toLongOrNull(), c.q("ProductId")?.toLongOrNull() ?: 0L) }
        post("api/pricebookdetails") { c -> coll("pricebookdetails").save(c.body.deepCopy().also { it.remove("Id"); it.remove("PriceBookDetailId") }); null }
        put("api/pricebookdetails") { c ->
            row("pricebookdetails", c.body.long("PriceBookDetailId") ?: 0L)
            coll("pricebookdetails").save(c.body.deepCopy().also { it.put("Id", c.body.long("PriceBookDetailId")); it.remove("PriceBookDetailId") })
            null
        }
        delete("api/pricebookdetails/{id}") { c -> coll("pricebookdetails").delete(c.id()); null }
        val setBookPrice = { bookId: Long, p: JsonObject, value: Double, large: Double? ->
            val d = coll("pricebookdetails").all().firstOrNull { it.long("PriceBookId") == bookId && it.long("ProductId") == p.long("Id") }
            coll("pricebookdetails").save(jo("Id" to d?.long("Id"), "PriceBookId" to bookId, "ProductId" to p.long("Id"), "Price" to value,
                "PriceLargeUnit" to (large ?: p.dbl("PriceLargeUnit") ?: 0.0)))
        }
        val inCategory = { categoryId: Long? -> coll("products").all().filter { (categoryId ?: 0L) <= 0 || it.long("CategoryId") == categoryId } }
        post("api/pricebookdetails/calculate") { c ->
            val bookId = c.body.long("PriceBookId") ?: 0L
            val value = c.body.dbl("Value") ?: 0.0
            for (p in inCategory(c.body.long("CategoryId"))) {
                val base = if (c.body.str("Type") == "cost") p.dbl("Cost") ?: 0.0 else p.dbl("Price") ?: 0.0
                val result = when (c.body.str("Operation")) { "-" -> base - value; "x" -> base * value; else -> base + value }
                setBookPrice(bookId, p, maxOf(result, 0.0), null)
            }
            null
        }
        post("api/pricebookdetails/category") { c ->
            val bookId = c.body.long("PriceBookId") ?: 0L
            inCategory(c.body.long("CategoryId")).forEach { setBookPrice(bookId, it, it.dbl("Price") ?: 0.0, null) }
            null
        }

        // Partners: customers (Type 1) and suppliers (Type 2), and their groups
        val isCustomer = { p: JsonObject -> p.long("Type") != 2L }
        get("api/partners/sync") { c -> syncOf(c, "partners", isCustomer) }
        get("api/partners/autocomplete") { c ->
            val s = c.q("Search").orEmpty()
            coll("partners").all().filter { p -> isCustomer(p) && listOf("Name", "Code", "Phone").any { p.str(it).orEmpty().contains(s, true) } }.take(20)
        }
        get("api/partners/{id}") { c -> row("partners", c.id()) }
        get("api/partners/{id}/online") { c -> row("partners", c.id()) }
        delete("api/partners/{id}") { c -> coll("partners").delete(c.id()); null }
        val savePartner = { c: Call, type: Long, prefix: String ->
            val p = wrapped(c.body, "Partner").deepCopy()
            if (p.long("Type") == null) p.put("Type", type)
            c.body.dbl("Debt")?.let { p.put("TotalDebt", it); p.put("Debt", it) }
            c.body.dbl("Point")?.let { p.put("Point", it) }
            saveDoc(c, "partners", p, prefix, branch = false)
        }
        post("api/partners") { c -> savePartner(c, 1L, "KH") }
        post("api/suppliers") { c -> savePartner(c, 2L, "NCC") }
        delete("api/suppliers/{id}") { c -> coll("partners").delete(c.id()); null }
        val members = { groupId: Long? -> coll("partners").all().count { p -> lines(p, "PartnerGroupMembers").any { it.long("GroupId") == groupId } } }
        get("api/suppliers") { c ->
            val type = c.q("Type")?.toLongOrNull() ?: 2L
            val group = c.q("GroupId")?.toLongOrNull() ?: -1L
            pageOf(c, coll("partners").all().filter { p ->
                p.long("Type") == type && (group <= 0 || lines(p, "PartnerGroupMembers").any { it.long("GroupId") == group })
            })
        }
        get("api/partnergroups") { c ->
            val type = c.q("Type")?.toLongOrNull()
            coll("partnergroups").all().filter { type == null || it.long("Type") == type }.map { g -> g.deepCopy().also { it.put("countPartner", members(g.long("Id"))) } }
        }
        get("api/partnergroups/tree") { c ->
            val type = c.q("Type")?.toLongOrNull()
            OData.page(coll("partnergroups").all().filter { type == null || it.long("Type") == type }, c.query, "Name").second
                .map { g -> jo("id" to g.long("Id"), "text" to g.str("Name"), "depth" to 0, "selected" to false, "countSupplier" to members(g.long("Id"))) }
        }
        post("api/partnergroups") { c -> saveDoc(c, "partnergroups", wrapped(c.body, "PartnerGroup"), branch = false); null }
        put("api/partnergroups") { c -> saveDoc(c, "partnergroups", wrapped(c.body, "PartnerGroup"), branch = false); null }
        delete("api/partnergroups/{id}") { c -> coll("partnergroups").delete(c.id()); null }

        // Note books (saved lists of products)
        get("api/notebooks") { c -> pageOf(c, inBranch(c, coll("notebooks").all()), "Name") }
        get("api/notebooks/{id}/details") { c ->
            val book = row("notebooks", c.id())
            pageOf(c, lines(book, "NotebookDetails"), "Id") { d -> withProduct(d).also { it.put("NotebookId", c.id()) } }
        }

        // Orders on tables: server events, serving and table changes
        get("api/serverevents") { c ->
            coll("serverevents").all().filter { e ->
                e.long("BranchId")?.let { it == c.branchId } ?: e.str("PartitionKey")?.startsWith("${c.branchId}_") ?: true
            }
        }
        post("api/serve") { c ->
            val u = user(c)
            for (e in firstArray(c.body)) {
                val serve = e.deepCopy().also { x ->
                    if (x.str("RowKey").isNullOrBlank()) x.put("RowKey", UUID.randomUUID().toString())
                    x.put("PartitionKey", "${c.branchId}_${u.long("Id")}")
                    x.put("ServebyName", u.str("Name"))
                    if (x.prim("Approved") == null) x.put("Approved", false)
                }
                saveDoc(c, "serveentities", serve)
                saveDoc(c, "servehistory", serve)
            }
            null
        }
        val waiting = { c: Call -> inBranch(c, coll("serveentities").all()).filter { !it.bool("Approved") } }
        // the cashier's device takes what waits (it prints and adds it to the tables): handed out once
        get("api/serve/waiting") { c -> waiting(c).map { it.deepCopy() }.onEach { coll("serveentities").save(jo("Id" to it.long("Id"), "Approved" to true)) } }
        get("api/serve/waiting/count") { c -> waiting(c).size }
        get("api/serve/history") { c -> pageOf(c, inBranch(c, coll("servehistory").all())) }
        post("api/serve/changetable") { c -> firstArray(c.body).ifEmpty { listOf(c.body) }.forEach { saveDoc(c, "changetables", it) }; null }
        get("api/serve/changetable") { c ->
            inBranch(c, coll("changetables").all()).onEach { coll("changetables").delete(it.long("Id")!!) }
        }

        // Invoices and payment
        post("api/orders/payment") { c ->
            val duplicate = c.body.str("Duplicate")?.takeIf { it.isNotBlank() }
            if (duplicate != null && coll("orders").all().any { it.str("Duplicate") == duplicate }) throw HttpError(409, "Payment $duplicate was already received")
            val order = (c.body.obj("Order") ?: c.body).deepCopy()
            order.put("Duplicate", duplicate)
            if (order.str("PurchaseDate").isNullOrBlank() || c.body.bool("DontSetTime")) order.put("PurchaseDate", now())
            // paid to a QR account (978, 6468) or by Payoo card (7021): the order waits for the bank's word
            val qrAccount = order.long("AccountId") in listOf(978L, 6468L)
            if (qrAccount || order.long("AccountId") == 7021L) order.put("Status", 1)
            else if (order.long("Status") != 1L) order.put("Status", 2)
            if (order.dbl("TotalPayment") == null) order.put("TotalPayment", minOf(order.dbl("AmountReceived") ?: 0.0, order.dbl("Total") ?: 0.0))
            order.put("SoldById", order.long("SoldById") ?: c.session!!.userId)
            val doc = saveWithStock(c, "orders", order, "HD", "OrderDetails", "OrderId", -1)
            // a QR account is given the text of its QR code: the merchant's terminal, the invoice and its amount
            val qrCode = if (qrAccount) listOf(c.body.str("TerminalId"), doc.str("Code"), (doc.dbl("Total") ?: 0.0).toLong()).joinToString("|") else ""
            jo("Id" to doc.long("Id"), "Code" to doc.str("Code"), "Status" to (doc.long("Status") == 2L), "Message" to "", "QRCode" to qrCode)
        }
        post("api/orders/notify") { c -> saveDoc(c, "notifications", c.body); hub.showNotify(c.branchId, listOfNotNull(c.body.str("Title"), c.body.str("Body"))); null }
        post("api/orders/{id}/changepayment") { c -> row("orders", c.id()); coll("orders").save(jo("Id" to c.id(), "AccountId" to c.body.long("AccountId"))); null }
        get("api/orders/{id}/paid") { c -> coll("orders")[c.id()]?.long("Status") == 2L }
        post("api/orders/paid") { c ->
            c.body.arr("OrderIds")?.map { jo("OrderId" to it.asLong, "Status" to (coll("orders")[it.asLong]?.long("Status") == 2L)) }.orEmpty()
        }
        get("api/orders") { c -> pageOf(c, inBranch(c, coll("orders").all()), "PurchaseDate desc", ::withPartner) }
        delete("api/orders/{id}") { c -> setStatus("orders", c.id(), 3, "OrderDetails", -1); null }
        val orderLine = { order: JsonObject, l: JsonObject ->
            withProduct(l).also { x ->
                x.put("ProductId", productId(l))
                x.put("OrderId", order.long("Id"))
                if (x.obj("Product") == null) x.add("Product", l.deepCopy())
            }
        }
        get("api/orders/{id}/details") { c -> val o = row("orders", c.id()); detailsOf(c, lines(o, "OrderDetails")) { orderLine(o, it) } }
        // the app reads these lines as products: "Id" is read into the product's id as "ProductId" is
        val asProduct = { l: JsonObject -> l.deepCopy().also { it.put("Id", productId(l)) } }
        get("api/orders/{id}/products") { c -> lines(row("orders", c.id()), "OrderDetails").map(asProduct) }
        get("api/orders/{id}/returnable") { c ->
            val returned = coll("returns").all().filter { it.long("OrderId") == c.id() && it.long("Status") != 3L }.flatMap { lines(it, "ReturnDetails") }
            lines(row("orders", c.id()), "OrderDetails").mapNotNull { l ->
                val left = (l.dbl("Quantity") ?: 0.0) - returned.filter { productId(it) == productId(l) }.sumOf { it.dbl("Quantity") ?: 0.0 }
                if (left > 0) asProduct(l).also { it.put("Quantity", left) } else null
            }
        }

        // Returns
        get("api/returns") { c ->
            pageOf(c, withCode(inBranch(c, coll("returns").all()), c.q("Code"), "ReturnDetails"), "ReturnDate desc") { r ->
                withPartner(r).also { x -> x.add("ReturnDetails", toJson(lines(r, "ReturnDetails").map(::withProduct))) }
            }
        }
        get("api/returns/{id}/details") { c -> detailsOf(c, lines(row("returns", c.id()), "ReturnDetails")) { withProduct(it) } }
        get("api/returns/invoices") { c ->
            pageOf(c, withCode(inBranch(c, coll("orders").all()).filter { it.long("Status") == 2L }, c.q("Code"), "OrderDetails"), "PurchaseDate desc") { o ->
                withPartner(o).also { it.put("AmountDiscount", o.dbl("Discount") ?: 0.0) }
            }
        }
        post("api/returns") { c ->
            val r = wrapped(c.body, "Return").deepCopy()
            if (r.str("ReturnDate").isNullOrBlank()) r.put("ReturnDate", now())
            saveWithStock(c, "returns", r, "TH", "ReturnDetails", "ReturnId", 1)
            null
        }
        post("api/returns/{id}/cancel") { c -> setStatus("returns", c.id(), 3, "ReturnDetails", 1); null }
        delete("api/returns/{id}") { c -> setStatus("returns", c.id(), 3, "ReturnDetails", 1); coll("returns").delete(c.id()); null }

        // Vouchers
        get("api/vouchers") { c -> pageOf(c, coll("vouchers").all()) }
        post("api/vouchers") { c ->
            saveDoc(c, "vouchers", wrapped(c.body, "Voucher").deepCopy().also { if (it.long("Status") == null) it.put("Status", 0) }, "VC", branch = false)
            null
        }
        delete("api/vouchers/{id}") { c -> coll("vouchers").delete(c.id()); null }
        val usable = { v: JsonObject ->
            (v.long("Quantity") ?: 1L) > 0 && v.long("Status") != 1L &&
                (v.str("ExpiryDate")?.let { OData.parseDate(it) } ?: Long.MAX_VALUE) >= System.currentTimeMillis()
        }
        get("api/vouchers/search") { c -> coll("vouchers").all().filter { usable(it) && it.str("Code").orEmpty().contains(c.q("Code").orEmpty(), true) } }
        get("api/vouchers/confirm") { c ->
            coll("vouchers").all().firstOrNull { it.str("Code").equals(c.q("Code"), true) && usable(it) } ?: notFound("Voucher", c.q("Code"))
        }

        // Stock takes
        get("api/inventorycounts") { c -> pageOf(c, inBranch(c, coll("inventorycounts").all())) }
        get("api/inventorycounts/{id}/details") { c -> pageOf(c, lines(row("inventorycounts", c.id()), "InventoryCountDetails"), "Id") { withProduct(it) } }
        get("api/inventorycounts/products") { c -> inCategory(c.q("CategoryId")?.toLongOrNull()) }
        post("api/inventorycounts") { c ->
            val count = wrapped(c.body, "InventoryCount").deepCopy().also { it.remove("RetailerId") } // the app sends its partition key there; the shop's id stays
            if (count.str("AdjustmentDate").isNullOrBlank()) count.put("AdjustmentDate", now())
            val before = coll("inventorycounts")[count.long("Id")]?.long("Status")
            val doc = saveDoc(c, "inventorycounts", count, "KK")
            numberLines(doc, "InventoryCountDetails", "InventoryCountId")
            if (before != 2L && doc.long("Status") == 2L) {
                val counted = lines(doc, "InventoryCountDetails")
                counted.forEach { l -> product(productId(l))?.let { coll("products").save(jo("Id" to it.long("Id"), "OnHand" to (l.dbl("ActualCount") ?: 0.0))) } }
                if (c.body.bool("SetOutOfStock") || doc.bool("SetOutOfStock")) {
                    val ids = counted.map { productId(it) }.toSet()
                    coll("products").all().filter { it.long("Id") !in ids }.forEach { coll("products").save(jo("Id" to it.long("Id"), "OnHand" to 0)) }
                }
            }
            null
        }
        post("api/inventorycounts/{id}/cancel") { c -> row("inventorycounts", c.id()); coll("inventorycounts").save(jo("Id" to c.id(), "Status" to 3)); null }
        delete("api/inventorycounts/{id}") { c -> coll("inventorycounts").delete(c.id()); null }

        // Purchase orders
        get("api/purchaseorders") { c ->
            pageOf(c, withCode(inBranch(c, coll("purchaseorders").all()), c.q("Code"), "PurchaseOrderDetails"), "DocumentDate desc", ::withPartner)
        }
        get("api/purchaseorders/{id}/details") { c -> detailsOf(c, lines(row("purchaseorders", c.id()), "PurchaseOrderDetails")) { withProduct(it) } }
        get("api/purchaseorders/products") { c -> inCategory(c.q("CategoryId")?.toLongOrNull()) }
        post("api/purchaseorders") { c ->
            val order = wrapped(c.body, "PurchaseOrder").deepCopy()
            if (order.str("DocumentDate").isNullOrBlank()) order.put("DocumentDate", now())
            saveWithStock(c, "purchaseorders", order, "PN", "PurchaseOrderDetails", "PurchaseOrderId", 1)
            null
        }
        post("api/purchaseorders/{id}/cancel") { c -> setStatus("purchaseorders", c.id(), 3, "PurchaseOrderDetails", 1); null }
        delete("api/purchaseorders/{id}") { c -> setStatus("purchaseorders", c.id(), 3, "PurchaseOrderDetails", 1); coll("purchaseorders").delete(c.id()); null }

        // Cash flow
        val cashLine = { t: JsonObject ->
            withPartner(t).also { x -> coll("accountingtransactiongroups")[t.long("GroupId")]?.let { x.add("Group", it.deepCopy()) } }
        }
        get("api/accountingtransactions") { c ->
            val account = c.q("AccountId").orEmpty()
            val filter = c.q("\$filter")
            val vouchers = { f: String? -> OData.filter(inBranch(c, coll("accountingtransactions").all()), f).filter { t ->
                when (account) { "" -> true; "-1" -> (t.long("AccountId") ?: 0L) <= 0L; else -> t.long("AccountId") == account.toLongOrNull() }
            } }
            val rows = vouchers(filter)
            // the opening balance: the same vouchers dated before the period's start ("TransDate ge" read as "lt"), none without a start
            val before = Regex("""\bTransDate[ +]+ge(?=[ +])""").find(filter.orEmpty())?.let { vouchers(filter!!.replaceRange(it.range, "TransDate lt")) }.orEmpty()
            // the type tells a payment (2) from a receipt (1); the amount is kept as the app sends it
            val receipts = rows.filter { it.long("AccountingTransactionType") != 2L }.sumOf { it.dbl("Amount") ?: 0.0 }
            val payments = rows.filter { it.long("AccountingTransactionType") == 2L }.sumOf { it.dbl("Amount") ?: 0.0 }
            pageOf(c, rows, "TransDate desc", cashLine).also {
                it.put("CustomVaule1", receipts)
                it.put("CustomVaule2", payments)
                it.put("CustomVaule3", before.sumOf { t -> (t.dbl("Amount") ?: 0.0) * if (t.long("AccountingTransactionType") == 2L) -1 else 1 })
            }
        }
        get("api/accountingtransactions/{id}") { c -> cashLine(row("accountingtransactions", c.id())) }
        post("api/accountingtransactions") { c ->
            val t = wrapped(c.body, "AccountingTransaction").deepCopy()
            // the app sends these ids as text ("" for none); they are read back as numbers
            listOf("AccountId", "PartnerId").forEach { k -> t.str(k)?.let { v -> t.remove(k); v.toLongOrNull()?.let { t.put(k, it) } } }
            if (t.str("TransDate").isNullOrBlank()) t.put("TransDate", now())
            saveDoc(c, "accountingtransactions", t, if (t.long("AccountingTransactionType") == 2L) "PC" else "PT")
            null
        }
        post("api/accountingtransactions/transfer") { c ->
            val amount = c.q("Amount")?.toDoubleOrNull() ?: 0.0
            val out = jo("AccountId" to c.q("FromAccountId")?.toLongOrNull(), "AccountingTransactionType" to 2, "Amount" to amount,
                "Description" to c.q("Description"), "TransDate" to now(), "Status" to 2)
            saveDoc(c, "accountingtransactions", out, "PC")
            val into = jo("AccountId" to c.q("ToAccountId")?.toLongOrNull(), "AccountingTransactionType" to 1, "Amount" to amount,
                "Description" to c.q("Description"), "TransDate" to now(), "Status" to 2, "BranchId" to c.q("ToBranchId")?.toLongOrNull())
            saveDoc(c, "accountingtransactions", into, "PT")
            null
        }
        delete("api/accountingtransactions/{id}") { c -> coll("accountingtransactions").delete(c.id()); null }
        get("api/accountingtransactiongroups") { coll("accountingtransactiongroups").all() }
        post("api/accountingtransactiongroups") { c -> saveDoc(c, "accountingtransactiongroups", wrapped(c.body, "AccountingTransactionGroup"), branch = false); null }

        // Employees and their rights
        get("api/users") { c -> pageOf(c, coll("users").all(), "Id", ::publicUser) }
        post("api/users") { c ->
            val u = wrapped(c.body, "User").deepCopy()
            u.str("PlainPassword")?.takeIf { it.isNotBlank() }?.let { u.put("Password", it) }
            u.remove("PlainPassword")
            if (coll("users")[u.long("Id")] == null) {
                if (u.prim("IsActive") == null) u.put("IsActive", true)
                u.add("Branches", toJson(listOf(c.branchId)))
                u.add("PermissionMap", JsonArray())
            }
            saveDoc(c, "users", u, branch = false)
            null
        }
        post("api/users/lock") { c ->
            val u = wrapped(c.body, "User")
            val id = u.long("Id") ?: 0L
            row("users", id)
            coll("users").save(jo("Id" to id, "IsActive" to u.bool("IsActive")))
            if (!u.bool("IsActive")) sessions.values.removeIf { it.userId == id }
            null
        }
        post("api/users/{id}/kickout") { c -> sessions.values.removeIf { it.userId == c.id() }; null }
        get("api/users/{id}/privileges") { c ->
            val u = row("users", c.id())
            val branchId = c.q("BranchId")?.toLongOrNull() ?: c.branchId
            val p = store.single("permissions")
            p.arr("Groups")?.map { g ->
                val items = p.arr("Actions")?.map { a -> "${g.asString}_${a.asString}".let { k -> jo("id" to k, "text" to a.asString, "Checked" to has(u, k, branchId)) } }.orEmpty()
                jo("id" to g.asString, "text" to g.asString, "expanded" to false, "Checked" to items.all { it.bool("Checked") }, "items" to items)
            }.orEmpty()
        }
        post("api/users/{id}/privileges") { c ->
            val u = row("users", c.id())
            val branchId = c.body.long("BranchId") ?: c.branchId
            val map = u.arr("PermissionMap")?.objs().orEmpty().associate { it.str("Key")!! to it.arr("Branches")!!.map { b -> b.asLong }.toMutableSet() }.toMutableMap()
            c.body.obj("Data")?.entrySet()?.forEach { (key, on) ->
                val branches = map.getOrPut(key) { mutableSetOf() }
                if (on.asBoolean) branches += branchId else branches -= branchId
            }
            coll("users").save(jo("Id" to c.id(), "PermissionMap" to map.filter { it.value.isNotEmpty() }.map { (k, b) -> jo("Key" to k, "Branches" to b.sorted()) }))
            null
        }

        // Print templates
        get("api/printtemplates/temp") { c -> inBranch(c, coll("tempprints").all()).lastOrNull() ?: jo("Id" to 0, "BranchId" to c.branchId, "Content" to "") }
        post("api/printtemplates/temp") { c ->
            val t = wrapped(c.body, "printTemplate").deepCopy()
            inBranch(c, coll("tempprints").all()).lastOrNull()?.let { t.put("Id", it.long("Id")) }
            saveDoc(c, "tempprints", t)
            null
        }
        get("api/printtemplates/{type}") { c ->
            coll("printtemplates").all().lastOrNull { it.long("Type") == c.id() } ?: jo("Id" to 0, "Type" to c.id(), "BranchId" to c.branchId, "Content" to "")
        }
        post("api/printtemplates") { c ->
            val t = wrapped(c.body, "printTemplate").deepCopy()
            coll("printtemplates").all().lastOrNull { it.long("Type") == t.long("Type") }?.let { t.put("Id", it.long("Id")) }
            saveDoc(c, "printtemplates", t, branch = false)
            null
        }

        // Dashboard and reports
        get("api/dashboard") { c ->
            val today = period("today", null, null)
            val sold = sales(today, c.branchId)
            val soldAll = sales(today, null)
            val back = returnsIn(today, c.branchId)
            val expiry = store.single("retailer").str("ExpiryDate")?.let { OData.parseDate(it) }
            jo("Revenue" to total(sold), "Orders" to sold.size, "Cash" to sold.sumOf(::paid), "Debt" to total(sold) - sold.sumOf(::paid),
                "Return" to total(back), "ReturnCount" to back.size, "Other" to 0,
                "AllRevenue" to total(soldAll), "AllOrders" to soldAll.size, "AllCash" to soldAll.sumOf(::paid),
                "AllDebt" to total(soldAll) - soldAll.sumOf(::paid), "AllReturn" to total(returnsIn(today, null)), "AllOther" to 0,
                "Table" to inBranch(c, coll("serverevents").all()).size, "TableCount" to inBranch(c, coll("rooms").all()).size,
                "Expiry" to (expiry?.let { (it - System.currentTimeMillis()) / 86_400_000L } ?: 0L))
        }
        get("api/dashboard/popularproducts") { c ->
            sales(period(c.q("Time"), c.q("From"), c.q("To")), c.branchId).flatMap { lines(it, "OrderDetails") }
                .groupBy { productId(it) }.map { (id, ls) ->
                    val p = product(id)
                    jo("ProductId" to id, "Code" to (p?.str("Code") ?: ls[0].str("Code")), "Name" to (p?.str("Name") ?: ls[0].str("Name")),
                        "Unit" to p?.str("Unit"), "Quantity" to ls.sumOf { it.dbl("Quantity") ?: 0.0 })
                }.sortedByDescending { it.dbl("Quantity") }.take(10)
        }
        get("api/dashboard/chart") { c ->
            val time = c.q("Time")
            val range = period(time, c.q("From"), c.q("To"))
            val hourly = time == "today" || time == "yesterday"
            val zone = ZoneId.systemDefault()
            sales(range, null).groupBy { o ->
                val at = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(OData.parseDate(o.str("PurchaseDate") ?: "") ?: 0L), zone)
                if (hourly) at.truncatedTo(ChronoUnit.HOURS).toString() else at.toLocalDate().toString()
            }.toSortedMap().map { (bucket, orders) ->
                jo("Subject" to bucket, "Data" to JsonObject().also { d -> orders.groupBy { it.long("BranchId") }.forEach { (b, os) -> d.put("b_$b", total(os)) } })
            }
        }
        get("api/dashboard/revenue") { c ->
            val range = period(c.q("Time"), c.q("From"), c.q("To"))
            userBranches(user(c)).map { b -> jo("Subject" to b.str("Name"), "SubjectId" to b.long("Id"), "Total" to total(sales(range, b.long("Id")))) }
        }
        get("api/reports/chart") { c ->
            val sold = sales(period("today", null, null), c.branchId)
            val rows = sold.joinToString("") { "<tr><td>${it.str("Code")}</td><td>${it.str("PurchaseDate")}</td><td>${money(it.dbl("Total") ?: 0.0)}</td></tr>" }
            jo("pageReady" to true, "pageNumber" to 1, "pageStyles" to "", "pageActions" to "",
                "pageContent" to "<table><tr><th>Code</th><th>Time</th><th>Total</th></tr>$rows<tr><td colspan=\"2\">Total</td><td>${money(total(sold))}</td></tr></table>")
        }
        get("api/reports/endofday") { c ->
            val range = period(c.q("Time"), c.q("From"), c.q("To"))
            val sold = sales(range, c.branchId)
            val back = returnsIn(range, c.branchId)
            val branch = coll("branches")[c.branchId]
            val items = if (c.q("Inventory") == "true") sold.flatMap { lines(it, "OrderDetails") }.groupBy { productId(it) }
                .map { (id, ls) -> "<tr><td>${product(id)?.str("Name") ?: ls[0].str("Name")}</td><td>${ls.sumOf { it.dbl("Quantity") ?: 0.0 }}</td><td>${money(ls.sumOf { (it.dbl("Quantity") ?: 0.0) * (it.dbl("Price") ?: 0.0) })}</td></tr>" }
                .joinToString("", "<table>", "</table>") else ""
            Html("<!DOCTYPE html><html><body style=\"width:${c.q("Width") ?: "100%"}\"><h3>${store.single("retailer").str("Name")} - ${branch?.str("Name")}</h3>" +
                "<p>Orders: ${sold.size}</p><p>Revenue: ${money(total(sold))}</p><p>Paid: ${money(sold.sumOf(::paid))}</p>" +
                "<p>Returns: ${back.size} (${money(total(back))})</p>" +
                sold.joinToString("", "<table>", "</table>") { "<tr><td>${it.str("Code")}</td><td>${money(it.dbl("Total") ?: 0.0)}</td></tr>" } + items + "</body></html>")
        }
    }
}
