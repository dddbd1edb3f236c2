// Stand-in: a small working replacement of Google Drive API v3 (and of the OAuth grant the Drive
// scope needs), which can't be had here. It answers only what the Drive client library sends for
// DriveCloudFileManager and DriveCloudAccountsManager: files list (query, paging), get (metadata,
// alt=media), export, create (folders, resumable uploads), update (metadata, trash, content),
// about (storage quota) and the owners' pictures (photoLink: made here, a colour per account). Each
// item is a real file or directory, named by its id, in a directory of its own. Drive calls need an
// access token, which oauth2/token issues only for a grant that the sign-in's oauth2/authorize step
// (DriveSignIn) made.
package com.android.ilovepdf.stubs.server

import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import java.util.zip.GZIPInputStream
import javax.imageio.ImageIO

class DriveServer(private val quota: Long = 15L shl 30) : StubApiServer("/") {

    private class Item(val id: String, val owner: String, var name: String, var mimeType: String, val parent: String?) {
        val created = System.currentTimeMillis()
        var modified = created
        var trashed = false
    }

    private class Upload(val owner: String, val meta: Map<String, Any?>, val type: String?, val fileId: String?) {
        val data = ByteArrayOutputStream()
    }

    val dir: File = Files.createTempDirectory("drive").toFile()
    private val items = linkedMapOf<String, Item>()
    private val roots = mutableMapOf<String, String>()
    private val grants = mutableMapOf<String, String>()
    private val tokens = mutableMapOf<String, String>()
    private val uploads = mutableMapOf<String, Upload>()

    /** A file ([content]) or folder (null) in [email]'s drive, as the user left it there; returns its id. */
    fun add(email: String, name: String, content: ByteArray?, mimeType: String = FOLDER, parent: String? = null): String =
        synchronized(lock) { create(email, name, if (content == null) FOLDER else mimeType, parent ?: root(email), content).id }

    override fun handle(call: Call): Reply? {
        val path = call.path
        if (path.firstOrNull() == "oauth2") return oauth(path.getOrNull(1), call.form())
        if (path.firstOrNull() == "photo") return path.getOrNull(1)?.let(::photo)  // owners' photoLink, fetched without a token
        val user = tokens[call.header("Authorization")?.removePrefix("Bearer ")] ?: return googleError(401, "Invalid Credentials")
        val method = call.header("X-HTTP-Method-Override") ?: call.method
        return when {
            path.take(3) == listOf("upload", "drive", "v3") -> upload(user, method, path.drop(3), call)
            path.take(2) != listOf("drive", "v3") -> null
            path.getOrNull(2) == "about" -> Reply(200, mapOf("storageQuota" to mapOf("limit" to "$quota", "usage" to "${usage(user)}")))
            path.getOrNull(2) != "files" -> null
            path.size == 3 && method == "GET" -> list(user, call)
            path.size == 3 && method == "POST" -> Reply(200, json(create(user, metadata(call))))
            else -> file(user, path[3], method, path.getOrNull(4), call)
        }
    }

    private fun oauth(step: String?, form: Map<String, String>): Reply = when (step) {
        // the user granted [scope] to the app on the consent screen: a grant, handed on as its code
        "authorize" -> if (form["scope"]?.split(' ')?.contains(SCOPE) == true && !form["email"].isNullOrEmpty()) {
            Reply(200, mapOf("code" to UUID.randomUUID().toString().also { grants[it] = form.getValue("email") }))
        } else googleError(400, "invalid_scope")
        "token" -> grants[form["code"]]?.let { email ->
            Reply(200, mapOf("access_token" to UUID.randomUUID().toString().also { tokens[it] = email }, "token_type" to "Bearer"))
        } ?: googleError(400, "invalid_grant")
        else -> googleError(404, "not found")
    }

