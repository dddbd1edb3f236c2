/*
 * Hosts a cloud folder picker. On first creation it installs a navigation host for the picker
 * graph. It then listens to a shared view model's events to track the current path, cloud type and
 * account, and to turn the select button on only while the file explorer is active. Select returns
 * those values as a parcelable result, provided cloud type and owner are known, and cancel just
 * finishes. Cloud type and owner id are carried across recreation in the saved-instance bundle,
 * while the path id is not written there.
 */
package com.android.ilovepdf.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ActivityCloudFilePickerBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.presentation.viewmodel.cloud.CloudFilesSharedViewModel
import com.android.ilovepdf.ui.model.CloudTypeModel
import kotlinx.parcelize.Parcelize
import org.koin.androidx.viewmodel.ext.android.viewModel

class CloudFilePickerActivity : AppCompatActivity() {

    companion object {
        /**
         * Public key under which the caller reads the CloudFilePickerParams result from the
         * returned intent.
         */
        const val SELECTED_PATH_EXTRA = "SELECTED_PATH_EXTRA"
        private const val CLOUD_TYPE = "CLOUD_TYPE"
        private const val OWNER_ID = "OWNER_ID"
    }

    private val sharedViewModel: CloudFilesSharedViewModel by viewModel()
    private lateinit var binding: ActivityCloudFilePickerBinding
    /**
     * Set by PathChanged events and may still be null when select is pressed, in which case the
     * result carries a null pathId.
     */
    private var selectedId: String? = null
    private var selectedCloudType: CloudTypeModel? = null
    private var ownerId: String? = null

    /**
     * Result payload: pathId may be null, but cloud type and owner id must be present, matching
     * the checks in finishWithResult.
     */
    @Parcelize
    data class CloudFilePickerParams(
        val cloudTypeModel: CloudTypeModel,
        val pathId: String?,
        val ownerId: String,
    ) : Parcelable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCloudFilePickerBinding.inflate(layoutInflater)
        binding.root.applyInsetPadding()
        setContentView(binding.root)
        // A fresh start creates the nav host; after recreation the fragment manager brings it
        // back, so only the saved fields are read from the bundle.
        if (savedInstanceState == null) {
            setupNavigationHost()
        } else {
            // The restored nav host does not send the cloud type again, so it is kept here.
            selectedCloudType = savedInstanceState.getParcelable(CLOUD_TYPE)
            ownerId = savedInstanceState.getString(OWNER_ID)
        }
        // Observing starts after the restore, so a later CloudTypeChanged event overwrites the
        // restored cloud type and owner id.
        observeEvents()
        setupViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(CLOUD_TYPE, selectedCloudType)
        outState.putString(OWNER_ID, ownerId)
    }

    private fun setupNavigationHost() {
        val navHostFragment: NavHostFragment = NavHostFragment.create(
            R.navigation.cloud_file_picker_nav_graph,
        )
        // Making the nav host the primary navigation fragment lets it handle system back presses
        // within the picker graph.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, navHostFragment)
            .setPrimaryNavigationFragment(navHostFragment)
            .commit()
    }

    private fun observeEvents() {
        sharedViewModel.eventLiveData.observe(this) { event ->
            when (event) {
                CloudFilesSharedViewModel.Event.FileExplorerFinished -> {
                    onFileExplorerFinished()
                }

                CloudFilesSharedViewModel.Event.FileExplorerStarted -> {
                    onFileExplorerStarted()
                }

                is CloudFilesSharedViewModel.Event.PathChanged -> {
                    selectedId = event.pathId
                }

                is CloudFilesSharedViewModel.Event.CloudTypeChanged -> {
                    selectedCloudType = event.cloudType
                    ownerId = event.accountId
                }

                else -> {
                    // Other events are ignored
                }
            }
        }
    }

    private fun setupViews() {
        // Select starts disabled and is enabled by FileExplorerStarted, then disabled again by
        // FileExplorerFinished.
        binding.selectButton.isEnabled = false
        binding.selectButton.setOnClickListener {
            finishWithResult()
        }
        binding.cancelButton.setOnClickListener {
            finish()
        }
    }

    private fun onFileExplorerStarted() {
        binding.selectButton.isEnabled = true
    }

    private fun onFileExplorerFinished() {
        binding.selectButton.isEnabled = false
    }

    private fun finishWithResult() {
        val data = Intent()
        val cloudType = selectedCloudType
        val ownId = ownerId
        // If either value is missing, no result is set, so the caller gets the default
        // RESULT_CANCELED with no data.
        if (cloudType != null && ownId != null) {
            data.putExtra(
                SELECTED_PATH_EXTRA,
                CloudFilePickerParams(
                    pathId = selectedId,
                    cloudTypeModel = cloudType,
                    ownerId = ownId,
                )
            )
            setResult(RESULT_OK, data)
        }
        finish()
    }
}
