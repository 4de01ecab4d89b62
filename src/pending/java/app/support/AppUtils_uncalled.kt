// Functions that R8 merged into AppUtils (app/support/AppUtils.kt) that no file calls (the approval check callers
// call is support.AppHelpers.isAutoApproved, built), over types no file declares (insets calculations, the sign-in
// check's result); moved here line for line, out of the build (listed in repeats.txt). CheckAuthMatch went
// back (AuthCheckResult is app.notification.SignInState, SignedInStateBase app.auth3.SessionState).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.support

import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.Composable
import design.InsetsBottomCalculation
import java.util.Locale
import app.model.ApprovalKind
import model.ApprovalRequest
import app.model.ApprovalStatus
import model.ToolCategory
import app.model.ToolUse
import model.ToolUses
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density

internal object AppUtilsUncalled {
    @Composable
    fun rememberWindowInsetsState(density: Density): State<Any?> {
        val imeInsets = WindowInsetsHolder.current().ime
        val navigationBars = WindowInsetsHolder.current().navigationBars
        val systemBars = WindowInsetsHolder.current().systemBars
        val state = remember(density, imeInsets, navigationBars, systemBars) {
            derivedStateOf(InsetsBottomCalculation(imeInsets, density, navigationBars, systemBars, 0) as () -> Any?)
        }
        return state
    }

    fun isAutoApproved(request: ApprovalRequest, toolUse: ToolUse, answeredRequestIDs: Set<*>): Boolean {
        val id = request.id
        val requestId = request.requestId
        val detail = request.detail
        val message = request.message
        val kind = request.kind
        val title = request.title
        val toolUseId = toolUse.id
        if (request.status == ApprovalStatus.PENDING && request.response == null && !answeredRequestIDs.contains(requestId)) {
            return false
        }
        val category = ToolCategory.from(toolUse)
        if (category == ToolCategory.BASH) {
            when (kind) {
                ApprovalKind.EXECUTION -> return true
                ApprovalKind.GENERIC -> return title.trim().lowercase(Locale.ROOT) == "approval request"
                else -> {}
            }
        } else {
            if (category != ToolCategory.FILE_WRITE && category != ToolCategory.FILE_EDIT) {
                val toolName = toolUse.name.lowercase(Locale.ROOT)
                if (!toolName.contains("delete")) {
                    if (category == ToolCategory.SKILL) {
                        if (requestId != toolUseId && id != toolUseId) {
                            val skill = ToolUses.skillName(toolUse) ?: return false
                            val normalizedSkill = normalizeKey(skill)
                            if (normalizedSkill.length == 0) {
                                return false
                            }
                            val candidates = listOfNotNull(message, request.summary, title, detail)
                            if (candidates.isEmpty()) {
                                return false
                            }
                            return candidates.any { normalizeKey(it).contains(normalizedSkill) }
                        }
                        return true
                    }
                    if (category != ToolCategory.WEB_SEARCH && category != ToolCategory.WEB_FETCH || kind == ApprovalKind.PLAN_REVIEW) {
                        return false
                    }
                    if (requestId != toolUseId && id != toolUseId) {
                        val candidates = listOf(message, title, detail)
                        if (candidates.isEmpty()) {
                            return false
                        }
                        for (candidate in candidates) {
                            if (candidate == null) {
                                continue
                            }
                            val letters = candidate.lowercase(Locale.ROOT).filter { it.isLetter() }
                            if (letters == "websearch" || letters == "search" || letters.contains("websearch") ||
                                letters.contains("searchweb") || letters == "webfetch" ||
                                letters.contains("webfetch") || letters.contains("")
                            ) {
                                return true
                            }
                        }
                        return false
                    }
                    return true
                }
            }
            if (kind != ApprovalKind.PLAN_REVIEW) {
                if (kind == ApprovalKind.EXECUTION) {
                    return true
                }
                val trimmedTitle = title.trim()
                if (trimmedTitle.lowercase(Locale.ROOT) == "approval request") {
                    return true
                }
                val text = listOfNotNull(message, title, detail).joinToString(" ").lowercase(Locale.ROOT)
                if (text.contains("edit") || text.contains("write") || text.contains("create") ||
                    text.contains("patch") || text.contains("replace") || text.contains("allow writing")
                ) {
                    return true
                }
            }
        }
        return false
    }
}
