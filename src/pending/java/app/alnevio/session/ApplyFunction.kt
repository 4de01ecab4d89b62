package app.alnevio.session

import app.binding.BindingCallback
import app.binding.PackageComparatorFactory
import app.binding.PlaybackListener
import app.chat.DateGroupState
import app.chat.FilterGroupState
import app.chat.ProjectGroupState
import app.chat.StatusGroupState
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
import com.alnevio.mobile.features.qbot.QbotSchedulePage
import com.alnevio.mobile.features.qbot.QbotTaskPage
import java.util.function.BiFunction

/**
 * Dispatches on selector. 0 sends a POST and returns a future that completes later. Every other
 * selector calls target as a two-argument function and casts its result to the page or group-state
 * type fixed for that selector.
 */
class ApplyFunction(
    val selector: Int,
    val target: Any
) : BiFunction<Any?, Any?, Any?> {
    override fun apply(a: Any?, b: Any?): Any? {
        return when (selector) {
            0 -> {
                val callback = target as PlaybackListener
                val request = a as VoiceSession?
                val presetIndex = b as Int
                // Once the listener is closed, no request is built and the shared empty future is
                // returned.
                if (callback.closed.get()) {
                    CombinedFuture.EMPTY
                } else {
                    val sharedPrefsCache = callback.cache
                    val presetIdentifier = (sharedPrefsCache.registry as TrackRegistry).lookup(presetIndex)
                    val cachedEntry = LruBitmapCache(28, presetIdentifier)
                    val future = CombinedFuture()
                    val factory = callback.requestFactory
                    // A null request throws here, before any callback or request builder is
                    // created.
                    val streamSource = request!!.size()
                    // Both callbacks complete the same future and share the cache entry; only
                    // their last argument differs.
                    val responseCallback = BindingCallback(callback, future, cachedEntry, 0)
                    val failureCallback = BindingCallback(callback, future, cachedEntry, 1)
                    val httpRequestBuilder = Builder(11)
                    httpRequestBuilder.url = factory.url as HttpUrl
                    val provider = factory.headers as PackageComparatorFactory
                    (provider.get() as Map<*, *>).forEach(DispatchingConsumer(5, httpRequestBuilder))
                    httpRequestBuilder.send("POST", FormRequest(request, streamSource, factory.contentType as ContentTypeInfo))
                    var headersBuilder = HeaderSet.empty()
                    val headersToCheck = headersBuilder.entries
                    val enabledFlag: Any = true
                    var headersSet: HeaderSet = headersBuilder
                    // Entries are key/value pairs; the array is only copied when the flag has to change.
                    run {
                        // Keys sit at even indices and each value at the next odd index. Keys are
                        // compared by identity, not equals.
                        for (i in headersToCheck.indices step 2) {
                            if (headersToCheck[i] === SystemInformation.key) {
                                val index = i + 1
                                // If the value is already the boxed true, the original header set
                                // is reused without copying.
                                if (headersToCheck[index] !== enabledFlag) {
                                    val updatedHeaders = headersToCheck.clone()
                                    updatedHeaders[index] = true
                                    headersSet = HeaderSet(updatedHeaders)
                                }
                                // Only the first matching key is updated; any later duplicate is
                                // left as it is.
                                return@run
                            }
                        }

                        // No key found, so the array grows by one pair. For example, 4 entries
                        // become 6, with the key at index 4 and true at index 5.
                        val extendedHeaders = headersToCheck.copyOf(headersToCheck.size + 2)
                        extendedHeaders[extendedHeaders.size - 2] = SystemInformation.key
                        extendedHeaders[extendedHeaders.size - 1] = true
                        headersSet = HeaderSet(extendedHeaders)
                    }

                    // The headers stay attached only while the call is built and enqueued; use
                    // detaches them even if newCall throws.
                    HeaderContext.storage.attach(headersSet).use {
                        val httpCall = (factory.client as HttpClientWrapper).newCall(httpRequestBuilder.build())
                        httpCall.enqueue(RequestQueue(failureCallback, 6, responseCallback))
                    }
                    // Returned before the response arrives; the callbacks passed to the queue
                    // complete it.
                    future
                }
            }
            // The cast checks only the result type, so a null result passes through.
            1 -> (target as Function2<Any?, Any?, Any?>)(a, b) as QbotSchedulePage?
            2 -> (target as Function2<Any?, Any?, Any?>)(a, b) as QbotSchedulePage?
            3 -> (target as Function2<Any?, Any?, Any?>)(a, b) as QbotSchedulePage?
            4 -> (target as Function2<Any?, Any?, Any?>)(a, b) as QbotTaskPage?
            5 -> (target as Function2<Any?, Any?, Any?>)(a, b) as FilterGroupState?
            6 -> (target as Function2<Any?, Any?, Any?>)(a, b) as FilterGroupState?
            7 -> (target as Function2<Any?, Any?, Any?>)(a, b) as FilterGroupState?
            8 -> (target as Function2<Any?, Any?, Any?>)(a, b) as FilterGroupState?
            9 -> (target as Function2<Any?, Any?, Any?>)(a, b) as DateGroupState?
            10 -> (target as Function2<Any?, Any?, Any?>)(a, b) as StatusGroupState?
            11 -> (target as Function2<Any?, Any?, Any?>)(a, b) as ProjectGroupState?
            12 -> (target as Function2<Any?, Any?, Any?>)(a, b) as DateGroupState?
            13 -> (target as Function2<Any?, Any?, Any?>)(a, b) as DateGroupState?
            14 -> (target as Function2<Any?, Any?, Any?>)(a, b) as StatusGroupState?
            15 -> (target as Function2<Any?, Any?, Any?>)(a, b) as ProjectGroupState?
            16 -> (target as Function2<Any?, Any?, Any?>)(a, b) as FilterGroupState?
            17 -> (target as Function2<Any?, Any?, Any?>)(a, b) as ProjectGroupState?
            18 -> (target as Function2<Any?, Any?, Any?>)(a, b) as StatusGroupState?
            19 -> (target as Function2<Any?, Any?, Any?>)(a, b) as DateGroupState?
            20 -> (target as Function2<Any?, Any?, Any?>)(a, b) as StatusGroupState?
            21 -> (target as Function2<Any?, Any?, Any?>)(a, b) as DateGroupState?
            22 -> (target as Function2<Any?, Any?, Any?>)(a, b) as StatusGroupState?
            23 -> (target as Function2<Any?, Any?, Any?>)(a, b) as ProjectGroupState?
            24 -> (target as Function2<Any?, Any?, Any?>)(a, b) as FilterGroupState?
            25 -> (target as Function2<Any?, Any?, Any?>)(a, b) as ProjectGroupState?
            26 -> (target as Function2<Any?, Any?, Any?>)(a, b) as ProjectGroupState?
            27 -> (target as Function2<Any?, Any?, Any?>)(a, b) as FilterGroupState?
            28 -> (target as Function2<Any?, Any?, Any?>)(a, b) as DateGroupState?
            else -> (target as Function2<Any?, Any?, Any?>)(a, b) as FilterGroupState?
        }
    }
}
