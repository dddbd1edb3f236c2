/*
 * Demo screen that sets its content to the BlocksView composable, with no theme wrapper around it.
 */
package com.android.ilovepdf.ui.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity

class BlocksDemoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            BlocksView()
        }
    }

}