    private fun list(user: String, call: Call): Reply {
        // what the app asks: "'<id>' in parents [and trashed = false] [and (mimeType = '…' or …)]", files shared
        // with the user ("or sharedWithMe = true …") are none here
        val q = param(call, "q").orEmpty().substringBefore(" or sharedWithMe")
        val parent = Regex("'([^']*)' in parents").find(q)?.groupValues?.get(1)?.let { resolve(user, it) }
        val types = Regex("mimeType = '([^']*)'").findAll(q).map { it.groupValues[1] }.toSet()
        val all = items.values.filter {
            it.owner == user && it.parent != null && (parent == null || it.parent == parent) &&
                !(it.trashed && "trashed = false" in q) && (types.isEmpty() || it.mimeType in types)
        }
        val from = param(call, "pageToken")?.toInt() ?: 0
        val to = minOf(all.size, from + (param(call, "pageSize")?.toInt() ?: 100))
        return Reply(200, mapOf("files" to all.subList(from, to).map(::json), "nextPageToken" to if (to < all.size) "$to" else null))
    }

    private fun file(user: String, id: String, method: String, export: String?, call: Call): Reply {
        val item = items[resolve(user, id)]?.takeIf { it.owner == user } ?: return googleError(404, "File not found: $id.")
        return when {
            method == "GET" && export == "export" -> export(item, param(call, "mimeType"))
            method == "GET" && param(call, "alt") == "media" ->
                if (item.mimeType.startsWith(GOOGLE_APPS)) googleError(403, "Only files with binary content can be downloaded. Use Export with Docs Editors files.")
                else Reply(200, File(dir, item.id).readBytes(), item.mimeType)
            method == "GET" -> Reply(200, json(item))
            method == "PATCH" -> Reply(200, json(item.apply { change(this, metadata(call)) }))
            else -> null
        } ?: googleError(405, "method not allowed")
    }

    /** Resumable uploads: the metadata opens a session, the content goes to its URL (in one or more ranges). */
    private fun upload(user: String, method: String, path: List<String>, call: Call): Reply? {
        val session = param(call, "upload_id")
        if (session == null) {
            if (param(call, "uploadType") != "resumable" || path.firstOrNull() != "files") return null
            val fileId = path.getOrNull(1)?.let { id -> items[id]?.takeIf { it.owner == user }?.id ?: return googleError(404, "File not found: $id.") }
            if ((fileId == null) != (method == "POST")) return null
            val id = UUID.randomUUID().toString()
            uploads[id] = Upload(user, metadata(call), call.header("X-Upload-Content-Type"), fileId)
            return Reply(200, null).also { call.exchange.responseHeaders.set("Location", "$baseUrl${call.exchange.requestURI.rawPath.drop(1)}?uploadType=resumable&upload_id=$id") }
        }
        val upload = uploads[session]?.takeIf { it.owner == user } ?: return googleError(404, "No such upload session")
        upload.data.write(body(call))
        val total = call.header("Content-Range")?.substringAfter('/')?.toLongOrNull()
        if (total != null && upload.data.size() < total) {
            call.exchange.responseHeaders.set("Range", "bytes=0-${upload.data.size() - 1}")
            return Reply(308, null)
        }
        uploads.remove(session)
        val item = upload.fileId?.let { items.getValue(it) }
            ?: create(user, upload.meta + mapOf("mimeType" to (upload.meta["mimeType"] ?: upload.type?.ifEmpty { null } ?: "application/octet-stream")))
        change(item, upload.meta)
        File(dir, item.id).writeBytes(upload.data.toByteArray())
        return Reply(200, json(item))
    }

    /** Docs Editors files hold their text; they export as plain text or as a PDF of that text (pdfbox-android's fonts). */
    private fun export(item: Item, mimeType: String?): Reply? {
        if (!item.mimeType.startsWith(GOOGLE_APPS) || item.mimeType == FOLDER) return googleError(403, "Export only supports Docs Editors files.")
        val text = File(dir, item.id).readText()
        return when (mimeType) {
            "text/plain" -> Reply(200, text.toByteArray(), mimeType)
            "application/pdf" -> Reply(200, pdf(text), mimeType)
            else -> googleError(400, "The requested conversion is not supported.")
        }
    }

