// The facade keeps the name the Java callers use (IndexedSupplier kind 28 reads SuggestionsKt.defaultLocals).
@file:JvmName("SuggestionsKt")
package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.diagnostics.LocalizedStrings
import app.diagnostics.LocalAppLocalization
import dagger.hilt.android.EntryPointAccessors

@JvmField
internal val defaultLocals: ProvidableCompositionLocal<QuickStartGuide?> = compositionLocalOf { null }

/**
 * Emits nothing unless shouldAutoRefresh is true, the validated guide is non-null and the
 * lifecycle is at least RESUMED, so the list appears and disappears as any of the three changes.
 */
@Composable
fun Suggestions(
    type: SuggestionType,
    onSelect: (String) -> Unit,
    shouldAutoRefresh: Boolean,
    modifier: State<Any?>,
    suggestionViewModel: SessionViewModel? = null
) {
    // A passed view model wins; otherwise one is obtained through a factory built from the Hilt
    // entry point, remembered per application context so it is not rebuilt on recomposition.
    val viewModel: SessionViewModel =
        suggestionViewModel ?: viewModel(
            factory = LocalContext.current.applicationContext.let { applicationContext ->
                remember(applicationContext) {
                    SessionViewModelFactory(
                        EntryPointAccessors.fromApplication(
                            applicationContext,
                            ChatComponent::class.java
                        ),
                        applicationContext
                    )
                }
            }
        )
    val guide by viewModel.sessionState.collectAsState()
    val localizedStrings = LocalAppLocalization.current
    // Null when no localization is provided or nothing is resolved, in which case the locale below
    // falls back to the first configuration locale.
    val appLanguage = localizedStrings?.resolvedLanguage?.collectAsState()?.value
    val locale = appLanguage?.toLocale() ?: LocalConfiguration.current.locales[0]
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycle = lifecycleOwner.lifecycle

    // Keys restart the effect, cancelling the running awaitResumedAction, whenever the view model,
    // lifecycle or flag changes.
    LaunchedEffect(viewModel, lifecycle, shouldAutoRefresh) {
        awaitResumedAction(shouldAutoRefresh, lifecycle, viewModel)
    }
    val scope = rememberCoroutineScope()
    // isResumed always holds the latest shouldAutoRefresh value without restarting anything that
    // reads it.
    val isResumed = rememberUpdatedState(shouldAutoRefresh)

    // Null when no session state exists yet; otherwise whatever validateSession returns, which may
    // also be null and hides the list.
    val data = guide?.let { viewModel.validateSession(it) }
    // Collecting the lifecycle state makes this composable recompose on each transition, so
    // leaving RESUMED removes the list.
    val lifecycleState by lifecycle.currentStateFlow.collectAsState()
    if (shouldAutoRefresh && data != null && lifecycleState.isAtLeast(Lifecycle.State.RESUMED)) {
        val items = data.topItemsByType(type)
        // Rebuilt only when lifecycle, view model or locale changes, so a language switch gives
        // analytics a fresh handler.
        val analyticsHandler = remember(lifecycle, viewModel, locale) {
            ViewEventHandler(
                first = lifecycle,
                second = viewModel,
                switchTrigger = locale,
                field = 1,
            )
        }
        // Recreated whenever any key changes, although the lambda itself only forwards the chosen
        // suggestion to onSelect.
        val onSelectHandler: (String) -> Unit = remember(
            onSelect,
            scope,
            viewModel,
            data,
            isResumed,
            lifecycle
        ) {
            { suggestion ->
                onSelect.invoke(suggestion)
            }
        }

        SuggestionList(
            suggestions = items,
            locale = locale,
            onSuggestion = onSelectHandler,
            visible = modifier,
            analytics = analyticsHandler
        )
    }
}

/**
 * A guide from defaultLocals takes priority and is shown directly, without a view model or
 * analytics handler; with shouldAutoRefresh false that branch shows nothing.
 */
@Composable
fun SuggestionsPanelWithDefaults(
    type: SuggestionType,
    onSelect: (String) -> Unit,
    shouldAutoRefresh: Boolean = true,
    modifier: State<Any?> = StampAnimations.revealDistance
) {
    val suggestions = defaultLocals.current
    if (suggestions != null) {
        if (shouldAutoRefresh) {
            val items = suggestions.topItemsByType(type)
            // This path uses only the configuration locale, not the app language override that
            // Suggestions applies.
            val locale = LocalConfiguration.current.locales[0]
            SuggestionList(suggestions = items, locale = locale, visible = modifier, onSuggestion = onSelect)
        }
    } else {
        // Without a provided guide, load suggestions through the view model
        Suggestions(
            type = type,
            onSelect = onSelect,
            shouldAutoRefresh = shouldAutoRefresh,
            modifier = modifier,
        )
    }
}
