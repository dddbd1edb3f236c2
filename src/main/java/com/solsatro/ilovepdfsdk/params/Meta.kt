package com.solsatro.ilovepdfsdk.params

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Parameter data class that holds the PDF's metadata.
 * @param title Title metadata tag to be written to the final PDF file.
 * @param author Author metadata tag to be written to the final PDF file.
 * @param subject Subject metadata tag to be written to the final PDF file.
 * @param keywords Keywords metadata tag to be written to the final PDF file.
 * @param creator Creator metadata tag to be written to the final PDF file.
 * @param producer Producer metadata tag to be written to the final PDF file.
 * @param creationDate CreationDate metadata tag to be written to the final PDF file.
 * @param modDate ModDate metadata tag to be written to the final PDF file.
 * @param trapped Trapped metadata tag to be written to the final PDF file.
 */

@Serializable
data class Meta(
    @SerializedName("Title") val title: String?=null,
    @SerializedName("Author") val author: String?=null,
    @SerializedName("Subject") val subject: String?=null,
    @SerializedName("Keywords") val keywords: String?=null,
    @SerializedName("Creator") val creator: String?=null,
    @SerializedName("Producer") val producer: String?=null,
    @SerializedName("CreationDate") val creationDate: String?=null,
    @SerializedName("ModDate") val modDate: String?=null,
    @SerializedName("Trapped") val trapped: String?=null
)
