/*
 * Converts BidMachine errors into mediation failure calls for the agents.
 */
package com.velvovik.adapters.bidmachine

import com.velvovik.mediation.MediationAgent

import io.bidmachine.utils.BMError

// Maps a BidMachine error code to a mediation error code
internal fun BMError.mapErrorCode(): Int {
    // Only 100 and 103 have mapped codes, 2 and 3; every other code maps to 0.
    return when (code) {
        100 -> 2
        103 -> 3
        else -> 0
    }
}

internal fun MediationAgent.notifyUnknownLoadFailure() {
    onAdFailedToLoad(1001)
}

internal fun MediationAgent.notifyLoadError(bmError: BMError) {
    bmError.mapErrorCode().let {
        // A zero code reports with the BidMachine message, while a mapped code reports on its own.
        if (it == 0) {
            onAdFailedToLoad(bmError.message, it)
        } else {
            onAdFailedToLoad(it)
        }
    }
}

internal fun MediationAgent.notifyShowError(bmError: BMError) {
    onAdFailedToShow(
        when(bmError.code) {
            100,
            106,
            107 -> Error(bmError.message)
            else -> Exception(bmError.message)
        }
    )
}
