/*
 * Turns emitted indexes into voice selections. Each value is looked up in voices and passed to
 * onSelect only when selection is enabled and the voice differs from current.
 */
package app.voice4;

import app.realtime.VoiceConfig;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.jvm.functions.Function1;
import java.util.List;
import kotlin.Unit;

public final class IndexedSelectionCollector implements FlowCollector {
    public final List voices;
    public final boolean enabled;
    public final VoiceConfig current;
    public final Function1 onSelect;

    public IndexedSelectionCollector(List voices, boolean enabled, VoiceConfig current, Function1 onSelect) {
        this.voices = voices;
        this.enabled = enabled;
        this.current = current;
        this.onSelect = onSelect;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // getOrNull gives null for any index outside the list, negative ones included, so those
        // emissions are ignored; with two voices, index 2 selects nothing.
        VoiceConfig voiceConfig = (VoiceConfig) CollectionsKt.getOrNull(this.voices, ((Number) value).intValue());
        Unit unit = Unit.INSTANCE;
        if (voiceConfig != null && this.enabled && voiceConfig != this.current) {
            this.onSelect.invoke(voiceConfig);
        }
        return unit;
    }
}
