/*
 * Nine status colour constants, each a Compose Color packed into a long from a fixed number. Three
 * pairs share a number and so are equal values: error and info, disabled and placeholder, hint and
 * divider. success is built from the same number as PrimaryColors.primary.
 */
package app.ui;

import androidx.compose.ui.graphics.ColorKt;

public abstract class StatusColors {
    public static final long success = ColorKt.Color(4279900439L);
    public static final long warning = ColorKt.Color(4280953126L);
    public static final long error = ColorKt.Color(4284703329L);
    public static final long info = ColorKt.Color(4284703329L);
    public static final long neutral = ColorKt.Color(4282926915L);
    public static final long disabled = ColorKt.Color(4293848811L);
    public static final long hint = ColorKt.Color(4279505940L);
    public static final long placeholder = ColorKt.Color(4293848811L);
    public static final long divider = ColorKt.Color(4279505940L);
}
