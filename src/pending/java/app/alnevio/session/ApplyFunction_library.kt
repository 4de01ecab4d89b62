// Selector 0 of ApplyFunction (app/alnevio/session/ApplyFunction.kt), moved here line for line out of the build: a
// copy of OpenTelemetry's OTLP HTTP exporter (HttpExporter.export over OkHttpHttpSender.send: a POST of the marshaled
// request with the suppress-instrumentation key set in the context); the library's own classes do this work, and no
// project file constructs this selector.
package app.alnevio.session

import app.binding.BindingCallback
import app.binding.PackageComparatorFactory
import app.binding.PlaybackListener
import app.common.SystemInformation
import app.diagnostics.DispatchingConsumer
import app.handler.LruBitmapCache
import app.headers.HeaderContext
import app.headers.HeaderSet
import app.http.ContentTypeInfo
import app.http.FormRequest
import app.http.HttpClientWrapper
import okhttp3.HttpUrl
import app.network.RequestQueue
import okhttp3.Request.Builder
import app.tracks.TrackRegistry
import app.util.concurrent.CombinedFuture
import voice.overlay.VoiceSession

/**
 * Only selector 0 has behaviour: it posts a request and returns a future that is completed later
 * by callbacks. Any other selector returns null.
 */
internal class ApplyFunctionLibraryCopies(val selector: Int, val target: Any) {
    fun apply(a: Any?, b: Any?): Any? {
        return when (selector) {
            0 -> {
                val callback = target as PlaybackListener
                // a must be a non-null VoiceSession and b a non-null Int. Otherwise the casts or
                // request!! below throw before any request is sent.
                val request = a as VoiceSession?
                val presetIndex = b as Int
                // A closed callback returns the shared CombinedFuture.EMPTY without touching the
                // request or the cache.
                if (callback.closed.get()) {
                    CombinedFuture.EMPTY
                } else {
                    val sharedPrefsCache = callback.cache
                    val presetIdentifier = (sharedPrefsCache.registry as TrackRegistry).lookup(presetIndex)
                    val cachedEntry = LruBitmapCache(28, presetIdentifier)
                    val future = CombinedFuture()
                    val factory = callback.requestFactory
                    val streamSource = request!!.size()
                    // Both callbacks share the returned future and cachedEntry. The one built with
                    // 1 is given to RequestQueue as the failure path.
                    val responseCallback = BindingCallback(callback, future, cachedEntry, 0)
                    val failureCallback = BindingCallback(callback, future, cachedEntry, 1)
                    val httpRequestBuilder = Builder(11)
                    httpRequestBuilder.url = factory.url as HttpUrl
                    val provider = factory.headers as PackageComparatorFactory
                    (provider.get() as Map<*, *>).forEach(DispatchingConsumer(5, httpRequestBuilder))
                    // The body carries the request, the size() taken from it above, and the
                    // factory's content type.
                    httpRequestBuilder.send("POST", FormRequest(request, streamSource, factory.contentType as ContentTypeInfo))
                    var headersBuilder = HeaderSet.empty()
                    val headersToCheck = headersBuilder.entries
                    val enabledFlag: Any = true
                    var headersSet: HeaderSet = headersBuilder
                    // Entries are key/value pairs; the array is only copied when the flag has to change.
                    run {
                        // Keys sit at even indices and are matched by identity. The boxed true in
                        // enabledFlag is the same Boolean.TRUE that is stored below, so an
                        // already-set flag keeps the original header set.
                        for (i in headersToCheck.indices step 2) {
                            if (headersToCheck[i] === SystemInformation.key) {
                                val index = i + 1
                                if (headersToCheck[index] !== enabledFlag) {
                                    val updatedHeaders = headersToCheck.clone()
                                    updatedHeaders[index] = true
                                    headersSet = HeaderSet(updatedHeaders)
                                }
                                return@run
                            }
                        }

                        // When the key is absent, the pair is appended. For example, [k, v]
                        // becomes [k, v, key, true].
                        val extendedHeaders = headersToCheck.copyOf(headersToCheck.size + 2)
                        extendedHeaders[extendedHeaders.size - 2] = SystemInformation.key
                        extendedHeaders[extendedHeaders.size - 1] = true
                        headersSet = HeaderSet(extendedHeaders)
                    }

                    // The header set is attached only while the call is created and enqueued. Use
                    // detaches it even if newCall or enqueue throws.
                    HeaderContext.storage.attach(headersSet).use {
                        val httpCall = (factory.client as HttpClientWrapper).newCall(httpRequestBuilder.build())
                        httpCall.enqueue(RequestQueue(failureCallback, 6, responseCallback))
                    }
                    // Returned without waiting for the response. It is completed through the
                    // callbacks passed to RequestQueue.
                    future
                }
            }
            else -> null
        }
    }
}
