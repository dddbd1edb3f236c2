// Stand-in: a small working replacement of the app's own analytics collector (AnalyticsModule,
// https://evt.analytics.example/), which can't be had here. Written from AnalyticsApiService: each event
// comes as `GET /` with its fields as query parameters, and the collector answers with an empty 200. It
// keeps the events it took, in order; while [failing] is set it answers 503, keeps nothing and notes the refused call.
package com.android.ilovepdf.stubs.server

class AnalyticsCollectorServer : StubApiServer("/") {

    private val taken = mutableListOf<Map<String, String>>()

    /** Set to make the collector answer 503 (down) and keep nothing. */
    @Volatile var failing = false

    private val turnedAway = mutableListOf<Map<String, String>>()

    /** The calls answered 503 while [failing], each the query parameters it came with. */
    val refused: List<Map<String, String>> get() = synchronized(lock) { turnedAway.toList() }

    /** The events taken so far, each the query parameters it came with. */
    val events: List<Map<String, String>> get() = synchronized(lock) { taken.toList() }

    override fun handle(call: Call): Reply? = when {
        call.method != "GET" || call.path.isNotEmpty() -> null
        failing -> error(503, "unavailable").also { turnedAway += fields(call) }
        else -> {
            taken += fields(call)
            Reply(200, null)
        }
    }

    private fun fields(call: Call) = FIELDS.mapNotNull { name -> call.query(name)?.let { name to it } }.toMap()

    companion object {
        /** The query keys AnalyticsApiService sends; a null field is left out of the query. */
        val FIELDS = listOf(
            "User-Agent", "t", "c", "a", "l", "v", "_r", "e", "_dt", "d", "_bo", "_l", "u_pr", "_os", "_osv",
            "uid", "_dm", "_bi", "ev", "_di", "_m"
        )
    }
}
