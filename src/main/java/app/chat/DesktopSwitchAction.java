/*
 * Coroutine body that redirects a CLOUD target to DESKTOP when no NewTaskEntryIntent is held and
 * the switch is not forced. In that case it calls $onConfirmed with a new DESKTOP NewTaskTarget
 * and false. Every other combination completes without a call. create rebuilds the lambda with the
 * same four captured values for each run.
 */
package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DesktopSwitchAction extends SuspendLambda implements Function2<CoroutineScope, Continuation, Object> {
    public final NewTaskEntryIntent $viewModel;
    public final boolean $force;
    public final TaskProduct $target;
    public final Function2 $onConfirmed;

    public DesktopSwitchAction(NewTaskEntryIntent newTaskEntryIntent, boolean z, TaskProduct taskProduct, Function2 function2, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = newTaskEntryIntent;
        this.$force = z;
        this.$target = taskProduct;
        this.$onConfirmed = function2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DesktopSwitchAction(this.$viewModel, this.$force, this.$target, this.$onConfirmed, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation continuation) {
        return ((DesktopSwitchAction) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        ResultKt.throwOnFailure(obj);
        // Both conditions must hold: a non-null $viewModel or a true $force skips everything.
        if (this.$viewModel == null && !this.$force) {
            TaskProduct taskProduct = this.$target;
            TaskProduct taskProduct2 = TaskProduct.CLOUD;
            if (taskProduct == taskProduct2) {
                TaskProduct taskProduct3 = TaskProduct.DESKTOP;
                // Only the product is set; the four other constructor arguments are null.
                NewTaskTarget newTaskTarget = new NewTaskTarget(taskProduct3, null, null, null, null);
                Boolean bool = Boolean.FALSE;
                // The return value of the callback is dropped. Example: CLOUD with no intent and
                // force false makes one call with DESKTOP; a DESKTOP target makes none.
                this.$onConfirmed.invoke(newTaskTarget, bool);
            }
        }
        return unit;
    }
}
