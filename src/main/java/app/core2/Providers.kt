package app.core2

import app.startup2.AppComponent
import app.startup2.FactoryProvider
import dagger.internal.DoubleCheck
import dagger.internal.Provider

/**
 * Scoped bindings of [AppComponent]: the object for a key is built once, on the first get(),
 * and the same instance is returned afterwards.
 */
object Providers {
    @JvmStatic
    fun scoped(component: AppComponent, key: Int): Provider<Any> =
        DoubleCheck.provider<Any>(FactoryProvider(component, key))
}
