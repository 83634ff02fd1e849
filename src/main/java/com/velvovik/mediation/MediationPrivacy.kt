package com.velvovik.mediation

/**
 * The user's privacy answers as the mediation core gives them; null where it has none.
 */
class MediationPrivacy(
    private val coppa: Boolean? = null,
    private val gdprApplies: Boolean = false,
    private val consentGDPR: Boolean? = null,
    private val usPrivacy: String? = null
) {
    fun isAppliesCOPPA(network: String) = coppa

    fun isAppliesGDPR() = gdprApplies

    fun hasConsentGDPR(network: String) = consentGDPR

    fun getUSPrivacy(network: String) = usPrivacy
}
