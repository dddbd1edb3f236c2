/*
 * Shows a list of File items as RecyclerView rows and keeps track of which ones the user has
 * selected. Lists come in through the setup methods. getItemViewType turns each item into a type
 * code, onCreateViewHolder builds the holder for that code, and onBindViewHolder fills it. The
 * selection methods rebuild the list with new selected and selectionMode flags and pass it to
 * setupItems, which diffs it against the current list. That list is shared with isSelectionMode,
 * selectedItemCount and isMultipleSelection, which these methods update as they go.
 */
package com.android.ilovepdf.ui.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.isCompressedDoc
import com.android.ilovepdf.extensions.isImage
import com.android.ilovepdf.extensions.isOffice
import com.android.ilovepdf.extensions.isPdf
import com.android.ilovepdf.extensions.isTxt
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.File
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.presentation.models.FileType
import com.android.ilovepdf.presentation.tools.Tools
import com.android.ilovepdf.ui.adapter.viewholder.BaseViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.CloudAccountFileViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.FolderViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ImageFileViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.adapter.viewholder.OfficeFileViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.PdfFileViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.TxtFileViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.UnknownFileViewHolder
import com.android.ilovepdf.ui.adapter.viewholder.ZipFileViewHolder
import com.android.ilovepdf.ui.model.CloudAccountModel

/**
 * gridFormat picks the grid or list row layout, showMore is passed to each file holder, and
 * selectionModeType is the value written into FileModel.selectionMode whenever selection starts.
 */
