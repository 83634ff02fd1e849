package com.cleversolutions.ads

/**
 * A banner size in dp.
 */
data class AdSize(val width: Int, val height: Int) {

    /**
     * The largest standard size that fits: medium rectangle, then leaderboard, else banner.
     */
    fun findClosestSize(): AdSize {
        return when {
            width >= 300 && height >= 250 -> MEDIUM_RECTANGLE
            width >= 728 && height >= 90 -> LEADERBOARD
            else -> BANNER
        }
    }

    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)

        @JvmField
        val LEADERBOARD = AdSize(728, 90)

        @JvmField
        val MEDIUM_RECTANGLE = AdSize(300, 250)
    }
}
