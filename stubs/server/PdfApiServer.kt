// Stand-in replacement of the PDF-processing API that com.solsatro.ilovepdfsdk is the client of (that server can't
// be had here). It serves the SDK's Retrofit contract (api/ILovePDFApiService) on 127.0.0.1 with a free port, over
// HTTPS because the SDK builds the task URLs as https://{server}/v1/...: POST auth {public_key} -> {token};
// GET start/{tool} -> {server, task}; POST upload (multipart task + file) -> {server_filename};
// POST process (the Params JSON) -> {status, download_filename}; GET download/{task} -> the result (a zip when there
// are several files). Point the SDK at it through KoinManager.init's customUrl with [baseUrl]; the work is done by
// [PdfApiTools] on pdfbox-android.
package com.solsatro.ilovepdfsdk.stubs.server

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Every `start` names this one listener as the task's `server`, where the real API hands back one
 * of its own processing hosts, so each later call of a task comes back to this same port.
 */
class PdfApiServer(
    /** The project key that POST auth accepts. */
    private val publicKey: String,
    /** Where uploads and results are kept. */
    private val workDir: File,
    context: Context? = null,
) : Closeable {

    private class Upload(val name: String, val file: File)
    private class TaskState(val tool: String, val dir: File) {
        val uploads = ConcurrentHashMap<String, Upload>()
        @Volatile var result: File? = null
    }

    private val gson = Gson()
    private val tls = LocalTls.create()
    private val tokens = ConcurrentHashMap.newKeySet<String>()
    private val tasks = ConcurrentHashMap<String, TaskState>()
    private val executor: ExecutorService = Executors.newCachedThreadPool()
    private val server: HttpsServer = HttpsServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
    private val tools = PdfApiTools()

    init {
        context?.let { PDFBoxResourceLoader.init(it) }
        server.httpsConfigurator = HttpsConfigurator(tls.sslContext)
        server.executor = executor
        server.createContext("/v1/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
    }

    /** host:port, the value `start` gives as `server`. */
    val host: String get() = "127.0.0.1:${server.address.port}"

    /** The base URL to hand to the SDK as its custom URL. */
    val baseUrl: String get() = "https://$host/v1/"

    fun start(): PdfApiServer = apply { server.start() }

    /**
     * Makes this JVM's default trust (the one OkHttp's platform trust manager reads) accept this server's self-signed
     * certificate, through the javax.net.ssl.trustStore settings.
     */
    fun trustItsCertificate() {
        val store = File(workDir, "trust.p12")
        tls.writeTrustStore(store)
        System.setProperty("javax.net.ssl.trustStore", store.path)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        System.setProperty("javax.net.ssl.trustStorePassword", LocalTls.STORE_PASSWORD)
    }

    override fun close() {
        server.stop(0)
        executor.shutdownNow()
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/v1/").trimEnd('/')
        val method = exchange.requestMethod
        try {
            when {
                method == "POST" && path == "auth" -> auth(exchange)
                !authorized(exchange) -> error(exchange, 401, "Unauthorized")
                method == "GET" && path.startsWith("start/") -> start(exchange, path.removePrefix("start/"))
                method == "POST" && path == "upload" -> upload(exchange)
                method == "POST" && path == "process" -> process(exchange)
                method == "GET" && path.startsWith("download/") -> download(exchange, path.removePrefix("download/"))
                else -> error(exchange, 404, "NotFound")
            }
        } catch (e: Exception) {
            error(exchange, 500, "ServerError", listOf(null to (e.message ?: e.toString())))
        }
    }

    private fun auth(exchange: HttpExchange) {
        val body = runCatching { JsonParser.parseString(exchange.requestBody.readBytes().decodeToString()).asJsonObject }.getOrNull()
        // 400, not 401: a 401 to the auth call itself would send the client's authenticator back here.
        if (body?.str("public_key") != publicKey) return error(exchange, 400, "AuthError", listOf(null to "Invalid project key"))
        val token = UUID.randomUUID().toString()
        tokens += token
        json(exchange, 200, mapOf("token" to token))
    }

    private fun authorized(exchange: HttpExchange): Boolean =
        exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { it in tokens } == true

    private fun start(exchange: HttpExchange, tool: String) {
        if (tool !in PdfApiTools.TOOLS) return error(exchange, 400, "ToolNotAvailable", listOf(null to tool))
        val id = UUID.randomUUID().toString().replace("-", "")
        tasks[id] = TaskState(tool, File(workDir, id).apply { mkdirs() })
        json(exchange, 200, mapOf("server" to host, "task" to id))
    }

    private fun upload(exchange: HttpExchange) {
        val boundary = exchange.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrEmpty()) return error(exchange, 400, "UploadError", listOf(null to "multipart body expected"))
        val parts = Multipart.parse(exchange.requestBody.readBytes(), boundary)
        val task = parts.firstOrNull { it.name == "task" }?.let { tasks[it.content.decodeToString().trim()] }
            ?: return error(exchange, 400, "TaskNotFound")
        // Only a file sent as a multipart part is stored here. An upload that names a remote file
        // through cloud_file, which the real API fetches itself, has no such part and ends as
        // UploadError.
        val file = parts.firstOrNull { it.name == "file" && it.fileName != null }
            ?: return error(exchange, 400, "UploadError", listOf(null to "file part missing"))
        val serverName = UUID.randomUUID().toString().replace("-", "") + "." + File(file.fileName!!).extension
        val stored = File(task.dir, serverName).apply { writeBytes(file.content) }
        task.uploads[serverName] = Upload(File(file.fileName).name, stored)
        json(exchange, 200, mapOf("server_filename" to serverName))
    }

    private fun process(exchange: HttpExchange) {
        val params = JsonParser.parseString(exchange.requestBody.readBytes().decodeToString()).asJsonObject
        val task = params.str("task")?.let { tasks[it] } ?: return error(exchange, 400, "TaskNotFound")
        val inputs = params.getAsJsonArray("files")?.map { it.asJsonObject }.orEmpty().map { f ->
            val serverName = f.str("server_filename")
            val upload = serverName?.let { task.uploads[it] } ?: return error(exchange, 400, "ProcessingError", listOf(serverName to "FileNotFound"))
            PdfApiTools.Input(serverName!!, f.str("filename") ?: upload.name, upload.file, f.get("rotate")?.takeIf { !it.isJsonNull }?.asInt ?: 0, f.str("password"))
        }
        if (inputs.isEmpty()) return error(exchange, 400, "ProcessingError", listOf(null to "NoFiles"))
        val image = params.str("image")?.let { task.uploads[it]?.file }
        val outputs = try {
            tools.run(task.tool, params, inputs, image, File(task.dir, "out").apply { deleteRecursively(); mkdirs() })
        } catch (e: PdfApiTools.FileError) {
            return error(exchange, 400, "ProcessingError", listOf(e.input.serverName to e.error))
        }
        val result = if (outputs.size == 1) outputs[0] else zip(outputs, File(task.dir, (params.str("packaged_filename") ?: task.tool) + ".zip"))
        task.result = result
        json(exchange, 200, mapOf("status" to "TaskSuccess", "download_filename" to result.name))
    }

    private fun download(exchange: HttpExchange, id: String) {
        val result = tasks[id]?.result ?: return error(exchange, 404, "TaskNotFound")
        exchange.responseHeaders.add("Content-Type", "application/octet-stream")
        exchange.responseHeaders.add("Content-Disposition", "attachment; filename=\"${result.name}\"")
        exchange.sendResponseHeaders(200, result.length())
        result.inputStream().use { it.copyTo(exchange.responseBody) }
    }

    private fun zip(files: List<File>, target: File): File {
        ZipOutputStream(target.outputStream()).use { zip ->
            files.forEach { file ->
                zip.putNextEntry(ZipEntry(file.name))
                file.inputStream().use { it.copyTo(zip) }
                zip.closeEntry()
            }
        }
        return target
    }

    private fun error(exchange: HttpExchange, code: Int, type: String, params: List<Pair<String?, String>> = emptyList()) =
        json(exchange, code, mapOf("error" to mapOf("type" to type, "param" to params.map { (name, error) -> mapOf("server_filename" to name, "error" to error) })))

    private fun json(exchange: HttpExchange, code: Int, body: Any) {
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}

internal fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString

/** A multipart/form-data body split into its parts. */
internal object Multipart {
    class Part(val name: String?, val fileName: String?, val content: ByteArray)

    fun parse(body: ByteArray, boundary: String): List<Part> {
        val delimiter = "--$boundary".toByteArray()
        val parts = mutableListOf<Part>()
        var at = indexOf(body, delimiter, 0)
        while (at >= 0) {
            val start = at + delimiter.size
            if (start + 1 >= body.size || (body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte())) break
            val next = indexOf(body, delimiter, start).takeIf { it >= 0 } ?: break
            val headerEnd = indexOf(body, "\r\n\r\n".toByteArray(), start)
            if (headerEnd < 0 || headerEnd > next) break
            val disposition = String(body, start, headerEnd - start, Charsets.ISO_8859_1).lines()
                .firstOrNull { it.startsWith("Content-Disposition", ignoreCase = true) }.orEmpty()
            parts += Part(
                Regex("""(?:^|;)\s*name="([^"]*)"""").find(disposition.substringAfter(':'))?.groupValues?.get(1),
                Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1),
                body.copyOfRange(headerEnd + 4, next - 2)
            )
            at = next
        }
        return parts
    }

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - pattern.size) {
            for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
            return i
        }
        return -1
    }
}
