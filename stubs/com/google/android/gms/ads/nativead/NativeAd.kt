// Stand-in for Google's Mobile Ads API, package com.google.android.gms.ads.nativead (Maven Central lacks play-services-ads-api): only the members the adapters call.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.VideoOptions

class NativeAd(val headline: String?, val responseInfo: ResponseInfo?) {
    var onPaidEventListener: OnPaidEventListener? = null
        private set
    var isDestroyed = false
        private set

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        onPaidEventListener = listener
    }

    /**
     * Just sets a flag; the SDK's destroy frees the ad.
     */
    fun destroy() {
        isDestroyed = true
    }

    interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}

class NativeAdOptions private constructor() {
    class Builder {
        fun setVideoOptions(options: VideoOptions) = this

        fun setAdChoicesPlacement(placement: Int) = this

        fun setRequestMultipleImages(multiple: Boolean) = this

        fun build() = NativeAdOptions()
    }

    companion object {
        const val ADCHOICES_TOP_RIGHT = 1
    }
}

class NativeAdView(context: Context) : FrameLayout(context) {
    var headlineView: View? = null
    var nativeAd: NativeAd? = null
        private set

    /**
     * Only stores it; the SDK also binds the view to the ad.
     */
    fun setNativeAd(ad: NativeAd) {
        nativeAd = ad
    }
}
