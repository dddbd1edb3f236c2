/*
 * Holds one pending action and runs it once storage access is confirmed, either at once or from
 * one of two result launchers registered at construction. runWhenStoragePermissionReady stores the
 * action and picks a check by SDK level. From R on it opens the all-files-access settings screen,
 * and below R it requests read and write permissions. Each result callback either runs and clears
 * the pending action or just clears it, so a given action runs at most once.
 */
package com.android.ilovepdf.utils

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.net.toUri

/**
 * Runs an action once storage access exists: all-files access on R+, read/write permissions below.
 * On denial the pending action is dropped and nothing runs; a later call asks again.
 */
class StoragePermissionGate(
    private val activity: ComponentActivity,
    private val onPermissionReady: () -> Unit,
) {

    /**
     * Only the latest action is kept, so a second call before a result arrives replaces the first.
     */
    private var pendingAction: (() -> Unit)? = null

    /**
     * Both launchers are registered while the gate is constructed. The Activity Result API
     * requires this to happen before the activity is started, so the gate must be created early,
     * for example as a field or in onCreate.
     */
    private val requestMultiplePermissions = activity.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val hasDenied = permissions.any { !it.value }
        // A single denied permission drops the action even if the other permission was granted.
        if (hasDenied) {
            pendingAction = null
        } else {
            consumePendingAction()
        }
    }

    private val manageStoragePermission = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // The settings screen's result code is not used; access is read again from Environment,
        // because that is what reflects the user's choice.
        val hasAllFilesAccess =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()
        if (hasAllFilesAccess) {
            consumePendingAction()
        } else {
            pendingAction = null
        }
    }

    /**
     * Without an argument, the action passed to the constructor is used.
     */
    fun runWhenStoragePermissionReady(action: () -> Unit = onPermissionReady) {
        pendingAction = action
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            checkPostAndroid10Permissions()
        } else {
            checkPreAndroid10Permissions()
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun checkPostAndroid10Permissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return

        if (Environment.isExternalStorageManager()) {
            consumePendingAction()
        } else {
            openAllFilesAccessScreen()
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun openAllFilesAccessScreen() {
        val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
        val uri = "package:${activity.packageName}".toUri()
        intent.data = uri
        try {
            manageStoragePermission.launch(intent)
        } catch (_: Exception) {
            checkPreAndroid10Permissions()
        }
    }

    private fun checkPreAndroid10Permissions() {
        val readPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
        val writePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // The action runs at once only when both permissions are already granted; otherwise both
        // are requested together.
        if (readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED) {
            consumePendingAction()
        } else {
            requestMultiplePermissions.launch(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                )
            )
        }
    }

    private fun consumePendingAction() {
        val action = pendingAction ?: return
        // The action is cleared before it is invoked. That way, an action that calls
        // runWhenStoragePermissionReady again leaves its new pending action in place instead of
        // having it wiped.
        pendingAction = null
        action.invoke()
    }
}
