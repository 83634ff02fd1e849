/*
 * Checks the AdMob adapter under Robolectric through a RecordingListener. It covers a native
 * banner's load, paid event and disposal, how load errors map to codes, when a shown banner
 * reports revenue, and an app-open unit's defaults.
 */
package com.velvovik.adapters

import android.widget.TextView
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.android.CAS
import com.velvovik.RecordingListener
import com.velvovik.adapters.admob.AdMobAppOpenAdapter
import com.velvovik.adapters.admob.AdMobNativeBannerAgent
import com.velvovik.adapters.admob.AdMobNativeListener
import com.velvovik.mediation.ContextService
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdMobTest {
    private val events = RecordingListener()

    @Before
    fun setUp() {
        ContextService.application = RuntimeEnvironment.getApplication()
        // CAS settings are process-wide, so each test starts with demo mode off.
        CAS.settings.demoAdMode = false
    }

    private fun agent(adUnit: String) = AdMobNativeBannerAgent(adUnit).also { it.listener = events }

    @Test
    fun nativeBannerLoadsViewReportsPaidEventAndDisposes() {
        val agent = agent("native-1")
        agent.requestAd()

        assertEquals(listOf("loaded"), events.drain())
        val view = agent.view as NativeAdView
        // The expected headline is the ad unit string.
        assertEquals("native-1", (view.headlineView as TextView).text)
        assertNotNull(agent.creativeIdentifier)

        // 1500 micros divided by 1000 gives a cpm of 1.5, and precision 3 becomes the price
        // accuracy.
        view.nativeAd!!.onPaidEventListener!!.onPaidEvent(AdValue(3, "USD", 1500))
        assertEquals(listOf("revenue:1.5"), events.drain())
        assertEquals(3, agent.priceAccuracy)

        agent.disposeAd()
        // Runs the view removal that disposeAd posts to the main thread before the checks below.
        events.drain()
        assertTrue(view.nativeAd!!.isDestroyed)
        assertNull(agent.view)
    }

    @Test
    fun nativeLoadErrorsAreMapped() {
        agent("").requestAd()
        // An empty ad unit fails with code 0 and a message.
        assertEquals(listOf("loadFailed:0:Invalid ad unit id"), events.drain())
        val agent = agent("native-1")
        val listener = AdMobNativeListener(agent)
        listener.onAdFailedToLoad(LoadAdError(3, "no fill"))
        listener.onAdFailedToLoad(LoadAdError(2, "offline"))
        listener.onNativeAdLoaded(NativeAd(null, null))

        // Codes 2 and 3 keep their number with no message; an ad with no headline fails with code
        // 0.
        assertEquals(
            listOf("loadFailed:3:null", "loadFailed:2:null", "loadFailed:0:Native ad has no headline"),
            events.drain()
        )
        assertNull(agent.view)
    }

    @Test
    fun shownBannerReportsRevenueAtOnceOnlyWithoutPaidEvents() {
        agent("native-1").onAdShown()
        CAS.settings.demoAdMode = true
        // With demo mode on, paid events are unsupported, so this banner reports revenue at once
        // at its default cpm 0.0. The first banner, with demo mode off, waits for a paid event.
        agent("native-1").onAdShown()

        assertEquals(listOf("shown", "shown", "revenue:0.0"), events.drain())
    }

    @Test
    fun appOpenUnitReportsItsPriceAndType() {
        val unit = AdMobAppOpenAdapter("open-1")

        assertEquals(0.0, unit.cpm, 0.0)
        assertEquals(2, unit.priceAccuracy)
        assertEquals(AdType.None, unit.adType)
    }
}
