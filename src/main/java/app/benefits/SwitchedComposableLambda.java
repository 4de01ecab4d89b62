/*
 * Restart lambda shared by nine composables: kind picks which one to call, and target and argument
 * are cast to that call's types. Each branch adds the force bit to the captured changed bits and
 * passes the captured flag. Kinds 0 through 7 each name a function. Every other kind shows a
 * labeled arrow with target as its String label. Both constructors fill the same fields and differ
 * only in where the boolean sits among their parameters.
 */
package app.benefits;

import app.chat.TaskProduct;
import app.chat.ByteImageComposable;
import app.chat.ChatHelpers;
import app.chat.ContentType;
import app.chat.DeviceScreens;
import app.chat.NewTaskScreens;
import app.chat.ArtifactRenderer;
import app.chat.TaskListUi;
import app.model.Approval;
import app.model.ConversationArtifactContent;
import app.model.FileAttachmentContent;
import app.model.GitHubRepository;
import com.alnevio.mobile.features.qbot.QbotConnectorCard;
import com.alnevio.mobile.features.qbot.QbotItem;
import app.update.UpdateDialogs;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

// State lambda
public final class SwitchedComposableLambda implements Function2<Object, Object, Object> {

    /**
     * Chooses the branch, so the types in target and argument must match that kind.
     */
    public final int kind;

    public final boolean flag;

    public final int changedBits;

    public final Object target;

    public final Object argument;

    /**
     * For call sites whose boolean comes before the argument.
     */
    public SwitchedComposableLambda(Object target, boolean flag, Object argument, int changedBits, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.argument = argument;
        this.changedBits = changedBits;
    }

    /**
     * For call sites whose argument comes before the boolean.
     */
    public SwitchedComposableLambda(Object target, Object argument, boolean flag, int changedBits, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.flag = flag;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                BenefitsCenterScreen benefitsCenterScreen = (BenefitsCenterScreen) this.target;
                Function5 content = (Function5) this.argument;
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // For changedBits 0 the callee gets updateChangedFlags(1), which forces
                // recomposition instead of a skip.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                benefitsCenterScreen.Benefits(this.flag, content, composer, changed);
                return Unit.INSTANCE;
            }
            case 1: {
                QbotItem qbotItem = (QbotItem) this.target;
                QbotConnectorCard connectorCard = (QbotConnectorCard) this.argument;
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                // Here flag is the third argument, after the item and the connector card.
                UpdateDialogs.ConnectorCardRow(qbotItem, connectorCard, this.flag, composer, changed);
                return Unit.INSTANCE;
            }
            case 2: {
                Approval approval = (Approval) this.target;
                Modifier modifier = (Modifier) this.argument;
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                // In this call the modifier comes before flag.
                ByteImageComposable.ApprovalItem(approval, modifier, this.flag, composer, changed);
                return Unit.INSTANCE;
            }
            case 3: {
                GitHubRepository gitHubRepository = (GitHubRepository) this.target;
                Function0 callback = (Function0) this.argument;
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                // flag comes before the callback in this call.
                NewTaskScreens.RepositoryHeader(gitHubRepository, this.flag, callback, composer, changed);
                return Unit.INSTANCE;
            }
            case 4: {
                ConversationArtifactContent conversationArtifactContent = (ConversationArtifactContent) this.target;
                ContentType contentType = (ContentType) this.argument;
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                // flag sits between the artifact and its content type.
                ByteImageComposable.ArtifactItem(conversationArtifactContent, this.flag, contentType, composer, changed);
                return Unit.INSTANCE;
            }
            case 5: {
                FileAttachmentContent fileAttachmentContent = (FileAttachmentContent) this.target;
                Function1 callback = (Function1) this.argument;
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                // flag follows the callback here.
                ArtifactRenderer.renderFileItem(fileAttachmentContent, callback, this.flag, composer, changed);
                return Unit.INSTANCE;
            }
            case 6: {
                kotlinx.coroutines.flow.Flow flow = (kotlinx.coroutines.flow.Flow) this.target;
                Function0 callback = (Function0) this.argument;
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                // flag sits between the flow and the callback.
                DeviceScreens.HandleFeedback(flow, this.flag, callback, composer, changed);
                return Unit.INSTANCE;
            }
            case 7: {
                TaskProduct agentTab = (TaskProduct) this.target;
                Modifier modifier = (Modifier) this.argument;
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                // flag comes right after the product and before the modifier.
                ChatHelpers.taskGuidance(agentTab, this.flag, modifier, composer, changed);
                return Unit.INSTANCE;
            }
            // Any kind outside 0 through 7 lands here, so a wrong kind with a non-String target
            // throws ClassCastException.
            default: {
                String label = (String) this.target;
                Modifier modifier = (Modifier) this.argument;
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).getClass();
                // showLabeledArrow takes flags and composer first and the label and flag last, the
                // reverse order of the other calls.
                TaskListUi.showLabeledArrow(RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), composer, modifier, label, this.flag);
                return Unit.INSTANCE;
            }
        }
    }
}
