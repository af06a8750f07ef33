package net.valvarex.toolkit.common

import android.app.Application

/**
 * The toolkit's application class: it keeps the running instance for code that has no context of its own
 * (AbsBaseFragment falls back to it when detached).
 */
open class SimpleApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    companion object {
        private lateinit var app: SimpleApplication

        /** The running application; only valid once it has been created. */
        @JvmStatic
        fun getApp(): SimpleApplication = app
    }
}
