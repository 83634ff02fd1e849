// Stand-in for the BidMachine SDK's package io.bidmachine, which no reachable registry serves: only the members the adapters call.
package io.bidmachine

import android.content.Context
import android.location.Location
import io.bidmachine.models.AuctionResult
import io.bidmachine.utils.BMError
import io.bidmachine.utils.Gender

/**
 * Records what it is set to; initialize reports through its callback.
 */
object BidMachine {
    const val VERSION = "2.4.0"

    @JvmField var loggingEnabled = false
    @JvmField var testMode = false
    @JvmField var coppa: Boolean? = null
    @JvmField var subjectToGDPR: Boolean? = null
    @JvmField var consent: Boolean? = null
    @JvmField var usPrivacy: String? = null
    @JvmField var targetingParams: TargetingParams? = null
    @JvmField var sellerId: String? = null

    fun isInitialized() = sellerId != null

    fun setLoggingEnabled(enabled: Boolean) { loggingEnabled = enabled }

    fun setTestMode(enabled: Boolean) { testMode = enabled }

    fun setCoppa(enabled: Boolean) { coppa = enabled }

    fun setSubjectToGDPR(subject: Boolean) { subjectToGDPR = subject }

    /**
     * The consent string is ignored here; the real SDK keeps it along with the consent flag.
     */
    fun setConsentConfig(hasConsent: Boolean, consentString: String?) { consent = hasConsent }

    fun setUSPrivacyString(value: String?) { usPrivacy = value }

    fun setTargetingParams(params: TargetingParams) { targetingParams = params }

    /**
     * Records the seller id and calls back at once, so isInitialized turns true immediately; the
     * real SDK initializes asynchronously over the network.
     */
    fun initialize(context: Context, sellerId: String, callback: InitializationCallback?) {
        this.sellerId = sellerId
        callback?.onInitialized()
    }
}

interface InitializationCallback {
    fun onInitialized()
}

class TargetingParams {
    @JvmField var userId: String? = null
    @JvmField var gender: Gender? = null
    @JvmField var deviceLocation: Location? = null
    @JvmField var keywords: List<String>? = null
    @JvmField var framework: String? = null
    @JvmField var birthdayYear: Int? = null
    @JvmField var storeCategory: String? = null
    @JvmField var storeUrl: String? = null
    @JvmField val blocked = mutableListOf<String>()

    fun setUserId(value: String?) { userId = value }

    fun setGender(value: Gender?) { gender = value }

    fun setDeviceLocation(value: Location?) { deviceLocation = value }

    fun setKeywords(vararg values: String) { keywords = values.toList() }

    fun setFramework(value: String?) { framework = value }

    fun setBirthdayYear(value: Int?) { birthdayYear = value }

    fun setStoreCategory(value: String?) { storeCategory = value }

    fun setStoreUrl(value: String?) { storeUrl = value }

    fun addBlockedAdvertiserIABCategory(value: String) { blocked += value }

    fun addBlockedAdvertiserDomain(value: String) { blocked += value }

    fun addBlockedApplication(value: String) { blocked += value }
}

class PriceFloorParams {
    @JvmField val floors = LinkedHashMap<String, Double>()

    fun addPriceFloor(id: String, price: Double) = apply { floors[id] = price }
}

class SessionAdParams

/**
 * The auction answers from the request itself: no placement fails, else the bid is priced at the
 * highest floor.
 */
abstract class AdRequest<Self : AdRequest<Self, L>, L : AdRequest.AdRequestListener<Self>> {
    var placementId: String? = null
    var loadingTimeOut = 0
    var priceFloorParams: PriceFloorParams? = null
    var sessionAdParams: SessionAdParams? = null
    var targetingParams: TargetingParams? = null
    val listeners = mutableListOf<L>()
    var auctionResult: AuctionResult? = null
    var isDestroyed = false
    var mediationNotice: String? = null

    /**
     * Answers synchronously with no network auction, unlike the real SDK. A missing or empty
     * placement id fails; otherwise the bid is priced at the highest floor, or 0.0 with no floors.
     * For example, floors 0.5 and 1.2 give 1.2.
     */
    fun request(context: Context) {
        @Suppress("UNCHECKED_CAST") val self = this as Self
        val placement = placementId
        if (placement.isNullOrEmpty()) {
            listeners.toList().forEach { it.onRequestFailed(self, BMError(0, "No placement id")) }
            return
        }
        val result = AuctionResult(priceFloorParams?.floors?.values?.maxOrNull() ?: 0.0, placement, null)
        auctionResult = result
        listeners.toList().forEach { it.onRequestSuccess(self, result) }
    }

    fun removeListener(listener: L) {
        listeners.remove(listener)
    }

    fun notifyMediationWin() {
        mediationNotice = "win"
    }

    fun notifyMediationLoss(winnerNetwork: String?, winnerPrice: Double) {
        mediationNotice = "loss to $winnerNetwork at $winnerPrice"
    }

    fun destroy() {
        isDestroyed = true
    }

    interface AdRequestListener<T> {
        fun onRequestSuccess(request: T, auctionResult: AuctionResult)

        fun onRequestFailed(request: T, bmError: BMError)

        fun onRequestExpired(request: T)
    }
}

/**
 * The callbacks that banner, interstitial and rewarded ads share.
 */
interface AdListener<A> {
    fun onAdLoaded(ad: A)

    fun onAdLoadFailed(ad: A, bmError: BMError)

    fun onAdImpression(ad: A)

    fun onAdClicked(ad: A)

    fun onAdExpired(ad: A)

    fun onAdShowFailed(ad: A, bmError: BMError)
}

/**
 * An ad loads the bid of its won request; a destroyed request leaves it expired. Show reports the
 * impression.
 */
abstract class FullScreenAd<A, L : AdListener<A>, R : AdRequest<R, *>>(val context: Context) {
    private var listener: L? = null
    private var request: R? = null
    var auctionResult: AuctionResult? = null

    val isExpired get() = request?.isDestroyed == true

    fun setListener(listener: L?) {
        this.listener = listener
    }

    fun load(request: R) {
        @Suppress("UNCHECKED_CAST") val self = this as A
        this.request = request
        auctionResult = request.auctionResult.takeUnless { request.isDestroyed }
        if (auctionResult == null) {
            listener?.onAdLoadFailed(self, BMError(103, "No bid to load"))
        } else {
            listener?.onAdLoaded(self)
        }
    }

    /**
     * Only reports an impression; unlike the real SDK, nothing is displayed and no close or reward
     * follows.
     */
    fun show() {
        @Suppress("UNCHECKED_CAST") val self = this as A
        if (auctionResult == null || isExpired) {
            listener?.onAdShowFailed(self, BMError(107, "Ad is not loaded"))
        } else {
            listener?.onAdImpression(self)
        }
    }

    fun destroy() {
        listener = null
        request = null
    }
}
