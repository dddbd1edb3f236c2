package com.solsatro.ilovepdfsdk.params

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Data class representing a file with various attributes such as path, server filename, filename, rotation, password, and cloud file data.
 *
 * @property path The path of the file.
 * @property serverFileName The server filename.
 * @property fileName The filename.
 * @property rotate The rotation angle of the file, default is 0 degrees.
 * @property password The password for the file, default is null.
 * @property cloudFileData Data related to cloud file storage, default is null.
 */
@Serializable
data class File(
    @Transient var path: String? = null,
    @SerializedName("server_filename") var serverFileName: String? = null,
    @SerializedName("filename") var fileName: String? = null,
    var rotate: Int? = Rotation.ZERO.value,
    var password: String? = null,
    var cloudFileData: CloudFileData? = null
)
