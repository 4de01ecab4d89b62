/*
 * A directory option for a new task whose icon depends on its kind. CHATS always gets the forbid
 * icon, and a WORKSPACE on an ssh host gets the remote icon.
 */
package app.chat

import app.model.RemoteEnvironment
import app.ui.IconGlyph

/** 新任务的目录选项，对应环境中的项目、工作空间或会话 */
internal data class NewTaskWorkspaceOption(
    val id: String,
    val title: String,
    val environment: RemoteEnvironment,
    val kind: ScopeType = ScopeType.PROJECT,
    val distinguishTag: String? = null,
    val isEnabled: Boolean = true
) {
    val icon: IconGlyph
        get() {
            if (kind == ScopeType.CHATS) return IconGlyph.FolderForbidLine
            // The nested host's kind wins, and hostKind is only the fallback.
            val hostKind = environment.selectedAlnevioWorkspace?.host?.kind
                ?: environment.selectedAlnevioWorkspace?.hostKind
            return if (kind == ScopeType.WORKSPACE && hostKind == "ssh") {
                IconGlyph.RemoteLine
            } else {
                IconGlyph.Folder2Line
            }
        }
}
