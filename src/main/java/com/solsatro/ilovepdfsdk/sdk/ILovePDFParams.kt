/*
 * Keeps the builder's nullable file list, read once at construction.
 */
package com.solsatro.ilovepdfsdk.sdk

import com.solsatro.ilovepdfsdk.ILovePDFParamsBuilder

class ILovePDFParams(builder: ILovePDFParamsBuilder) {

    val files: List<String>? = builder.files
}
