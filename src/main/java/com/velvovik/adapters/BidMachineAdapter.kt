/*
 * Connects the BidMachine SDK to the mediation layer. initBidding creates banner, interstitial or
 * rewarded bidding units from placement IDs in the network settings, and it also records the sspId
 * found there. initMain pushes debug, privacy, test-mode and targeting settings into BidMachine
 * and then calls BidMachine.initialize with that sspId, passing this adapter as the callback.
 * Because initMain reads sspId, it sends whatever the most recent initBidding call stored, or 0 if
 * none did. onInitialized then forwards completion to the base class.
 */
package com.velvovik.adapters

import com.velvovik.adapters.bidmachine.BidMachineBannerBidding
import com.velvovik.adapters.bidmachine.BidMachineInterstitialBidding
import com.velvovik.adapters.bidmachine.BidMachineRewardedBidding
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.MediationPrivacy
import com.velvovik.mediation.bidding.BiddingUnit
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.android.CAS

import io.bidmachine.InitializationCallback
import io.bidmachine.TargetingParams
import io.bidmachine.utils.Gender

import java.util.Calendar

internal class BidMachineAdapter : MediationAdapter("BidMachine"), InitializationCallback {

    /**
     * Starts at 0 and is overwritten only when a settings object read in initBidding contains
     * "sspId". initMain sends it to BidMachine.initialize as a string.
     */
    private var sspId = 0

    /**
     * Looks for the Unity player class by reflection. Any Throwable, not just
     * ClassNotFoundException, counts as "absent".
     */
    private fun isUnityPlayerPresent(): Boolean {
        return try {
            Class.forName("com.unity3d.player.UnityPlayer")
            true
        } catch (ignored: Throwable) {
            false
        }
    }

    override fun getNetworkClass() = io.bidmachine.nativead.view.VideoPlayerActivity::class

    override fun getRequiredVersion(): String = "2.4.0"

    override fun getAdapterVersion(): String = "2.4.0.0"

    override fun getVersionAndVerify(): String {
        return getConstValue("io.bidmachine.BidMachine", "VERSION")
    }

    override fun isInitialized(): Boolean {
        return io.bidmachine.BidMachine.isInitialized()
    }

    override fun supportBidding(): Int {
        return 1031
    }

    override fun initBidding(biddingType: Int, info: MediationInfo, size: AdSize?): BiddingUnit? {
        // No unit is made for any type that has the 8 bit set, or for type 64.
        if ((biddingType and 8) == 8) return null
        if (biddingType == 64) return null

        // A missing key or an empty placement string in the settings means no unit is made for
        // this type.
        val key = info.key("rtb", biddingType, size) ?: return null
        val settings = info.readSettings()
        val placementID = settings.optString(key)
        if (placementID.isEmpty()) return null

        sspId = settings.optInt("sspId", sspId)

        // Only types 1, 2 and 4 produce a unit. Any other value that passed the earlier checks
        // returns null, after sspId may already have been updated.
        return when (biddingType) {
            1 -> BidMachineBannerBidding(info, placementID)
            2 -> BidMachineInterstitialBidding(info, placementID)
            4 -> BidMachineRewardedBidding(info, placementID)
            else -> null
        }
    }

    override fun onDebugModeChanged(enabled: Boolean) {
        io.bidmachine.BidMachine.setLoggingEnabled(enabled)
    }

    /**
     * BidMachine calls this because the adapter is passed as the callback to initialize. It
     * forwards to the base overload with a null argument.
     */
    override fun onInitialized() {
        onInitialized(null)
    }

    override fun initMain() {
        onDebugModeChanged(settings.debugMode)
        onUserPrivacyChanged(privacySettings)
        if (isDemoAdMode()) {
            io.bidmachine.BidMachine.setTestMode(true)
        }
        val targetingParams = TargetingParams()
        if (userID.isNotEmpty()) {
            targetingParams.setUserId(userID)
        }
        val targetingOptions = CAS.targetingOptions
        with(targetingOptions) {
            // A gender of 0 leaves gender unset, 1 maps to Male, and any other non-zero value maps
            // to Female.
            if (gender != 0) {
                targetingParams.setGender(
                    if (gender == 1) {
                        Gender.Male
                    } else {
                        Gender.Female
                    }
                )
            }
            targetingParams.setDeviceLocation(location)
            // When keywords is null, setKeywords is skipped. Otherwise the list is spread as
            // varargs.
            keywords?.let {
                targetingParams.setKeywords(*it.toTypedArray())
            }
        }
        if (isUnityPlayerPresent()) {
            targetingParams.setFramework("unity")
        }
        try {
            val age = targetingOptions.age
            // Birth year is the current calendar year minus age, so age 30 gives a year 30 before
            // the current one. An age of 0 or below leaves it unset, and any exception only logs a
            // warning.
            if (age > 0) {
                targetingParams.setBirthdayYear(Calendar.getInstance().get(Calendar.YEAR) - age)
            }
        } catch (e: Throwable) {
            warning(e.toString())
        }
        // Targeting is set before initialize so that BidMachine already holds it when
        // initialization starts.
        io.bidmachine.BidMachine.setTargetingParams(targetingParams)
        io.bidmachine.BidMachine.initialize(
            contextService.application,
            sspId.toString(),
            this
        )
    }

    override fun onUserPrivacyChanged(privacy: MediationPrivacy) {
        // COPPA and GDPR consent are set only when the privacy object returns a non-null value for
        // "BidMachine". The GDPR subject flag and the US privacy string are always pushed.
        privacy.isAppliesCOPPA("BidMachine")?.let {
            io.bidmachine.BidMachine.setCoppa(it)
        }
        io.bidmachine.BidMachine.setSubjectToGDPR(privacy.isAppliesGDPR())
        privacy.hasConsentGDPR("BidMachine")?.let {
            io.bidmachine.BidMachine.setConsentConfig(it, null)
        }
        io.bidmachine.BidMachine.setUSPrivacyString(privacy.getUSPrivacy("BidMachine"))
    }
}
