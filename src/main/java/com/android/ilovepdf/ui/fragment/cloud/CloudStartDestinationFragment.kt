/*
 * Acts as a screen with no view of its own: it reads its navigation arguments and at once moves on
 * to either the cloud files screen or the sites screen. The choice is made in onCreateView from
 * startDestination, and each branch builds a direction from the same argument set.
 */
package com.android.ilovepdf.ui.fragment.cloud

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.android.ilovepdf.extensions.safeExecution
import com.android.ilovepdf.ui.model.CloudStartDestination

class CloudStartDestinationFragment : Fragment() {

    private val args: CloudStartDestinationFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The navigation is fired before any view exists, and the value returned is whatever the
        // base Fragment gives with no layout set.
        when (args.startDestination) {
            CloudStartDestination.Files -> startFiles()
            CloudStartDestination.Sites -> startSites()
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The files path needs a non-null listMode, since the value is forced with !! here.
     */
    private fun startFiles() {
        val directions = CloudStartDestinationFragmentDirections.openCloudFiles(
            args.cloudType,
            args.listMode!!,
            args.accountId,
            args.parentId,
            args.avatar,
            args.mail
        )
        safeExecution {
            findNavController().navigate(directions)
        }
    }

    /**
     * Sites only takes the account and profile fields, so cloudType, listMode and parentId are
     * dropped on this path.
     */
    private fun startSites() {
        val directions = CloudStartDestinationFragmentDirections.openSites(
            args.accountId,
            args.avatar,
            args.mail
        )
        safeExecution {
            findNavController().navigate(directions)
        }
    }
}
