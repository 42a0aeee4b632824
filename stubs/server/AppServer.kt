// Stands in for the app's own backend (the host in online_host/test_host): a plain HTTP server on
// 127.0.0.1 that serves the endpoints of app/api from stubs/server/data.json, keeping users and
// tokens in memory. Answers use the APIResponse shape; errors the ErrorResponse shape (status, detail).
package server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Locale
import java.util.UUID

/**
 * Each request's body is read and dropped, and its headers are saved in lastHeaders. Its query is
 * URL-decoded into a map, and its X-Access-Token header, or an empty string if absent, becomes the
 * token. The method and path together pick a handler from routes, and an unknown pair gets a 404
 * failure. Handlers run while holding the server's own lock, which start and stop also take, so
 * two requests never touch the in-memory users, coins, tokens and used codes at once. Each start
 * reloads the data file and clears that state, so a restarted server has no users and numbers new
 * ones from first_user_id.
 */
class AppServer(private val dataFile: File = File(System.getProperty("server.data", "stubs/server/data.json"))) {

    private class Answer(val httpCode: Int, val body: JsonObject)

    private class Request(val query: Map<String, String>, val token: String)

    private val gson = Gson()
    private var server: HttpServer? = null

    /** The headers of the last request received, looked up by name in any case. */
    @Volatile
    var lastHeaders: Map<String, String> = emptyMap()
        private set
    private lateinit var data: JsonObject

    private val users = LinkedHashMap<Int, JsonObject>()
    private val goldCoins = HashMap<Int, Int>()
    private val tokens = HashMap<String, Int>()
    private val usedCodes = HashSet<String>()
    private var nextUserId = 0

    private val routes: Map<String, (Request) -> Answer> = mapOf(
        "GET /api/init" to { _ -> ok(data["app_config"]) },
        "GET /api/merkava/popup_windows" to ::popupWindows,
        "GET /v5/base/launch_config" to { _ -> launchConfig() },
        "GET /v5/base/article_news_classify" to ::articles,
        "GET /api/my_page" to ::myPage,
        "GET /api/merkava/user_info" to { r -> withUser(r) { id -> ok(obj("user_info", users[id])) } },
        "POST /api/wechat_login" to ::wechatLogin,
        "GET /api/merkava/delete_user" to { r -> withUser(r) { id -> deleteUser(id) } },
        "GET /api/gold_balance" to { r -> withUser(r) { id -> ok(wallet(id)) } },
        "GET /api/withdrawal/config" to { _ -> ok(data["withdrawal"]) },
    )

