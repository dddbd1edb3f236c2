/*
 * Edits the fixed-interval setting of a split job and then sends that job on to execution.
 * SplitParams arrive through the activity-scoped ToolViewModel, and each emission replaces
 * currentParams and refreshes the shown interval. The first emission also looks up the first
 * file's page count, which bounds the intervals the number dialog accepts. The next button sets
 * the mode to FIXED_RANGE, publishes the same params object back to the view model and navigates
 * to the executor. The observer is registered before the views are set up, but currentParams stays
 * null until the first emission arrives.
 */
package com.android.ilovepdf.ui.fragment.tools.split

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.FragmentFixedRangesBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.extensions.safeClick
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.presentation.viewmodel.ToolViewModel
import com.android.ilovepdf.ui.dialog.InputNumberDialogManager
import com.android.ilovepdf.utils.PDFDocumentUtils
import com.android.ilovepdf.utils.ResourceUtils
import com.google.android.material.transition.MaterialSharedAxis
import com.solsatro.ilovepdfsdk.params.Params
import com.solsatro.ilovepdfsdk.params.SplitMode
import com.solsatro.ilovepdfsdk.params.SplitParams
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class FixedRangesFragment :
  Fragment(R.layout.fragment_fixed_ranges) {
  /**
   * Scoped to the activity, so other screens of the tool flow see the same params.
   */
  private val viewModel by activityViewModel<ToolViewModel>()

  private lateinit var binding: FragmentFixedRangesBinding
  /**
   * Mutated in place by onNewRange and prepareParams, so those changes apply to the object later
   * passed to setParams.
   */
  private var currentParams: SplitParams? = null
  /**
   * A value of -1 means the count is unknown. That triggers a lookup on the next setupValues call,
   * and an error resets it so that a later emission retries.
   */
  private var pageCount: Int = -1

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
    returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding = FragmentFixedRangesBinding.bind(view)

    binding.root.applyInsetPadding(R.id.appBar)

    observeParams()

    setupViews()
  }

  private fun observeParams() {
    viewModel.paramsLiveData.observe(viewLifecycleOwner) { params ->
      setupParams(params!!)
    }
  }

  private fun setupParams(params: Params) {
    // Casting to SplitParams means any other Params type throws ClassCastException.
    currentParams = params as SplitParams

    setupValues()
  }

  private fun setupViews() {
    setupToolbar()
    setupNextButton()
    setupText()
    setupContainer()
  }

  private fun setupValues() {
    setupPageCountAndRanges()

    binding.includeSplit.subtitle.text = currentParams?.fixedRange?.toString()
  }

  private fun setupPageCountAndRanges() {
    // Once a count has been stored, later emissions and interval changes skip the document lookup.
    if (pageCount == -1) {
      getDocumentPageCount()
    }
  }

  private fun getDocumentPageCount() {
    // Only the first file's path and password are used for the count.
    PDFDocumentUtils.getDocumentPageCount(
      requireContext(),
      currentParams!!.filePaths[0],
      currentParams!!.files!![0].password
    ) { result ->
      when (result) {
        is PDFDocumentUtils.PDFDocumentResult -> {
          when (result) {
            is PDFDocumentUtils.PDFDocumentResult.Success -> {
              pageCount = result.data
              // The title is only set once a count has been read successfully.
              setupPagesTitle()
            }
            is PDFDocumentUtils.PDFDocumentResult.Error -> {
              pageCount = -1
              Toast.makeText(requireContext(), "Error opening file", Toast.LENGTH_LONG).show()
            }
            is PDFDocumentUtils.PDFDocumentResult.PasswordNeeded -> {
              // pageCount is left unchanged here, so it stays -1 and the next params emission
              // tries again.
              showPasswordError()
            }
          }
        }
      }
    }
  }

  private fun showPasswordError() {
    Toast.makeText(requireContext(), "Password needed", Toast.LENGTH_LONG).show()
  }

  private fun setupPagesTitle() {
    binding.totalPagesTitle.title.text = requireContext().getString(R.string.total_pages, pageCount)
  }

  private fun onIntervalClick() {
    InputNumberDialogManager().apply {
      addTitle(resources.getString(R.string.interval))
      // The dialog text is parsed with toInt before validation, so non-numeric text throws rather
      // than being ignored.
      addAcceptAction { data ->
        onNewRange(data.toInt())
      }
    }.showDialog(requireContext(), binding.root)
  }

  private fun onNewRange(newNumber: Int) {
    // The interval must lie between 2 and the page count, inclusive. With pageCount 10, the value
    // 5 is accepted while 1 and 11 are ignored. While the count is still -1, the range 2..-1 is
    // empty and every value is rejected.
    if (newNumber in 2..pageCount) {
      currentParams?.fixedRange = newNumber
      // Rerunning setupParams refreshes the subtitle with the new interval. Because pageCount is
      // already known, it does not trigger another lookup.
      setupParams(currentParams!!)
    }
  }

  private fun setupToolbar() {
    binding.topAppBar.apply {
      setNavigationOnClickListener {
        safeExecution {
          findNavController().navigateUp()
        }
      }
    }
  }

  private fun setupText() {
    ResourceUtils.setupText(
      requireContext(),
      binding.includeRangeTitle.title,
      R.string.fixed_range
    )

    ResourceUtils.setupText(
      requireContext(),
      binding.includeSplit.title,
      R.string.split_interval
    )
  }

  private fun setupContainer() {
    binding.includeSplit.container.setOnClickListener {
      onIntervalClick()
    }
  }

  private fun setupNextButton() {
    binding.nextInclude.text.text = requireContext().resources.getText(R.string.split_pdf)

    binding.nextInclude.container.safeClick {
      // The mode is set before setParams so that the published params carry FIXED_RANGE.
      prepareParams()
      viewModel.setParams(currentParams!!)
      navigateToExecutor()
    }
  }

  private fun prepareParams() {
    currentParams!!.mode = SplitMode.FIXED_RANGE
  }

  private fun navigateToExecutor() {
    val navDirections = SplitRangesFragmentDirections.executeTool()

    safeExecution {
      findNavController().navigate(navDirections)
    }
  }
}