    private fun pdf(text: String): ByteArray = PDDocument().use { doc ->
        val page = PDPage().also(doc::addPage)
        PDPageContentStream(doc, page).use { s ->
            s.beginText(); s.setFont(PDType1Font.HELVETICA, 12f); s.newLineAtOffset(50f, 700f)
            text.lines().forEach { s.showText(it); s.newLineAtOffset(0f, -16f) }
            s.endText()
        }
        ByteArrayOutputStream().also(doc::save).toByteArray()
    }

    private fun create(user: String, meta: Map<String, Any?>): Item {
        val name = meta["name"] as? String ?: "Untitled"
        val parent = ((meta["parents"] as? List<*>)?.firstOrNull() as? String)?.let { resolve(user, it) } ?: root(user)
        check(items[parent]?.let { it.owner == user && it.mimeType == FOLDER } == true) { "File not found: $parent." }
        val type = meta["mimeType"] as? String ?: "application/octet-stream"
        return create(user, name, type, parent, if (type == FOLDER) null else ByteArray(0))
    }

    private fun create(user: String, name: String, mimeType: String, parent: String?, content: ByteArray?): Item {
        val item = Item(UUID.randomUUID().toString().replace("-", ""), user, name, mimeType, parent)
        val file = File(dir, item.id)
        if (content == null) file.mkdirs() else file.writeBytes(content)
        items[item.id] = item
        return item
    }

    private fun change(item: Item, meta: Map<String, Any?>) {
        (meta["name"] as? String)?.let { item.name = it }
        (meta["trashed"] as? Boolean)?.let { item.trashed = it }
        item.modified = System.currentTimeMillis()
    }

    private fun root(user: String): String = roots.getOrPut(user) { create(user, "My Drive", FOLDER, null, null).id }

    private fun resolve(user: String, id: String) = if (id == "root") root(user) else id

    private fun usage(user: String) = items.values.filter { it.owner == user && it.mimeType != FOLDER }.sumOf { File(dir, it.id).length() }

    /** A query parameter; the client sends a long GET (a list's query) as a POST form with X-HTTP-Method-Override. */
    private fun param(call: Call, name: String): String? = call.query(name)
        ?: if (call.header("X-HTTP-Method-Override") != "GET") null
        else String(body(call)).split('&').map { it.split('=', limit = 2) }.firstOrNull { it[0] == name }?.let { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }

    private fun body(call: Call): ByteArray =
        if (call.header("Content-Encoding") == "gzip") GZIPInputStream(call.body.inputStream()).readBytes() else call.body

    @Suppress("UNCHECKED_CAST")
    private fun metadata(call: Call): Map<String, Any?> =
        body(call).takeIf { it.isNotEmpty() }?.let { gson.fromJson(String(it), Map::class.java) as Map<String, Any?> } ?: emptyMap()

    private fun json(item: Item): Map<String, Any?> = mapOf(
        "kind" to "drive#file", "id" to item.id, "name" to item.name, "mimeType" to item.mimeType,
        "parents" to item.parent?.let { listOf(it) }, "trashed" to item.trashed, "shared" to false,
        "createdTime" to time(item.created), "modifiedTime" to time(item.modified),
        "size" to if (item.mimeType == FOLDER) null else "${File(dir, item.id).length()}",
        "owners" to listOf(mapOf("displayName" to item.owner, "emailAddress" to item.owner,
            "photoLink" to "${baseUrl}photo/${URLEncoder.encode(item.owner, "UTF-8")}")),
    )

    /** An account's picture: a small PNG in a colour of its own. */
    private fun photo(email: String): Reply {
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB).apply {
            createGraphics().run { color = Color.getHSBColor((email.hashCode() and 0xFFFF) / 65536f, 0.6f, 0.8f); fillRect(0, 0, 64, 64) }
        }
        return Reply(200, ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray(), "image/png")
    }

    private fun time(ms: Long) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(ms))

    private fun googleError(status: Int, message: String) =
        Reply(status, mapOf("error" to mapOf("code" to status, "message" to message, "errors" to listOf(mapOf("domain" to "global", "message" to message)))))

    companion object {
        const val SCOPE = "https://www.googleapis.com/auth/drive"
        private const val GOOGLE_APPS = "application/vnd.google-apps."
        private const val FOLDER = "application/vnd.google-apps.folder"
    }
}
