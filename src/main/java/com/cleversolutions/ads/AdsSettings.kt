package com.cleversolutions.ads

class AdsSettings {
    var debugMode = false

    /**
     * Test ads only; networks report no paid events in this mode.
     */
    var demoAdMode = false
}
