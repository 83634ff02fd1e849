package com.velvovik.mediation.bidding

import org.json.JSONObject

/**
 * The auction's outcome for one unit; the unit answers through response.
 */
class AuctionNotice(val isWon: Boolean, val network: String, val price: Double) {
    var answer: JSONObject? = null
        private set

    fun response(json: JSONObject?) {
        answer = json
    }
}
