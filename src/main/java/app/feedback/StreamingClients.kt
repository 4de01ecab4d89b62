package app.feedback

import okhttp3.OkHttpClient

/**
 * The client an event stream starts from: this interceptor sets the remote API version header
 * once per call, and [userAgentInterceptor] runs on every network attempt (as in FeedbackApi).
 */
fun RemoteApiVersionInterceptor.baseClient(userAgentInterceptor: UserAgentInterceptor): OkHttpClient =
    OkHttpClient.Builder()
        .addInterceptor(this)
        .addNetworkInterceptor(userAgentInterceptor)
        .build()
