package com.android.ilovepdf.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import com.android.ilovepdf.R
import com.android.ilovepdf.extensions.setWidthPercent
import com.android.ilovepdf.presentation.viewmodel.cloud.StorageCapacityViewModel
import com.android.ilovepdf.ui.jetTheme.ILovePDFTheme
import com.android.ilovepdf.ui.model.CloudAccountModel
import com.android.ilovepdf.utils.CloudImageLoader
import com.android.ilovepdf.utils.ResourceUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class StorageCapacityDialogFragment : DialogFragment() {

    private val viewModel: StorageCapacityViewModel by viewModel()
    private val cloudImageLoader by inject<CloudImageLoader>()

    private lateinit var accountData: CloudAccountModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails with a NullPointerException unless the fragment was created through getInstance,
        // which stores the account.
        accountData = BundleCompat.getParcelable(
            requireArguments(),
            ACCOUNT,
            CloudAccountModel::class.java
        )!!
    }

    override fun onStart() {
        super.onStart()
        val percentage = if (ResourceUtils.isTablet(requireContext())) 50 else 90
        setWidthPercent(percentage)
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)

        // The dialog is not cancelable, so the back key dismisses it explicitly
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dismiss()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    /**
     * Every dismissal path posts this result, so the parent only needs to listen on
     * DISMISS_RESULT_KEY. The flag is always true.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val result = Bundle().apply {
            putBoolean(DISMISSED, true)
        }
        parentFragmentManager.setFragmentResult(DISMISS_RESULT_KEY, result)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle, so it is released when the
            // view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ILovePDFTheme {
                    // Shows an empty ViewState until the LiveData emits.
                    val state by
                    viewModel.stateLiveData.observeAsState(StorageCapacityViewModel.ViewState())

                    // Keyed on the account, so the load starts once per composition, not on every
                    // recomposition. It runs again if the view is recreated.
                    LaunchedEffect(accountData) {
                        viewModel.getStorageCapacity(accountData)
                    }

                    StorageCapacityDialogContent(
                        accountData,
                        state,
                        cloudImageLoader
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCancelable(false)
    }

    companion object {
        const val TAG = "storage_capacity_dialog"
        const val DISMISS_RESULT_KEY = "dialog_dismissed"
        const val DISMISSED = "dismissed"
        private const val ACCOUNT = "ACCOUNT"

        /**
         * The account goes into arguments so that onCreate can read it back, including after the
         * fragment is recreated.
         */
        fun getInstance(
            cloudAccountModel: CloudAccountModel
        ): StorageCapacityDialogFragment {
            return StorageCapacityDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ACCOUNT, cloudAccountModel)
                }
            }
        }
    }
}
