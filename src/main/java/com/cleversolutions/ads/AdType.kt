/*
 * The single ad type; a MediationUnit reports it unless overridden.
 */
package com.cleversolutions.ads

enum class AdType {
    None
}
