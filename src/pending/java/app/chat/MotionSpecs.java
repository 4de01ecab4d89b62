package app.chat;

/**
 * Holds two content lambdas built once at class load, each wrapping a color scheme entry under its
 * own fixed key.
 */
public abstract class MotionSpecs {

    public static final W0.d_2 firstContent;

    public static final W0.d_2 secondContent;

    static {
        LightColorScheme firstLambda = LightColorScheme.first;
        // The integer is the key the wrapper is built with; keep it unchanged when editing the
        // lambda, and keep the two keys distinct.
        firstContent = new W0.d_2(firstLambda, false, 1123862790);
        LightColorScheme secondLambda = LightColorScheme.second;
        secondContent = new W0.d_2(secondLambda, false, -747998939);
    }
}
