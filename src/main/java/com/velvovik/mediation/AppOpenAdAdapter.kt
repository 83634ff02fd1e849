package com.velvovik.mediation

/**
 * Marks a unit of the app-open format.
 */
interface AppOpenAdAdapter
