/*
 * Hosts a layout inflated through view binding. Back finishes the activity when exactly one
 * fragment back-stack entry remains, instead of popping it.
 */
package com.android.ilovepdf.ui.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.android.ilovepdf.databinding.ActivityQueryFilesBinding

class QueryFilesActivity : AppCompatActivity() {
    private lateinit var binding : ActivityQueryFilesBinding
    companion object{
        private const val FILES_FRAGMENT = "FILES_FRAGMENT"
        private const val QUERY_FRAGMENT = "QUERY_FRAGMENT"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQueryFilesBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onBackPressed() {
        // A count of zero or of more than one goes to the default back handling.
        if(supportFragmentManager.backStackEntryCount==1){
            finish()
            return
        }
        super.onBackPressed()
    }
}
