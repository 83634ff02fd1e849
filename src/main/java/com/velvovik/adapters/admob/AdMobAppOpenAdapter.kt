/*
 * Mediation unit for an AdMob app-open placement that sets price accuracy 2, returns a cpm
 * starting at 0.0, and reports AdType.None.
 */
package com.velvovik.adapters.admob

import com.velvovik.mediation.AppOpenAdAdapter
import com.velvovik.mediation.MediationUnit
import com.cleversolutions.ads.AdType

class AdMobAppOpenAdapter(placementId: String) : MediationUnit(placementId, "AdMob"), AppOpenAdAdapter {
    private var cpm: Double = 0.0

    init {
        setPriceAccuracy(2)
    }

    override fun getCpm(): Double {
        return cpm
    }

    override fun getAdType() = AdType.None

}
