// The VM timeline's row composables from the ConversationTimelineKt facade (app/chat/ConversationTimelineKt.kt): no
// file calls them (only their own restart lambdas name them, under other names), and they read a timeline model no
// file declares (the VM group rows, item kinds, tool invocations, permission requests); moved here line for line,
// out of the build (listed in repeats.txt).
package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.key
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.files.artifactImageModel
import app.files.isImagePath
import app.diagnostics.localizedString
import app.message.UserMessageBubble
import app.model.AgentType
import app.model.DeliveredArtifactFile
import app.model.ArtifactKind
import app.model.EventSource
import app.model.AskUserPrompt
import app.model.CatalogEntry
import app.model.ErrorNotificationPayload
import app.model.FileAttachment
import app.model.LocalizedMessage
import app.model.ContentKind as MediaKind
import app.model.ApprovalKind
import app.model.PermissionRequest
import app.model.ApprovalStatus
import app.model.PlanReviewCallbacks
import app.model.Question
import app.model.QuestionOption
import app.model.QuestionType
import app.model.TodoEntry
import app.model.ExecutionStatus
import app.model.ToolInvocation
import app.model.RunStatus
import app.chat.VmItem
import app.model.VmKinds
import app.model.VmTimelineEntry
import app.model.VmTimelineRow
import app.model.FileTypeDetector.classify as detectMediaKind
import app.model.isCatalogReference
import app.model.isExternalPath
import app.model.resolveCatalogEntry
import app.timeline.artifactEntriesFromPayload
import app.ui.getThemeLocals
import app.ui.isDarkTheme
import app.ui.pressableClick
import app.ui.statusTextColor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.util.regex.Pattern

@Composable
fun VmTimelineRowItem(
    state: TimelineRowModel,
    onOpen: (VmTimelineEntry, VmItem) -> Unit,
    onArtifact: (DeliveredArtifactFile) -> Unit,
    canOpenArtifacts: Boolean,
    trailing: ComposableLambda,
) {
    val index = state.indexInGroup
    // Rows reaching here must belong to a group. A missing group context throws.
    val groupContext = requireNotNull(state.groupContext)
    val group = groupContext.group
    // Assumes the row is a VM item row wrapping an Item entry. Any other row kind throws a cast
    // exception.
    val entry = ((state.row as ConversationTimelineRow.VmItem).row as VmTimelineRow.Item).entry
    Column(
        modifier = Modifier.fillMaxWidth().testTag("conversation.vmItem"),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (group.isCompact) {
            DisableSelection { VmGroupSummary(groupContext, state) }
        } else {
            VmGroupHeader(group, index)
        }
        // The grouped content is drawn only on the group's last row, so the items appear once
        // after the header or summary rows.
        if (index == groupContext.group.items.lastIndex) {
            DisableSelection {
                VmGroupedItem(entry, groupContext, onOpen, onArtifact, canOpenArtifacts, trailing)
            }
        }
    }
}
