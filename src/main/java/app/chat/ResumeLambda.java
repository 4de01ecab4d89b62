/*
 * Four static color values, each built once from a packed long constant and shared by every use.
 */
package app.chat;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ResumeLambda {
    public static final long colorA = ColorKt.Color(4286808704L);
    public static final long colorB = ColorKt.Color(4294835709L);
    public static final long colorC = ColorKt.Color(4293256677L);
    public static final long colorD = ColorKt.Color(4284703329L);
}
