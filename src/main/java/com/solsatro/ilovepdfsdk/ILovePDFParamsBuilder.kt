/*
 * Collects an optional list of file strings through a chainable setter, then hands itself to
 * ILovePDFParams.
 */
package com.solsatro.ilovepdfsdk

import com.solsatro.ilovepdfsdk.sdk.ILovePDFParams

class ILovePDFParamsBuilder {
    var files: List<String>? = null
        private set

    fun files(files: List<String>) = apply {
        this.files = files
    }

    fun build(): ILovePDFParams {
        return ILovePDFParams(this)
    }
}
