package app.chat;

import app.model.EnvironmentType;
import app.model.Message2;
import app.model.MessageSource;

import java.util.Map;
import java.util.Set;

/**
 * Holds every callback and value a message row needs, so the row can be rendered again from one
 * object.
 */
public final class WrapperComposable implements jc.n_2 {

    public final AssistantMessageApprovals approvals;

    public final jc.k_2 onApprovalSelect;

    public final jc.o_2 onApprovalSubmit;

    public final jc.k_2 onApprovalDismiss;

    public final jc.n_2 onApprovalReply;

    public final jc.k_2 onApprovalExpand;

    public final jc.k_2 onApprovalCollapse;

    public final jc.k_2 onApprovalOpen;

    public final jc.k_2 onApprovalRetry;

    public final Set expandedApprovalIds;

    public final Map approvalDrafts;

    public final String artifactId;

    public final jc.n_2 onArtifactAction;

    public final jc.o_2 onArtifactSubmit;

    public final jc.k_2 onArtifactOpen;

    public final jc.k_2 onArtifactShare;

    public final MessageSource messageSource;

    public final Message2 message;

    public final EnvironmentType environmentType;

    public final boolean highlighted;

    public final String conversationId;

    public final jc.n_2 onMessageAction;

    public final jc.k_2 onCopy;

    public final jc.k_2 onRetry;

    public final boolean streaming;

    public final jc.k_2 onFeedback;

    public WrapperComposable(AssistantMessageApprovals approvals, jc.k_2 onApprovalSelect, jc.o_2 onApprovalSubmit, jc.k_2 onApprovalDismiss, jc.n_2 onApprovalReply, jc.k_2 onApprovalExpand, jc.k_2 onApprovalCollapse, jc.k_2 onApprovalOpen, jc.k_2 onApprovalRetry, Set expandedApprovalIds, Map approvalDrafts, String artifactId, jc.n_2 onArtifactAction, jc.o_2 onArtifactSubmit, jc.k_2 onArtifactOpen, jc.k_2 onArtifactShare, MessageSource messageSource, Message2 message, EnvironmentType environmentType, boolean highlighted, String conversationId, jc.n_2 onMessageAction, jc.k_2 onCopy, jc.k_2 onRetry, boolean streaming, jc.k_2 onFeedback) {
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
        O0.p_2 composer = (O0.p_2) composerArg;
        // When the low two bits of changed equal 2, nothing changed; if the composer also allows
        // skipping, the body is skipped.
        if ((((Number) changedArg).intValue() & 3) != 2 || !composer.E()) {
            // The modifier makes the row fill the full width.
            a1.r_2 modifier = androidx.compose.foundation.layout.d_2.e(a1.o_2.a, 1.0f);
            // Only the page-visible flag is taken from approvals; the rest come from separate
            // fields.
            MessageApprovalsGroup messageApprovalsGroup = new MessageApprovalsGroup(this.approvals.isPageVisible, this.onApprovalSelect, this.onApprovalSubmit, this.onApprovalDismiss, this.onApprovalReply, this.onApprovalExpand, this.onApprovalCollapse, this.onApprovalOpen, this.onApprovalRetry, this.expandedApprovalIds, this.approvalDrafts);
            // The 16 is passed through as is, with the artifact callbacks and source.
            MessageArtifacts messageArtifacts = new MessageArtifacts(this.artifactId, this.onArtifactAction, this.onArtifactSubmit, this.onArtifactOpen, this.onArtifactShare, this.messageSource, 16);
            // The trailing 384, 0, 0 are change flags for the renderer; changing the argument
            // order would make them mark the wrong parameters.
            ArtifactRenderer.renderMessage(this.message, this.environmentType, modifier, this.highlighted, this.conversationId, messageApprovalsGroup, this.onMessageAction, messageArtifacts, this.onCopy, this.onRetry, this.streaming, this.onFeedback, composer, 384, 0, 0);
        } else {
            // Skipping keeps what was composed before for this row.
            composer.Y();
        }
        return Vb.r_2.a;
    }
}
