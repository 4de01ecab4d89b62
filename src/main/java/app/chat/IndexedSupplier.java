/*
 * Function0 whose result depends on a kind number fixed at construction, so one class can serve as
 * many small suppliers. The kinds produce composition-local defaults, initial mutable state
 * holders, a Moshi adapter and a MemoryCacheHolder; several branches only touch a static field and
 * then return a constant. PresetHolder passes kind 0 for each of its four locals, so those locals
 * default to null. Kinds with no case of their own, such as 4, 5, 6, 8 or 18, fall to the default
 * branch.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.ui.IconGlyph;
import com.squareup.moshi.Moshi;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotStateKt;

public final class IndexedSupplier implements Function0 {
    public final int kind;

    public IndexedSupplier(int kind) {
        this.kind = kind;
    }

    // The otherwise unused static reads make sure the owning class is initialized first.
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                ProvidableCompositionLocal local = PresetHolder.firstLocal;
                return null;
            }
            case 3:
                // Kinds 3, 11, 12, 20 to 22 and 24 to 27 wrap a starting value through
                // mutableStateOf; several share the same starting value but stay separate
                // kinds.
                return SnapshotStateKt.mutableStateOf("SOURCE", SnapshotStateKt.structuralEqualityPolicy());
            case 7: {
                ProvidableCompositionLocal local = DefaultSpacingHolder.defaultSpacing;
                return null;
            }
            case 11:
                // With structural equality, writing a value equal to the current one does not
                // notify readers of the state.
                return SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
            case 12:
                return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
            case 13: {
                Moshi.Builder config = new Moshi.Builder();
                // Every call builds a new Moshi instance and returns its adapter for Object;
                // nothing is kept between calls.
                return config.build().adapter(Object.class);
            }
            case 16: {
                // The bar-count local is read through the companion getter, and its value is
                // dropped before this branch returns null.
                ProvidableCompositionLocal cache = WaveformView.Companion.getBarCountLocal();
                return null;
            }
            case 17: {
                ProvidableCompositionLocal local = ContentLayoutUtils.contentLocal;
                return Boolean.FALSE;
            }
            case 20:
                return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
            case 21:
                return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
            case 22:
                return SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
            case 24:
                return SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
            case 25:
                return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
            case 26:
                return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
            case 27:
                return SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
            // ---- Kinds 1, 2, 14, 15, 19 and 23, line for line
            case 1: {
                ProvidableCompositionLocal local = MermaidDiagramUi.diagramStyleLocal;
                return Boolean.TRUE;
            }
            case 2:
                // Each invocation creates a new MemoryCacheHolder; nothing is cached in this
                // class.
                return new MemoryCacheHolder();
            case 14: {
                ProvidableCompositionLocal local = BackNavigationBar.defaultBackButtonColors;
                return null;
            }
            case 15: {
                ProvidableCompositionLocal local = EntryUiKt.LocalEntryState;
                return null;
            }
            case 19: {
                ProvidableCompositionLocal local = ComposerActionsHost.pickerLocal;
                return Boolean.FALSE;
            }
            case 23: {
                // The float is read and dropped, so this branch always yields Unit.
                float cardPadding = ComposerScreenKt.CardPadding;
                return Unit.INSTANCE;
            }
            case 28: {
                ProvidableCompositionLocal local = SuggestionsKt.defaultLocals;
                return null;
            }
            case 9: {
                ProvidableCompositionLocal local = VisualizationKt.visualizationLocal;
                return Boolean.TRUE;
            }
            case 10: {
                int selectionFlags = VisualizationWebView.DEFAULT_FLAGS;
                return Unit.INSTANCE;
            }
            default: {
                IconGlyph iconGlyph = ChatButtons.INSTANCE.getTodoIcon();
                return Unit.INSTANCE;
            }
        }
    }
}
