/*
 * A bid's price; BiddingUnit passes it to its agent as cpm.
 */
package com.velvovik.mediation.bidding

class BidResponse(val price: Double)
