/*
 * Defines the request options every tool shares, which subclasses supply by overriding the
 * abstract properties. It also provides a hook, setupDefaultParams, that subclasses override to
 * rebuild derived state, and setPaths, which turns path strings into File entries.
 */
package com.solsatro.ilovepdfsdk.params

import kotlinx.serialization.Serializable

@Serializable
abstract class Params {

    abstract var files: List<File>?
    abstract var filePaths: List<String>
    abstract var webhook: String?
    abstract var metas: List<Meta>?
    abstract var task: String?
    abstract var serverUrl: String?
    abstract var tool: String?
    abstract var outputFilename: String?
    abstract var packagedFilename: String?
    abstract var fileEncryptionKey: String?
    abstract var ignorePassword: Boolean?
    abstract var tryToRepairPdf: Boolean?
    abstract var customInt: Int?
    abstract var customString: String?
    abstract var ignoreErrors: Boolean?
    var downloadPath: String? = null

    open fun setupDefaultParams() {
        // no-op by default
    }

    fun setPaths(paths: MutableList<String>) {
        // Replaces any earlier files with a new mutable list so the cast below holds. Paths are
        // added in order, duplicates included, and filePaths is left untouched.
        this.files = arrayListOf()
        paths.forEach { path -> (this.files!! as MutableList<File>).add(File(path)) }
    }
}
