/*
 * Shows the current scanned page so the user can adjust its crop quadrangle, then hands the result
 * to the activity-scoped PageEnhancementViewModel. The page image is decoded from the view model's
 * current page path and fed to both the picture view and the magnifier. Once the view exists,
 * observers are registered and automatic detection is requested. Each result toggles the buttons
 * and progress indicator and places the detected or full-image quadrangle on the picture. Pressing
 * finish stores the quadrangle and navigates to the page viewer, while a signal on finishLiveData
 * restarts ScannerActivity and closes this activity.
 */
package com.android.ilovepdf.ui.activity.scanner.enhancement

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentBorderDetectionBinding
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.models.ScannerPage
import com.android.ilovepdf.presentation.viewmodel.scanner.PageEnhancementViewModel
import com.android.ilovepdf.ui.activity.scanner.ScannerActivity
import com.android.ilovepdf.utils.ScannerResult
import com.zalmerex.core.Quadrangle
import com.zalmerex.ui.MagnifierBorderDetectionListener
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class BorderDetectionFragment : Fragment(R.layout.fragment_border_detection) {
    private val sharedViewModel: PageEnhancementViewModel by activityViewModel()
    private lateinit var binding: FragmentBorderDetectionBinding
    /**
     * Lazy because requireContext only works once the fragment is attached; the single animation
     * instance is shared by both icons.
     */
    private val iconAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(requireContext(), R.anim.bounce)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding must be assigned before setupViews, since every setup step reads it.
        binding = FragmentBorderDetectionBinding.inflate(inflater, container, false)
        setupViews()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        observeFinish()
        // Detection is requested only after both observers are registered.
        initViewModels()
    }

    private fun setupViews() {
        setupPagePicture()
        setupBorderDetectionButton()
        setupFullImageBorderButton()
        setupFinishButton()
    }

    private fun setupPagePicture() {
        val pagePicture = binding.pagePicture
        val magnifier = binding.magnifier

        pagePicture.setListener(MagnifierBorderDetectionListener(magnifier))
        binding.pagePicture.setOverlayColorResource(R.color.white)

        val options = BitmapFactory.Options()
        // Each dimension is halved, so a 4000x3000 photo decodes as 2000x1500, a quarter of the
        // pixels.
        options.inSampleSize = 2
        val bitmap = BitmapFactory.decodeFile(sharedViewModel.currentPage.path, options)
        binding.pagePicture.setImageBitmap(bitmap)
        // The picture and the magnifier share the same bitmap instance.
        binding.magnifier.setBitmap(bitmap)
    }

    private fun setupBorderDetectionButton() {
        binding.detectBorderContainer.setOnClickListener {
            binding.detectBorderImage.startAnimation(iconAnimation)
            sharedViewModel.detectBorder()
        }
    }

    private fun setupFullImageBorderButton() {
        binding.fullBorderContainer.setOnClickListener {
            binding.fullBorderImage.startAnimation(iconAnimation)
            setQuadrangleToFullImage()
        }
    }

    private fun setupFinishButton() {
        binding.finishButton.setOnClickListener {
            onFinishPressed()
        }
    }

    private fun setQuadrangleToFullImage() {
        // Resets the crop to the whole image; invalidate forces the view to redraw the new
        // corners.
        binding.pagePicture.quad = Quadrangle.createFullQuadrangle()
        binding.pagePicture.invalidate()
    }

    private fun setupObservers() {
        // A Finish result is cast to ScannerPage, so its data must be a page.
        sharedViewModel.pageLiveData.observe(viewLifecycleOwner) { result ->
            when (result) {
                ScannerResult.Error -> showBorderDetectionError()
                is ScannerResult.Finish<*> -> onBorderDetectionFinished(result.data as ScannerPage)
                ScannerResult.Processing -> onProcessing()
            }
        }
    }

    private fun showBorderDetectionError() {
        // On failed detection the crop falls back to the whole image and the controls become
        // usable again.
        setQuadrangleToFullImage()
        enableIcons(true)
    }

    private fun onProcessing() {
        enableIcons(false)
    }

    private fun onBorderDetectionFinished(page: ScannerPage) {
        binding.pagePicture.quad = page.quadrangle
        binding.pagePicture.invalidate()
        enableIcons(true)
    }

    private fun initViewModels() {
        sharedViewModel.detectBorder()
    }

    private fun onFinishPressed() {
        // The quadrangle is written to the activity-scoped view model before navigating, so it is
        // kept once this fragment is left.
        sharedViewModel.setQuadrangle(binding.pagePicture.quad)
        safeExecution {
            findNavController().navigate(R.id.pageViewerFragment)
        }
    }

    private fun observeFinish() {
        sharedViewModel.finishLiveData.observe(viewLifecycleOwner) {
            startActivity(Intent(requireContext(), ScannerActivity::class.java))
            requireActivity().finish()
        }
    }

    /**
     * While disabled, the progress indicator shows, so the user cannot start another detection or
     * reset until the current one ends.
     */
    private fun enableIcons(isEnabled: Boolean) {
        binding.fullBorderContainer.isEnabled = isEnabled
        binding.detectBorderContainer.isEnabled = isEnabled
        binding.progress.visibility = if (isEnabled) View.GONE else View.VISIBLE
    }
}
