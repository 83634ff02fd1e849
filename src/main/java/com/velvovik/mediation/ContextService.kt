package com.velvovik.mediation

import android.app.Application

/**
 * The Application, given once by the mediation core, for every adapter and agent.
 */
object ContextService {
    lateinit var application: Application
}
