package app.services

import android.content.Context
import okhttp3.OkHttpClient

/** Services kept for the whole app process and reached from any context: the HTTP client the hosted features share. */
class ContextServices private constructor() {
    private val http: OkHttpClient by lazy { OkHttpClient() }

    fun client(): OkHttpClient = http

    companion object {
        @Volatile
        private var instance: ContextServices? = null

        /** The process's services; one instance whatever context asks. */
        fun from(context: Context): ContextServices =
            instance ?: synchronized(this) { instance ?: ContextServices().also { instance = it } }
    }
}
