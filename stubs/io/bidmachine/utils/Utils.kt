// Stand-in for the BidMachine SDK's package io.bidmachine.utils, which no reachable registry serves: only the members the adapters call.
package io.bidmachine.utils

class BMError(val code: Int, val message: String)

enum class Gender {
    Male,
    Female
}
