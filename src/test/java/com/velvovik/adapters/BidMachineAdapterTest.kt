/*
 * Checks the BidMachine adapter, created by reflection from its class name. initMain should apply
 * the shared CAS flags, targeting, privacy and user ID to the static BidMachine state and report
 * success. Privacy changes should leave unanswered values alone, and initBidding should pick a
 * unit per ad type from the settings JSON. Placement keys come from MediationInfo.key with the
 * prefix rtb; for example, type 1 with a banner size gives rtb_banner.
 */
package com.velvovik.adapters

import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.android.CAS
import com.velvovik.RecordingListener
import com.velvovik.adapters.bidmachine.BidMachineBannerBidding
import com.velvovik.adapters.bidmachine.BidMachineInterstitialBidding
import com.velvovik.adapters.bidmachine.BidMachineRewardedBidding
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.MediationPrivacy
import io.bidmachine.BidMachine
import io.bidmachine.utils.Gender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class BidMachineAdapterTest {
    private val events = RecordingListener()
    private lateinit var adapter: MediationAdapter

    @Before
    fun setUp() {
        ContextService.application = RuntimeEnvironment.getApplication()
        // Loaded by name, as the mediation core does.
        adapter = Class.forName("com.velvovik.adapters.BidMachineAdapter")
            .getDeclaredConstructor().newInstance() as MediationAdapter
        adapter.listener = events
    }

    @Test
    fun initMainAppliesSettingsAndTargetingThenStarts() {
        CAS.settings.debugMode = true
        CAS.settings.demoAdMode = true
        CAS.targetingOptions.apply {
            gender = 2
            age = 30
            keywords = setOf("news")
        }
        // Arguments in order: COPPA, GDPR applies, GDPR consent, US privacy string.
        adapter.privacySettings = MediationPrivacy(true, true, false, "1YNN")
        adapter.userID = "user-7"
        // Called before initMain; the sspId 12 given here is expected later as seller id 12.
        adapter.initBidding(1, MediationInfo("BidMachine", """{"sspId":12,"rtb_banner":"b"}"""), null)
        adapter.initBidding(2, MediationInfo("BidMachine", """{"rtb_inter":"i"}"""), null)

        adapter.initMain()

        // A null error is the success report.
        assertEquals(listOf("initialized:null"), events.drain())
        assertTrue(BidMachine.loggingEnabled)
        assertTrue(BidMachine.testMode)
        assertEquals(true, BidMachine.coppa)
        assertEquals(true, BidMachine.subjectToGDPR)
        assertEquals(false, BidMachine.consent)
        assertEquals("1YNN", BidMachine.usPrivacy)
        assertEquals("12", BidMachine.sellerId)
        val params = BidMachine.targetingParams!!
        assertEquals("user-7", params.userId)
        // Gender 2 is female in TargetingOptions.
        assertEquals(Gender.Female, params.gender)
        assertEquals(listOf("news"), params.keywords)
        assertNull(params.framework)
        // Age 30 is expected as the current year minus 30.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 30, params.birthdayYear)
        assertTrue(adapter.isInitialized)
        assertEquals(BidMachine.VERSION, adapter.versionAndVerify)
    }

    @Test
    fun privacyChangeKeepsUnansweredCoppaAndConsent() {
        // BidMachine's state is static, so values are set first to see whether the change keeps
        // them.
        BidMachine.coppa = true
        BidMachine.consent = true
        // Null COPPA and consent mean no answer; GDPR applies is false and the US string is null.
        adapter.onUserPrivacyChanged(MediationPrivacy(null, false, null, null))
        adapter.onDebugModeChanged(false)

        assertEquals(true, BidMachine.coppa)
        assertEquals(true, BidMachine.consent)
        assertEquals(false, BidMachine.subjectToGDPR)
        assertNull(BidMachine.usPrivacy)
        assertFalse(BidMachine.loggingEnabled)
    }

    @Test
    fun initBiddingGivesUnitOfEachFormat() {
        val info = MediationInfo("BidMachine", """{"rtb_banner":"b","rtb_inter":"i","rtb_reward":"r"}""")

        // Type 1 with BANNER reads rtb_banner, type 2 reads rtb_inter and type 4 reads rtb_reward.
        assertEquals("b", (adapter.initBidding(1, info, AdSize.BANNER) as BidMachineBannerBidding).placementId)
        assertEquals("i", (adapter.initBidding(2, info, null) as BidMachineInterstitialBidding).placementId)
        assertEquals("r", (adapter.initBidding(4, info, null) as BidMachineRewardedBidding).placementId)
    }

    @Test
    fun initBiddingDeclinesOtherTypesAndMissingPlacements() {
        val info = MediationInfo("BidMachine", """{"rtb_banner":"b","rtb_mrec":""}""")

        // MediationInfo.key returns null for all four of these types, so no unit is made.
        for (type in listOf(8, 9, 16, 64)) {
            assertNull(adapter.initBidding(type, info, null))
        }
        // MEDIUM_RECTANGLE reads rtb_mrec, which is empty, and rtb_inter is absent; both give no
        // unit.
        assertNull(adapter.initBidding(1, info, AdSize.MEDIUM_RECTANGLE))
        assertNull(adapter.initBidding(2, info, null))
    }
}
