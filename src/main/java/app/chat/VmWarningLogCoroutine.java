/*
 * Coroutine body that logs one state line when the VM warning notice is present, reporting a
 * language code and whether a message exists.
 */
package app.chat;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.diagnostics.AppLogger;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class VmWarningLogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $this_renderVmWarningNotice;
    public final String $vmMessage;

    /**
     * The continuation comes first here and the message precedes the flag; create passes them in
     * this same order.
     */
    public VmWarningLogCoroutine(Continuation continuation, String str, boolean z) {
        super(2, continuation);
        this.$this_renderVmWarningNotice = z;
        this.$vmMessage = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        VmWarningLogCoroutine vmWarningLogCoroutine = (VmWarningLogCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        vmWarningLogCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VmWarningLogCoroutine(continuation, this.$vmMessage, this.$this_renderVmWarningNotice);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // A true flag is logged as language=zh and false as en; has_message is false only for a
        // null message, so an empty string still counts as present.
        AppLogger.INSTANCE.infoState("vm_warning_present language=" + (this.$this_renderVmWarningNotice ? "zh" : "en") + " has_message=" + (this.$vmMessage != null));
        return Unit.INSTANCE;
    }
}
