// Stand-in: a small working replacement of the Dropbox API v2, which can't be had here. One HTTPS server (LocalTls) on
// 127.0.0.1 with a free port answers for Dropbox's api, content and web hosts, with each account's files kept as real
// files in a directory of its own. It answers the calls that the Dropbox SDK makes for the app: the sign-in page
// (GET 1/connect, standing in for the browser step: it sends the PKCE code back to the app's db-<key> redirect for the
// account signed in with [signIn]), POST oauth2/token, RPC routes POST 2/{route} (JSON body) and content routes
// (argument in the Dropbox-API-Arg header, result in Dropbox-API-Result; thumbnails are scaled from the stored image with
// javax.imageio). The setting DropboxAppConfig.HOST_PROPERTY points the SDK at [host].
package com.android.ilovepdf.stubs.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.solsatro.ilovepdfsdk.stubs.server.LocalTls
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.KeyStore
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

class DropboxServer(private val appKey: String, private val root: File, private val pageSize: Int = 100) : Closeable {

    class Account(val id: String, val email: String, val name: String, val quota: Long, val dir: File)

    private class Fail(val status: Int, val summary: String, val error: Any) : Exception(summary)

    private val gson = Gson()
    private val tls = LocalTls.create()
    private val server = HttpsServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
    private val accounts = mutableListOf<Account>()
    private var session: Account? = null
    private val codes = mutableMapOf<String, Pair<Account, String>>()
    private val tokens = mutableMapOf<String, Account>()
    private val ids = mutableMapOf<String, File>()
    private val revs = mutableMapOf<File, Int>()
    private val cursors = mutableMapOf<String, Pair<File, Int>>()
    private var trustBefore: SSLSocketFactory? = null

    /** The SDK builds https://{host}/…: an IPv6 literal of 127.0.0.1 is the form of host through which it keeps a port. */
    val host: String get() = "[::ffff:127.0.0.1]:${server.address.port}"

    init {
        server.httpsConfigurator = HttpsConfigurator(tls.sslContext)
        server.createContext("/") { exchange -> exchange.use { serve(it) } }
    }

    fun start() = apply { server.start() }

