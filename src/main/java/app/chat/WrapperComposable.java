/*
 * Renders one conversation message at full width. It first groups the many captured callbacks into
 * an approvals bundle and an artifacts bundle, then passes both to ArtifactRenderer.renderMessage.
 * Only the page-visibility flag comes from the captured approvals object; every approval callback,
 * the expanded id set and the drafts map come from this instance's own fields. On each call
 * Compose either skips or rebuilds both bundles and renders again.
 */
package app.chat;

import app.model.EnvironmentType;
import app.model.Message2;
import app.model.ArtifactAccessMode;

import java.util.Map;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class WrapperComposable implements Function2<Object, Object, Object> {

    /**
     * Read only for isPageVisible; none of its other contents are passed on.
     */
    public final ConversationMessageApprovals approvals;

    public final Function1 onApprovalSelect;

    public final Function3 onApprovalSubmit;

    public final Function1 onApprovalDismiss;

    public final Function2 onApprovalReply;

    public final Function1 onApprovalExpand;

    public final Function1 onApprovalCollapse;

    public final Function1 onApprovalOpen;

    public final Function1 onApprovalRetry;

    /**
     * Ids of approvals shown expanded, handed unchanged into the approvals bundle.
     */
    public final Set expandedApprovalIds;

    /**
     * Per-approval draft entries, passed to the approvals bundle as is.
     */
    public final Map approvalDrafts;

    public final String artifactId;

    public final Function2 onArtifactAction;

    public final Function3 onArtifactSubmit;

    public final Function1 onArtifactOpen;

    public final Function1 onArtifactShare;

    /**
     * Goes into the artifacts bundle as its access mode, not straight to renderMessage.
     */
    public final ArtifactAccessMode messageSource;

    public final Message2 message;

    public final EnvironmentType environmentType;

    public final boolean highlighted;

    public final String conversationId;

    public final Function2 onMessageAction;

    public final Function1 onCopy;

    public final Function1 onRetry;

    public final boolean streaming;

    public final Function1 onFeedback;

    public WrapperComposable(ConversationMessageApprovals approvals, Function1 onApprovalSelect, Function3 onApprovalSubmit, Function1 onApprovalDismiss, Function2 onApprovalReply, Function1 onApprovalExpand, Function1 onApprovalCollapse, Function1 onApprovalOpen, Function1 onApprovalRetry, Set expandedApprovalIds, Map approvalDrafts, String artifactId, Function2 onArtifactAction, Function3 onArtifactSubmit, Function1 onArtifactOpen, Function1 onArtifactShare, ArtifactAccessMode messageSource, Message2 message, EnvironmentType environmentType, boolean highlighted, String conversationId, Function2 onMessageAction, Function1 onCopy, Function1 onRetry, boolean streaming, Function1 onFeedback) {
        this.approvals = approvals;
        this.onApprovalSelect = onApprovalSelect;
        this.onApprovalSubmit = onApprovalSubmit;
        this.onApprovalDismiss = onApprovalDismiss;
        this.onApprovalReply = onApprovalReply;
        this.onApprovalExpand = onApprovalExpand;
        this.onApprovalCollapse = onApprovalCollapse;
        this.onApprovalOpen = onApprovalOpen;
        this.onApprovalRetry = onApprovalRetry;
        this.expandedApprovalIds = expandedApprovalIds;
        this.approvalDrafts = approvalDrafts;
        this.artifactId = artifactId;
        this.onArtifactAction = onArtifactAction;
        this.onArtifactSubmit = onArtifactSubmit;
        this.onArtifactOpen = onArtifactOpen;
        this.onArtifactShare = onArtifactShare;
        this.messageSource = messageSource;
        this.message = message;
        this.environmentType = environmentType;
        this.highlighted = highlighted;
        this.conversationId = conversationId;
        this.onMessageAction = onMessageAction;
        this.onCopy = onCopy;
        this.onRetry = onRetry;
        this.streaming = streaming;
        this.onFeedback = onFeedback;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Renders unless the low two bits of the changed argument equal 2 and the composer reports
        // it may skip.
        if ((((Number) changedArg).intValue() & 3) != 2 || !composer.getSkipping()) {
            // Makes the message span the full width available to it.
            Modifier modifier = androidx.compose.foundation.layout.SizeKt.fillMaxWidth(Modifier.Companion, 1.0f);
            // A new bundle is built on every pass that is not skipped, so renderMessage gets a
            // fresh object even when no callback changed.
            ConversationMessageApprovals messageApprovalsGroup = new ConversationMessageApprovals(this.approvals.isPageVisible, this.onApprovalSelect, this.onApprovalSubmit, this.onApprovalDismiss, this.onApprovalReply, this.onApprovalExpand, this.onApprovalCollapse, this.onApprovalOpen, this.onApprovalRetry, this.expandedApprovalIds, this.approvalDrafts);
            // Combines the artifact id, its four callbacks and the access mode, plus the fixed 16
            // argument.
            MessageArtifacts messageArtifacts = new MessageArtifacts(this.artifactId, this.onArtifactAction, this.onArtifactSubmit, this.onArtifactOpen, this.onArtifactShare, this.messageSource, 16);
            // Arguments follow renderMessage's order: message, environment, modifier, highlight,
            // conversation id, approvals, message action, artifacts, copy, retry, streaming,
            // feedback. The trailing numbers are passed as given.
            ArtifactRenderer.renderMessage(this.message, this.environmentType, modifier, this.highlighted, this.conversationId, messageApprovalsGroup, this.onMessageAction, messageArtifacts, this.onCopy, this.onRetry, this.streaming, this.onFeedback, composer, 384, 0, 0);
        } else {
            // Keeps the earlier output without rebuilding either bundle.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
