/*
 * Coroutine body that turns a timeline entry into a visualization, using stored page content as
 * context. It runs the entry's history item through PresentationParser.applyToolResult against the
 * stored page. Only when that returns a ToolUse does it parse the item's presentation and ask
 * VisualizationPayloads for a visualization. The result is that visualization or null.
 */
package app.chat;

import app.account.VmStoredContent;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.model.ToolUse;
import app.model.VmContentPage;
import app.model.VisualizationPayloads;
import app.model.VmHistoryItem;
import app.model.VmTimelineItem;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import com.squareup.moshi.JsonAdapter;

public final class ResolveEntryLookup extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VmTimelineItem $entry;
    public final VmStoredContent $stored;

    public ResolveEntryLookup(VmStoredContent content, VmTimelineItem toolUse, Continuation continuation) {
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
        // With no stored content the body skips everything below and returns null without reading
        // the entry.
        if (vmStoredContent != null) {
            VmContentPage cachedContent = vmStoredContent.getPage();
            VmHistoryItem decodeData = this.$entry.getItem();
            ToolUse preserveContinuation = PresentationParser.applyToolResult(decodeData, cachedContent);
            // When applyToolResult returns null, no visualization is requested and null is
            // returned.
            if (preserveContinuation != null) {
                VmItemPresentation currentIndex = ConversationTimelineKt.parseTimelineItem(decodeData);
                String content = decodeData.getKind();
                // parseTimelineItem may return null; in that case both status and subtype reach
                // visualizationFromToolEvent as null, while the kind still comes from the item.
                String toolName = currentIndex != null ? currentIndex.getStatus() : null;
                if (currentIndex != null) {
                    metadata = currentIndex.getSubtype();
                    fromToolEvent = metadata;
                }
                // The arguments are the item kind, the presentation status, its subtype and the
                // ToolUse, and this call's value is what the coroutine returns.
                fromToolEvent = VisualizationPayloads.INSTANCE.visualizationFromToolEvent(content, toolName, metadata, preserveContinuation);
            }
        }
        return fromToolEvent;
    }
}
