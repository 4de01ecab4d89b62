package app.ui;

/**
 * Several status colors share the same value; change one without assuming the others follow.
 */
public abstract class StatusColors {
    public static final long success = h1.p_2.e(4279900439L);
    public static final long warning = h1.p_2.e(4280953126L);
    public static final long error = h1.p_2.e(4284703329L);
    public static final long info = h1.p_2.e(4284703329L);
    public static final long neutral = h1.p_2.e(4282926915L);
    public static final long disabled = h1.p_2.e(4293848811L);
    public static final long hint = h1.p_2.e(4279505940L);
    public static final long placeholder = h1.p_2.e(4293848811L);
    public static final long divider = h1.p_2.e(4279505940L);
}
