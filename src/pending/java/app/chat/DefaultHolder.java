package app.chat;

public abstract class DefaultHolder {
    /**
     * Shared composable holder built once for the whole process.
     */
    public static final W0.d_2 defaultStyle =
            new W0.d_2(DefaultSlotLambda.instance, false, -1296304404);
}
