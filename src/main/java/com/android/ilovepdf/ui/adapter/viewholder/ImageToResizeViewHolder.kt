/*
 * Binds one image row of a resize list: the file name and extension as text, a preview loaded
 * through the injected ImagePreviewUtil with the file's docIcon as placeholder, and the original
 * and resized sizes as width-by-height labels. bindItem runs these steps in order, and each helper
 * writes only its own views.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.ilovepdf.databinding.ItemImageToResizeBinding
import com.android.ilovepdf.extensions.docIcon
import com.android.ilovepdf.presentation.models.FileModel
import com.android.ilovepdf.ui.model.ImageToResizeModel
import com.android.ilovepdf.utils.ImagePreviewUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ImageToResizeViewHolder(itemView: View) :
    BaseViewHolder<ImageToResizeModel>(itemView),
    KoinComponent {

    private val binding = ItemImageToResizeBinding.bind(itemView)

    /**
     * Resolved from Koin through KoinComponent on first access, because the holder is built from a
     * View and is not injected itself.
     */
    private val imageUtil: ImagePreviewUtil by inject()

    override fun bindItem(item: ImageToResizeModel) {
        binding.title.text = item.file.name
        binding.description.text = item.file.extension
        setupImagePreview(item.file)
        setupSizes(binding.beforeSize, item.originalSize)
        setupSizes(binding.afterSize, item.resizeSize)
    }

    private fun setupImagePreview(item: FileModel) {
        val url = item.path
        imageUtil.showPreview(
            path = url,
            targetView = binding.imageIcon,
            placeHolder = ContextCompat.getDrawable(
                itemView.context,
                item.docIcon
            )
        )
        // Made visible on every bind, whatever showPreview does with the path.
        binding.imageContainer.visibility = View.VISIBLE
    }

    /**
     * Writes the size when present, e.g. 1920 and 1080 give "1920 x 1080"; a null size
     * clears the text.
     */
    private fun setupSizes(text: TextView, size: ImageToResizeModel.Size?) {
        text.text = size?.let {
            "${size.width} x ${size.height}"
        } ?: ""
    }
}