    /** Makes the JVM's HTTPS connections (the SDK's requestor) trust this server's certificate, until [close]. */
    fun trustItsCertificate() = apply {
        val store = File(root, "trust.p12").also { root.mkdirs(); tls.writeTrustStore(it) }
        val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, LocalTls.STORE_PASSWORD.toCharArray()) } }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keys) }
        trustBefore = HttpsURLConnection.getDefaultSSLSocketFactory()
        HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getInstance("TLS").apply { init(null, trust.trustManagers, null) }.socketFactory)
    }

    /** A Dropbox account with its own folder of files. */
    fun account(email: String, name: String, quota: Long = 2_000_000_000L): Account = synchronized(this) {
        val id = "dbid:" + UUID.randomUUID().toString().replace("-", "").padEnd(35, '0').take(35)
        Account(id, email, name, quota, File(root, id).apply { mkdirs() }).also { accounts += it }
    }

    /** The person signs in on Dropbox's page in the browser; the sign-in page then answers for this account. */
    fun signIn(account: Account) = synchronized(this) { session = account }

    fun isValid(token: String) = synchronized(this) { token in tokens }

    override fun close() {
        server.stop(0)
        trustBefore?.let(HttpsURLConnection::setDefaultSSLSocketFactory)
    }

    private fun serve(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.trim('/')
        val body = exchange.requestBody.readBytes()
        try {
            synchronized(this) {
                when {
                    path == "1/connect" -> connect(exchange)
                    path == "oauth2/token" -> json(exchange, 200, token(form(String(body))))
                    path.startsWith("2/") -> {
                        val account = tokens[exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")]
                            ?: throw Fail(401, "invalid_access_token/", tag("invalid_access_token"))
                        val arg = exchange.requestHeaders.getFirst("Dropbox-API-Arg")
                        if (arg != null) content(exchange, account, path.removePrefix("2/"), JsonParser.parseString(arg).asJsonObject, body)
                        else json(exchange, 200, rpc(account, path.removePrefix("2/"), String(body), exchange))
                    }
                    else -> throw Fail(404, "not_found/", tag("not_found"))
                }
            }
        } catch (e: Fail) {
            json(exchange, e.status, mapOf("error_summary" to e.summary, "error" to e.error))
        } catch (e: Exception) {
            json(exchange, 500, mapOf("error_summary" to "${e.message}"))
        }
    }

    /** The sign-in page: the code for the signed-in account, sent back to the app's redirect with the SDK's state. */
    private fun connect(exchange: HttpExchange) {
        val query = form(exchange.requestURI.rawQuery.orEmpty())
        val extra = form(query["extra_query_params"].orEmpty())
        val account = session
        if (query["k"] != appKey || account == null || extra["response_type"] != "code" || extra["code_challenge_method"] != "S256") {
            return send(exchange, 400, "text/plain", "invalid sign-in request".toByteArray())
        }
        val code = UUID.randomUUID().toString()
        codes[code] = account to extra["code_challenge"].orEmpty()
        val back = "db-$appKey://1/connect?oauth_token=oauth2code:&oauth_token_secret=$code&uid=${enc(account.id)}&state=${enc(query["state"].orEmpty())}"
        exchange.responseHeaders.set("Location", back)
        send(exchange, 302, "text/plain", ByteArray(0))
    }

    /** The PKCE exchange: a code counts once, for the app's key and the verifier of its challenge. */
    private fun token(params: Map<String, String>): Map<String, Any> {
        // Only grant_type=authorization_code is accepted, and nothing expires tokens except
        // auth/token/revoke. So the refresh_token issued below gets invalid_grant here, and the
        // access token stays valid past the 14400 seconds it reports. Dropbox instead trades a
        // refresh token for a new short-lived access token.
        val (account, challenge) = codes.remove(params["code"])
            ?.takeIf { params["grant_type"] == "authorization_code" && params["client_id"] == appKey }
            ?: throw Fail(400, "invalid_grant", "invalid_grant")
        val digest = MessageDigest.getInstance("SHA-256").digest(params["code_verifier"].orEmpty().toByteArray())
        if (Base64.getUrlEncoder().withoutPadding().encodeToString(digest) != challenge) throw Fail(400, "invalid_grant", "invalid_grant")
        val token = UUID.randomUUID().toString()
        tokens[token] = account
        return mapOf(
            "access_token" to token, "token_type" to "bearer", "expires_in" to 14400, "refresh_token" to UUID.randomUUID().toString(),
            "uid" to account.id.hashCode().toString(), "account_id" to account.id, "scope" to "account_info.read files.content.read files.content.write",
        )
    }

    private fun rpc(account: Account, route: String, body: String, exchange: HttpExchange): Any? {
        val arg = if (body.isBlank() || body == "null") JsonObject() else JsonParser.parseString(body).asJsonObject
        fun str(name: String) = arg.get(name)?.asString.orEmpty()
        return when (route) {
            "users/get_current_account" -> mapOf(
                "account_id" to account.id, "email" to account.email, "email_verified" to true, "disabled" to false,
                "locale" to "en", "referral_link" to "https://db.example/referral", "is_paired" to false,
                "account_type" to tag("basic"), "root_info" to tag("user") + mapOf("root_namespace_id" to "1", "home_namespace_id" to "1"),
                "name" to account.name.let { mapOf("given_name" to it, "surname" to "", "familiar_name" to it, "display_name" to it, "abbreviated_name" to it.take(1)) },
            )
            "users/get_space_usage" -> mapOf("used" to account.dir.walk().filter { it.isFile }.sumOf { it.length() },
                "allocation" to tag("individual") + mapOf("allocated" to account.quota))
            "auth/token/revoke" -> null.also { tokens.remove(exchange.requestHeaders.getFirst("Authorization").removePrefix("Bearer ")) }
            "files/list_folder" -> page(account, folder(account, str("path")), 0)
            "files/list_folder/continue" -> cursors.remove(str("cursor"))?.let { (dir, from) -> page(account, dir, from) }
                ?: throw Fail(409, "reset/", tag("reset"))
            "files/get_metadata" -> metadata(account, existing(account, str("path")))
            "files/create_folder_v2" -> {
                val target = free(account, str("path"), arg.get("autorename")?.asBoolean == true)
                target.mkdirs()
                mapOf("metadata" to metadata(account, target))
            }
            "files/delete_v2" -> existing(account, str("path")).let { item ->
                metadata(account, item).also { item.deleteRecursively() }.let { mapOf("metadata" to it) }
            }
            "files/move_v2", "files/copy_v2" -> {
                val from = existing(account, str("from_path"))
                val to = free(account, str("to_path"), arg.get("autorename")?.asBoolean == true, "to")
                if (route == "files/move_v2") {
                    check(from.renameTo(to)) { "move failed" }
                    ids.replaceAll { _, f -> if (f == from || f.startsWith(from)) File(to, f.relativeTo(from).path).normalize() else f }
                } else from.copyRecursively(to)
                mapOf("metadata" to metadata(account, to))
            }
            else -> throw Fail(404, "not_found/", tag("not_found"))
        }
    }

    private fun content(exchange: HttpExchange, account: Account, route: String, arg: JsonObject, body: ByteArray) {
        val path = arg.get("path")?.asString.orEmpty()
        when (route) {
            "files/upload" -> {
                val mode = arg.get("mode")
                val tag = if (mode == null) "add" else if (mode.isJsonPrimitive) mode.asString else mode.asJsonObject.get(".tag").asString
                val current = resolve(account, path)
                val target = when {
                    // An upload to a path whose parent folder does not exist fails here with
                    // path/not_found, because free needs that parent to exist. Dropbox creates the
                    // missing parent folders on upload.
                    current == null -> free(account, path, false, "path")
                    tag == "overwrite" -> current
                    tag == "update" && rev(current) == mode.asJsonObject.get("update").asString -> current
                    arg.get("autorename")?.asBoolean == true && tag == "add" -> free(account, path, true, "path")
                    else -> throw Fail(409, "path/conflict/file/", tag("path") + mapOf(
                        "reason" to tag("conflict") + mapOf("conflict" to tag("file")), "upload_session_id" to ""))
                }
                target.parentFile.mkdirs()
                target.writeBytes(body)
                revs[target] = (revs[target] ?: 0) + 1
                json(exchange, 200, metadata(account, target))
            }
            "files/download" -> existing(account, path).let { file ->
                exchange.responseHeaders.set("Dropbox-API-Result", gson.toJson(metadata(account, file)))
                send(exchange, 200, "application/octet-stream", file.readBytes())
            }
            // strict mode: the stored image scaled down to fit the size asked for, in the format asked for
            "files/get_thumbnail" -> existing(account, path).let { file ->
                val image = ImageIO.read(file) ?: throw Fail(409, "unsupported_extension/", tag("unsupported_extension"))
                val (w, h) = Regex("w(\\d+)h(\\d+)").find(arg.get("size")?.asString ?: "w64h64")!!.destructured
                val scale = minOf(1.0, w.toDouble() / image.width, h.toDouble() / image.height)
                val thumb = BufferedImage(maxOf(1, (image.width * scale).toInt()), maxOf(1, (image.height * scale).toInt()), BufferedImage.TYPE_INT_RGB)
                thumb.createGraphics().run {
                    setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
                    drawImage(image, 0, 0, thumb.width, thumb.height, null)
                    dispose()
                }
                val format = arg.get("format")?.asString ?: "jpeg"
                val bytes = ByteArrayOutputStream().also { ImageIO.write(thumb, format, it) }.toByteArray()
                exchange.responseHeaders.set("Dropbox-API-Result", gson.toJson(metadata(account, file)))
                send(exchange, 200, "image/$format", bytes)
            }
            "files/download_zip" -> existing(account, path).let { dir ->
                val zip = ByteArrayOutputStream()
                ZipOutputStream(zip).use { out ->
                    dir.walk().filter { it.isFile }.forEach { out.putNextEntry(ZipEntry("${dir.name}/${it.relativeTo(dir).path}")); out.write(it.readBytes()) }
                }
                exchange.responseHeaders.set("Dropbox-API-Result", gson.toJson(mapOf("metadata" to metadata(account, dir))))
                send(exchange, 200, "application/zip", zip.toByteArray())
            }
            else -> throw Fail(404, "not_found/", tag("not_found"))
        }
    }

    private fun page(account: Account, dir: File, from: Int): Map<String, Any> {
        val all = dir.listFiles().orEmpty().sortedBy { it.name.lowercase() }
        val hasMore = from + pageSize < all.size
        // A cursor is kept only while has_more is true, and list_folder/continue removes it once
        // it is used. A cursor from a last page, or one that is used a second time, therefore gets
        // reset/ here. Dropbox keeps the last cursor valid for later calls that look for changes.
        val cursor = UUID.randomUUID().toString().also { if (hasMore) cursors[it] = dir to from + pageSize }
        return mapOf("entries" to all.drop(from).take(pageSize).map { metadata(account, it) }, "cursor" to cursor, "has_more" to hasMore)
    }

    private fun metadata(account: Account, file: File): Map<String, Any> {
        val display = "/" + file.relativeTo(account.dir).invariantSeparatorsPath
        val id = ids.entries.firstOrNull { it.value == file }?.key ?: ("id:" + UUID.randomUUID()).also { ids[it] = file }
        val common = mapOf("name" to file.name, "id" to id, "path_lower" to display.lowercase(), "path_display" to display)
        if (file.isDirectory) return tag("folder") + common
        val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(file.lastModified()))
        return tag("file") + common + mapOf("client_modified" to time, "server_modified" to time, "rev" to rev(file), "size" to file.length())
    }

    private fun rev(file: File) = "%09x".format(revs[file] ?: 0)

    /** A path as the SDK sends it: "" is the root, "id:…" an item by its id, else a path from the root. */
    private fun resolve(account: Account, path: String): File? {
        if (path.startsWith("id:")) return ids[path]?.takeIf { it.exists() && it.startsWith(account.dir) }
        var file = account.dir
        for (name in path.split('/').filter { it.isNotEmpty() }) {
            file = file.listFiles().orEmpty().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: return null
        }
        return file
    }

    private fun existing(account: Account, path: String): File =
        resolve(account, path)?.takeIf { it != account.dir } ?: throw Fail(409, "path/not_found/", tag("path") + mapOf("path" to tag("not_found")))

    private fun folder(account: Account, path: String): File =
        resolve(account, path)?.takeIf { it.isDirectory } ?: throw Fail(409, "path/not_found/", tag("path") + mapOf("path" to tag("not_found")))

    /** Where a new item named by [path] goes; taken, it is a conflict unless [autorename] picks "name (1).ext". */
    private fun free(account: Account, path: String, autorename: Boolean, field: String = "path"): File {
        val parent = folder(account, path.substringBeforeLast('/', ""))
        val name = path.substringAfterLast('/')
        var candidate = File(parent, name)
        var n = 1
        while (resolve(account, "/" + candidate.relativeTo(account.dir).invariantSeparatorsPath) != null) {
            if (!autorename) throw Fail(409, "$field/conflict/", tag(field) + mapOf(field to tag("conflict") + mapOf("conflict" to tag("file"))))
            candidate = File(parent, name.substringBeforeLast('.') + " (${n++})" + name.substring(name.substringBeforeLast('.').length))
        }
        return candidate
    }

    private fun tag(name: String): Map<String, Any> = mapOf(".tag" to name)

    private fun json(exchange: HttpExchange, status: Int, value: Any?) =
        send(exchange, status, "application/json", gson.toJson(value).toByteArray())

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }

    private fun enc(value: String) = URLEncoder.encode(value, "UTF-8")

    private fun form(encoded: String): Map<String, String> = encoded.split('&').filter { it.isNotEmpty() }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
}
