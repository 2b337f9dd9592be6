package com.dalrivex

import android.os.Handler

class ConnectionCheckRunnable(private val handler: Handler, private val helper: Activity_Helper) :
    Runnable {
    override fun run() {
        // Re-schedules itself every 500 ms
        handler.postDelayed(this, 500)
        if (!helper.isConnected()) {
            helper.hasWindowFocus()
        }
    }
}
