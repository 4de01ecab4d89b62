package app.chat;

import lambdas.ContentSlot;

/**
 * Holds two content lambdas created once, at class initialisation.
 */
public abstract class ComposeLambdaHolder {
    public static final ContentSlot primaryLambda;
    public static final ContentSlot secondaryLambda;

    static {
        ComposableContent primary = ComposableContent.primaryContent;
        // The integer is the slot's fixed key. Changing it changes the slot's identity.
        primaryLambda = new ContentSlot(primary, false, -302007053);
        ComposableContent secondary = ComposableContent.secondaryContent;
        secondaryLambda = new ContentSlot(secondary, false, 181433258);
    }
}
