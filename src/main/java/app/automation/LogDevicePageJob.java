/*
 * Coroutine body that writes one info-state log line: "automation_device_page state=" followed by
 * the name of the captured ViewMode constant.
 */
package app.automation;

import app.diagnostics.AppLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LogDevicePageJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ViewMode $page;

    public LogDevicePageJob(ViewMode automationDevicePage, Continuation continuation) {
        super(2, continuation);
        this.$page = automationDevicePage;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke copies the job through create and runs the body immediately. It never suspends,
        // so it returns Unit.
        LogDevicePageJob logDevicePageJob = (LogDevicePageJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        logDevicePageJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LogDevicePageJob(this.$page, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // name() gives the declared constant name, which stays fixed even if toString is
        // overridden.
        AppLogger.INSTANCE.infoState("automation_device_page state=" + this.$page.name());
        return Unit.INSTANCE;
    }
}
