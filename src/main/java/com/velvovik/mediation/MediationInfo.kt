package com.velvovik.mediation

import com.cleversolutions.ads.AdSize
import org.json.JSONObject

/**
 * A network's entry in the mediation settings: its name and its settings JSON.
 */
class MediationInfo(val net: String, private val settings: String) {

    /**
     * The settings key of a placement: prefix_banner, prefix_mrec, prefix_inter or prefix_reward;
     * null for any other type.
     */
    fun key(prefix: String, type: Int, size: AdSize?): String? {
        val format = when (type) {
            1 -> if (size?.findClosestSize() == AdSize.MEDIUM_RECTANGLE) "mrec" else "banner"
            2 -> "inter"
            4 -> "reward"
            else -> return null
        }
        return "${prefix}_$format"
    }

    fun readSettings() = JSONObject(settings)
}
