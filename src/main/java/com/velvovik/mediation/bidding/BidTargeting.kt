/*
 * Optional store and blocking data for a bid; every field defaults to null.
 */
package com.velvovik.mediation.bidding

class BidTargeting(
    val appStoreCategory: String? = null,
    val appStoreUrl: String? = null,
    val blockedIABCategory: List<String>? = null,
    val blockedAdDomain: List<String>? = null,
    val blockedAdApps: List<String>? = null
)
