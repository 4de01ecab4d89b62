package app.callbacks;

import app.voice4.RealtimeVoiceSession;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/*
 * Written for app.chat.ChatScreenContent (kind 16, a reference to RealtimeVoiceSession.stopAudio),
 * which builds it and no file held the class.
 */

/** A bound function reference, by kind. 16: the voice session's stopAudio(). */
public final class MethodReferenceAction extends FunctionReferenceImpl implements Function0 {
    public final int kind;

    public MethodReferenceAction(int arity, Object receiver, Class owner, String name, String signature, int flags,
            int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        ((RealtimeVoiceSession) this.receiver).stopAudio();
        return Unit.INSTANCE;
    }
}
