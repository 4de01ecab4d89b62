// Cases of Function1Adapter (app/bridge/Function1Adapter.kt) that no file constructs (R8 merged these one-argument
// function references of the composer, search, feedback, sync and feed view models; their Kotlin callers pass
// references of their own), over types no file declares; moved here line for line, out of the build (listed in
// repeats.txt). Kinds 4 (the crash SDK's state listener) and 6 (BridgeWebView's preparation loading) stay.
package app.bridge

import android.content.Context
import app.async.Resumable
import app.chat.ComposerOption
import app.chat.ComposerViewModel
import app.concurrent.TaskHandle
import app.core.AppContainer
import app.core.StringResolver
import app.diagnostics.EncryptedPrefsStore
import app.events.WebEvent
import app.events.WebEventHandler
import app.features.FeedLoader
import app.navigation.RouteOptions
import app.feedback2.FeedbackUiState
import app.feedback2.FeedbackViewModel
import app.model.ModelEntry
import app.model.ModelRecord
import app.model.RecordMapper
import app.navigation.Router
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

        8 -> (receiver as EncryptedPrefsStore).get(p0 as String)

        9 -> {
            (receiver as EncryptedPrefsStore).remove(p0 as String)
            Unit
        }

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

        18 -> (receiver as Context).getString((p0 as Number).toInt())

        19 -> (receiver as StringResolver).resolve(p0 as String?)

        20 -> (receiver as SyncTask).run(p0 as Resumable?)

        21 -> (receiver as LinkResolver).resolve(p0 as String)

        22 -> {
            val description = p0 as String
            val viewModel = receiver as FeedbackViewModel
            val trimmed = description.take(300)
            val uiState = viewModel.uiState
            // Same retry pattern as the search query update; copyWith is reapplied to whatever
            // value is current.
            do {
                val value = uiState.value
            } while (!uiState.compareAndSet(
                    value,
                    (value as FeedbackUiState).copy(
                        description = trimmed, descriptionError = null,
                    ),
                )
            )
            // markEdited runs only after the new state has been stored.
            viewModel.markEdited("description")
            Unit
        }

        24 -> {
            val consent = p0 as Boolean
            val uiState = (receiver as FeedbackViewModel).uiState
            do {
                val value = uiState.value
                var next = value as FeedbackUiState
                // While submitting, the unchanged value is written back, so the consent change is
                // dropped. Otherwise the stored consent is true only if desktop logs are
                // available: consent true with no desktop log gives false.
                if (!next.isSubmitting) {
                    next = next.copy(
                        agreesToDesktopLogCollection = consent && next.showsDesktopLogConsent,
                    )
                }
            } while (!uiState.compareAndSet(value, next))
            Unit
        }

        26 -> {
            (receiver as Router).navigateWithInterceptors(RouteOptions(name = p0 as String))
            Unit
        }

        // Indexes 27, 28 and above all run the same load call.
        27 -> (receiver as FeedLoader).load(p0 as Resumable?)

        28 -> (receiver as FeedLoader).load(p0 as Resumable?)

        else -> (receiver as FeedLoader).load(p0 as Resumable?)
    }
}
