package app.chat;

import kotlin.Unit;
import app.debug.DebugFlags;
import kotlin.jvm.functions.Function0;
import app.ui.IconGlyph;
import app.json.JsonCodec;
import app.json.JsonConfig;
import app.runtime.Cache;
import app.runtime.LocalProvider;
import app.runtime.RuntimeSupport;

/**
 * Each instance picks one of 29 fixed suppliers by kind, so a single class serves many lazily
 * computed defaults.
 */
public final class IndexedSupplier implements Function0 {
    public final int kind;

    public IndexedSupplier(int kind) {
        this.kind = kind;
    }

    // The otherwise unused static reads make sure the owning class is initialized first.
    @Override
    public final Object invoke() {
        // Kinds above 28 all fall to the default branch. Renumbering a case changes what every
        // existing caller with that number receives.
        switch (this.kind) {
            case 0: {
                // Kinds 0, 7, 8, 14, 15, 16 and 18 read a static only to trigger class
                // initialization, then return null as the default.
                LocalProvider local = PresetHolder.firstLocal;
                return null;
            }
            case 1: {
                LocalProvider local = MermaidDiagramUi.diagramStyleLocal;
                return Boolean.TRUE;
            }
            case 2:
                return new MemoryCacheHolder();
            case 3:
                // Kinds 3, 11, 12, 20 to 22 and 24 to 27 wrap a starting value through
                // RuntimeSupport.remember; several share the same starting value but stay separate
                // kinds.
                return RuntimeSupport.remember("SOURCE");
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
            case 7: {
                LocalProvider local = AgentItemState.defaultState;
                return null;
            }
            case 8: {
                LocalProvider local = SharedCacheHolder.cache;
                return null;
            }
            case 9: {
                LocalProvider local = VisualizationKt.visualizationLocal;
                return Boolean.TRUE;
            }
            case 10: {
                int selectionFlags = PinnedSelection.selectionFlags;
                return Unit.INSTANCE;
            }
            case 11:
                return RuntimeSupport.remember(null);
            case 12:
                return RuntimeSupport.remember(Boolean.FALSE);
            case 13: {
                JsonConfig config = new JsonConfig();
                // A new config and codec are built on every call, so each invocation yields its
                // own adapter.
                return new JsonCodec(config).adapterFor(Object.class);
            }
            case 14: {
                LocalProvider local = BackNavigationBar.defaultBackButtonColors;
                return null;
            }
            case 15: {
                LocalProvider local = EntryUiKt.LocalEntryState;
                return null;
            }
            case 16: {
                Cache cache = WaveformView.barCountLocal;
                return null;
            }
            case 17: {
                LocalProvider local = ContentLayoutUtils.largeTextLocal;
                return Boolean.FALSE;
            }
            case 18: {
                LocalProvider local = DiagramPreviewKt.PreviewLocal;
                return null;
            }
            case 19: {
                LocalProvider local = ComposerActionsHost.pickerLocal;
                return Boolean.FALSE;
            }
            case 20:
                return RuntimeSupport.remember(Boolean.FALSE);
            case 21:
                return RuntimeSupport.remember(Boolean.FALSE);
            case 22:
                return RuntimeSupport.remember(null);
            case 23: {
                float cardPadding = ComposerScreenKt.CardPadding;
                return Unit.INSTANCE;
            }
            case 24:
                return RuntimeSupport.remember("");
            case 25:
                return RuntimeSupport.remember(Boolean.FALSE);
            case 26:
                return RuntimeSupport.remember(Boolean.FALSE);
            case 27:
                return RuntimeSupport.remember("");
            default: {
                // This branch also serves every unknown kind, not just 29.
                IconGlyph iconGlyph = ChatButtons.INSTANCE.getTodoIcon();
                return Unit.INSTANCE;
            }
        }
    }
}
