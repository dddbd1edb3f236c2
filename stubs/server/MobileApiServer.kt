// Stand-in: a small working replacement of the mobile content API (home feed, news, NPS polls),
// which can't be had here. Written from the Retrofit interfaces HomeApiService, NewsApiService and
// NPSApiService and the block and poll JSON models. It serves a small in-memory set of content,
// keeps the NPS interactions per user (or device), and accepts only requests signed with its api
// pass the way SignRequestInterceptor signs them.
package com.android.ilovepdf.stubs.server

import java.security.MessageDigest
import kotlin.math.abs

class MobileApiServer(private val apiPass: String) : StubApiServer() {

    /** (user id, or "device:" + device id) to the polls it answered. */
    private val interactions = mutableMapOf<String, MutableSet<String>>()

    override fun handle(call: Call): Reply? {
        if (!isSigned(call)) return error(401, "bad signature")
        val path = call.path
        return when {
            call.method == "GET" && path.size == 2 && path[0] == "home" -> {
                val limit = call.query("limit")?.toInt() ?: Int.MAX_VALUE
                page(homePages(path[1]).take(limit))
            }
            call.method == "GET" && path.size == 3 && path[0] == "news" ->
                news(path[1], path[2])?.let { Reply(200, mapOf("status" to "success", "data" to mapOf("values" to it))) }
            call.method == "GET" && path.size == 2 && path[0] == "nps" -> poll(call)
            path == listOf("nps", "interacted") -> interacted(call)
            else -> null
        }
    }

    /** X-Signature is the SHA-256 of the encoded path and query, X-Timestamp and the api pass. */
    private fun isSigned(call: Call): Boolean {
        val timestamp = call.header("X-Timestamp") ?: return false
        if (abs(System.currentTimeMillis() / 1000 - (timestamp.toLongOrNull() ?: return false)) > 300) return false
        val uri = call.exchange.requestURI
        val target = uri.rawPath + (uri.rawQuery?.let { "?$it" } ?: "")
        val digest = MessageDigest.getInstance("SHA-256").digest((target + timestamp + apiPass).toByteArray())
        return call.header("X-Signature") == digest.joinToString("") { "%02x".format(it) }
    }

    private fun page(values: List<Any>) =
        Reply(200, mapOf("status" to "success", "data" to mapOf("hasMore" to false, "nextId" to "", "values" to values)))

    private fun homePages(locale: String): List<Map<String, Any?>> {
        val text = textsFor(locale)
        return listOf(
            mapOf(
                "active" to true, "from" to "2024-01-01T00:00:00Z", "to" to null,
                "blocks" to listOf(
                    textBlock("title", text.getValue("home_title")),
                    textBlock("description", text.getValue("home_description")),
                    mapOf("type" to "recent_tools"),
                    mapOf("type" to "recent_files"),
                    mapOf("type" to "nps"),
                    mapOf(
                        "type" to "button",
                        "data" to mapOf("text" to text.getValue("news_title"), "text_color" to "#FFFFFF", "button_color" to listOf("#E5322D")),
                        "cta" to mapOf("type" to "news_link", "params" to mapOf("id" to NEWS_ID))
                    )
                )
            )
        )
    }

    private fun news(locale: String, id: String): Map<String, Any>? {
        if (id != NEWS_ID) return null
        val text = textsFor(locale)
        return mapOf(
            "blocks" to listOf(textBlock("title", text.getValue("news_title")), textBlock("text", text.getValue("news_text"))),
            "background_color" to listOf("#FFFFFF", "#F5F5FA")
        )
    }

    /** The first poll meant for this kind of user that it has not answered yet. */
    private fun poll(call: Call): Reply {
        val premium = call.query("premium") == "1"
        val registered = call.query("registered") == "1"
        val answered = interactions[interactionKey(call.query("userId"), call.query("deviceId"))].orEmpty()
        val poll = POLLS.firstOrNull { (target, poll) ->
            poll["poll_id"] as String !in answered && when (target) {
                "guest" -> !registered
                "registered" -> registered
                "premium" -> premium
                "free" -> !premium
                else -> true
            }
        }?.second ?: return error(404, "no poll")
        return Reply(200, mapOf("status" to "success", "data" to poll))
    }

    /** PUT marks a poll answered; DELETE forgets every answer of the user or device. */
    private fun interacted(call: Call): Reply? {
        val body = call.json()
        val userId = body.get("userId")?.takeIf { it.isJsonPrimitive }?.asString
        val key = interactionKey(userId, body.get("deviceId")?.takeIf { it.isJsonPrimitive }?.asString)
        when (call.method) {
            "PUT" -> {
                val pollId = body.get("pollId")?.takeIf { it.isJsonPrimitive }?.asString ?: return error(400, "pollId required")
                interactions.getOrPut(key) { mutableSetOf() } += pollId
            }
            "DELETE" -> interactions.remove(key)
            else -> return null
        }
        return Reply(200, null)
    }

    private fun interactionKey(userId: String?, deviceId: String?) = userId ?: "device:$deviceId"

    private fun textBlock(type: String, text: String) = mapOf("type" to type, "data" to mapOf("text" to text, "color" to null))

    private fun textsFor(locale: String) = TEXTS[locale.lowercase().substringBefore('-')] ?: TEXTS.getValue("en")

    companion object {
        private const val NEWS_ID = "1"

        private val TEXTS = mapOf(
            "en" to mapOf(
                "home_title" to "Your PDF tools",
                "home_description" to "Pick up where you left off.",
                "news_title" to "What's new",
                "news_text" to "Scan, sign and edit PDFs right on your phone."
            ),
            "es" to mapOf(
                "home_title" to "Tus herramientas PDF",
                "home_description" to "Sigue donde lo dejaste.",
                "news_title" to "Novedades",
                "news_text" to "Escanea, firma y edita PDF desde tu móvil."
            )
        )

        /**
         * Two questions: the score, answered by picking it (the Home card shows it, with no button), then the poll
         * screen's question on what to improve, sent with its button.
         */
        private fun npsPoll(id: String, title: String) = mapOf(
            "poll_id" to id, "campaign_id" to "1", "category" to "nps",
            "questions" to listOf(
                mapOf(
                    "id" to "1", "type" to "range", "title" to title,
                    "properties" to mapOf(
                        "options" to (0..10).map { mapOf("value" to "$it", "title" to "$it", "has_extras" to false, "next" to "2") },
                        "sort" to "none"
                    )
                ),
                mapOf(
                    "id" to "2", "type" to "select", "title" to "What should we improve?",
                    "properties" to mapOf(
                        "options" to listOf("Speed", "Price", "Other").map { mapOf("value" to it.lowercase(), "title" to it, "has_extras" to (it == "Other")) },
                        "sort" to "none",
                        "extras" to listOf(mapOf("type" to "text_area", "values" to listOf("other"), "title" to "Tell us more", "cta" to mapOf("title" to "Send"))),
                        "cta" to mapOf("title" to "Send")
                    )
                )
            )
        )

        /** Each poll with the kind of user it is meant for. */
        private val POLLS = listOf(
            "premium" to npsPoll("31", "How likely are you to recommend Premium to a friend?"),
            "all" to npsPoll("32", "How likely are you to recommend the app to a friend?")
        )
    }
}
