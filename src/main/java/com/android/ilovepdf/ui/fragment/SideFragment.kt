/*
 * Shows the side navigation menu: a list of items plus a header with the user's details and
 * premium status. onViewCreated binds the view, attaches the adapter, subscribes to the view
 * model's user data and to the feature-badge flow, then calls viewModel.init(). User updates
 * switch between the login prompt and the name/email views, and between the premium and upgrade
 * views. Badge updates rebuild the item list and keep the last selected id. Clicks update that id
 * and pass it to the host activity through SideFragmentCallback when the activity implements it.
 */
package com.android.ilovepdf.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.domain.models.UserType
import com.android.ilovepdf.R
import com.android.ilovepdf.analytics.PremiumFrom
import com.android.ilovepdf.databinding.FragmentSideBinding
import com.android.ilovepdf.extensions.launchPremiumABTestActivity
import com.android.ilovepdf.presentation.models.UserModel
import com.android.ilovepdf.presentation.viewmodel.SideFragmentViewModel
import com.android.ilovepdf.ui.activity.LoginActivity
import com.android.ilovepdf.ui.adapter.SidebarAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.SideBarItemModel
import com.android.ilovepdf.utils.FeatureBadges
import com.android.ilovepdf.utils.FeatureUtils
import com.android.ilovepdf.utils.SettingsManager
import com.android.ilovepdf.utils.ToolbarAvatarUtil
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SideFragment : Fragment(R.layout.fragment_side), ItemListener<SideBarItemModel> {

    private val viewModel: SideFragmentViewModel by viewModel()
    private val settingsManager: SettingsManager by inject()

    /**
     * Set in onViewCreated; every helper reaches views through ?. so nothing happens while this is
     * null.
     */
    private var binding: FragmentSideBinding? = null
    private val adapter = SidebarAdapter(this)

    /**
     * Remembered so that rebuilding the list on a badge emission keeps the item the user last
     * picked.
     */
    private var currentSelectedId: Int? = null
    private var callback: SideFragmentCallback? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSideBinding.bind(view)

        setupRecycler()
        observeUser()

        // Runs only after both observers are attached to viewLifecycleOwner.
        viewModel.init()
    }

    private fun setupRecycler() {
        binding?.recycler?.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding?.recycler?.adapter = adapter
    }

    private fun observeUser() {
        // The !! throws if the view model ever emits a null user.
        viewModel.userLiveData.observe(viewLifecycleOwner) { onUserReceived(it!!) }

        settingsManager.featureBadgesFlow(FeatureBadges.I_LOVE_IMG.featureName)
            .asLiveData()
            .observe(viewLifecycleOwner) { badges ->
                val newFeatureId = if (FeatureUtils.shouldShowFeatureBadge(FeatureBadges.I_LOVE_IMG.featureName, badges)) {
                    SideBarItemModel.TOOLS.id
                } else {
                    null
                }

                // The first emission before any click falls back to HOME. Later emissions reuse
                // the clicked id.
                if (currentSelectedId == null) {
                    currentSelectedId = SideBarItemModel.HOME.id
                }
                setupSidebarItems(currentSelectedId!!, newFeatureId)
            }
    }

    private fun onUserReceived(user: UserModel) {
        when (user.userType) {
            UserType.Guest -> showLoginOption()
            UserType.Registered -> setupUserInfo(user)
        }

        // Throws if premium is null, so the user model must always carry a premium value.
        setupPremiumInfo(user.premium!!)
    }

    private fun setupSidebarItems(selectedItemId: Int, newFeatureId: Int? = null) {
        currentSelectedId = selectedItemId

        // The list is new, but its elements are the enum entries themselves, so selected and
        // newFeature are set on those shared instances. Example: selectedItemId HOME and
        // newFeatureId null leaves HOME selected and nothing marked new.
        val sidebarItems = mutableListOf<SideBarItemModel>().apply {
            addAll(SideBarItemModel.entries)
            forEach {
                it.selected = (it.id == selectedItemId)
                it.newFeature = (it.id == newFeatureId)
            }
        }
        adapter.setupItems(sidebarItems)
    }

    /**
     * The list is not rebuilt here; the adapter updates the selection itself and the id is stored
     * for the next rebuild.
     */
    override fun onItemClickListener(item: SideBarItemModel) {
        adapter.selectItem(item.id)
        currentSelectedId = item.id
        callback?.onNavigationSelected(item.id)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the cast fails, the exception is swallowed and callback stays null, so clicks
            // only change the highlighted item.
            callback = activity as SideFragmentCallback
        } catch (_: Exception) {
        }
    }

    private fun showLoginOption() {
        binding?.apply {
            login?.visibility = View.VISIBLE
            email?.visibility = View.GONE
            userName?.visibility = View.GONE
            login?.setOnClickListener { startActivity(Intent(requireContext(), LoginActivity::class.java)) }
            // Passing null as the picture lets ToolbarAvatarUtil decide what a guest's avatar
            // shows.
            ToolbarAvatarUtil.loadPicture(avatar, null)
        }
    }

    private fun setupUserInfo(user: UserModel) {
        binding?.apply {
            email?.visibility = View.VISIBLE
            userName?.visibility = View.VISIBLE
            login?.visibility = View.GONE
            ToolbarAvatarUtil.loadPicture(avatar, user.avatar)
            userName?.text = user.name
            email?.text = user.email
        }
    }

    private fun setupPremiumInfo(isPremium: Boolean) {
        if (isPremium) {
            showPremiumOptions()
        } else {
            hidePremiumOptions()
        }
    }

    private fun showPremiumOptions() {
        binding?.apply {
            premiumText?.visibility = View.VISIBLE
            premium?.visibility = View.VISIBLE
            // Premium users see the label and badge, and the upgrade container is hidden.
            // hidePremiumOptions does the reverse.
            premiumContainer?.visibility = View.GONE
            premiumBadge?.visibility = View.VISIBLE
        }
    }

    private fun hidePremiumOptions() {
        binding?.apply {
            premiumText?.visibility = View.GONE
            premiumBadge?.visibility = View.GONE
            premium?.visibility = View.GONE
            premiumContainer?.visibility = View.VISIBLE
            premiumContainer?.setOnClickListener {
                // Opens the premium screen with TABLET_SIDE_MENU as its source.
                requireContext().launchPremiumABTestActivity(PremiumFrom.TABLET_SIDE_MENU, false)
            }
        }
    }

    /**
     * The host activity implements this to receive the id of the item that was clicked.
     */
    interface SideFragmentCallback {
        fun onNavigationSelected(id: Int)
    }
}
