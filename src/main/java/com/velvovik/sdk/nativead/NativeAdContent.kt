package com.velvovik.sdk.nativead

/**
 * A loaded native ad of any network, handed to its agent.
 */
interface NativeAdContent
