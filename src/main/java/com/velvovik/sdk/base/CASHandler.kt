package com.velvovik.sdk.base

import android.os.Handler
import android.os.Looper
import com.velvovik.internal.threads.RunnableJob

/**
 * Runs work on the main thread.
 */
object CASHandler {

    @JvmStatic
    fun main(delay: Long, work: Runnable): RunnableJob {
        val handler = Handler(Looper.getMainLooper())
        val job = RunnableJob(work, handler)
        // The work is the message's token too: the queue holds it strongly until the job runs,
        // while the job itself keeps it weakly.
        handler.postDelayed(job, work, delay)
        return job
    }

    @JvmStatic
    fun post(work: Runnable) = main(0, work)
}
