/*
 * When enabled, logs one draft-projection line with the plan and spec flags and the counts of
 * image and file drafts; a null configuration logs both flags as false.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.startup2.TextUtils2

internal suspend fun draftProjectionLogger(enabled: Boolean, composerConfiguration: NewTaskComposerConfiguration?, composerDraft: ComposerDraft) {
    if (enabled) {
        val planMode = composerConfiguration?.planMode ?: false
        val specEnabled = composerConfiguration?.ideSpecEnabled ?: false
        AppLogger.log(LogLevel.INFO, "Brightlane.State", TextUtils2.buildWithBooleans("home_composer event=draft_projection plan=", " spec=", planMode, specEnabled, " images=").append(composerDraft.imageDrafts.size).append(" files=").append(composerDraft.fileDrafts.size).toString(), null)
    }
}
