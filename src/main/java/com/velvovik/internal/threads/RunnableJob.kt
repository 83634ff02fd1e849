/*
 * Wraps a weakly held Runnable as a job that can be posted to an optional Handler; running or
 * cancelling drops both references, after which the job reports inactive.
 */
package com.velvovik.internal.threads

import android.os.Handler
import com.velvovik.internal.WeakRefHolder
import com.velvovik.sdk.base.CASJob
import java.lang.ref.WeakReference

class RunnableJob(work: Runnable, handler: Handler?) : CASJob {

    // The work is held weakly so a pending job does not keep its owner alive
    @JvmField
    val workRef = WeakRefHolder(WeakReference(work))

    @JvmField
    var handler: Handler? = handler

    /**
     * Dropping the reference after running means a repeated run does nothing.
     */
    override fun run() {
        workRef.ref?.get()?.run()
        clear()
        handler = null
    }

    override fun setJobHandler(handler: Handler?) {
        this.handler = handler
    }

    override fun cancelJob() {
        workRef.ref?.get()?.let {
            handler?.removeCallbacks(it)
            clear()
        }
        handler = null
    }

    private fun clear() {
        workRef.ref = null
    }

    override fun isJobActive(): Boolean {
        // A garbage-collected runnable alone makes the job inactive.
        return workRef.ref?.get() != null && handler != null
    }

}
