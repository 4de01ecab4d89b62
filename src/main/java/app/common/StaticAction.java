package app.common;

import kotlin.jvm.functions.Function0;

/*
 * Written for app.chat.ChatScreenContent (kind 8, a read-only composer's voice permission callback,
 * handed where ComposerVoiceActions takes a () -> Boolean), which builds it and no file held the class; it waits in
 * src/pending/java with that file.
 */

/** Kind 8: asks for nothing and grants nothing (false), as a read-only composer starts no hold-to-talk. */
public final class StaticAction implements Function0<Object> {
    public final int kind;

    public StaticAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return Boolean.FALSE;
    }
}
