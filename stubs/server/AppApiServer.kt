// Stand-in: a small working replacement of the app's own REST API (account, auth, signup, limits,
// purchases, avatar, password reset), which can't be had here. Written from the Retrofit interfaces
// UserApiService and SettingsApiService and their JSON models; it keeps users, sessions, avatars and
// purchases in memory. As a billing host it answers "not paid" for any purchase token the store
// never issued (see registerStoreToken).
package com.android.ilovepdf.stubs.server

import com.google.gson.JsonObject
import java.util.UUID

class AppApiServer : StubApiServer() {

    private class User(
        val id: String,
        var name: String,
        var email: String,
        var password: String,
        var avatar: String? = null,
        var customAvatar: Int = 0
    )

    private class Purchase(var userId: String, val productId: String, val transactionId: String, val receipt: String)

    private val users = mutableListOf<User>()
    private val sessions = mutableMapOf<String, String>()
    private val avatars = mutableMapOf<String, ByteArray>()
    private val storeTokens = mutableMapOf<String, String>()
    private val purchases = mutableListOf<Purchase>()
    private val resetMails = mutableListOf<String>()
    private var nextId = 1

    /** The store tells its billing host about a purchase token it issued for a product. */
    fun registerStoreToken(token: String, productId: String) = synchronized(lock) { storeTokens[token] = productId }

    /** The mails a password reset was sent to. */
    val sentResetMails: List<String> get() = synchronized(lock) { resetMails.toList() }

    override fun handle(call: Call): Reply? = when (call.method to call.path.joinToString("/")) {
        "POST" to "auth" -> logIn(call.json())
        "POST" to "signup" -> signUp(call.json())
        "GET" to "user" -> withUser(call) { Reply(200, userJson(it)) }
        "PUT" to "user" -> withUser(call) { updateUser(it, call.json()) }
        "POST" to "avatar" -> withUser(call) { uploadAvatar(it, call) }
        "POST" to "reset" -> resetPassword(call.json())
        "POST" to "google/purchase", "POST" to "huawei/purchase" -> withUser(call) { validatePurchase(it, call.json()) }
        "POST" to "google/restore-purchase", "POST" to "huawei/restore-purchase" -> restorePurchase(call.json())
        "GET" to "google/limits" -> Reply(200, USES_LIMITS)
        else -> when {
            call.method == "GET" && call.path.size == 2 && call.path[0] == "limits" ->
                LIMITS[call.path[1]]?.let { Reply(200, limitsJson(it)) } ?: error(404, "unknown user type")
            call.method == "GET" && call.path.size == 2 && call.path[0] == "avatars" ->
                avatars[call.path[1]]?.let { Reply(200, it, "application/octet-stream") }
            else -> null
        }
    }

    private fun logIn(params: JsonObject): Reply {
        val email = params.string("email") ?: return error(400, "email required")
        val password = params.string("password") ?: return error(400, "password required")
        var user = users.find { it.email.equals(email, true) }
        // Google, Facebook and SSO sign-ins (any mode but e-mail) send the provider's id as the
        // password and open the account on first use.
        if (user == null && (params.int("mode") ?: 0) in SOCIAL_MODES) {
            user = createUser(params.string("name") ?: email.substringBefore('@'), email, password)
            user.avatar = params.string("avatar")
        }
        if (user == null || user.password != password) return error(401, "wrong e-mail or password")
        linkGuestPurchases(params, user)
        return authReply(user)
    }

    private fun signUp(params: JsonObject): Reply {
        val email = params.string("email")?.takeIf { '@' in it } ?: return error(400, "valid email required")
        val password = params.string("password")?.takeIf { it.isNotEmpty() } ?: return error(400, "password required")
        if (users.any { it.email.equals(email, true) }) return error(409, "e-mail already registered")
        val user = createUser(params.string("name") ?: email.substringBefore('@'), email, password)
        linkGuestPurchases(params, user)
        return authReply(user)
    }

    private fun updateUser(user: User, params: JsonObject): Reply {
        params.string("email")?.let { email ->
            if (users.any { it !== user && it.email.equals(email, true) }) return error(409, "e-mail already registered")
            user.email = email
        }
        params.string("name")?.let { user.name = it }
        params.string("password")?.takeIf { it.isNotEmpty() }?.let { user.password = it }
        params.string("avatar")?.let { user.avatar = it }
        return authReply(user)
    }

