/*
 * Wraps many one-argument operations in a single function-reference class and picks the one to run
 * by `opIndex`. The operations are logging the crash collector's init status, updating fields of a
 * `FeedbackViewModel` state, telling a web view's client about loading changes, reading and
 * removing encrypted preferences, looking up a string resource and starting a navigation. Each
 * branch casts the stored `receiver` and the single argument to the types it needs, so a wrong
 * pairing fails with a `ClassCastException`. An index with no branch does nothing and returns
 * `Unit`.
 */
package app.bridge

import android.webkit.WebViewClient
import app.diagnostics.AppLogger
import android.content.Context
import app.diagnostics.CollectorEnabled
import app.diagnostics.EncryptedPrefsStore
import app.navigation.RouteOptions
import app.navigation.Router
import app.diagnostics.InitState as CollectorStatus
import app.diagnostics.DisabledState
import app.diagnostics.LogLevel
import app.feedback2.FeedbackUiState
import app.feedback2.FeedbackViewModel
import app.voice.text.BridgeWebView
import app.voice.text.WebLoadingListener as LoadingAwareClient
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.Unit

class Function1Adapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val opIndex: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {

    /**
     * Only indexes 23 and 24 get their own reference name and JVM signature, and every other index
     * is labelled `updateDescription`. For example, 22 gets the `updateDescription` labels, but so
     * would 4 or 26 if passed here.
     */
    internal constructor(viewModel: FeedbackViewModel, opIndex: Int) : this(
        1,
        viewModel,
        FeedbackViewModel::class.java,
        when (opIndex) {
            23 -> "updateContactEmail"
            24 -> "updateDesktopLogConsent"
            else -> "updateDescription"
        },
        when (opIndex) {
            23 -> "updateContactEmail(Ljava/lang/String;)V"
            24 -> "updateDesktopLogConsent(Z)V"
            else -> "updateDescription(Ljava/lang/String;)V"
        },
        0,
        opIndex,
    )

    /**
     * Each branch returns either the target's result (indexes 8 and 18) or `Unit`, so the caller
     * receives `Any?` in every case.
     */
    override fun invoke(p0: Any?): Any? = when (opIndex) {
        4 -> {
            val status = p0 as CollectorStatus
            // Only `CollectorEnabled` and `DisabledState` are handled, and any other status throws
            // `NoWhenBranchMatchedException`.
            if (status == CollectorEnabled) {
                // Prefix checks whose results are not used.
                if (!"[InternalCrash] init status=enabled collector=UC3.6.8.0".startsWith(
                        "technical_event ",
                        false,
                    ) && !"[InternalCrash] init status=enabled collector=UC3.6.8.0".startsWith(
                        "technical_telemetry ",
                        false,
                    )
                ) {
                    "[InternalCrash] init status=enabled collector=UC3.6.8.0".startsWith(
                        "telemetry stage=debug_upload_blocked ",
                        false,
                    )
                }
                AppLogger.info("Sample.App", "[InternalCrash] init status=enabled collector=UC3.6.8.0", null)
            } else {
                if (status !is DisabledState) {
                    throw NoWhenBranchMatchedException()
                }
                val reason = status.reason
                // The missing field names are sorted before joining, so ["b","a"] logs "a,b", and
                // an empty set logs an empty value after "missing=".
                val missing = (status.missingFields as Iterable<String>).sorted().joinToString(
                    ",",
                )
                val errorType = status.errorType
                // A null error type is logged as "none", so the message always has the same three
                // keys.
                val shownErrorType = errorType ?: "none"
                val message = StringBuilder("[InternalCrash] init status=disabled reason=").append(reason)
                    .append(" missing=").append(missing).append(" error_type=").append(shownErrorType).toString()
                AppLogger.warn("Sample.App", message, null)
            }
            Unit
        }

        23 -> {
            val email = p0 as String
            val viewModel = receiver as FeedbackViewModel
            val uiState = viewModel.uiState
            // `compareAndSet` stores the copy only if the state is still the one just read. If
            // another writer changed it in between, the loop reads again and retries, so
            // concurrent updates are not lost.
            do {
                val value = uiState.value
                val current = value as FeedbackUiState
            } while (!uiState.compareAndSet(
                    value,
                    current.copy(
                        contactEmail = email, contactEmailError = null,
                    ),
                )
            )
            // The draft is saved only after the new state has been stored.
            viewModel.saveDraftIfRecording("contact_email")
            Unit
        }

        6 -> {
            val visible = p0 as Boolean
            val webView = receiver as BridgeWebView
            val message = "navigation stage=preparation_loading visible=$visible"
            AppLogger.log(LogLevel.INFO, "Sample.WebView", message, null)
            // A missing client, or one that is not a `LoadingAwareClient`, is skipped silently.
            // The visibility is still logged above.
            val client = webView.clientDelegate.delegate as WebViewClient?
            val loadingClient = if (client is LoadingAwareClient) client else null
            loadingClient?.onLoadingChanged(webView, visible)
            Unit
        }

        // The stored value is returned as the result of `invoke`.
        8 -> (receiver as EncryptedPrefsStore).get(p0 as String)

        9 -> {
            (receiver as EncryptedPrefsStore).remove(p0 as String)
            Unit
        }

        // The argument is taken as any `Number`, so both `Int` and `Long` resource ids work after
        // `toInt()`.
        18 -> (receiver as Context).getString((p0 as Number).toInt())

        22 -> {
            val description = p0 as String
            val viewModel = receiver as FeedbackViewModel
            // This keeps at most the first 300 characters. A 450-character text becomes 300
            // characters, and shorter text is unchanged.
            val trimmed = description.take(300)
            val uiState = viewModel.uiState
            do {
                val value = uiState.value
            } while (!uiState.compareAndSet(
                    value,
                    (value as FeedbackUiState).copy(
                        description = trimmed, descriptionError = null,
                    ),
                )
            )
            // The draft is saved only after the new state has been stored.
            viewModel.saveDraftIfRecording("description")
            Unit
        }

        24 -> {
            val consent = p0 as Boolean
            val uiState = (receiver as FeedbackViewModel).uiState
            do {
                val value = uiState.value
                var next = value as FeedbackUiState
                // While a submission is running, `next` stays equal to the value just read, so the
                // write stores the same state and consent does not change.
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

        else -> Unit
    }

}
