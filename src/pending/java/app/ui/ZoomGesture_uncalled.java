// Moved line for line from ZoomGesture.java: the constructors and cases of kinds 2 and 3, the
// restarts of ApprovalComposablesKt.renderStackLayer (over a receiver the decompiler typed as the cache's Scope2) and
// TaskListKt.renderHeader (with ThemeTokens.contentSlot), which no file holds; no file constructs ZoomGesture with
// these shapes. Kinds 0 (SettleAnimationStep's frame) and 1 (the row's reveal drag) stay in the class, whose default
// now throws. Kept in a comment, with no class header, so that this piece declares no class.
/*
import app.chat.ApprovalComposablesKt;
import app.cache2.Scope2;
import app.chat.TaskListKt;
import app.chat.ThemeTokens;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

    /**
     * The trailing int parameter is ignored; this constructor always sets kind 3.
     *
    public ZoomGesture(Modifier content, float scaleX, float scaleY, int kind) {
        this.kind = 3;
        ComposableLambdaImpl slot = ThemeTokens.contentSlot;
        this.target = content;
        this.deltaX = scaleX;
        this.deltaY = scaleY;
    }

    /**
     * The trailing int parameter is ignored; this constructor always sets kind 2.
     *
    public ZoomGesture(Scope2 receiver, float resistance, float friction, int kind) {
        this.kind = 2;
        this.target = receiver;
        this.deltaX = resistance;
        this.deltaY = friction;
    }

            case 2:
                ApprovalComposablesKt.renderStackLayer((Scope2) this.target, this.deltaX, this.deltaY, (Composer) change, RecomposeScopeImplKt.updateChangedFlags(391));
                return unit;
            default:
                ComposableLambdaImpl slot = ThemeTokens.contentSlot;
                TaskListKt.renderHeader((Modifier) this.target, this.deltaX, this.deltaY, (Composer) change, RecomposeScopeImplKt.updateChangedFlags(3121));
                return unit;
*/
