/*
 * Builds a callback for an asset download and, when it fires, turns the outcome into an h1 result
 * for assetDownloadedCallback. The interface method calls downloader.c() and then
 * downloader.a(...), passing the ad unit's c() and the wrapped callback. On success, the public
 * a(appRequest, adUnit, callback) overload reports "cache_finish_success" and chooses the result.
 * On failure the result is h1.FAILURE.
 */
package com.chartboost.sdk.impl

import android.os.Handler

import com.chartboost.sdk.Mediation

import java.util.concurrent.atomic.AtomicInteger

internal class l1(
    private val downloader: e4,
    private val timeSource: ea,
    private val videoRepository: xb,
    private var uiHandler: Handler,
    private var adType: u,
    private val mediation: Mediation?,
) : k1 {

    override fun a(
        appRequest: z0,
        adTypeTraitsName: String,
        assetDownloadedCallback: g1,
        adUnitLoaderCallback: z,
    ) {
        // When appRequest.a() is null, the method returns at once, no download starts and neither
        // callback is ever invoked.
        val adUnit = appRequest.a() ?: return
        val onAssetsDownloaded = e1 { success ->
            val cacheResult = if (success) {
                a(appRequest, adUnit, adUnitLoaderCallback)
            } else {
                h1.FAILURE
            }
            assetDownloadedCallback.a(appRequest, cacheResult)
        }
        downloader.c()
        downloader.a(k8.NORMAL, adUnit.c(), AtomicInteger(), d5.a().a(onAssetsDownloaded), adTypeTraitsName)
    }

    fun a(
        appRequest: z0,
        adUnit: v,
        adUnitLoaderCallback: z
    ): h1 {
        adUnitLoaderCallback.a(appRequest, "cache_finish_success")
        if (adUnit.w()) {
            // videoRepository.a(v(), u(), false, null) runs only when videoRepository.a(u())
            // returns false. Either way this branch returns SUCCESS, while units whose w() is
            // false get READY_TO_SHOW.
            videoRepository.takeIf { !it.a(adUnit.u()) }
                ?.a(adUnit.v(), adUnit.u(), false, null)
            return h1.SUCCESS
        }
        return h1.READY_TO_SHOW
    }
}
