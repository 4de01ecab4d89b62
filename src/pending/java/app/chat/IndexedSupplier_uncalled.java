// Kinds of the indexed supplier bag beside this file (app/chat/IndexedSupplier.java) that no file constructs:
// 4, 5, 6, 8 and 18 read owners that hold no such member (MarkdownUtils.flag/fallback, SharedCacheHolder.cache,
// DiagramPreviewKt; 1, 2, 14, 15, 19 and 23 went back, then 9, 10 and 28 in round 2). The bag is built
// only with kinds 0 (PresetHolder), 7 (DefaultSpacingHolder) and 17 (ContentLayoutUtils) on the start's path; kind 10 only by
// the visualization web view, which the start does not reach (its owner's static is that view's companion flags).
// Their cases are moved here line for line, out of the build.
package app.chat;

import app.debug.DebugFlags;

public final class IndexedSupplier {
    public final Object invoke() {
        switch (this.kind) {
            case 4: {
                DebugFlags debugFlags = MarkdownUtils.flag;
                return Boolean.TRUE;
            }
            case 5:
                // This is the only case that hands back a static field itself rather than a fresh
                // or constant value.
                return MarkdownUtils.fallback;
            case 6: {
                DebugFlags debugFlags = MarkdownUtils.flag;
                return Boolean.FALSE;
            }
            case 8: {
                ProvidableCompositionLocal local = SharedCacheHolder.cache;
                return null;
            }
            case 18: {
                ProvidableCompositionLocal local = DiagramPreviewKt.PreviewLocal;
                return null;
            }
        }
    }
}
