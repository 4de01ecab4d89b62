package app.cytalio;

import ui.runtime.ComposerKt;
import ui.runtime.MutableState2;

/**
 * Pair of observable states that starts as null and false.
 */
public final class StateHolder2 {
    public final MutableState2 value;
    public final MutableState2 flag;

    public StateHolder2() {
        this.value = ComposerKt.mutableStateOf(null);
        Boolean bool = Boolean.FALSE;
        this.flag = ComposerKt.mutableStateOf(bool);
    }
}
