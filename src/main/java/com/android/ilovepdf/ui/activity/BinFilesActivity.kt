/*
 * Hosts the bin-files navigation graph in a fragment container set up through view binding.
 */
package com.android.ilovepdf.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.android.ilovepdf.R
import com.android.ilovepdf.databinding.ActivityBinFilesBinding

class BinFilesActivity : AppCompatActivity() {

    private lateinit var binding: ActivityBinFilesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBinFilesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupNavigationHost()
    }

    private fun setupNavigationHost() {
        val navGraphRes = R.navigation.bin_file_nav_graph
        val fragment = NavHostFragment.create(navGraphRes)
        // The host replaces whatever fills the container and becomes the primary navigation
        // fragment, so the system back button pops its navigation stack before finishing the
        // activity.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .setPrimaryNavigationFragment(fragment)
            .commit()
    }
}
