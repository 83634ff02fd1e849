/*
 * Checks CASHandler jobs on the Robolectric main looper: a delayed job runs once and then reports
 * inactive, and a cancelled posted job never runs.
 */
package com.velvovik.internal

import android.os.Looper
import com.velvovik.sdk.base.CASHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RunnableJobTest {
    private var runs = 0

    @Test
    fun scheduledWorkRunsOnceOnTheMainThread() {
        val job = CASHandler.main(100) { runs++ }
        assertTrue(job.isJobActive())

        shadowOf(Looper.getMainLooper()).runToEndOfTasks()
        // Running the job again by hand after the looper ran it must not repeat the work, since
        // runs stays 1.
        job.run()

        assertEquals(1, runs)
        assertFalse(job.isJobActive())
    }

    @Test
    fun cancelledWorkNeverRuns() {
        val job = CASHandler.post { runs++ }
        job.cancelJob()

        shadowOf(Looper.getMainLooper()).runToEndOfTasks()

        assertEquals(0, runs)
        assertFalse(job.isJobActive())
    }
}
