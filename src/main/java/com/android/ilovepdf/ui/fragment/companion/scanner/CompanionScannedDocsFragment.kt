/*
 * Shows the screen after scanning, offering two buttons: one navigates back to the camera to scan
 * more, and the other leaves the scanner flow for DiscoverAppActivity. The view binding is
 * inflated in onCreateView and used in onViewCreated, so it is valid only once the view exists.
 */
package com.android.ilovepdf.ui.fragment.companion.scanner

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.android.ilovepdf.databinding.FragmentCompanionScannedDocsBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.ui.activity.companion_scanner.DiscoverAppActivity

class CompanionScannedDocsFragment : Fragment() {

    private lateinit var binding: FragmentCompanionScannedDocsBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentCompanionScannedDocsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applyInsetPadding()
        setupButtons()
    }

    private fun setupButtons() {
        binding.doneButton.setOnClickListener { onDonePressed() }
        binding.scanMoreButton.setOnClickListener { onScanMorePressed() }
    }

    private fun onScanMorePressed() {
        safeExecution {
            findNavController().navigate(
                CompanionScannedDocsFragmentDirections.goToCamera()
            )
        }
    }

    private fun onDonePressed() {
        // The new activity is started before the host activity is finished, so leaving with Done
        // removes the scanner activity from the back stack instead of returning to it.
        startActivity(Intent(requireContext(), DiscoverAppActivity::class.java))
        requireActivity().finish()
    }
}
