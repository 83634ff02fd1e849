/*
 * What a bidding unit needs to bid: context, price floor, size and targeting.
 */
package com.velvovik.mediation.bidding

import android.content.Context
import com.cleversolutions.ads.AdSize

class BidRequest(
    val context: Context,
    val floor: Double,
    val adSize: AdSize?,
    val targeting: BidTargeting
)
