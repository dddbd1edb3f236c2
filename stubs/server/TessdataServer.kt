// Stand-in: a small working replacement of the outside host that the OCR language packs are downloaded from
// (LanguageUtils' links, which can't be had here). `GET /{name}.traineddata` answers the file of that name from
// [dir], e.g. the tessdata folder that Debian's tesseract-ocr-* packages fill; ilovepdf.tessdata.url points the
// app's downloads at [baseUrl].
package com.android.ilovepdf.stubs.server

import java.io.File

class TessdataServer(private val dir: File) : StubApiServer("/") {

    override fun handle(call: Call): Reply? {
        val name = call.path.singleOrNull()?.takeIf { call.method == "GET" && it.endsWith(".traineddata") } ?: return null
        val file = File(dir, name).takeIf { it.isFile } ?: return null
        return Reply(200, file.readBytes(), "application/octet-stream")
    }
}
