/*
 * Drives the BidMachine bidding units and their agents through their callbacks and checks the
 * recorded events. The won helper attaches the recorder and bids at a floor with a medium
 * rectangle size. Tests then check the built request, how BMError codes become mediation codes,
 * win and loss notices, and each format's agent from load to close. Agents come from the unit's
 * agent property, so they carry the bid price as cpm.
 */
package com.velvovik.adapters

import android.app.Activity
import com.cleversolutions.ads.AdSize
import com.velvovik.RecordingListener
import com.velvovik.adapters.bidmachine.BidMachineBannerAgent
import com.velvovik.adapters.bidmachine.BidMachineBannerBidding
import com.velvovik.adapters.bidmachine.BidMachineInterstitialAgent
import com.velvovik.adapters.bidmachine.BidMachineInterstitialBidding
import com.velvovik.adapters.bidmachine.BidMachineRewardedAgent
import com.velvovik.adapters.bidmachine.BidMachineRewardedBidding
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.bidding.AuctionNotice
import com.velvovik.mediation.bidding.BidRequest
import com.velvovik.mediation.bidding.BidTargeting
import com.velvovik.mediation.bidding.BiddingUnit
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerSize
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.utils.BMError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BidMachineBiddingTest {
    private val events = RecordingListener()
    private val info = MediationInfo("BidMachine", "{}")
    /**
     * Built on first use, only by tests that need an Activity to show or host ads.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Before
    fun setUp() {
        ContextService.application = RuntimeEnvironment.getApplication()
    }

    private fun <T : BiddingUnit> won(unit: T, floor: Double, targeting: BidTargeting = BidTargeting()): T {
        unit.listener = events
        // The size is always MEDIUM_RECTANGLE, which is why banner requests expect 300x250.
        unit.bid(BidRequest(ContextService.application, floor, AdSize.MEDIUM_RECTANGLE, targeting))
        return unit
    }

    @Test
    fun bidSendsRequestAndHandsOnItsPrice() {
        val unit = won(BidMachineBannerBidding(info, "banner-1"), 1.5)

        // The recorded price equals the 1.5 floor.
        assertEquals(listOf("bid:1.5"), events.drain())
        val request = unit.getAdRequest() as BannerRequest
        assertEquals("banner-1", request.placementId)
        assertEquals(10000, request.loadingTimeOut)
        // The floor is keyed by the unit's own auction id.
        assertEquals(mapOf(unit.auctionId to 1.5), request.priceFloorParams!!.floors)
        assertEquals(BannerSize.Size_300x250, request.size)
        // A default BidTargeting has every field null, so no targeting params are sent.
        assertNull(request.targetingParams)
        assertEquals("banner-1", unit.creativeIdentifier)
        assertEquals("BidMachine", unit.demandSource)
        // True because the bid is held.
        assertTrue(unit.isAdCached)
    }

    @Test
    fun bidTargetingIsSentWhenAnyFieldIsSet() {
        val targeting = BidTargeting(appStoreCategory = "games", blockedAdDomain = listOf("ads.example"))
        val unit = won(BidMachineBannerBidding(info, "banner-1"), 1.0, targeting)

        val params = unit.getAdRequest()!!.targetingParams!!
        assertEquals("games", params.storeCategory)
        assertEquals(listOf("ads.example"), params.blocked)
    }

    @Test
    fun bidErrorsAreMappedAndExpiryIsReported() {
        // An empty placement fails the bid at once with code 0.
        val unit = won(BidMachineBannerBidding(info, ""), 1.0)
        // BMError 100 maps to code 2 and 103 to code 3, each with its message; all three failures
        // here carry delay -1.
        unit.dispatchResult(null, BMError(100, "offline"))
        unit.dispatchResult(null, BMError(103, "empty"))
        unit.onRequestExpired(unit.getAdRequest() as BannerRequest)

        assertEquals(
            listOf("bidFailed:0:No placement id:-1", "bidFailed:2:offline:-1", "bidFailed:3:empty:-1", "expired"),
            events.drain()
        )
        // By the end the request has been destroyed.
        assertTrue(unit.getAdRequest()!!.isDestroyed)
    }

    @Test
    fun noticeAnswersWinLossAndMissingRequest() {
        val unit = BidMachineBannerBidding(info, "banner-1")
        val missing = AuctionNotice(true, "BidMachine", 1.0)
        // A notice before any bid answers with a JSON error instead of null.
        unit.sendNotice(missing)
        assertEquals("Bid is null", missing.answer!!.getString("error"))

        won(unit, 2.0)
        events.drain()
        val request = unit.getAdRequest()!!
        unit.sendNotice(AuctionNotice(true, "BidMachine", 2.0))
        assertEquals("win", request.mediationNotice)

        val loss = AuctionNotice(false, "Other", 3.0)
        // A loss leaves the answer null, tells the request who won and at what price, destroys the
        // request and drops the bid.
        unit.sendNotice(loss)
        assertNull(loss.answer)
        assertEquals("loss to Other at 3.0", request.mediationNotice)
        assertTrue(request.isDestroyed)
        assertFalse(unit.isAdCached)
    }

    @Test
    fun bannerAgentLoadsWonBidAndReportsImpressionAsRevenue() {
        val unit = won(BidMachineBannerBidding(info, "banner-1"), 2.5)
        assertEquals(listOf("bid:2.5"), events.drain())
        val agent = unit.agent as BidMachineBannerAgent
        // The agent's cpm is 2.5, carried from the bid by getAgent.
        agent.requestAd()
        // Attaching the view to the activity is expected to produce the impression, which this
        // banner reports as revenue with no shown event.
        activity.setContentView(agent.view)

        assertEquals(listOf("loaded", "revenue:2.5"), events.drain())
        assertEquals("banner-1", agent.creativeIdentifier)
        val view = agent.view!!
        agent.onAdClicked(view)
        // Expiry is reported as load failure code 1001 with no message.
        agent.onAdExpired(view)
        agent.onAdLoadFailed(view, BMError(103, "empty"))
        // A banner's show failure becomes load failure code 0 carrying the error message.
        agent.onAdShowFailed(view, BMError(42, "broken"))
        // Disposes the agent, whose view removal runs in the drain below, then clears the bid.
        unit.disposeAd()
        assertEquals(listOf("clicked", "loadFailed:1001:null", "loadFailed:3:null", "loadFailed:0:broken"), events.drain())
        assertNull(view.parent)
    }

    @Test
    fun interstitialAgentShowsOnlyWhenLoaded() {
        val unit = won(BidMachineInterstitialBidding(info, "inter-1"), 1.0)
        val agent = unit.agent as BidMachineInterstitialAgent
        val ad = InterstitialAd(activity)
        // Showing before requestAd reports not ready.
        agent.showAd(activity)
        agent.requestAd()
        agent.showAd(activity)
        agent.onAdClicked(ad)
        agent.onAdClosed(ad, true)

        // The bid event is still queued because nothing drained after won.
        assertEquals(listOf("bid:1.0", "notReady", "loaded", "shown", "clicked", "closed"), events.drain())
    }

    @Test
    fun fullScreenShowErrorsAndExpiry() {
        val unit = won(BidMachineInterstitialBidding(info, "inter-1"), 1.0)
        val agent = unit.agent as BidMachineInterstitialAgent
        val ad = InterstitialAd(activity)
        agent.requestAd()
        // Error 106 is expected as an Error and other codes as an Exception.
        agent.onAdShowFailed(ad, BMError(106, "expired"))
        agent.onAdShowFailed(ad, BMError(5, "other"))
        // A destroyed request and a disposed agent both make show report not ready.
        unit.getAdRequest()!!.destroy()
        agent.showAd(activity)
        agent.disposeAd()
        agent.showAd(activity)

        assertEquals(
            listOf("bid:1.0", "loaded", "showFailed:Error", "showFailed:Exception", "notReady", "notReady"),
            events.drain()
        )
    }

    @Test
    fun rewardedAgentReportsRewardAsCompleted() {
        val unit = won(BidMachineRewardedBidding(info, "reward-1"), 3.0)
        assertEquals(listOf("bid:3.0"), events.drain())
        val agent = unit.agent as BidMachineRewardedAgent
        val ad = RewardedAd(activity)
        agent.requestAd()
        agent.showAd(activity)
        // The reward is reported as completed, between shown and closed.
        agent.onAdRewarded(ad)
        agent.onAdClosed(ad, false)

        assertEquals(listOf("loaded", "shown", "completed", "closed"), events.drain())
        // The bid's 3.0 price reached the agent as its cpm.
        assertEquals(3.0, agent.cpm, 0.0)
    }
}
