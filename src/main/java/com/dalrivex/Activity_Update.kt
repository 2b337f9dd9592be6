/*
 * Shows an update screen where one button runs permission checks before handing the first button
 * to loadApp, and the other opens the stored appUrlPath through gotoUrl.
 * checkPermissionsAndProceed picks its path by API level. On R and above it needs all-files
 * access, opening that settings page if missing. Below R it needs read and write storage,
 * requested through permissionExternalStorageRequest. Once storage is settled, on O and above the
 * install-from-unknown-sources grant is checked and, if absent, requested through
 * permissionInstallUnKnownRequest, whose callback re-reads it. Every path in this screen reaches
 * installApk only after these checks pass.
 */
package com.dalrivex

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

class Activity_Update : Activity_Helper() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_update)
        // Saves the app-specific downloads folder under "Down_Location" for later reads of that
        // shared value; the !! throws if getExternalFilesDir returns null because shared storage
        // is unavailable.
        putShared("Down_Location", getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.path)
        // Keeps the display awake while this screen is shown, so a long download is not
        // interrupted by the screen timing out.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        updateCheck = true
        log(getShared("appUrlPath"))
        log(getShared("appUrl"))
        findViewById<View>(R.id.download1).setOnClickListener { checkPermissionsAndProceed() }
        findViewById<View>(R.id.download2).setOnClickListener { gotoUrl(getShared("appUrlPath")) }
    }

    fun installApk() {
        // The button is disabled before loadApp starts, so further taps cannot start a second
        // load, and nothing in this screen enables it again.
        findViewById<View>(R.id.download1).isEnabled = false
        loadApp(findViewById<TextView>(R.id.download1))
    }

    private fun checkPermissionsAndProceed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                val intent = Intent()
                intent.action = Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                val uri = Uri.fromParts("package", packageName, null)
                intent.data = uri
                // This is a plain startActivity with no result callback, so after granting access
                // the user has to tap download1 again to continue the flow.
                startActivity(intent)
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (isUnknownSourcesEnabled) {
                        installApk()
                    } else {
                        promptUserToAllowUnknownSources()
                    }
                } else {
                    installApk()
                }
            }
        } else if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED)
                &&
                (
                        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED)

        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (isUnknownSourcesEnabled) {
                    installApk()
                } else {
                    promptUserToAllowUnknownSources()
                }
            } else {
                installApk()
            }
        } else {
            // Both permissions are asked for in one dialog, and the callback continues only if all
            // of them come back granted.
            permissionExternalStorageRequest.launch(
                    arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
            )
        }
    }

    /**
     * Runs when the user returns from the unknown-sources settings page. The result code is
     * ignored and the grant is read again through isUnknownSourcesEnabled, so only the actual
     * setting decides between installApk and a toast.
     */
    private val permissionInstallUnKnownRequest = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isUnknownSourcesEnabled) {
                installApk()
            } else {
                sendToast("Permission to install unknown apps is required")
            }
        } else {
            sendToast("Permission to install unknown apps is required")
        }
    }

    /**
     * Before O there is no per-app install grant to query, so this reports true and callers go
     * straight to installApk.
     */
    private val isUnknownSourcesEnabled: Boolean
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            packageManager.canRequestPackageInstalls()
        } else {
            true
        }

    private fun promptUserToAllowUnknownSources() {
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
        // The package: URI opens the unknown-sources setting for this app itself rather than the
        // list of all apps.
        intent.data = Uri.parse("package:$packageName")
        permissionInstallUnKnownRequest.launch(intent)
    }

    private val permissionExternalStorageRequest = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        val allGranted = result.values.all { it }
        if (allGranted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (isUnknownSourcesEnabled) {
                    installApk()
                } else {
                    promptUserToAllowUnknownSources()
                }
            } else {
                installApk()
            }
        } else {
            sendToast("Storage permission is required")
        }
    }

    /**
     * finishAffinity also closes the activities below this one in the same task, so backing out
     * leaves the app instead of returning to an earlier screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finishAffinity()
    }
}
