// Cases of Function1Adapter (app/bridge/Function1Adapter.kt) that no file constructs (R8 merged these one-argument
// function references of the composer, search, feedback, sync and feed view models; their Kotlin callers pass
// references of their own), over types no file declares; moved here line for line, out of the build (listed in
// repeats.txt). Kinds 4 (the crash SDK's state listener) and 6 (BridgeWebView's preparation loading) stay; kinds 8, 9,
// 18, 22, 24 and 26 went back (their receivers' members are built).
package app.bridge

import app.async.Resumable
import app.chat.ComposerOption
import app.chat.ComposerViewModel
import app.concurrent.TaskHandle
import app.core.AppContainer
import app.core.StringResolver
import app.events.WebEvent
import app.events.WebEventHandler
import app.features.FeedLoader
import app.model.ModelEntry
import app.model.ModelRecord
import app.model.RecordMapper
import app.search.SearchUiState
import app.search.SearchViewModel
import app.services.LinkResolver
import app.startup.StartupTasks
import app.sync.SyncTask
import kotlin.Unit

internal class Function1AdapterUncalled(@JvmField val receiver: Any?, @JvmField val opIndex: Int) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? = when (opIndex) {
        2 -> {
            val error = p0 as Throwable?
            (receiver as TaskHandle).fail(error)
            Unit
        }

        5 -> {
            (receiver as WebEventHandler).handle(p0 as WebEvent)
            Unit
        }

        7 -> StartupTasks.run(receiver as AppContainer, p0 as Resumable?)

        10 -> (receiver as RecordMapper).map(p0 as ModelRecord)

        // A key absent from the map yields null.
        11 -> (receiver as LinkedHashMap<String, *>)[p0 as String] as ModelEntry?

        12 -> {
            (receiver as ComposerViewModel).select(p0 as ComposerOption)
            Unit
        }

        13 -> {
            (receiver as ComposerViewModel).updateText(p0 as String)
            Unit
        }

        14 -> {
            (receiver as ComposerViewModel).select(p0 as ComposerOption)
            Unit
        }

        15 -> {
            (receiver as ComposerViewModel).select(p0 as ComposerOption)
            Unit
        }

        16 -> {
            val query = p0 as String
            val state = (receiver as SearchViewModel).state
            // The compare-and-set retries until no other writer changed the state between the read
            // and the write. Each attempt copies the latest value, so concurrent updates are not
            // overwritten.
            do {
                val value = state.value
            } while (!state.compareAndSet(
                    value,
                    SearchUiState.copyWith(
                        value as SearchUiState, null, query, null, null, null, null, false, false, false, 1021,
                    ),
                )
            )
            Unit
        }

        17 -> (receiver as StringResolver).resolve(p0 as String?)

        19 -> (receiver as StringResolver).resolve(p0 as String?)

        20 -> (receiver as SyncTask).run(p0 as Resumable?)

        21 -> (receiver as LinkResolver).resolve(p0 as String)

        // Indexes 27, 28 and above all run the same load call.
        27 -> (receiver as FeedLoader).load(p0 as Resumable?)

        28 -> (receiver as FeedLoader).load(p0 as Resumable?)

        else -> (receiver as FeedLoader).load(p0 as Resumable?)
    }
}
