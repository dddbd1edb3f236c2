/*
 * Represents one file or folder row for list screens, carrying both file metadata and mutable
 * selection and display state. toFileModel builds instances from a FileItem, and getCloudData
 * turns the item's provider into the matching CloudFileData variant, or null for local files.
 * Instances travel between components either by Java serialization or as a Parcelable.
 * writeToParcel and Creator.createFromParcel must read and write the same fields in the same
 * order, so adding or reordering a constructor field means changing both methods together.
 */
package com.android.ilovepdf.presentation.models

import android.os.Parcel
import android.os.Parcelable
import com.android.common.file_manager.FileItem
import com.android.common.file_manager.FileProvider
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.model.ComplexListItem
import com.android.ilovepdf.ui.model.RecentFileItem
import com.solsatro.ilovepdfsdk.params.CloudFileData
import java.io.Serializable

data class FileModel(
    var name: String,
    val type: FileType,
    val path: String,
    val extension: String,
    val creationDate: Long,
    val size: Long,
    val totalFiles: Int,
    var selected: Boolean? = false,
    var selectionMode: Int? = SELECTION_MODE_NONE,
    val colorName: String? = null,
    var rotation: Int? = 0,
    var password: String? = null,
    var showToolBadge: Tools? = null,
    var showCreationBadge: Boolean? = null,
    var selectable: Boolean? = true,
    var isFavorite: Boolean,
    var cloudFileData: CloudFileData? = null,
    val showBadge: Boolean = false,
    val nameWithoutExtension: String = ""
): File, Serializable, Parcelable, ComplexListItem, RecentFileItem {

    /**
     * The list id is the path, so two models with the same path share one id.
     */
    override val id: String get() = path

    override fun getViewTypeForComplexList(): Int = ComplexListItem.FILE

    /**
     * The selection-mode constants are the values isSelectionMode compares selectionMode against.
     */
    companion object {
        const val SELECTION_MODE_NONE = 0
        const val SELECTION_MODE_ONLY_DOCS = 1
        const val SELECTION_MODE_FILES = 2

        @JvmField
        val CREATOR: Parcelable.Creator<FileModel> = Creator()

        /**
         * A placeholder document with an empty path, zero size and zero date, for use where a
         * model is needed before real data exists.
         */
        val defaultFile: FileModel = FileModel(
            name = "Document Name",
            type = FileType.DOC,
            path = "",
            extension = "",
            creationDate = 0L,
            size = 0L,
            totalFiles = 0,
            isFavorite = false,
            nameWithoutExtension = ""
        )

        /**
         * Any non-folder item is typed DOC. The item's modificationTime becomes creationDate, and
         * the per-screen UI flags (rotation, badges, selectable) are reset to their defaults
         * rather than copied.
         */
        fun toFileModel(file: FileItem): FileModel {
            return FileModel(
                name = file.name,
                type = if (file.isFolder) FileType.FOLDER else FileType.DOC,
                path = if (!file.isFromCloud) file.id.providerFileId else file.localFileInfo?.path.orEmpty(),
                extension = file.extension,
                creationDate = file.modificationTime,
                size = file.size,
                totalFiles = file.totalFiles,
                colorName = file.colorName,
                rotation = 0,
                password = file.password,
                showToolBadge = null,
                showCreationBadge = null,
                selectable = true,
                isFavorite = file.state.isFavorite,
                cloudFileData = getCloudData(file),
                showBadge = false,
                nameWithoutExtension = file.nameWithoutExtension
            )
        }

        /**
         * The when has no else branch, so it must list every FileProvider value. OneDrive and
         * SharePoint fall back to empty strings for missing cloud info, but Google Drive requires
         * cloudFileInfo and its ownerId, and Dropbox requires a revision, otherwise the !!
         * operators throw.
         */
        private fun getCloudData(file: FileItem): CloudFileData? {
            return when (file.id.provider) {
                FileProvider.LOCAL -> null
                FileProvider.ONE_DRIVE -> CloudFileData.OneDrive(
                    fileId = file.id.providerFileId,
                    _ownerId = file.cloudFileInfo?.ownerId.orEmpty(),
                    fileName = file.name,
                    isFolder = file.isFolder,
                    extension = file.extension,
                    parentId = file.parentId?.providerFileId.orEmpty(),
                    originalExtension = file.extension,
                    thumbnail = file.cloudFileInfo?.thumbnail
                )
                FileProvider.GOOGLE_DRIVE -> CloudFileData.Drive(
                    fileId = file.id.providerFileId,
                    mail = file.cloudFileInfo!!.ownerId!!,
                    fileName = file.name,
                    isFolder = file.isFolder,
                    extension = file.extension,
                    parentId = file.parentId?.providerFileId.orEmpty()
                )
                FileProvider.SHARE_POINT -> CloudFileData.SharePoint(
                    fileId = file.id.providerFileId,
                    _ownerId = file.cloudFileInfo?.ownerId.orEmpty(),
                    fileName = file.name,
                    isFolder = file.isFolder,
                    extension = file.extension,
                    parentId = file.parentId?.providerFileId.orEmpty(),
                    siteId = file.cloudFileInfo?.siteId.orEmpty(),
                    originalExtension = file.extension,
                    thumbnail = file.cloudFileInfo?.thumbnail
                )
                FileProvider.DROPBOX -> CloudFileData.Dropbox(
                    fileId = file.id.providerFileId,
                    dropboxToken = file.cloudFileInfo?.ownerId.orEmpty(),
                    revision = file.cloudFileInfo?.revision!!,
                    fileName = file.name,
                    isFolder = file.isFolder,
                    extension = file.extension,
                    parentId = file.parentId?.providerFileId.orEmpty(),
                    originalExtension = file.extension,
                    thumbnail = file.cloudFileInfo?.thumbnail.orEmpty()
                )
            }
        }
    }

    /**
     * Either ONLY_DOCS or FILES counts as selection mode; NONE, null or any other number gives
     * false.
     */
    fun isSelectionMode(): Boolean = selectionMode == SELECTION_MODE_FILES || selectionMode == SELECTION_MODE_ONLY_DOCS

    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are written after a presence flag (0 = null, 1 = value follows).
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Every write below must stay in the exact order the Creator reads it back.
        dest.writeString(name)
        // The enum is stored by constant name and restored with valueOf, which throws if the name
        // no longer exists.
        dest.writeString(type.name)
        dest.writeString(path)
        dest.writeString(extension)
        dest.writeLong(creationDate)
        dest.writeLong(size)
        dest.writeInt(totalFiles)

        // Example: selected = false writes 1 then 0, so the reader sees the flag, then reads 0 and
        // rebuilds false; null writes only the single 0.
        if (selected == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (selected!!) 1 else 0)
        }

        if (selectionMode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(selectionMode!!)
        }

        // Nullable strings need no flag because Parcel strings can carry null themselves.
        dest.writeString(colorName)

        if (rotation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(rotation!!)
        }

        dest.writeString(password)
        // showToolBadge may be null here, and readParcelable then returns null for it.
        dest.writeParcelable(showToolBadge, flags)

        if (showCreationBadge == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (showCreationBadge!!) 1 else 0)
        }

        if (selectable == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (selectable!!) 1 else 0)
        }

        // Non-null booleans are written as a bare 0/1 with no presence flag, matching the plain
        // reads in the Creator.
        dest.writeInt(if (isFavorite) 1 else 0)
        dest.writeParcelable(cloudFileData, flags)
        dest.writeInt(if (showBadge) 1 else 0)
        dest.writeString(nameWithoutExtension)
    }

    /**
     * Rebuilds a FileModel by consuming the parcel in the same sequence writeToParcel produced it.
     */
    class Creator : Parcelable.Creator<FileModel> {
        override fun createFromParcel(parcel: Parcel): FileModel {
            // name, path, extension and nameWithoutExtension are non-null in the model, so a null
            // read here throws instead of producing an invalid instance.
            val name = parcel.readString()!!
            val type = FileType.valueOf(parcel.readString()!!)
            val path = parcel.readString()!!
            val extension = parcel.readString()!!
            val creationDate = parcel.readLong()
            val size = parcel.readLong()
            val totalFiles = parcel.readInt()

            var selected: Boolean? = null
            // The first int is the presence flag; only when it is non-zero is a second int present
            // to read.
            if (parcel.readInt() != 0) {
                selected = parcel.readInt() != 0
            }

            var selectionMode: Int? = null
            if (parcel.readInt() != 0) {
                selectionMode = parcel.readInt()
            }

            val colorName = parcel.readString()

            var rotation: Int? = null
            if (parcel.readInt() != 0) {
                rotation = parcel.readInt()
            }

            val password = parcel.readString()
            // FileModel's class loader is passed so the parcelable types it references can be
            // resolved when unparcelling.
            val showToolBadge = parcel.readParcelable<Tools>(FileModel::class.java.classLoader)

            var showCreationBadge: Boolean? = null
            if (parcel.readInt() != 0) {
                showCreationBadge = parcel.readInt() != 0
            }

            var selectable: Boolean? = null
            if (parcel.readInt() != 0) {
                selectable = parcel.readInt() != 0
            }

            val isFavorite = parcel.readInt() != 0
            val cloudFileData = parcel.readParcelable<CloudFileData>(FileModel::class.java.classLoader)
            val showBadge = parcel.readInt() != 0
            val nameWithoutExtension = parcel.readString()!!

            // Arguments are positional and must follow the constructor's parameter order exactly.
            return FileModel(
                name, type, path, extension, creationDate, size, totalFiles,
                selected, selectionMode, colorName, rotation, password, showToolBadge,
                showCreationBadge, selectable, isFavorite, cloudFileData, showBadge, nameWithoutExtension
            )
        }

        /**
         * Creates the empty typed array the Parcelable contract needs when unparcelling lists of
         * models.
         */
        override fun newArray(size: Int): Array<FileModel?> = arrayOfNulls(size)
    }
}
