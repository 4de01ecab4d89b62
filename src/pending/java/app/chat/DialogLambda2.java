package app.chat;

import a1.Modifier2;
import jc.Function2;
import O0.Composer;
import O0.ComposeRuntime;
import Vb.Unit;

public final class DialogLambda2 implements Function2 {
    public final Modifier2 dialog;
    public final int width;
    public final int height;
    public final int padding;

    public DialogLambda2(Modifier2 dialog, int width, int height, int padding) {
        this.dialog = dialog;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        // Here the height field is used as the changed-bits value, with the low bit forced on, and
        // padding is passed as the trailing argument.
        TaskListKt.SessionListSkeleton(this.dialog, this.width, $composer, ComposeRuntime.updateChangedFlags(this.height | 1), this.padding);
        return Unit.INSTANCE;
    }
}
