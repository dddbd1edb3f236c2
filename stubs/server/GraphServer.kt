// Stand-in: a small working replacement of Microsoft Graph (OneDrive and SharePoint drives) and of the
// token endpoint of Microsoft's sign-in host, which can't be had here. It answers only what the
// msgraphsdk helpers send through the Graph SDK: me, users, photos, memberOf (SharePoint sites as
// groups), drives with their quota, and drive items (children paged by @odata.nextLink, item,
// content, create folder, upload, rename/move, delete). Each drive is a real directory of its own.
package com.android.ilovepdf.stubs.server

import java.io.File
import java.time.Instant
import java.util.UUID

class GraphServer(private val dir: File, private val driveSize: Long = 5L shl 30) : StubApiServer("/") {

    private class User(val id: String, val name: String, val mail: String, val password: String, val business: Boolean)
    private class Site(val id: String, val name: String, val description: String, val members: Set<String>)

    private val users = mutableMapOf<String, User>()
    private val sites = mutableMapOf<String, Site>()
    private val tokens = mutableMapOf<String, User>()
    private val items = mutableMapOf<String, File>()

    /** What the app is given as the Graph base URL. */
    val graphUrl get() = baseUrl + "v1.0"

    /** A user with a drive of their own (business for a work account); returns the user's id. */
    fun addUser(name: String, mail: String, password: String, business: Boolean = false): String = synchronized(lock) {
        UUID.randomUUID().toString().also { users[it] = User(it, name, mail, password, business); driveDir(it).mkdirs() }
    }

    /** A SharePoint site (a Microsoft 365 group) with a drive of its own; returns the group's id. */
    fun addSite(name: String, description: String, vararg members: String): String = synchronized(lock) {
        UUID.randomUUID().toString().also { sites[it] = Site(it, name, description, members.toSet()); driveDir(it).mkdirs() }
    }

    /** The directory that holds the drive of a user or a site. */
    fun driveDir(ownerId: String) = File(dir, "drives/$ownerId")

    /** The photo of a user or a site (Graph answers 404 while there is none). */
    fun photoFile(ownerId: String) = File(dir, "photos/$ownerId")

    override fun handle(call: Call): Reply? {
        val p = call.path
        if (call.method == "POST" && p == listOf("common", "oauth2", "v2.0", "token")) return token(call.form())
        if (p.firstOrNull() != "v1.0") return null
        val me = tokens[call.header("Authorization")?.removePrefix("Bearer ")]
            ?: return graphError(401, "InvalidAuthenticationToken", "Access token is empty or invalid.")
        val r = p.drop(1)
        return when {
            r == listOf("me") -> Reply(200, userJson(me))
            r == listOf("me", "drive") -> drive(me.id)
            r == listOf("me", "memberOf") -> Reply(200, mapOf("value" to sites.values.filter { me.id in it.members }.map {
                mapOf("@odata.type" to "#microsoft.graph.group", "id" to it.id, "displayName" to it.name, "description" to it.description)
            }))
            r == listOf("me", "photo", "\$value") -> photo(me.id)
            r.size == 4 && r[0] == "groups" && r[2] == "photo" && canUse(me, r[1]) -> photo(r[1])
            r.size == 3 && r[0] in setOf("users", "groups") && r[2] == "drive" && canUse(me, r[1]) -> drive(r[1])
            r.size >= 2 && r[0] == "drives" && canUse(me, r[1]) -> driveCall(call, r[1], r.drop(2))
            else -> null
        } ?: graphError(404, "itemNotFound", "The resource could not be found.")
    }

    /** The sign-in host's token endpoint (resource owner password grant). */
    private fun token(form: Map<String, String>): Reply {
        val user = users.values.find { form["grant_type"] == "password" && it.mail.equals(form["username"], true) && it.password == form["password"] }
            ?: return Reply(400, mapOf("error" to "invalid_grant", "error_description" to "Your account or password is incorrect."))
        val token = UUID.randomUUID().toString()
        tokens[token] = user
        // The token never expires here, though expires_in says an hour; Graph rejects an expired
        // token with 401 InvalidAuthenticationToken.
        return Reply(200, mapOf("token_type" to "Bearer", "access_token" to token, "expires_in" to 3600, "scope" to form["scope"]))
    }

