/*
 * Base for a unit that bids in the auction and then loads through a lazily created agent. Each
 * subclass implements bid. isAdCached is true exactly while a BidResponse is held, and results
 * reach the listener through onRequestSuccess or onRequestFailed. getAgent builds the agent on
 * first use, carrying over the bid price and the current listener. disposeAd drops both the agent
 * and the bid.
 */
package com.velvovik.mediation.bidding;

import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.MediationInfo;
import com.velvovik.mediation.MediationUnit;

import java.util.UUID;

/**
 * A placement that takes part in the auction: it bids, and the winner loads through its agent.
 */
public abstract class BiddingUnit extends MediationUnit {
    private final int type;
    /**
     * A random id made once per unit instance and kept for its lifetime.
     */
    private final String auctionId = UUID.randomUUID().toString();
    private String demandSource;
    private BidResponse bid;
    private MediationAgent agent;

    public BiddingUnit(int type, MediationInfo data, String placementId) {
        super(placementId, data.getNet());
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public abstract void bid(BidRequest request);

    protected abstract MediationAgent initAgent();

    /**
     * Created once, priced at the bid and handing its events to this unit's listener.
     */
    public MediationAgent getAgent() {
        if (agent == null) {
            agent = initAgent();
            // Without a bid at this moment the agent keeps cpm 0.0, and a bid set later does not
            // reach it.
            if (bid != null) {
                agent.setCpm(bid.getPrice());
            }
            // Copied once, so a listener set on this unit after the first call does not reach the
            // agent.
            agent.setListener(getListener());
        }
        return agent;
    }

    public String getDemandSource() {
        return demandSource;
    }

    public void setDemandSource(String demandSource) {
        this.demandSource = demandSource;
    }

    public BidResponse getBid() {
        return bid;
    }

    public void setBid(BidResponse bid) {
        this.bid = bid;
    }

    public void onRequestSuccess() {
        notifyListener(listener -> listener.onRequestSuccess(this));
    }

    public void onRequestFailed(String message, int code, int delay) {
        notifyListener(listener -> listener.onRequestFailed(this, message, code, delay));
    }

    public void onImpressionExpired() {
        notifyListener(listener -> listener.onImpressionExpired(this));
    }

    public boolean isAdCached() {
        return bid != null;
    }

    /**
     * A unit with nothing to tell its network answers without an error.
     */
    public void sendNotice(AuctionNotice notice) {
        notice.response(null);
    }

    public void disposeAd() {
        if (agent != null) {
            agent.disposeAd();
            // Cleared so the next getAgent builds a new agent.
            agent = null;
        }
        disposeBid();
    }

    public void disposeBid() {
        bid = null;
    }
}
