/*
 * Chooses and composes the screen for one fixed navigation destination number, taking that
 * screen's inputs from the back-stack entry's arguments. The navigation host calls the object as a
 * four-argument function that carries a composer. invoke passes that call to the stored content
 * lambda, which calls Content with the animation scope and the entry. Content switches on
 * destinationId. Each branch reads the arguments it needs, using defaults when they are absent,
 * and hands the screen either backStack or callbacks built from it, so the screen can go back or
 * move on.
 */
package app.chat

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import app.auth3.StackPopAction
import app.chat.DeviceScreens.readerScreen
import app.chat.DeviceScreens.rememberPreferences2
import app.automation.AutomationDetailTarget
import app.automation.AutomationSource2
import app.automationui.automationDetailScreen
import app.automationui.sessionContent
import app.feedback2.FeedbackLaunchContext
import app.navigation.NavigationEntry
import app.notfound.MissingTargetScreen
import app.cytalio.QbotComposeLambda2
import app.settings.SettingsContainer
import app.settings.SettingsContentLambda
import androidx.compose.runtime.currentComposer
import app.settings.showLegalWebView
import app.ui3.ConversationNavCallback
import app.ui3.SettingsRouteLambda
import androidx.compose.foundation.layout.navigationBarsPadding

/**
 * destinationId is fixed for the object's life and picks one when branch on every composition.
 * Each branch passes backStack to its screen, either directly or wrapped in a numbered route or
 * pop callback.
 */
