/*
 * A no-argument action that writes fixed values into five Compose state cells, then asks two
 * DebouncedJobRunner instances to run. Which values are written depends on kind, which is fixed by
 * the constructor used: the eight-argument form gives kind 1 and the seven-argument form gives
 * kind 0. Both paths finish every state write before requesting either run.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class ResetStateAction2 implements Function0<Object> {
    public final int kind;
    public final MutableState flag;
    public final DebouncedJobRunner sessionA;
    public final DebouncedJobRunner sessionB;
    public final MutableState showBanner;
    public final MutableState showDialog;
    public final MutableState showHint;
    public final MutableState showSheet;

    /**
     * The parameter order differs from the kind 0 constructor: here flag comes first, there the
     * two runners do. Both constructors assign the same fields.
     */
    public ResetStateAction2(MutableState flag, DebouncedJobRunner sessionA, DebouncedJobRunner sessionB, MutableState showSheet, MutableState showBanner, MutableState showHint, MutableState showDialog, MutableState extraState) {
        this.kind = 1;
        this.flag = flag;
        this.sessionA = sessionA;
        this.sessionB = sessionB;
        this.showSheet = showSheet;
        this.showBanner = showBanner;
        this.showHint = showHint;
        this.showDialog = showDialog;
    }

    public ResetStateAction2(DebouncedJobRunner sessionA, DebouncedJobRunner sessionB, MutableState flag, MutableState showSheet, MutableState showBanner, MutableState showHint, MutableState showDialog) {
        this.kind = 0;
        this.sessionA = sessionA;
        this.sessionB = sessionB;
        this.flag = flag;
        this.showSheet = showSheet;
        this.showBanner = showBanner;
        this.showHint = showHint;
        this.showDialog = showDialog;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Kind 0 sets flag, showSheet and showDialog to TRUE and clears showBanner and
            // showHint to null.
            case 0: {
                Boolean bool = Boolean.TRUE;
                this.flag.setValue(bool);
                this.showSheet.setValue(bool);
                this.showBanner.setValue(null);
                this.showHint.setValue(null);
                this.showDialog.setValue(bool);
                // Runner A is always asked before runner B, and every write above is already
                // applied when requestRun is called.
                DebouncedJobRunner.requestRun(this.sessionA);
                DebouncedJobRunner.requestRun(this.sessionB);
                break;
            }
            // Any kind other than 0 lands here. flag, showHint and showDialog are cleared to null,
            // while showSheet and showBanner become TRUE.
            default: {
                this.flag.setValue(null);
                Boolean bool = Boolean.TRUE;
                this.showSheet.setValue(bool);
                this.showBanner.setValue(bool);
                this.showHint.setValue(null);
                this.showDialog.setValue(null);
                DebouncedJobRunner.requestRun(this.sessionA);
                DebouncedJobRunner.requestRun(this.sessionB);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
