/*
 * Binds one scanned-page row: it casts the generic list item to a ScannerPage, shows its name and
 * loads the image from the page's file path, sizing the image view from that file's aspect ratio.
 * The same path serves as the image's transition name, so the image view handed to the listener on
 * tap can be matched in a shared-element transition.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.net.Uri
import android.view.View

import androidx.core.view.ViewCompat

import com.android.ilovepdf.databinding.ItemScannerPageBinding
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.ui.model.Listable
import com.android.ilovepdf.utils.BitmapSizeUtils

import java.io.File

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ScannerPageViewHolder(
    itemView: View,
    private val listener: ItemListener<ScannerPage>
) : BaseViewHolder<Listable>(itemView), KoinComponent {

    private lateinit var binding: ItemScannerPageBinding
    /**
     * Resolved through Koin on first read, which happens in setupImage during the first bind.
     */
    private val bitmapSizeUtils: BitmapSizeUtils by inject()

    init {
        binding = ItemScannerPageBinding.bind(itemView)
    }

    override fun bindItem(item: Listable) {
        // The cast narrows item for the lines below; any other Listable throws ClassCastException
        // here.
        item as ScannerPage
        binding.pageName.text = item.name
        setupImage(item.path)
        binding.imageContainer.setOnClickListener {
            listener.onItemClickListenerWithTransition(item, binding.image)
        }
        // Returning true consumes the long press, so the normal click listener does not also fire.
        binding.imageContainer.setOnLongClickListener {
            listener.onItemLongClickListener(item)
            true
        }
    }

    private fun setupImage(path: String) {
        ViewCompat.setTransitionName(binding.image, path)
        binding.image.setAspectRatio(bitmapSizeUtils.getBitmapAspectRatio(path))
        binding.image.setImageURI(Uri.fromFile(File(path)).toString())
    }
}
