/*
 * Debug screen that shows the current user's account fields, the Firebase ID and the billing store
 * in use, and lets a tester switch that store, reset banners and feature badges, or open another
 * screen. onCreate inflates the binding, attaches the observers and click listeners, and only then
 * calls viewModel.init(). Info data fills the text views and wires the store checkboxes. A
 * ResetApp action opens a dialog that closes the activity.
 */
package com.android.ilovepdf.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.android.ilovepdf.databinding.ActivityDebugBinding
import com.android.ilovepdf.presentation.viewmodel.DebugViewModel
import com.android.ilovepdf.utils.AppStoreInstaller
import com.android.ilovepdf.utils.ResourceUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class DebugActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDebugBinding
    /**
     * Koin supplies this view model, scoped to the activity.
     */
    private val viewModel: DebugViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDebugBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupObservers()
        setupClickListeners()
        viewModel.init()
    }

    private fun setupObservers() {
        // Each DebugInfo emission rewrites every text view and attaches the store checkbox
        // listeners again.
        viewModel.infoLiveData.observe(this) {
            when (it) {
                is DebugViewModel.Data.DebugInfo -> {
                    setupInfo(it)
                }

                is DebugViewModel.Data.Error -> {
                    showError()
                }
            }
        }
        viewModel.actionLiveData.observe(this) {
            when (it) {
                DebugViewModel.Action.ResetApp -> {
                    showResetAppDialog()
                }
            }
        }
    }

    private fun setupInfo(data: DebugViewModel.Data.DebugInfo) {
        ResourceUtils.setupText(this, binding.avatarUrl, "Avatar: ${data.userModel.avatar}")
        ResourceUtils.setupText(this, binding.email, "Email: ${data.userModel.email}")
        ResourceUtils.setupText(this, binding.name, "Name: ${data.userModel.name}")
        ResourceUtils.setupText(this, binding.userId, "UserID: ${data.userModel.id}")
        ResourceUtils.setupText(this, binding.premium, "Premium: ${data.userModel.premium}")
        // This shows the simple name of the user type's runtime class, not its toString value.
        ResourceUtils.setupText(this, binding.userType, "User type: ${data.userModel.userType::class.java.simpleName}")
        ResourceUtils.setupText(this, binding.firebaseId, "FirebaseID: ${data.firebaseId}")
        ResourceUtils.setupText(this, binding.includePlayStore.title, "Use PlayStore billing")
        ResourceUtils.setupText(this, binding.includeAppGallery.title, "Use AppGallery billing")
        ResourceUtils.setupText(this, binding.openLogFile, "Open Log File")
        // This listener is set here rather than in setupClickListeners, so the badge button reacts
        // only after the first DebugInfo arrives.
        binding.featureBadges.setOnClickListener { resetAllFeaturesBadges() }
        setupStoreInfo(data.usedStore)
    }

    private fun setupClickListeners() {
        binding.resetBanners.setOnClickListener { viewModel.resetBanners() }
        binding.openLogFile.setOnClickListener { openLogFile() }
    }

    private fun openLogFile() {
        startActivity(Intent(this, BlocksDemoActivity::class.java))
    }

    private fun resetAllFeaturesBadges() {
        viewModel.resetFeatureBadges()
    }

    /**
     * The checked states are set before the listeners are attached, so showing the stored choice
     * on first display does not call setupStore.
     */
    private fun setupStoreInfo(currentSelected: AppStoreInstaller) {
        binding.includePlayStore.check.isChecked = currentSelected is AppStoreInstaller.PlayStore
        binding.includeAppGallery.check.isChecked = currentSelected is AppStoreInstaller.AppGallery
        setupPlayStoreCheck()
        setupAppGalleryCheck()
    }

    // The two billing checks are kept mutually exclusive
    private fun setupPlayStoreCheck() {
        // For example, checking PlayStore unchecks AppGallery. AppGallery's listener then sets
        // PlayStore to checked, which is already its state, so no further callback fires. Only the
        // newly checked store is passed to setupStore.
        binding.includePlayStore.check.setOnCheckedChangeListener { _, isChecked ->
            binding.includeAppGallery.check.isChecked = !isChecked
            if (isChecked) {
                viewModel.setupStore(AppStoreInstaller.PlayStore)
            }
        }
    }

    private fun setupAppGalleryCheck() {
        binding.includeAppGallery.check.setOnCheckedChangeListener { _, isChecked ->
            binding.includePlayStore.check.isChecked = !isChecked
            if (isChecked) {
                viewModel.setupStore(AppStoreInstaller.AppGallery)
            }
        }
    }


    /**
     * The dialog cannot be cancelled, so "continue", which finishes the activity, is the only way
     * out.
     */
    private fun showResetAppDialog() {
        AlertDialog.Builder(this)
            .setMessage("Close the Application and open it again to Apply the changes")
            .setTitle("Debug changes")
            .setCancelable(false)
            .setPositiveButton("continue") { dialog, id ->
        finish()
            }.show()
    }

    private fun showError() {

    }
}