    /** Starts serving on 127.0.0.1:[port] with fresh state read from the data file. */
    @Synchronized
    fun start(port: Int) {
        data = dataFile.reader(Charsets.UTF_8).use { gson.fromJson(it, JsonObject::class.java) }
        users.clear()
        goldCoins.clear()
        tokens.clear()
        usedCodes.clear()
        nextUserId = data["first_user_id"].asInt
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        exchange.requestBody.use { it.readBytes() }
        lastHeaders = exchange.requestHeaders.mapValues { it.value.firstOrNull().orEmpty() }.toSortedMap(String.CASE_INSENSITIVE_ORDER)
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.isNotEmpty() }.associate {
            val parts = it.split("=", limit = 2)
            decode(parts[0]) to decode(parts.getOrElse(1) { "" })
        }
        val token = exchange.requestHeaders.getFirst("X-Access-Token") ?: ""
        val route = routes["${exchange.requestMethod} ${exchange.requestURI.path}"]
        val answer = synchronized(this) {
            route?.invoke(Request(query, token)) ?: fail(404, 404, "接口不存在")
        }
        val bytes = gson.toJson(answer.body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(answer.httpCode, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun popupWindows(request: Request): Answer {
        val popup = data["popups"].asJsonObject[request.query["page_type"] ?: ""]
            ?: return fail(404, 404, "暂无弹窗")
        return ok(popup)
    }

    /** The categories by sequence, each with its article count instead of its articles. */
    private fun launchConfig(): Answer {
        val list = JsonArray()
        data["categories"].asJsonArray.map { it.asJsonObject }.sortedBy { it["sequence"].asInt }.forEach {
            val category = it.deepCopy()
            category.addProperty("article_count", category.remove("articles").asJsonArray.size())
            list.add(category)
        }
        return ok(obj("we_article_news_classify", list))
    }

    /** One page of a category's articles, cut by page (from 1) and page_size. */
    private fun articles(request: Request): Answer {
        val id = request.query["classify_id"]?.toIntOrNull()
        val category = data["categories"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["id"].asInt == id }
            ?: return fail(404, 404, "分类不存在")
        val page = request.query["page"]?.toIntOrNull() ?: 1
        val pageSize = request.query["page_size"]?.toIntOrNull() ?: 10
        if (page < 1 || pageSize < 1) return fail(400, 400, "分页参数错误")
        val all = category["articles"].asJsonArray
        val pageArticles = JsonArray()
        for (i in (page - 1) * pageSize until minOf(page * pageSize, all.size())) {
            pageArticles.add(all[i])
        }
        val group = obj("articles", pageArticles)
        group.add("home_icons", JsonArray())
        group.add("hot_cars", JsonArray())
        return ok(group)
    }

    /** The services of the mine page; with a token, also that user and the user's wallet. */
    private fun myPage(request: Request): Answer {
        val userId = if (request.token.isEmpty()) null else tokens[request.token] ?: return tokenExpired()
        val page = data["my_page"].asJsonObject.deepCopy()
        page.add("user_info", userId?.let { users[it] } ?: JsonNull.INSTANCE)
        page.addProperty("gold_coin", userId?.let { goldCoins[it] } ?: 0)
        page.addProperty("money", userId?.let { yuan(it) } ?: 0.0)
        return ok(page)
    }

    /** A WeChat code becomes a new user with a new token; each code is accepted once. */
    private fun wechatLogin(request: Request): Answer {
        val code = request.query["code"] ?: ""
        if (code.isBlank() || !usedCodes.add(code)) return fail(400, 400, "微信授权失败，请重新授权")
        val id = nextUserId++
        val user = data["new_user"].asJsonObject.deepCopy()
        user.addProperty("id", id)
        user.addProperty("nickname", "微信用户$id")
        user.addProperty("invite_code", id.toString(36).uppercase(Locale.ROOT))
        user.addProperty("source", request.query["copy"] ?: "")
        users[id] = user
        goldCoins[id] = data["new_user_gold_coin"].asInt
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = id
        val login = JsonObject()
        login.addProperty("token", token)
        login.addProperty("expires_in", data["token_expires_in"].asInt)
        login.add("user_info", user)
        return ok(login)
    }

    private fun deleteUser(id: Int): Answer {
        users.remove(id)
        goldCoins.remove(id)
        tokens.values.removeAll { it == id }
        return ok(JsonObject())
    }

    private fun wallet(id: Int): JsonObject {
        val wallet = JsonObject()
        wallet.addProperty("gold_coin", goldCoins[id] ?: 0)
        wallet.addProperty("money", String.format(Locale.ROOT, "%.2f", yuan(id)))
        return wallet
    }

    private fun yuan(id: Int) = (goldCoins[id] ?: 0).toDouble() / data["gold_per_yuan"].asInt

    /** Runs [block] for the user the token selects; no or an unknown token gets the expired answer. */
    private fun withUser(request: Request, block: (Int) -> Answer): Answer {
        val id = tokens[request.token] ?: return tokenExpired()
        return block(id)
    }

    private fun tokenExpired() = fail(401, 101, "登录已过期，请重新登录")

    private fun ok(value: JsonElement?): Answer {
        val body = JsonObject()
        body.addProperty("code", 0)
        body.add("data", value ?: JsonNull.INSTANCE)
        body.addProperty("detail", "success")
        return Answer(200, body)
    }

    private fun fail(httpCode: Int, status: Int, detail: String): Answer {
        val body = JsonObject()
        body.addProperty("status", status)
        body.addProperty("detail", detail)
        return Answer(httpCode, body)
    }

    private fun obj(name: String, value: JsonElement?): JsonObject {
        val o = JsonObject()
        o.add(name, value ?: JsonNull.INSTANCE)
        return o
    }

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

    companion object {
        /** Starts the server on the port given as argument or in -Dserver.port (default 18080). */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toInt() ?: Integer.getInteger("server.port", 18080)
            AppServer().start(port)
            println("AppServer listening on http://127.0.0.1:$port/")
        }
    }
}
