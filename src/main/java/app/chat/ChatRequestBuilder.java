/*
 * Coroutine body that turns the session's active conversation into an AuditContextSnapshot and
 * publishes it to the conversation's state flow. It gathers tool-use blocks from the thread's
 * messages. From the thread it then derives the latest user and assistant text, tool labels,
 * target file paths, skill keys from shell-type calls, a resolved model id, a project label, tags
 * and a device description. Blank pieces become null rather than empty strings. With no active
 * thread an empty snapshot is used instead, and either way the opened artifact path is attached
 * before publishing.
 */
package app.chat;

import app.audit.AgentKindSwitch;
import app.audit.AuditContextSnapshot;
import app.audit.SearchState;
import app.model.AvailableModel;
import app.model.ContentBlock;
import app.model.ContextWindows;
import app.model.ConversationThread;
import app.model.Message;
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
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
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
    /**
     * Read for the currently opened artifact path and written with the finished snapshot.
     */
    public final SearchState conversation;
    /**
     * Source of the active thread and of the currently selected model.
     */
    public final SessionController session;


    public ChatRequestBuilder(final SearchState $conversation, final SessionController $session, final Continuation $completion) {
        super(2, $completion);
        this.conversation = $conversation;
        this.session = $session;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        // Runs a fresh copy built by create. The body never suspends, so its result is dropped and
        // Unit is returned.
        ChatRequestBuilder task = (ChatRequestBuilder) this.create(scope, (Continuation) p2);
        task.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Copies both captured references into a new instance tied to the given continuation; the
        // scope argument is not kept.
        return new ChatRequestBuilder(this.conversation, this.session, completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows if resumed with a failure, before any work starts.
        ResultKt.throwOnFailure($result);
        AuditContextSnapshot ctx;
        final SessionController session = this.session;
        final ConversationThread thread = session.getActiveSession();
        final AvailableModel model = session.getCacheMap().currentModel();
        // Null when no model is selected; a blank id is cleared later in resolveModel.
        String modelId = model != null ? model.getModelId() : null;
        if (thread != null) {
            List messages = thread.getMessages();
            // Collects tool uses from every message in message order. Blocks that are not
            // ToolUseBlock, or that carry a null tool use, are skipped.
            ArrayList toolUses = new ArrayList();
            Iterator messageIterator = messages.iterator();
            while (messageIterator.hasNext()) {
                Iterable content = ((Message) messageIterator.next()).getContent();
                ArrayList messageToolUses = new ArrayList();
                for (Object block : content) {
                    ToolUseBlock toolUseBlock = block instanceof ToolUseBlock ? (ToolUseBlock) block : null;
                    ToolUse toolUse = toolUseBlock != null ? toolUseBlock.getToolUse() : null;
                    if (toolUse != null) {
                        messageToolUses.add(toolUse);
                    }
                }
                CollectionsKt.addAll(toolUses, messageToolUses);
            }

            // Latest user message with non-blank text
            ListIterator reverseIterator = messages.listIterator(messages.size());
            Message lastUserMessage = null;
            while (reverseIterator.hasPrevious()) {
                Message message = (Message) reverseIterator.previous();
                if (message.getRole() == MessageRole.USER && !StringsKt.isBlank(message.getText())) {
                    lastUserMessage = message;
                    break;
                }
            }
            // Example: messages user "hi", assistant "ok", user "   " give "hi", because the later
            // blank message is skipped.
            String userSummary = lastUserMessage != null ? lastUserMessage.getText() : null;

            // Latest assistant message with non-blank text
            reverseIterator = messages.listIterator(messages.size());
            Message lastAssistantMessage = null;
            while (reverseIterator.hasPrevious()) {
                Message message = (Message) reverseIterator.previous();
                if (message.getRole() == MessageRole.ASSISTANT && !StringsKt.isBlank(message.getText())) {
                    lastAssistantMessage = message;
                    break;
                }
            }
            String assistantSummary = lastAssistantMessage != null ? lastAssistantMessage.getText() : null;

            // Builds one display label per tool use. Each label starts as the kind's own label and
            // is replaced by a better name where the kind's switch case allows.
            ArrayList toolNames = new ArrayList();
            for (ToolUse call : (ArrayList<ToolUse>) toolUses) {
                ToolKind kind = ToolUseClassifier.INSTANCE.classify(call);
                String name = call.getName();
                String label = kind.label;
                // Cases come from AgentKindSwitch's mapping of the kind's ordinal. Any kind mapped
                // outside 1 to 4 gets no label and is left out of the list.
                switch (AgentKindSwitch.$EnumSwitchMapping$2[kind.ordinal()]) {
                    case 1: {
                        // Case 1 prefers the skill name found in the call, then a non-blank tool
                        // name, and otherwise keeps kind.label.
                        String skillName = SkillNames.INSTANCE.skillNameFromToolUse(call);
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
                        // Cases 2 to 4 use the tool name when it is non-blank, otherwise they keep
                        // kind.label.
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
            // A limit of -1 means nothing is truncated. Example: labels Read and Edit give "Read,
            // Edit", while an empty list gives "", which becomes null.
            String joinedNames = CollectionsKt.joinToString(CollectionsKt.toList(toolNames), ", ", "", "", -1, "...", null);
            String toolSummary = StringsKt.isBlank(joinedNames) ? null : joinedNames;

            ArrayList paths = new ArrayList();
            for (ToolUse call : (ArrayList<ToolUse>) toolUses) {
                // Only calls whose parsed input has a file path with non-whitespace text
                // contribute. Paths keep call order, and duplicates are kept.
                ToolCallInfo info = ContextWindows.parseToolCallInfo(call.getInput(), null);
                String path = null;
                if (info != null && info.getFilePath() != null) {
                    String trimmed = StringsKt.trim((CharSequence) info.getFilePath()).toString();
                    if (trimmed.length() > 0) {
                        path = trimmed;
                    }
                }
                if (path != null) {
                    paths.add(path);
                }
            }
            List targetPaths = CollectionsKt.toList(paths);

            ArrayList bashCalls = new ArrayList();
            for (Object call : toolUses) {
                // Classifies each call again; only BASH calls can supply skill keys.
                if (ToolUseClassifier.INSTANCE.classify((ToolUse) call) == ToolKind.BASH) {
                    bashCalls.add(call);
                }
            }
            ArrayList skillKeys = new ArrayList();
            for (ToolUse call : (ArrayList<ToolUse>) bashCalls) {
                // Calls whose input yields no key are dropped.
                String key = SkillKeyLookup.extractKey(call.getInput());
                if (key != null) {
                    skillKeys.add(key);
                }
            }
            List activeSkillKeys = CollectionsKt.toList(skillKeys);

            String threadId = thread.getThreadId();
            // Prefer the selected model, then the thread's model info, then its model field
            resolveModel: {
                // A blank selected id is cleared so that the thread fallbacks are tried.
                if (modelId != null) {
                    if (StringsKt.isBlank(modelId)) {
                        modelId = null;
                    }
                    if (modelId != null) {
                        break resolveModel;
                    }
                }
                AvailableModel threadModel = thread.getCurrentModelInfo();
                // The assignment inside the condition loads the thread model's id. A missing
                // model, a null id or a blank id all leave modelId null.
                if (threadModel == null || (modelId = threadModel.getModelId()) == null || StringsKt.isBlank(modelId)) {
                    modelId = null;
                }
                if (modelId == null) {
                    // Last fallback; if this is also null or blank, the snapshot gets a null model
                    // id.
                    modelId = thread.getModel();
                    if (modelId == null || StringsKt.isBlank(modelId)) {
                        modelId = null;
                    }
                }
            }

            String projectName = thread.getProjectName();
            // Blank project names become null.
            String projectLabel = projectName != null && !StringsKt.isBlank(projectName) ? projectName : null;

            Iterable tagList = thread.getTags();
            ArrayList tags = new ArrayList();
            // Drops blank tags before joining. Example: "a", " ", "b" give "a, b".
            for (Object tag : tagList) {
                if (!StringsKt.isBlank((String) tag)) {
                    tags.add(tag);
                }
            }
            String joinedTags = CollectionsKt.joinToString(tags, ", ", "", "", -1, "...", null);
            String tagSummary = StringsKt.isBlank(joinedTags) ? null : joinedTags;

            // Device name, model and symbol are trimmed, empty pieces are dropped, and the rest
            // are joined with " / ". Example: " Pixel ", "", "P7" give "Pixel / P7".
            Iterable deviceParts = ArraysKt.asList(new String[]{thread.getDeviceName(), thread.getDeviceModel(), thread.getDeviceSymbol()});
            ArrayList trimmedParts = new ArrayList(CollectionsKt.collectionSizeOrDefault(deviceParts, 10));
            for (String part : (Iterable<String>) deviceParts) {
                trimmedParts.add(StringsKt.trim((CharSequence) part).toString());
            }
            ArrayList nonEmptyParts = new ArrayList();
            for (Object part : trimmedParts) {
                if (((String) part).length() > 0) {
                    nonEmptyParts.add(part);
                }
            }
            String joinedDevice = CollectionsKt.joinToString(CollectionsKt.toList(nonEmptyParts), " / ", "", "", -1, "...", null);
            String deviceSummary = StringsKt.isBlank(joinedDevice) ? null : joinedDevice;

            // The source is fixed to "mobile_app", and the last argument is always null here.
            ctx = new AuditContextSnapshot(threadId, userSummary, assistantSummary, toolSummary, targetPaths, "mobile_app", modelId, activeSkillKeys, projectLabel, tagSummary, deviceSummary, null);
        } else {
            // With no active thread, the no-argument snapshot is used; it still receives the
            // artifact path below.
            ctx = new AuditContextSnapshot();
        }

        SearchState conversation = this.conversation;
        // The artifact path is read from the conversation's current state at this point, after the
        // snapshot has been built.
        AuditContextSnapshot snapshot = AuditContextSnapshot.withArtifactPath(ctx, conversation.readOnlyState.getValue().getCurrentOpenedArtifactPath());
        // Setting the value replaces the previous snapshot in the flow.
        conversation.stateFlow.setValue(snapshot);
        return Unit.INSTANCE;
    }
}