    private fun canUse(me: User, ownerId: String) = ownerId == me.id || sites[ownerId]?.members?.contains(me.id) == true

    private fun userJson(u: User) = mapOf("id" to u.id, "displayName" to u.name, "mail" to u.mail, "userPrincipalName" to u.mail)

    private fun photo(ownerId: String): Reply? =
        photoFile(ownerId).takeIf { it.isFile }?.let { Reply(200, it.readBytes(), "image/jpeg") }

    /**
     * A site's drive is reported as business here, unlike Graph, which gives documentLibrary as
     * the driveType of a SharePoint site's drive.
     */
    private fun driveType(ownerId: String) = if (sites.containsKey(ownerId) || users[ownerId]?.business == true) "business" else "personal"

    private fun drive(ownerId: String): Reply {
        val used = driveDir(ownerId).walk().filter { it.isFile }.sumOf { it.length() }
        // The quota state is always normal here, however full the drive is; Graph reports nearing,
        // critical or exceeded as space runs out.
        return Reply(200, mapOf("id" to ownerId, "driveType" to driveType(ownerId),
            "quota" to mapOf("total" to driveSize, "used" to used, "remaining" to driveSize - used, "state" to "normal")))
    }

    private fun driveCall(call: Call, driveId: String, r: List<String>): Reply? {
        val root = driveDir(driveId)
        if (r.isEmpty()) return drive(driveId)
        if (r == listOf("root")) return Reply(200, itemJson(driveId, root))
        if (r[0] != "items" || r.size < 2) return null
        val key = r[1].removeSuffix(":")
        val target = if (key == "root") root else items[key]?.takeIf { it.exists() } ?: return null
        return when {
            // path-addressed upload: items/{parent}:/{name}:/content
            r.size == 4 && r[1].endsWith(":") && r[2].endsWith(":") && r[3] == "content" && call.method == "PUT" -> {
                var file = File(target, r[2].removeSuffix(":"))
                // Only rename is honoured here; any other conflictBehavior, fail included,
                // overwrites the existing file, whereas Graph answers 409 nameAlreadyExists for
                // fail.
                if (file.exists() && call.query("@microsoft.graph.conflictBehavior") == "rename") file = freeName(target, file.name)
                val created = !file.exists()
                file.writeBytes(call.body)
                Reply(if (created) 201 else 200, itemJson(driveId, file))
            }
            // DELETE removes the item for good here, while Graph moves it to the recycle bin.
            r.size == 2 -> when (call.method) {
                "GET" -> Reply(200, itemJson(driveId, target))
                "DELETE" -> if (target == root) graphError(403, "accessDenied", "The root can't be deleted.")
                    else { target.deleteRecursively(); Reply(204, null) }
                "PATCH" -> patch(driveId, root, target, call)
                else -> null
            }
            r.size == 3 && r[2] == "content" -> when {
                target.isDirectory -> graphError(400, "invalidRequest", "A folder has no content.")
                // The bytes come straight back with 200 here; Graph answers this GET with a 302
                // redirect to a pre-authenticated download URL.
                call.method == "GET" -> Reply(200, target.readBytes(), "application/octet-stream")
                call.method == "PUT" -> { target.writeBytes(call.body); Reply(200, itemJson(driveId, target)) }
                else -> null
            }
            r.size == 3 && r[2] == "children" && call.method == "GET" -> children(call, driveId, target, r[1])
            r.size == 3 && r[2] == "children" && call.method == "POST" -> {
                val body = call.json()
                val name = body.get("name")?.asString?.trim().orEmpty()
                if (name.isEmpty() || name.any { it in "\"*:<>?/\\|" }) return graphError(400, "invalidRequest", "Invalid name.")
                var folder = File(target, name)
                if (folder.exists()) {
                    if (body.get("@microsoft.graph.conflictBehavior")?.asString != "rename") return graphError(409, "nameAlreadyExists", "Name already exists.")
                    folder = freeName(target, name)
                }
                folder.mkdirs()
                Reply(201, itemJson(driveId, folder))
            }
            else -> null
        }
    }

