/*
 * Binds one OCR language row whose controls follow its download state: a download button when not
 * downloaded, a progress view while downloading, and a checkbox once downloaded. Check changes and
 * download taps go to the OcrItemListener. bindItemWithPayload reacts only to the "SELECTED" and
 * "STATUS" keys. Both bind paths update currentItem first, and every listener reads it when the
 * event fires.
 */
package com.android.ilovepdf.ui.adapter.viewholder

import android.os.Bundle
import android.view.View
import com.android.ilovepdf.databinding.ItemOcrLanguageBinding
import com.android.ilovepdf.ui.model.OcrLanguageModel

class OcrLanguageViewHolder(
    itemView: View,
    private val itemListener: OcrItemListener<OcrLanguageModel>
) : BaseViewHolder<OcrLanguageModel>(itemView) {

    private val binding = ItemOcrLanguageBinding.bind(itemView)

    private lateinit var currentItem: OcrLanguageModel

    override fun bindItem(item: OcrLanguageModel) {
        currentItem = item
        binding.title.text = itemView.context.getString(item.titleRes)
        // Detaching the listener before setting isChecked keeps the rebind of a recycled row from
        // sending onCheck or onUncheck, and jumpDrawablesToCurrentState skips the check animation.
        binding.check.setOnCheckedChangeListener(null)
        binding.check.isChecked = item.selected!!
        binding.check.jumpDrawablesToCurrentState()
        setupCheckListener()
        setupDownloadStatus()

        // A row tap toggles the box only when the language is downloaded, and that toggle then
        // fires the check listener; a null state throws.
        itemView.setOnClickListener {
            if (currentItem.state!! == OcrLanguageModel.DownloadState.DOWNLOADED) {
                binding.check.isChecked = binding.check.isChecked.not()
            }
        }
    }

    private fun setupCheckListener() {
        binding.check.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                itemListener.onCheck(currentItem)
            } else {
                itemListener.onUncheck(currentItem)
            }
        }
    }

    override fun bindItemWithPayload(item: OcrLanguageModel, payload: Bundle) {
        currentItem = item
        payload.keySet().forEach { key ->
            if (key == "SELECTED") {
                // The check listener stays attached here, so a changed value also reaches onCheck
                // or onUncheck.
                setupCheck()
            } else if (key == "STATUS") {
                setupDownloadStatus()
            }
        }
    }

    private fun setupCheck() {
        binding.check.isChecked = currentItem.selected!!
    }

    private fun setupDownloadStatus() {
        when (currentItem.state) {
            OcrLanguageModel.DownloadState.DOWNLOADED -> showDownloadedState()
            OcrLanguageModel.DownloadState.NOT_DOWNLOADED -> showDownloadState()
            OcrLanguageModel.DownloadState.DOWNLOADING -> showDownloadingState()
            // A null state leaves the views as the previous bind set them.
            null -> Unit
        }
    }

    private fun showDownloadedState() {
        binding.downloadButton.visibility = View.GONE
        binding.downloading.visibility = View.GONE
        binding.check.visibility = View.VISIBLE
    }

    private fun showDownloadingState() {
        binding.downloadButton.visibility = View.GONE
        binding.downloading.visibility = View.VISIBLE
        binding.check.visibility = View.GONE
    }

    private fun showDownloadState() {
        binding.downloadButton.visibility = View.VISIBLE
        binding.downloading.visibility = View.GONE
        binding.check.visibility = View.GONE
        binding.downloadButton.setOnClickListener {
            itemListener.onDownloadPressed(currentItem)
            // Switches to the progress view at once, before any STATUS payload arrives.
            showDownloadingState()
        }
    }
}
