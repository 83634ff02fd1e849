package com.velvovik.adapters.admob

import com.cleversolutions.ads.android.CAS
import com.velvovik.mediation.MediationAgent
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError

internal object AdMobUtils {

    /**
     * Test ads report no paid events.
     */
    fun isPaidEventUnsupported(agent: MediationAgent): Boolean {
        return CAS.settings.demoAdMode
    }

    fun createRequest(agent: MediationAgent): AdRequest.Builder {
        return AdRequest.Builder().apply {
            CAS.targetingOptions.keywords?.forEach { addKeyword(it) }
        }
    }

    /**
     * AdMob's network error (2) and no fill (3) keep their codes; any other is 0 with its message.
     */
    fun handleLoadError(agent: MediationAgent, error: LoadAdError) {
        when (error.code) {
            2, 3 -> agent.onAdFailedToLoad(error.code)
            else -> agent.onAdFailedToLoad(error.message, 0)
        }
    }

    /**
     * The value is per impression in micros, so micros / 1000 is the cpm.
     */
    fun handlePaidEvent(agent: MediationAgent, value: AdValue) {
        agent.setCpm(value.valueMicros / 1000.0)
        agent.setPriceAccuracy(value.precisionType)
        agent.onAdRevenuePaid()
    }
}
