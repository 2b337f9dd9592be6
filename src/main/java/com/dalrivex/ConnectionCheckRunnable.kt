package com.dalrivex

import android.os.Handler

class ConnectionCheckRunnable(private val handler: Handler, private val helper: Activity_Helper) :
    Runnable {
    private var reported = false

    override fun run() {
        // Re-schedules itself every 500 ms; a lost connection is told once, on the screen in front
        handler.postDelayed(this, 500)
        if (!helper.isConnected()) {
            if (!reported && helper.hasWindowFocus()) {
                helper.sendToast("No Internet Connection")
                reported = true
            }
        } else {
            reported = false
        }
    }
}
