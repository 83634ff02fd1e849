/*
 * Test listener that turns each mediation event into a short string, such as loaded or
 * loadFailed:3:null. Every event is posted to the main looper, so tests call drain. drain lets
 * Robolectric run a second of queued work, then returns and clears the list.
 */
package com.velvovik

import android.os.Looper
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationListener
import com.velvovik.mediation.MediationUnit
import com.velvovik.mediation.bidding.BiddingUnit
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Plays the mediation core's listener: records each event as a short line.
 */
class RecordingListener : MediationListener {
    private val events = mutableListOf<String>()

    /**
     * Runs the main thread's work of the next second, then gives and forgets the events so far.
     */
    fun drain(): List<String> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return events.toList().also { events.clear() }
    }

    override fun onInitialized(adapter: MediationAdapter, error: String?) { events += "initialized:$error" }
    override fun onAdLoaded(unit: MediationUnit) { events += "loaded" }
    /**
     * A null message prints as null, giving lines such as loadFailed:3:null.
     */
    override fun onAdFailedToLoad(unit: MediationUnit, message: String?, code: Int) { events += "loadFailed:$code:$message" }
    override fun onAdShown(unit: MediationUnit) { events += "shown" }
    override fun onAdClicked(unit: MediationUnit) { events += "clicked" }
    override fun onAdClosed(unit: MediationUnit) { events += "closed" }
    override fun onAdCompleted(unit: MediationUnit) { events += "completed" }
    override fun onAdNotReadyToShow(unit: MediationUnit) { events += "notReady" }
    /**
     * Only the throwable's simple class name is kept, for example Error or Exception.
     */
    override fun onAdFailedToShow(unit: MediationUnit, error: Throwable) { events += "showFailed:${error.javaClass.simpleName}" }
    /**
     * Reads the unit when the event runs, so the cpm is the value at delivery; 1.5 prints as
     * revenue:1.5.
     */
    override fun onAdRevenuePaid(unit: MediationUnit) { events += "revenue:${unit.cpm}" }
    override fun onRequestSuccess(unit: BiddingUnit) { events += "bid:${unit.bid.price}" }
    override fun onRequestFailed(unit: BiddingUnit, message: String?, code: Int, delay: Int) { events += "bidFailed:$code:$message:$delay" }
    override fun onImpressionExpired(unit: BiddingUnit) { events += "expired" }
}
