// Stand-in for the BidMachine SDK's package io.bidmachine.nativead.view, which no reachable registry serves: only the class the adapter names.
package io.bidmachine.nativead.view

import android.app.Activity

class VideoPlayerActivity : Activity()
