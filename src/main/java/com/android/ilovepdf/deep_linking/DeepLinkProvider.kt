/*
 * Turns a DeepLinkTarget into a Uri with a fixed scheme and host, giving UriBuilder the path words
 * for each target; the scheme must equal the literal DeepLinkResolverImpl checks, or built links
 * resolve to null.
 */
package com.android.ilovepdf.deep_linking

import android.net.Uri

object DeepLinkProvider {

    private const val scheme = "ilovepdfapp"
    private const val host = "www.docsapp.example"

    fun build(target: DeepLinkTarget): Uri = when (target) {
        DeepLinkTarget.Home -> uri { path("home") }
        DeepLinkTarget.Tools -> uri { path("tools") }
        DeepLinkTarget.Scanner -> uri { path("scanner") }
        DeepLinkTarget.FilesLanding -> uri { path("files_landing") }
        DeepLinkTarget.Settings -> uri { path("settings") }
        is DeepLinkTarget.FileFolder -> uri {
            path("fileFolder")
            path(target.fileId)
            // Left out when null, giving the two-segment fileFolder form.
            target.pathToHighlight?.let { path(it) }
        }
    }

    private inline fun uri(builder: UriBuilder.() -> Unit): Uri {
        return UriBuilder(scheme, host).apply(builder).build()
    }
}
