// Stand-in for Google's Mobile Ads API, package com.google.android.gms.ads (Maven Central lacks play-services-ads-api): only the members the adapters call.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import java.util.UUID

abstract class AdListener {
    open fun onAdClicked() {}

    open fun onAdFailedToLoad(error: LoadAdError) {}
}

/**
 * Answers a non-empty ad unit with a native ad of its own response id, an empty one with a load
 * error.
 */
class AdLoader private constructor(
    private val adUnit: String,
    private val nativeListener: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?
) {
    /**
     * Answers at once on the calling thread with a native ad whose headline is the ad unit id,
     * unlike the Google Mobile Ads SDK, which loads over the network and calls back later.
     */
    fun loadAd(request: AdRequest) {
        if (adUnit.isEmpty()) {
            adListener?.onAdFailedToLoad(LoadAdError(1, "Invalid ad unit id"))
        } else {
            nativeListener?.onNativeAdLoaded(NativeAd(adUnit, ResponseInfo(UUID.randomUUID().toString())))
        }
    }

    class Builder(context: Context, private val adUnit: String) {
        private var nativeListener: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null

        fun withNativeAdOptions(options: NativeAdOptions) = this

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { nativeListener = listener }

        fun withAdListener(listener: AdListener) = apply { adListener = listener }

        fun build() = AdLoader(adUnit, nativeListener, adListener)
    }
}

class AdRequest private constructor(val keywords: Set<String>) {
    class Builder {
        private val keywords = LinkedHashSet<String>()

        fun addKeyword(keyword: String) = apply { keywords += keyword }

        fun build() = AdRequest(keywords)
    }
}

class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long)

class LoadAdError(val code: Int, val message: String)

interface OnPaidEventListener {
    fun onPaidEvent(value: AdValue)
}

class ResponseInfo(val responseId: String?)

class VideoOptions private constructor() {
    class Builder {
        fun setStartMuted(muted: Boolean) = this

        fun build() = VideoOptions()
    }
}
