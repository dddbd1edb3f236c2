// Stand-in: the shared HTTP plumbing of the replacements of the app's servers (AppApiServer for its
// own REST API, MobileApiServer for the mobile content API), which can't be had here. JSON over the
// JDK's HttpServer on the loopback interface and a free port; the app reaches it only through the
// base URL it is configured with.
package com.android.ilovepdf.stubs.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

abstract class StubApiServer(private val basePath: String = BASE_PATH) : AutoCloseable {

    protected class Call(val method: String, val path: List<String>, val exchange: HttpExchange, val body: ByteArray) {
        private val query: Map<String, String> = pairs(exchange.requestURI.rawQuery.orEmpty())

        fun query(name: String): String? = query[name]
        /** The body's fields, as an HTML form sends them (name=value&…). */
        fun form(): Map<String, String> = pairs(String(body))
        fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
        fun json(): JsonObject = Gson().fromJson(String(body), JsonObject::class.java) ?: JsonObject()
    }

    protected class Reply(val status: Int, val body: Any?, val contentType: String = "application/json")

    protected val gson = Gson()
    protected val lock = Any()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The base URL to hand to the app (ends with "/", as Retrofit wants). */
    val baseUrl: String
        get() {
            val address = server.address.address
            val host = if (address is Inet6Address) "[${address.hostAddress}]" else address.hostAddress
            return "http://$host:${server.address.port}$basePath"
        }

    fun start() = apply {
        server.createContext(basePath) { exchange -> serve(exchange) }
        server.start()
    }

    override fun close() = server.stop(0)

    /** Answers one call; null means no such route (404). */
    protected abstract fun handle(call: Call): Reply?

    protected fun error(status: Int, message: String) = Reply(status, mapOf("status" to "error", "message" to message))

    private fun serve(exchange: HttpExchange) {
        val reply = try {
            val path = exchange.requestURI.rawPath.removePrefix(basePath).split('/').filter { it.isNotEmpty() }.map(::decode)
            val call = Call(exchange.requestMethod, path, exchange, exchange.requestBody.readBytes())
            synchronized(lock) { handle(call) } ?: error(404, "not found")
        } catch (e: Exception) {
            error(400, e.message ?: "bad request")
        }
        val bytes = when (val body = reply.body) {
            null -> ByteArray(0)
            is ByteArray -> body
            else -> gson.toJson(body).toByteArray()
        }
        exchange.responseHeaders.set("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        const val BASE_PATH = "/v1/"
        private fun decode(value: String): String = URLDecoder.decode(value, "UTF-8")

        private fun pairs(encoded: String): Map<String, String> =
            encoded.split('&').filter { it.isNotEmpty() }.associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=', "")) }
    }
}
