package com.velvovik.sdk.base

import android.os.Handler

/**
 * Scheduled work that can be cancelled while it waits.
 */
interface CASJob : Runnable {
    fun setJobHandler(handler: Handler?)

    fun cancelJob()

    fun isJobActive(): Boolean
}
