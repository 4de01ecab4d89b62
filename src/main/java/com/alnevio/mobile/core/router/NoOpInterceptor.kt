// NavContextWrapper's fallback interceptor is the built kind-switched one (kind 0
// intercepts nothing).
package com.alnevio.mobile.core.router

typealias NoOpInterceptor = app.navigation.TransitionResolver