class FilesAdapter(
    private val itemListener: ItemListener<File>,
    private val gridFormat: Boolean? = false,
    private val showMore: Boolean? = true,
    private val selectionModeType: Int? = 2,
    private val onAccountClick: ((CloudAccountModel) -> Unit)? = null
) : RecyclerView.Adapter<BaseViewHolder<File>>() {
    /**
     * View type codes returned by getItemViewType; UNKNOWN and any code not listed fall to the
     * else branch in onCreateViewHolder.
     */
    companion object {
        private const val UNKNOWN = -1
        private const val PDF_TYPE = 1
        private const val OFFICE_TYPE = 2
        private const val IMAGE_TYPE = 3
        private const val FOLDER_TYPE = 5
        private const val ZIP_TYPE = 6
        private const val CLOUD_ACCOUNT = 7
        private const val TXT_TYPE = 8
    }

    /**
     * Backing list for every position-based lookup; it is replaced only through setupItems or
     * setupItemsWithoutDiffUtils.
     */
    private val items: MutableList<File> = mutableListOf()

    var isSelectionMode = false
        private set

    var selectedItemCount: Int = 0
        private set
    /**
     * Casts every item to FileModel, so reading this while a CloudAccountModel is in the list
     * throws.
     */
    val selectedItems: List<FileModel>
        get() = items.filter {
            (it as FileModel).selected!!
        }.map {
            it as FileModel
        }

    private var isMultipleSelection = true
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BaseViewHolder<File> {
        // Every file holder inflates this same layout; only the holder class differs per type.
        val layout = if (gridFormat!!) {
            R.layout.grid_file_item
        } else R.layout.file_item


        return when (viewType) {
            PDF_TYPE -> PdfFileViewHolder(
                LayoutInflater.from(parent.context).inflate(layout, parent, false), itemListener, showMore!!
            )

            OFFICE_TYPE -> OfficeFileViewHolder(
                LayoutInflater.from(parent.context).inflate(layout, parent, false), itemListener, showMore!!
            )

            IMAGE_TYPE -> ImageFileViewHolder(
                LayoutInflater.from(parent.context).inflate(layout, parent, false), itemListener, showMore!!
            )

            ZIP_TYPE -> ZipFileViewHolder(
                LayoutInflater.from(parent.context).inflate(layout, parent, false), itemListener, showMore!!
            )




            FOLDER_TYPE -> FolderViewHolder(
                LayoutInflater.from(parent.context).inflate(layout, parent, false), itemListener, showMore!!
            )

            // Cloud accounts build their own view through getViewHolder and use onAccountClick
            // instead of itemListener.
            CLOUD_ACCOUNT -> CloudAccountFileViewHolder.getViewHolder(parent, onAccountClick)
            TXT_TYPE -> TxtFileViewHolder(
                LayoutInflater.from(parent.context).inflate(layout, parent, false), itemListener, showMore!!
            )

            else -> UnknownFileViewHolder(
                LayoutInflater.from(parent.context).inflate(layout, parent, false), itemListener, showMore!!
            )
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<File>, position: Int) {
        holder.bindItem(items[position])
    }

    /**
     * Partial rebind: all Bundle payloads queued for the row are merged, and a later bundle
     * overwrites earlier keys. For example, {a} and {b} become {a, b}. Payloads that are not
     * Bundles are ignored, so if none remain the row is fully rebound.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<File>, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            holder.bindItem(items[position])
        } else {
            val bundle = Bundle()
            payloads.filterIsInstance<Bundle>().forEach {
                bundle.putAll(it)
            }
            if (bundle.isEmpty()) {
                holder.bindItem(items[position])
            } else {
                holder.bindItemWithPayload(items[position], bundle)
            }
        }
    }

    /**
     * Replaces the list and redraws every row with no diff or row animations.
     */
    fun setupItemsWithoutDiffUtils(items: List<File>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun setupItems(items: List<File>) {
        try {
            // The diff must be computed before the clear below, because the callback is given
            // this.items itself. Clearing first would make the old list empty. Passing this.items
            // as the argument would also empty the list. Any exception is only printed, which
            // leaves the adapter unchanged.
            val result = DiffUtil.calculateDiff(FilesDiffUtilCallback(this.items, items))
            this.items.clear()
            this.items.addAll(items)
            result.dispatchUpdatesTo(this)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets selectionMode on the incoming FileModels themselves, then turns selection mode on
     * before the diff so the new rows bind in that state.
     */
    fun setupItemsForSelection(items: List<File>, multipleSelection: Boolean? = true) {
        this.isMultipleSelection = multipleSelection!!
        items.forEach {
            if (it is FileModel) {
                it.selectionMode = selectionModeType
            }
        }
        this.isSelectionMode = true
        setupItems(items)

    }

    /**
     * The new list is built from copy() results and every entry is cast to FileModel. A match is
     * by name, so every entry that shares the name is marked.
     */
    fun selectItem(selectedFile: File) {
        val items = items.map { (it as FileModel).copy() }.toMutableList()
        selectedFile as FileModel

        if (isSelectionMode) {
            (items).forEach {
                // In multiple mode the count goes up once per name match. In single mode the match
                // is the only selected entry and the count is set to 1, while every other entry is
                // cleared.
                if (isMultipleSelection) {
                    if (selectedFile.name == it.name) {
                        it.selected = true
                        selectedItemCount++
                    }
                } else {
                    if (selectedFile.name == it.name) {
                        it.selected = true
                        selectedItemCount = 1
                    } else {
                        it.selected = false
                    }
                }
            }
        } else {
            // The first selection also turns on selection mode and puts every row into
            // selectionModeType, not just the one chosen.
            isSelectionMode = true
            (items).forEach {
                it.selectionMode = selectionModeType
                if (selectedFile.name == it.name) {
                    it.selected = true
                    selectedItemCount++
                }
            }
        }
        setupItems(items)
    }

    /**
     * The count is reset and then raised once per entry, so it ends equal to the item count. For
     * example, 5 items give 5.
     */
    fun selectAll() {
        selectedItemCount = 0

        val items = items.map { (it as FileModel).copy() }.toMutableList()

        (items).forEach {
            it.selectionMode = selectionModeType
            it.selected = true
            selectedItemCount++
        }


        this.isSelectionMode = true
        setupItems(items)
    }

    /**
     * Lowers the count once per name match. Any exception inside safeExecution skips the update.
     */
    fun deselectItem(item: File) {
        safeExecution {
            val items = items.map { (it as FileModel).copy() }.toMutableList()

            item as FileModel
            items.forEach {
                if (item.name == it.name) {
                    it.selected = false
                    selectedItemCount--
                }
            }

            setupItems(items)
        }
    }

    /**
     * Clears the flags and puts every row back to selectionMode 0. The count goes back to 0 and
     * multiple-selection stays as it was.
     */
    fun stopSelectionMode() {

        safeExecution {
            val items = items.map { (it as FileModel).copy() }.toMutableList()

            isSelectionMode = false
            items.forEach {
                if (it is FileModel) {
                    it.selected = false
                    it.selectionMode = 0
                }
            }
            selectedItemCount = 0
            setupItems(items)
        }
    }


    override fun getItemViewType(position: Int): Int {
        return when (val file = items[position]) {
            is CloudAccountModel -> CLOUD_ACCOUNT
            is FileModel -> getFileType(file)
            else -> UNKNOWN
        }
    }

    /**
     * Folders map straight to their code. Documents go on to check their content kind.
     */
    private fun getFileType(fileModel: FileModel): Int {
        return when (fileModel.type) {
            FileType.DOC -> getDocType(fileModel)
            FileType.FOLDER -> FOLDER_TYPE
        }
    }

    /**
     * The checks run in this order, so a document that passes more than one predicate gets the
     * first match. For example, a file that is both PDF and image gets PDF_TYPE.
     */
    private fun getDocType(fileModel: FileModel): Int {
        return if (fileModel.isPdf()) {
            PDF_TYPE

        } else if (fileModel.isImage()) {
            IMAGE_TYPE
        } else if (fileModel.isCompressedDoc()) {
            ZIP_TYPE
        } else if (fileModel.isOffice()) {
            OFFICE_TYPE
        } else if (fileModel.isTxt())
            TXT_TYPE
        else UNKNOWN
    }

    /**
     * Every item, including a non-FileModel, moves the counter on, so the result is the adapter
     * position of the first FileModel with that path, or -1 if there is none.
     */
    fun getItemPosition(path: String): Int {
        var count = 0
         items.forEach { item ->
            if (item is FileModel) {
                if (item.path == path) {
                    return count
                }
            }
            count++
        }
        return -1
    }
    /**
     * Sets the badge on a copy of the entry at index and diffs it in. If the index is out of range
     * or an item is not a FileModel, the exception is swallowed and nothing changes.
     */
    fun showToolBadge(index: Int, tool: Tools){
        try {
            val items = (items as List<FileModel>).map { it.copy() }.toMutableList()
            items[index].showToolBadge = tool
            setupItems(items)
        }catch (e: Exception) {}
    }
}
