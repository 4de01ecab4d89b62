package app.chat;

import app.model.VmHistoryItem;

/**
 * Coroutine that resolves a project reference to its display text.
 */
public final class ProjectLookupCoroutine extends bc.i_2 implements jc.n_2 {
    public final VmHistoryItem projectRef;

    public ProjectLookupCoroutine(VmHistoryItem vmHistoryItem, Zb.d_2 continuation) {
        super(2, continuation);
        this.projectRef = vmHistoryItem;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ProjectLookupCoroutine) k((Zb.d_2) obj2, (Bd.B_2) obj)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new ProjectLookupCoroutine(this.projectRef, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        VmItemPresentation parseTimelineItem = fetchProjectMetadata.parseTimelineItem(this.projectRef);
        // Returns null when the item cannot be parsed, so callers must handle a missing title.
        if (parseTimelineItem != null) {
            return parseTimelineItem.text;
        }
        return null;
    }
}
