package com.velvovik.mediation

import com.velvovik.mediation.bidding.BiddingUnit

/**
 * Set by the mediation core; receives every event of an adapter, agent or bidding unit on the
 * main thread.
 */
interface MediationListener {
    fun onInitialized(adapter: MediationAdapter, error: String?) {}

    fun onAdLoaded(unit: MediationUnit) {}

    fun onAdFailedToLoad(unit: MediationUnit, message: String?, code: Int) {}

    fun onAdShown(unit: MediationUnit) {}

    fun onAdClicked(unit: MediationUnit) {}

    fun onAdClosed(unit: MediationUnit) {}

    fun onAdCompleted(unit: MediationUnit) {}

    fun onAdNotReadyToShow(unit: MediationUnit) {}

    fun onAdFailedToShow(unit: MediationUnit, error: Throwable) {}

    fun onAdRevenuePaid(unit: MediationUnit) {}

    fun onRequestSuccess(unit: BiddingUnit) {}

    fun onRequestFailed(unit: BiddingUnit, message: String?, code: Int, delay: Int) {}

    fun onImpressionExpired(unit: BiddingUnit) {}
}
