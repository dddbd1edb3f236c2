/*
 * Runs a JDK HttpServer on the loopback address, on a port the system picks. It records each body
 * posted to the tickets path and answers with the fixed status and no response body. init points
 * the app at the server through a system property, and close stops the server and clears that
 * property.
 */
package com.android.ilovepdf.presentation.account

import com.android.ilovepdf.freshdesk.ContactFormProviderImpl
import com.sun.net.httpserver.HttpServer
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections

/**
 * The helpdesk's ticket endpoint, which no stand-in replaces: it keeps each ticket's multipart body and answers
 * [status]. The app reaches it through its setting (ContactFormProviderImpl.URL_PROPERTY).
 */
class HelpdeskReceiver(private val status: Int = 201) : AutoCloseable {
    /**
     * Synchronized, because the server's handler thread appends while the test thread reads.
     */
    val tickets: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/api/v2/tickets") { exchange ->
            tickets += String(exchange.requestBody.readBytes(), Charsets.ISO_8859_1)
            exchange.sendResponseHeaders(status, -1)
            exchange.close()
        }
        start()
    }

    init {
        val address = server.address.address
        // An IPv6 literal has to be wrapped in brackets inside a URL.
        val host = if (address is Inet6Address) "[${address.hostAddress}]" else address.hostAddress
        System.setProperty(ContactFormProviderImpl.URL_PROPERTY, "http://$host:${server.address.port}/api/v2/tickets")
    }

    override fun close() {
        server.stop(0)
        System.clearProperty(ContactFormProviderImpl.URL_PROPERTY)
    }
}
