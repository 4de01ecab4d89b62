package app.chat;

import app.audit.AgentKindSwitch;
import app.audit.AuditContextSnapshot;
import app.audit.SearchState;
import app.model.AvailableModel;
import app.model.ContentBlock;
import app.model.ContextWindows;
import app.model.ConversationThread;
import app.model.Message2;
import app.model.MessageRole;
import app.model.SkillKeyLookup;
import app.model.SkillNames;
import app.model.ToolCallInfo;
import app.model.ToolKind;
import app.model.ToolUse;
import app.model.ToolUseBlock;
import app.model.ToolUseClassifier;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import Wb.ArrayUtils;
import Wb.CollectionUtils;
import Wb.CollectionUtils2;
import Wb.ListUtils;
import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Rebuilds the audit context snapshot from the active conversation thread.
 */
public final class ChatRequestBuilder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SearchState conversation;
    public final SessionController session;


    public ChatRequestBuilder(final SearchState $conversation, final SessionController $session, final Continuation $completion) {
        super(2, $completion);
        this.conversation = $conversation;
        this.session = $session;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        ChatRequestBuilder task = (ChatRequestBuilder) this.create(scope, (Continuation) p2);
        task.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ChatRequestBuilder(this.conversation, this.session, completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        AuditContextSnapshot ctx;
        final SessionController session = this.session;
        // With no active thread, the else branch builds an empty snapshot; either way the artifact
        // path currently held in the state is kept.
        final ConversationThread thread = session.getActiveSession();
        final AvailableModel model = session.cacheMap.currentModel();
        String modelId = model != null ? model.modelId : null;
        if (thread != null) {
            List messages = thread.messages;
            ArrayList toolUses = new ArrayList();
            Iterator messageIterator = messages.iterator();
            while (messageIterator.hasNext()) {
                Iterable content = ((Message2) messageIterator.next()).content;
                ArrayList messageToolUses = new ArrayList();
                for (ContentBlock block : (Iterable<ContentBlock>) content) {
                    // Only ToolUseBlock entries that carry a non-null toolUse are collected, in
                    // message order, so the later passes see every call across the thread.
                    ToolUseBlock toolUseBlock = block instanceof ToolUseBlock ? (ToolUseBlock) block : null;
                    ToolUse toolUse = toolUseBlock != null ? toolUseBlock.toolUse : null;
                    if (toolUse != null) {
                        messageToolUses.add(toolUse);
                    }
                }
                ListUtils.appendAll(toolUses, messageToolUses);
            }

            // Latest user message with non-blank text
            ListIterator reverseIterator = messages.listIterator(messages.size());
            Message2 lastUserMessage = null;
            while (reverseIterator.hasPrevious()) {
                Message2 message = (Message2) reverseIterator.previous();
                if (message.role == MessageRole.USER && !StringsKt.isBlank(message.getText())) {
                    lastUserMessage = message;
                    break;
                }
            }
            String userSummary = lastUserMessage != null ? lastUserMessage.getText() : null;

            // Latest assistant message with non-blank text
            reverseIterator = messages.listIterator(messages.size());
            Message2 lastAssistantMessage = null;
            while (reverseIterator.hasPrevious()) {
                Message2 message = (Message2) reverseIterator.previous();
                if (message.role == MessageRole.ASSISTANT && !StringsKt.isBlank(message.getText())) {
                    lastAssistantMessage = message;
                    break;
                }
            }
            String assistantSummary = lastAssistantMessage != null ? lastAssistantMessage.getText() : null;

            ArrayList toolNames = new ArrayList();
            for (ToolUse call : (ArrayList<ToolUse>) toolUses) {
                ToolKind kind = ToolUseClassifier.classify(call);
                String name = call.name;
                String label = kind.label;
                // Cases 1 to 4 come from the enum switch map. A skill call prefers its skill name,
                // then a non-blank tool name, then the kind label. Kinds not mapped drop out.
                switch (AgentKindSwitch.$EnumSwitchMapping$2[kind.ordinal()]) {
                    case 1: {
                        String skillName = SkillNames.skillNameFromToolUse(call);
                        if (skillName == null) {
                            if (StringsKt.isBlank(name)) {
                                name = null;
                            }
                            if (name == null) {
                                break;
                            }
                            label = name;
                            break;
                        }
                        label = skillName;
                        break;
                    }
                    case 2:
                    case 3:
                    case 4:
                        if (StringsKt.isBlank(name)) {
                            name = null;
                        }
                        if (name == null) {
                            break;
                        }
                        label = name;
                        break;
                    default:
                        label = null;
                        break;
                }
                if (label != null) {
                    toolNames.add(label);
                }
            }
            // Blank joined text becomes null, so an empty list gives a null summary rather than
            // "".
            String joinedNames = CollectionUtils.join(CollectionUtils.copyOf(toolNames), ", ", null, null, null, 62);
            String toolSummary = StringsKt.isBlank(joinedNames) ? null : joinedNames;

            ArrayList paths = new ArrayList();
            for (ToolUse call : (ArrayList<ToolUse>) toolUses) {
                ToolCallInfo info = ContextWindows.parseToolCallInfo(call.input, null);
                String path = null;
                if (info != null && info.path != null) {
                    // Paths are trimmed, and empty results are skipped.
                    String trimmed = StringsKt.trim(info.path).toString();
                    if (trimmed.length() > 0) {
                        path = trimmed;
                    }
                }
                if (path != null) {
                    paths.add(path);
                }
            }
            List targetPaths = CollectionUtils.copyOf(paths);

            ArrayList bashCalls = new ArrayList();
            for (Object call : toolUses) {
                // Skill keys are read only from BASH calls.
                if (ToolUseClassifier.classify((ToolUse) call) == ToolKind.BASH) {
                    bashCalls.add(call);
                }
            }
            ArrayList skillKeys = new ArrayList();
            for (ToolUse call : (ArrayList<ToolUse>) bashCalls) {
                String key = SkillKeyLookup.extractKey(call.input);
                if (key != null) {
                    skillKeys.add(key);
                }
            }
            List activeSkillKeys = CollectionUtils.copyOf(skillKeys);

            String threadId = thread.threadId;
            // Prefer the selected model, then the thread's model info, then its model field
            resolveModel: {
                if (modelId != null) {
                    if (StringsKt.isBlank(modelId)) {
                        modelId = null;
                    }
                    if (modelId != null) {
                        break resolveModel;
                    }
                }
                AvailableModel threadModel = thread.currentModelInfo;
                if (threadModel == null || (modelId = threadModel.modelId) == null || StringsKt.isBlank(modelId)) {
                    modelId = null;
                }
                if (modelId == null) {
                    modelId = thread.model;
                    if (modelId == null || StringsKt.isBlank(modelId)) {
                        modelId = null;
                    }
                }
            }

            String projectName = thread.projectName;
            String projectLabel = projectName != null && !StringsKt.isBlank(projectName) ? projectName : null;

            Iterable tagList = thread.tags;
            ArrayList tags = new ArrayList();
            // Blank tags are dropped before the tags are joined with ", ".
            for (Object tag : tagList) {
                if (!StringsKt.isBlank((String) tag)) {
                    tags.add(tag);
                }
            }
            String joinedTags = CollectionUtils.join(tags, ", ", null, null, null, 62);
            String tagSummary = StringsKt.isBlank(joinedTags) ? null : joinedTags;

            Iterable deviceParts = ArrayUtils.asList(new String[]{thread.deviceName, thread.deviceModel, thread.deviceSymbol});
            ArrayList trimmedParts = new ArrayList(CollectionUtils2.sizeOrDefault(deviceParts));
            for (String part : (Iterable<String>) deviceParts) {
                // Each device part is trimmed before empty parts are dropped, so ["Pixel ", "",
                // "X"] joins to "Pixel / X".
                trimmedParts.add(StringsKt.trim(part).toString());
            }
            ArrayList nonEmptyParts = new ArrayList();
            for (Object part : trimmedParts) {
                if (((String) part).length() > 0) {
                    nonEmptyParts.add(part);
                }
            }
            String joinedDevice = CollectionUtils.join(CollectionUtils.copyOf(nonEmptyParts), " / ", null, null, null, 62);
            String deviceSummary = StringsKt.isBlank(joinedDevice) ? null : joinedDevice;

            ctx = new AuditContextSnapshot(threadId, userSummary, assistantSummary, toolSummary, targetPaths, modelId, activeSkillKeys, projectLabel, tagSummary, deviceSummary, null, 2080);
        } else {
            ctx = new AuditContextSnapshot(null, null, null, null, null, null, null, null, null, null, null, 4095);
        }

        SearchState conversation = this.conversation;
        // Taking the artifact path from the current state keeps it from being wiped when the rest
        // of the snapshot is rebuilt.
        AuditContextSnapshot snapshot = AuditContextSnapshot.withArtifactPath(ctx, ((AuditContextSnapshot) conversation.readOnlyState.flow.getValue()).currentOpenedArtifactPath);
        conversation.stateFlow.update(null, snapshot);
        return Unit.INSTANCE;
    }
}
