/*
 * Holds one LimitToolApiModel per tool, filled from a JSON object by Gson. Each property reads the
 * JSON key of the same name unless @SerializedName gives a different key, here always a lowercase,
 * unseparated form such as "officepdf" or "pagenumber". Callers pick a tool's limits by reading
 * its property.
 */
package com.android.data.api.models

import com.google.gson.annotations.SerializedName

/**
 * The merge, split, compress, repair and organize properties carry no annotation, so renaming any
 * of them changes which JSON key Gson reads.
 */
data class LimitApiModel(
    val merge: LimitToolApiModel,
    val split: LimitToolApiModel,
    val compress: LimitToolApiModel,

    @SerializedName("officepdf")
    val officePdf: LimitToolApiModel,

    @SerializedName("wordpdf")
    val wordPdf: LimitToolApiModel,

    @SerializedName("powerpointpdf")
    val powerpointPdf: LimitToolApiModel,

    @SerializedName("excelpdf")
    val excelPdf: LimitToolApiModel,

    @SerializedName("pdfoffice")
    val pdfOffice: LimitToolApiModel,

    @SerializedName("pdfword")
    val pdfWord: LimitToolApiModel,

    @SerializedName("pdfpowerpoint")
    val pdfPowerpoint: LimitToolApiModel,

    @SerializedName("pdfexcel")
    val pdfExcel: LimitToolApiModel,

    @SerializedName("pdfjpg")
    val pdfJpg: LimitToolApiModel,

    @SerializedName("imagepdf")
    val imagePdf: LimitToolApiModel,

    @SerializedName("pagenumber")
    val pageNumber: LimitToolApiModel,

    @SerializedName("watermark")
    val watermark: LimitToolApiModel,

    @SerializedName("rotate")
    val rotate: LimitToolApiModel,

    @SerializedName("unlock")
    val unlock: LimitToolApiModel,

    @SerializedName("protect")
    val protect: LimitToolApiModel,

    val repair: LimitToolApiModel,
    val organize: LimitToolApiModel,

    @SerializedName("editpdf")
    val editPdf: LimitToolApiModel,

    @SerializedName("sign")
    val sign: LimitToolApiModel
)
