/*
 * Lets the user choose a static or an animated GIF as the conversion output, plus loop and
 * seconds-per-image settings that only matter for the animated one. The ConvertImageParams object
 * comes from the activity-scoped ToolViewModel and is changed in place as the user taps options.
 * On Next, the dimensions of the biggest selected image are written into it, it is handed back to
 * the view model, and the executor screen is opened. LiveData delivers the params only after the
 * view lifecycle starts, which is after the check listeners are attached, so ticking a box in
 * setupParams also runs those listeners.
 */
package com.android.ilovepdf.ui.fragment.tools.from_jpg

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentConvertToGifBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeClick
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.android.ilovepdf.ui.dialog.InputDoubleDialogManager
import com.android.ilovepdf.ui.utils.ToolsUiToParams
import com.android.ilovepdf.utils.ImageSizesUtils
import com.android.ilovepdf.utils.ResourceUtils
import com.google.android.material.transition.MaterialSharedAxis
import com.solsatro.ilovepdfsdk.params.ConvertImageParams
import com.solsatro.ilovepdfsdk.params.ConvertImageTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ConvertToGifFragment : Fragment(R.layout.fragment_convert_to_gif) {

    private lateinit var binding: FragmentConvertToGifBinding

    private val viewModel: ToolViewModel by activityViewModel()

    /**
     * Stays null until the observer delivers. Until then, toggles change only the UI. setupSizes
     * dereferences it with !!, so Next needs it to be set.
     */
    private var currentParams: ConvertImageParams? = null
    /**
     * Both sizes start at 0 and are overwritten only by the Pair returned from getBiggestImage,
     * where first is the width and second the height.
     */
    private var imageWidth = 0
    private var imageHeight = 0
    /**
     * The 0.5 default is shown in the subtitle but is written to gifTime only after the user
     * accepts a value in the dialog.
     */
    private var secondsPerImage = 0.5
    /**
     * Mirrors the loop box so setupSizes can write gifLoop again just before handing off the
     * params.
     */
    private var loop = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Slides forward along the X axis on enter and backward when returning.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentConvertToGifBinding.bind(view)
        binding.root.applyInsetPadding(R.id.appBar)
        setupObservers()
        setupChecks()
        setupNextButton()
        setupContainers()
        setupToolbar()
        setupTexts()
    }

    private fun setupObservers() {
        observeParams()
    }

    private fun observeParams() {
        // The cast throws ClassCastException if the view model holds a different params type.
        viewModel.paramsLiveData.observe(viewLifecycleOwner) { params ->
            setupParams(params as ConvertImageParams)
        }
    }

    private fun setupParams(params: ConvertImageParams) {
        currentParams = params
        // Any other convertTo value leaves both boxes in their current state.
        when (params.convertTo) {
            ConvertImageTo.GIF -> {
                checkConvertToStaticGIF()
            }
            ConvertImageTo.GIF_ANIMATION -> {
                checkConvertToGIFAnimation()
            }
            else -> {

            }
        }
    }

    private fun checkConvertToStaticGIF() {
        binding.includeStaticGIF.check.isChecked = true
        // Skips the check animation, so the restored state appears instantly.
        binding.includeStaticGIF.check.jumpDrawablesToCurrentState()
    }

    private fun checkConvertToGIFAnimation() {
        binding.includeAnimatedGIF.check.isChecked = true
        binding.includeAnimatedGIF.check.jumpDrawablesToCurrentState()
    }

    private fun setupChecks() {
        setupStaticGifCheck()
        setupAnimatedGifCheck()
        setupLoopCheck()
    }

    private fun setupStaticGifCheck() {
        // Setting the opposite box fires that box's listener, which sets this box to the value it
        // already has. CompoundButton does not notify when the state is unchanged, so the
        // ping-pong stops after one round.
        binding.includeStaticGIF.check.setOnCheckedChangeListener { _, b ->
            binding.includeAnimatedGIF.check.isChecked = b.not()
            // Only the newly checked side acts. The box being cleared does nothing, because the
            // other listener handles the true case.
            if (b) {
                // Loop and timing only apply to animated GIFs
                binding.includeLoop.container.disableViewGroup()
                binding.includeSeconds.container.disableViewGroup()
                currentParams?.convertTo = ConvertImageTo.GIF
            }
        }
    }

    private fun setupAnimatedGifCheck() {
        binding.includeAnimatedGIF.check.setOnCheckedChangeListener { _, b ->
            binding.includeStaticGIF.check.isChecked = b.not()
            if (b) {
                binding.includeLoop.container.enableViewGroup()
                binding.includeSeconds.container.enableViewGroup()
                currentParams?.convertTo = ConvertImageTo.GIF_ANIMATION
            }
        }
    }

    private fun setupLoopCheck() {
        binding.includeLoop.check.setOnCheckedChangeListener { _, b ->
            currentParams?.gifLoop = b
            loop = b
        }
    }

    /**
     * Only direct children are disabled. Deeper descendants keep their own enabled state.
     */
    private fun ViewGroup.disableViewGroup() {
        this.isEnabled = false
        children.forEach {
            it.isEnabled = false
        }
    }

    private fun ViewGroup.enableViewGroup() {
        this.isEnabled = true
        children.forEach {
            it.isEnabled = true
        }
    }

    private fun setupContainers() {
        binding.includeAnimatedGIF.container.setOnClickListener {
            // Tapping the row goes through the same check listener, so the mirroring and enabling
            // logic still runs.
            binding.includeAnimatedGIF.check.isChecked = binding.includeAnimatedGIF.check.isChecked.not()
        }

        binding.includeStaticGIF.container.setOnClickListener {
            binding.includeStaticGIF.check.isChecked = binding.includeStaticGIF.check.isChecked.not()
        }

        binding.includeSeconds.container.setOnClickListener {
            // A disabled container handles no clicks, so this dialog opens only while animated GIF
            // is selected.
            onSecondsClick()
        }

        binding.includeLoop.container.setOnClickListener {
            binding.includeLoop.check.isChecked = binding.includeLoop.check.isChecked.not()

        }
    }

    private fun setupNextButton() {
        safeExecution {
            binding.nextInclude.text.text = requireContext().resources.getText(R.string.convert_from_jpg)
        }

        binding.nextInclude.container.safeClick {
            // All final params are filled in asynchronously by setupSizes before navigation.
            setupSizes()
        }
    }

    private fun setupToolbar() {
        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun setupTexts() {
        val context = requireContext()
        ResourceUtils.setupText(context, binding.includeStaticGIF.title, R.string.static_gif)
        ResourceUtils.setupText(context, binding.includeStaticGIF.subtitle, R.string.static_gif_desc)
        ResourceUtils.setupText(context, binding.includeAnimatedGIF.title, R.string.animated_gif)
        ResourceUtils.setupText(context, binding.includeLoop.title, R.string.loop)
        ResourceUtils.setupText(context, binding.includeSeconds.title, R.string.seconds_per_image)
        // Shows the current seconds value, "0.5" at first, as the subtitle.
        ResourceUtils.setupText(context, binding.includeSeconds.subtitle, secondsPerImage.toString())
    }

    private fun onSecondsClick() {
        InputDoubleDialogManager().apply {
            addTitle(resources.getString(R.string.seconds_per_image))
            addAcceptAction {
                // The accepted dialog input is parsed as a Double before it is stored.
                setupSecondsPerImage(it.toDouble())
            }
        }.showDialog(requireContext(), binding.root)
    }

    private fun setupSecondsPerImage(secs: Double) {
        secondsPerImage = secs
        // The UI value is kept as typed, while the params receive whatever ToolsUiToParams maps it
        // to.
        currentParams?.gifTime = ToolsUiToParams.getSecondsPerImage(secs)
        ResourceUtils.setupText(requireContext(), binding.includeSeconds.subtitle, secondsPerImage.toString())
    }

    // Measures the largest selected image off the main thread, then stores the final params and navigates on
    private fun setupSizes() {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                // Reads every entry of filePaths on the IO dispatcher and keeps the dimensions of
                // the biggest image.
                ImageSizesUtils.getBiggestImage(requireContext(), currentParams!!.filePaths).apply {
                    imageHeight = second
                    imageWidth = first
                }
            }
            withContext(Dispatchers.Main) {
                currentParams?.width = imageWidth
                currentParams?.height = imageHeight
                // loop is applied here even though the listener already set gifLoop.
                currentParams?.gifLoop = loop
                // Params are published before navigating so the executor reads the completed
                // object.
                viewModel.setParams(currentParams!!)
                navigateToExecutor()
            }
        }
    }

    private fun navigateToExecutor() {
        val directions = ConvertToGifFragmentDirections.executeTool()
        safeExecution {
            findNavController().navigate(directions)
        }
    }

}
