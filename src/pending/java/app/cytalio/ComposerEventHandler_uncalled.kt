// Kind 0 of ComposerEventHandler (app/cytalio/ComposerEventHandler.kt): the message menu over a message's anchor,
// built through DrawerContent's variant 1 (which waits in app/ui3/DrawerContent_uncalled.java with the message menu's
// QbotContentLambda and R8 popup) and an OverlayOptions form with a backdrop click no written OverlayOptions takes.
// Moved here line for line, out of the build; kind 1 (the file picker's result) stays.
package app.cytalio

import androidx.compose.ui.platform.ClipboardManager
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.navigation.NavScope
import app.navigation.NavigationController
import app.navigation.OverlayOptions
import app.ui3.DrawerContent
import com.alnevio.mobile.features.qbot.QbotItem
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl

private class ComposerEventHandlerPiece {
    /**
     * Message-menu handler; the target, item, controller, nav scope and callbacks fill the generic
     * slots in that order.
     */
    constructor(
        menuTarget: MessageMenuTarget?,
        menuItem: QbotItem?,
        controller: NavigationController,
        navScope: NavScope,
        attemptState: MutableState<Any?>,
        elapsedState: MutableState<Any?>,
        ignoredState: MutableState<Any?>,
        draftState: MutableState<Any?>,
        selectedState: MutableState<Any?>,
        uploadState: MutableState<Any?>,
        callbacks: ClipboardManager,
        sourceTag: String,
        sourceLabel: String,
        errorState: MutableState<Any?>
    ) : this(
        0,
        attemptState,
        elapsedState,
        draftState,
        sourceTag,
        sourceLabel,
        selectedState,
        uploadState,
        errorState,
        menuTarget,
        menuItem,
        controller,
        navScope,
        callbacks
    )

    fun invoke(value: Any?): Any? {
        if (kind == 0) {
            val menuTarget = scope as MessageMenuTarget?
            val menuItem = item as QbotItem?
            val controller = target as NavigationController
            val navScope = context as NavScope
            val callbacks = extraState as ClipboardManager
            // No menu opens when the target or item is missing or the item is deleted, leaving the
            // key null.
            val key = if (menuTarget == null || menuItem == null || menuItem.deleted) {
                null
            } else {
                AppLogger.log(LogLevel.INFO, "Orbit.State", "qbot_message_menu event=open", null)
                controller.resolveTransition(
                    OverlayOptions(
                        "qbot-message-menu",
                        navScope,
                        onBackdropClick = QbotUiActions(attemptState, 2),
                        content = ComposableLambdaImpl(2103210857, true, DrawerContent(
                                menuTarget,
                                elapsedState,
                                attemptState,
                                draftState,
                                selectedState,
                                uploadState,
                                callbacks,
                                sourceTag,
                                controller,
                                sourceLabel,
                                errorState
                            ))
                    )
                )
            }
            // A LongValueRunnable is returned in both cases, with a null key when no menu opened.
            return LongValueRunnable(key, controller, 1)
        }
        return Unit
    }
}