    private fun uploadAvatar(user: User, call: Call): Reply {
        val bytes = multipartFile(call, "avatar")?.takeIf { it.isNotEmpty() } ?: return error(400, "avatar file required")
        avatars[user.id] = bytes
        user.avatar = "${baseUrl}avatars/${user.id}"
        user.customAvatar = 1
        return Reply(200, mapOf("avatar" to user.avatar))
    }

    private fun resetPassword(params: JsonObject): Reply {
        val user = users.find { it.email.equals(params.string("email"), true) }
            ?: return Reply(200, mapOf("status" to "not_found"))
        resetMails += user.email
        return Reply(200, mapOf("status" to "success"))
    }

    /** Only a token the store issued is paid; each one counts once, for the first account. */
    private fun validatePurchase(user: User, params: JsonObject): Reply {
        val receipt = params.string("receipt") ?: return error(400, "receipt required")
        val productId = storeTokens[receipt]
        if (productId == null || productId != params.string("productId")) return error(402, "not paid")
        val purchase = purchases.find { it.receipt == receipt }
        if (purchase != null && purchase.userId != user.id) return error(409, "purchase belongs to another account")
        if (purchase == null) {
            purchases += Purchase(user.id, productId, params.string("transactionId").orEmpty(), receipt)
        }
        return Reply(200, null)
    }

    private fun restorePurchase(params: JsonObject): Reply {
        val transactionId = params.string("transaction_id")
        val purchase = purchases.find { it.transactionId == transactionId && it.receipt == params.string("receipt") }
            ?: return error(402, "not paid")
        return authReply(users.first { it.id == purchase.userId })
    }

    /** A premium guest's purchases move to the account that names the guest's mail. */
    private fun linkGuestPurchases(params: JsonObject, user: User) {
        val guest = users.find { it.email.equals(params.string("mobile_premium_email"), true) } ?: return
        purchases.filter { it.userId == guest.id }.forEach { it.userId = user.id }
    }

    private fun withUser(call: Call, action: (User) -> Reply): Reply {
        val token = call.header("Authorization")?.removePrefix("Bearer ")
        val user = token?.let { sessions[it] }?.let { id -> users.find { it.id == id } } ?: return error(401, "not signed in")
        return action(user)
    }

    private fun createUser(name: String, email: String, password: String) =
        User((nextId++).toString(), name, email, password).also { users += it }

    private fun authReply(user: User): Reply {
        val token = UUID.randomUUID().toString()
        sessions[token] = user.id
        return Reply(200, mapOf("token" to token, "user" to userJson(user)))
    }

    private fun isPremium(user: User) = purchases.any { it.userId == user.id }

    private fun userJson(user: User) = mapOf(
        "id" to user.id,
        "name" to user.name,
        "email" to user.email,
        "avatar" to user.avatar,
        "custom_avatar" to user.customAvatar,
        "premium" to isPremium(user),
        "limits" to limitsJson(LIMITS.getValue(if (isPremium(user)) "premium" else "registered"))
    )

    private fun limitsJson(limit: Pair<Int, Int>) = TOOLS.associateWith { mapOf("mb" to limit.first, "files" to limit.second) }

    /** The file part named [name] of a multipart/form-data body. */
    private fun multipartFile(call: Call, name: String): ByteArray? {
        val boundary = call.header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
            ?.takeIf { it.isNotEmpty() } ?: return null
        val body = String(call.body, Charsets.ISO_8859_1)
        return body.split("--$boundary").firstNotNullOfOrNull { part ->
            val headers = part.substringBefore("\r\n\r\n")
            if ("name=\"$name\"" !in headers || "\r\n\r\n" !in part) null
            else part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
    }

    private fun JsonObject.string(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString
    private fun JsonObject.int(key: String): Int? = get(key)?.takeIf { it.isJsonPrimitive }?.asInt

    companion object {
        /** The login modes of the social providers: Facebook, Google, SSO. */
        private val SOCIAL_MODES = setOf(1, 2, 4)

        private val TOOLS = listOf(
            "merge", "split", "compress", "officepdf", "wordpdf", "powerpointpdf", "excelpdf", "pdfoffice", "pdfword",
            "pdfpowerpoint", "pdfexcel", "pdfjpg", "imagepdf", "pagenumber", "watermark", "rotate", "unlock", "protect",
            "repair", "organize", "editpdf", "sign"
        )

        /** Per user type: the largest upload in MB and the most files per task. */
        private val LIMITS = mapOf("guest" to (25 to 5), "registered" to (100 to 20), "premium" to (4000 to 100))

        private val USES_LIMITS = mapOf(
            "tools" to mapOf("times" to 5, "interval" to 3600L),
            "scan" to mapOf("times" to 5, "interval" to 604800L)
        )
    }
}
