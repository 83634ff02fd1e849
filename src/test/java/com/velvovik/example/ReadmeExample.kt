/*
 * Runs one BidMachine banner through the mediation flow under Robolectric and prints the callbacks
 * the printer overrides. The adapter is built by reflection and given the printer and privacy
 * settings, and a bidding unit is made from JSON settings. The unit's bid is placed, and the main
 * looper is drained so posted callbacks fire. The unit is then told it won, its banner agent
 * loads, and the agent's view is placed in a fresh activity before a last drain.
 */
package com.velvovik.example

import android.app.Activity
import android.os.Looper
import com.cleversolutions.ads.AdSize
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationBannerAgent
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.MediationListener
import com.velvovik.mediation.MediationPrivacy
import com.velvovik.mediation.MediationUnit
import com.velvovik.mediation.bidding.AuctionNotice
import com.velvovik.mediation.bidding.BidRequest
import com.velvovik.mediation.bidding.BidTargeting
import com.velvovik.mediation.bidding.BiddingUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The README's example: plays the mediation core for one BidMachine banner and prints each event.
 * Run with: mvn -q test -Dtest=ReadmeExample
 */
@RunWith(RobolectricTestRunner::class)
class ReadmeExample {

    private val printer = object : MediationListener {
        override fun onInitialized(adapter: MediationAdapter, error: String?) = println("initialized, error: $error")
        override fun onRequestSuccess(unit: BiddingUnit) = println("bid price: ${unit.bid.price}")
        override fun onAdLoaded(unit: MediationUnit) = println("loaded creative: ${unit.creativeIdentifier}")
        override fun onAdRevenuePaid(unit: MediationUnit) = println("impression, revenue cpm: ${unit.cpm}")
    }

    /**
     * Advances the main looper by one second of simulated time and runs the tasks due within it;
     * without this, posted callbacks stay queued and print nothing.
     */
    private fun runMainThread() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun run() {
        ContextService.application = RuntimeEnvironment.getApplication()
        // Loaded by name: a missing class throws ClassNotFoundException, and the cast fails if it
        // is not a MediationAdapter.
        val adapter = Class.forName("com.velvovik.adapters.BidMachineAdapter")
            .getDeclaredConstructor().newInstance() as MediationAdapter
        adapter.listener = printer
        adapter.privacySettings = MediationPrivacy(false, true, true, "1YNN")

        val settings = """{"sspId": 1, "rtb_banner": "example-banner"}"""
        // initBidding may return null, and the !! makes the run stop there with a
        // NullPointerException.
        val unit = adapter.initBidding(1, MediationInfo("BidMachine", settings), AdSize.BANNER)!!
        adapter.initMain()
        // The same printer serves the unit, so unit-level callbacks print too.
        unit.listener = printer
        unit.bid(BidRequest(ContextService.application, 0.8, AdSize.BANNER, BidTargeting()))
        runMainThread()

        // Marks this unit as the auction winner before its agent is asked to load.
        unit.sendNotice(AuctionNotice(true, "BidMachine", 0.8))
        // Throws ClassCastException if the unit's agent is not a banner agent.
        val agent = unit.agent as MediationBannerAgent
        agent.requestAd()
        // Attaching the view to a set-up activity gives it a window; the following drain delivers
        // whatever that posts.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(agent.view)
        runMainThread()
    }
}
