/*
 * Turns one model-management save into editor state and user feedback. The request token ties the
 * work to the editor, so a save that finishes after the editor closed or moved on to another
 * request changes nothing.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.diagnostics.AppLocalization
import app.feedback.UnexpectedStatusException
import app.navigation.NavigationController
import app.chat.ChatHelpers.sanitizeTitle
import com.squareup.moshi.Moshi
import java.util.concurrent.CancellationException

/**
 * Runs [block] for [request] and, while the editor in [state] is still open
 * on that request, applies the results and records the outcome. A full save
 * calls [onSaved]; any other outcome shows the first result failure message,
 * else the message parsed from the error response, else [fallbackMessage].
 */
private suspend fun saveModelChanges(

    block: suspend (ImportRequest) -> List<ModelPreferenceResult>,

    request: ImportRequest,

    language: AppLocalization?,

    onSaved: () -> Unit,

    navigation: NavigationController,

    fallbackMessage: String,

    state: MutableState<ModelManagementEditor>,

) {

        // Stays empty when block throws, so applyModelSaveResults still runs, with no results.
        var results: List<ModelPreferenceResult> = emptyList()

        var saveFailure: String? = null

        try {

            results = block(request)

        } catch (cancellation: CancellationException) {

            // Rethrown so coroutine cancellation propagates instead of being shown as a save
            // error.
            throw cancellation

        } catch (failure: Exception) {

            // Falls back to "en" when no localization or resolved language is available.
            val resolvedLanguage = language?.resolvedLanguage?.value?.code ?: "en"

            saveFailure = (failure as? UnexpectedStatusException)

                ?.responseBody

                ?.let { body ->

                    runCatching {

                        Moshi.Builder()

                            .build()

                            .adapter(Map::class.java)

                            .fromJson(body)

                    }.getOrNull()

                }

                ?.let { parsed ->

                    @Suppress("UNCHECKED_CAST")

                    val errorMap = parsed as? Map<String, Any?>

                    val localized = errorMap?.get("localized_messages")

                        as? Map<String, Any?>

                    // Any code starting with "zh", such as "zh-TW", tries zh-CN, then zh, then
                    // zh-Hans. The first value that sanitizes to non-null wins; otherwise the
                    // top-level "message" is used.
                    val localeCandidates = if (resolvedLanguage.startsWith("zh")) {

                            listOf("zh-CN", "zh", "zh-Hans")

                    } else {

                            listOf("en", "en-US")

                    }

                    localeCandidates.firstNotNullOfOrNull { locale ->

                            sanitizeTitle(localized?.get(locale) as? String)

                    } ?: sanitizeTitle(errorMap?.get("message") as? String)

                }

        }

        // Returns without touching state if the editor closed or a newer request replaced this
        // one.
        if (state.value.closed || state.value.pending?.token != request.token) return

        applyModelSaveResults(request.token, results, state)

        logger("model_management_save_completed outcome=${state.value.outcome}")

        if (state.value.outcome != SaveState.Saved) {

                // Priority is the first sanitized failure message across all results, then the
                // parsed server message, then fallbackMessage.
                saveFailure = (results.asSequence().flatMap { it.failureMessages.asSequence() }

                    .mapNotNull { sanitizeTitle(it as String?) }.firstOrNull())

                    ?: saveFailure

                    ?: fallbackMessage

                navigation.setError(saveFailure)

        } else {

            onSaved()

        }

}