class ComposableDestination(
    private val backStack: NavigationEntry,
    private val destinationId: Int,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    /** The destination as the composable lambda that the navigation host invokes with its composer. */
    private val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry -> Content(this, entry) }

    /**
     * The host's composer and changed mask go through unchanged, so content composes inside the
     * host's composition. scope becomes the lambda's receiver and entry becomes its argument.
     */
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        (content as androidx.compose.runtime.internal.ComposableLambda).invoke(scope, entry, composer, changed)
    }

    @Composable
    fun Content(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // No file builds a destination with id 10 or more (the settings pages, app.settings.SettingsContentLambda):
        // those cases are built by nothing.
        when (destinationId) {
            0 -> ArchiveScreen(backStack)
            1 -> {
                // A missing sessionId becomes an empty string, and a blank folderPath becomes
                // null. The exemption is on only for the exact string "true", so "TRUE" or a
                // missing argument both give false.
                val sessionId = entry.arguments?.getString("sessionId").orEmpty()
                val allowCloudArtifactExemption = entry.arguments?.getString("allowCloudArtifactExemption") == "true"
                val localFolderPath = entry.arguments?.getString("folderPath")?.takeIf { it.isBlank().not() }
                ByteImageComposable.show(
                    sessionId,
                    localFolderPath,
                    allowCloudArtifactExemption,
                    backStack,
                )
            }
            2 -> {
                val arguments = entry.arguments
                // Parsed once per back stack entry; a missing or invalid argument yields no reference.
                val reference = remember(entry.id) {
                    arguments?.let { bundle ->
                        val argument: (String) -> String? = bundle::getString
                        // Every field read this way must be non-blank. The first one that fails
                        // makes the whole let return null, so no partially built reference is ever
                        // produced.
                        val sessionId = argument("sessionId")?.takeIf { it.isBlank().not() } ?: return@let null
                        val messageId = argument("messageId")?.takeIf { it.isBlank().not() } ?: return@let null
                        val digest = argument("digest")?.takeIf { it.isBlank().not() } ?: return@let null
                        // The argument must equal a constant's name exactly, with the same case.
                        // Any other spelling or a missing value rejects the reference.
                        val section = MessageSection.entries
                            .firstOrNull { it.name == argument("section") } ?: return@let null
                        // The value must parse as an Int greater than zero. "0", "-3" and "abc"
                        // all reject the reference.
                        val prefixLength = argument("prefixLength")?.toIntOrNull()?.takeIf { it > 0 } ?: return@let null
                        val prefixDigest = argument("prefixDigest")?.takeIf { it.isBlank().not() } ?: return@let null
                        // seq is the only optional field. A missing or non-numeric value passes
                        // null here instead of rejecting the whole reference.
                        ConversationBodyReference(
                            sessionId,
                            messageId,
                            argument("seq")?.toIntOrNull(),
                            section,
                            digest,
                            prefixLength,
                            prefixDigest,
                        )
                    }
                }
                val ctx = rememberPreferences2()
                // The loader runs later as a suspend block. While reference is null, the loader
                // yields null whatever the page lookup returns. Otherwise it yields the first
                // component of the artifactMatchSearch result, or null when that search finds
                // nothing.
                val titleLoader = suspend { loadSessionTitleOrNull(reference, ctx)?.let { page -> reference?.let { artifactMatchSearch(page, it)?.first } } }
                readerScreen(onBack = SettingsRouteLambda(backStack, 14)::invoke, load = titleLoader)
            }
            3 -> {
                val title = entry.arguments?.getString("title").orEmpty()
                // The raw url goes through sanitizeHttpsUrl before the view sees it, and a null
                // result becomes an empty string.
                val url = entry.arguments?.getString("url").sanitizeHttpsUrl().orEmpty()
                PublishedSiteView(title, url, SettingsRouteLambda(backStack, 17))
            }
            4 -> sessionContent(
                backStack::pop, ConversationNavCallback(backStack, 4))
            5 -> {
                val automationID = entry.arguments?.getString("automationID").orEmpty()
                // Without an id there is no detail screen to show, so this branch pops the stack
                // once. The pop runs from an effect keyed on Unit, which runs after composition
                // and is not repeated on recomposition.
                if (automationID.isBlank()) {
                    LaunchedEffect(Unit) {
                        backStack.pop()
                    }
                } else {
                    val fromConversation = entry.arguments?.getString("fromConversation") == "true"
                    // The target is rebuilt only when the id or the fromConversation flag changes.
                    val automationTarget = remember(automationID, fromConversation) {
                        AutomationDetailTarget(AutomationSource2.CLOUD, automationID, fromConversation)
                    }
                    automationDetailScreen(
                        backStack::pop, ConversationNavCallback(backStack, 5), automationTarget
                    )
                }
            }
            6 -> {
                val missingTarget = entry.arguments?.getString("missingTarget").orEmpty()
                MissingTargetScreen(missingTarget, StackPopAction(backStack, 0))
            }
            7 -> {
                // The box fills the screen, insets for the navigation bars and pins the feedback
                // screen to the top-start corner.
                Box(modifier = Modifier.fillMaxSize().navigationBarsPadding(), contentAlignment = Alignment.TopStart) {
                    app.feedback2.FeedbackScreen(
                        StackPopAction(backStack, 1),
                        FeedbackLaunchContext("login"),
                    )
                }
            }
            8 -> {
                val legalTitle = entry.arguments?.getString("title").orEmpty()
                val legalUrl = entry.arguments?.getString("url").orEmpty()
                // Unlike the string flags in other branches, showShare is read as a Boolean
                // argument. A missing argument or a missing bundle reads as false.
                val showLegalShare = entry.arguments?.getBoolean("showShare") == true
                showLegalWebView(legalTitle, legalUrl, SettingsRouteLambda(backStack, 20), showLegalShare)
            }
            9 -> {
                val currentSessionId = entry.arguments?.getString("sessionId")
                // When source is absent, "settings" is passed as the origin.
                val safeSettingsFrom = entry.arguments?.getString("source") ?: "settings"
                val rawScreenshotUri = entry.arguments?.getString("screenshotUri")
                // Each timestamp must parse as a Long. A missing or non-numeric value becomes null
                // instead of throwing.
                val currentScreenshotEventId = entry.arguments?.getString("screenshotEventId")?.toLongOrNull()
                val currentScreenshotDetectedAtMs = entry.arguments?.getString("screenshotDetectedAtMs")?.toLongOrNull()
                // A failure in Uri.parse becomes null instead of propagating, and a missing string
                // also stays null.
                val currentScreenshotUri = rawScreenshotUri?.let { runCatching { Uri.parse(it) }.getOrNull() }
                SettingsContainer {
                    QbotComposeLambda2(
                        backStack, entry, safeSettingsFrom,
                        currentSessionId, currentScreenshotEventId, currentScreenshotDetectedAtMs, currentScreenshotUri,
                        2
                    ).Content()
                }
            }
            // Ids 10 through 13 map to settings pages 0 through 3. Any other id, including
            // negative ones, falls through to page 4. Each page is wrapped in SettingsContainer
            // and invoked with the current composer and a changed mask of 0.
            10 -> SettingsContainer { SettingsContentLambda(backStack, 0)(currentComposer, 0) }
            11 -> SettingsContainer { SettingsContentLambda(backStack, 1)(currentComposer, 0) }
            12 -> SettingsContainer { SettingsContentLambda(backStack, 2)(currentComposer, 0) }
            13 -> SettingsContainer { SettingsContentLambda(backStack, 3)(currentComposer, 0) }
            else -> SettingsContainer { SettingsContentLambda(backStack, 4)(currentComposer, 0) }
        }
    }
}
