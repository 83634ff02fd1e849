/*
 * Holds one process-wide AdsSettings and TargetingOptions, which adapter code reads at call time.
 */
package com.cleversolutions.ads.android

import com.cleversolutions.ads.AdsSettings
import com.cleversolutions.ads.TargetingOptions

object CAS {
    @JvmField
    val settings = AdsSettings()

    @JvmField
    val targetingOptions = TargetingOptions()
}
