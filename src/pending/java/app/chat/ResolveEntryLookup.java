package app.chat;

import app.account.VmStoredContent;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import model.ToolResult;
import app.model.ToolUse;
import app.model.VisualizationPayloads;
import app.model.VmHistoryItem;
import app.model.VmTimelineItem;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import com.squareup.moshi.JsonAdapter;

/**
 * Suspend block that resolves a visualization for a tool-use entry from the stored page content.
 * It yields null when nothing applies.
 */
public final class ResolveEntryLookup extends ContinuationImpl implements Function2 {
    public final ToolUse $entry;
    public final VmStoredContent $stored;

    public ResolveEntryLookup(VmStoredContent content, ToolUse toolUse, Continuation continuation) {
        super(2, continuation);
        this.$stored = content;
        this.$entry = toolUse;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((ResolveEntryLookup) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResolveEntryLookup(this.$stored, this.$entry, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String metadata = null;
        Object fromToolEvent = null;
        VmStoredContent vmStoredContent = this.$stored;
        // With no stored content, the result is null.
        if (vmStoredContent != null) {
            VmHistoryItem cachedContent = vmStoredContent.getPage();
            VmTimelineItem decodeData = this.$entry.cachedContent;
            ToolResult preserveContinuation = VmHistoryItemJsonAdapter2.applyToolResult(decodeData, cachedContent);
            // Only a non-null tool result leads to a visualization. Otherwise the result stays
            // null.
            if (preserveContinuation != null) {
                VmItemPresentation currentIndex = ConversationTimelineKt.parseTimelineItem(decodeData);
                JsonAdapter jsonAdapter = VisualizationPayloads.jsonAdapter;
                String content = decodeData.kind;
                // Status and subtype are taken from the parsed presentation when present, and null
                // otherwise.
                String toolName = currentIndex != null ? currentIndex.getStatus() : null;
                if (currentIndex != null) {
                    metadata = currentIndex.getSubtype();
                    fromToolEvent = metadata;
                }
                // This overwrites the earlier assignment, so the result is always the
                // visualization call's return value.
                fromToolEvent = VisualizationPayloads.visualizationFromToolEvent(content, toolName, metadata, preserveContinuation);
            }
        }
        return fromToolEvent;
    }
}
