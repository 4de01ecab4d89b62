package com.alnevio.mobile.app

import com.squareup.moshi.JsonClass

/** The scopes of the SSO cookies the app set in the WebView, so it can remove them later. */
@JsonClass(generateAdapter = true)
data class WebSsoCookieOwnership(
    val scopes: List<WebSsoCookieScope>,
)