    private fun children(call: Call, driveId: String, folder: File, folderId: String): Reply {
        val all = folder.listFiles().orEmpty().sortedBy { it.name.lowercase() }
        val top = call.query("\$top")?.toInt() ?: PAGE_SIZE
        val skip = call.query("\$skiptoken")?.toInt() ?: 0
        val page = all.drop(skip).take(top).map { itemJson(driveId, it) }
        val next = (skip + top).takeIf { it < all.size }?.let { "$graphUrl/drives/$driveId/items/$folderId/children?\$top=$top&\$skiptoken=$it" }
        return Reply(200, mapOf("value" to page) + listOfNotNull(next?.let { "@odata.nextLink" to it }))
    }

    /** Rename ({name}) and move ({parentReference: {id}}); a name taken in the target folder is refused. */
    private fun patch(driveId: String, root: File, target: File, call: Call): Reply {
        if (target == root) return graphError(403, "accessDenied", "The root can't be changed.")
        val body = call.json()
        val name = body.get("name")?.asString ?: target.name
        val parentId = body.getAsJsonObject("parentReference")?.get("id")?.asString
        val parent = if (parentId == null) target.parentFile else if (parentId == "root" || parentId == id(root)) root else items[parentId] ?: return graphError(404, "itemNotFound", "Parent not found.")
        val moved = File(parent, name)
        if (name.isBlank() || moved.canonicalPath.startsWith(target.canonicalPath + File.separator)) return graphError(400, "invalidRequest", "Invalid name or parent.")
        if (moved != target) {
            if (moved.exists()) return graphError(409, "nameAlreadyExists", "Name already exists.")
            val id = id(target)
            check(target.renameTo(moved))
            items[id] = moved
            items.entries.filter { it.value.path.startsWith(target.path + File.separator) }
                .forEach { it.setValue(File(moved, it.value.path.removePrefix(target.path + File.separator))) }
        }
        return Reply(200, itemJson(driveId, moved))
    }

    /** "a.pdf" taken gives "a 1.pdf", as Graph's rename conflict behaviour does. */
    private fun freeName(parent: File, name: String): File {
        val base = name.substringBeforeLast('.'); val ext = name.substring(base.length)
        return generateSequence(1) { it + 1 }.map { File(parent, "$base $it$ext") }.first { !it.exists() }
    }

    /** A stable id for each file, kept through renames and moves. */
    private fun id(file: File): String =
        items.entries.firstOrNull { it.value == file }?.key ?: UUID.randomUUID().toString().replace("-", "").uppercase().also { items[it] = file }

    private fun itemJson(driveId: String, file: File): Map<String, Any?> {
        val root = driveDir(driveId)
        // Creation and modification times are both the file's last-modified time, so they always
        // match, unlike Graph, which keeps them apart.
        val time = Instant.ofEpochMilli(file.lastModified()).toString()
        val json = mutableMapOf<String, Any?>("id" to id(file), "name" to if (file == root) "root" else file.name,
            "size" to if (file.isFile) file.length() else file.walk().filter { it.isFile }.sumOf { it.length() },
            "createdDateTime" to time, "lastModifiedDateTime" to time)
        if (file == root) json["root"] = emptyMap<String, Any>()
        else json["parentReference"] = mapOf("driveId" to driveId, "driveType" to driveType(driveId), "id" to id(file.parentFile),
            "path" to "/drive/root:" + file.parentFile.relativeTo(root).invariantSeparatorsPath.let { if (it.isEmpty()) "" else "/$it" })
        if (file.isDirectory) json["folder"] = mapOf("childCount" to file.list().orEmpty().size)
        else json["file"] = mapOf("mimeType" to (java.net.URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"))
        return json
    }

    /**
     * Errors carry only a code and a message here; Graph also adds an innerError with the request
     * id and date.
     */
    private fun graphError(status: Int, code: String, message: String) = Reply(status, mapOf("error" to mapOf("code" to code, "message" to message)))

    companion object {
        /** Graph's page size for children when the request gives no $top. */
        const val PAGE_SIZE = 200
    }
}
