package app.chat

import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.runtime.State

/** What the screen does once its list changed (EventHandlerContinuation's list sync). */
internal class ScreenActions(val onListChanged: () -> Unit) {
    // ModeContent2's kind 0 restarts, in the Java call form.
    companion object {
        /** A screen's [title], in the error colour when [isError]. (Guess: from its names alone.) */
        @JvmStatic
        fun TitleText(changed: Int, composer: androidx.compose.runtime.Composer, title: String, isError: Boolean) =
            app.navigation.restartGroup(composer, 0x7f1a0301, changed, ModeContent2(title, isError, changed, 0, 0.toByte())) {
                androidx.compose.material3.Text(
                    title,
                    color = if (isError) app.ui.getThemeLocals().error else app.ui.getThemeLocals().textPrimary,
                    fontSize = androidx.compose.ui.unit.TextUnit(17f, androidx.compose.ui.unit.TextUnitType.Sp),
                )
            }
    }
}

/** The screen showing the list; [refresh] re-reads it. */
internal class ScreenHost(val refresh: () -> Unit)

/** A changed list: while the screen is [active], its host re-reads the list and its actions are told. */
internal fun syncScreenList(model: GitHubReposViewModel, actions: ScreenActions, host: ScreenHost, active: State<Boolean>) {
    if (!active.value) return
    host.refresh()
    actions.onListChanged()
}

/**
 * Whether the list's layout can tell if it fills its viewport: measured, laid out for the current
 * [itemCount], with no item waiting to be scrolled to and no drag under way.
 */
internal fun canFillViewport(model: GitHubReposViewModel, anchorIndex: State<Int?>, itemCount: State<Int>, layoutInfo: LazyListLayoutInfo): Boolean =
    layoutInfo.viewportEndOffset > layoutInfo.viewportStartOffset &&
        anchorIndex.value == null &&
        layoutInfo.totalItemsCount == itemCount.value &&
        !model.windowPositioner.isDragging()
