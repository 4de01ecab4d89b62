package app.chat;

import lambdas.ContentSlot;

/**
 * Four theme content lambdas created once. Each integer is that slot's fixed key.
 */
public abstract class ThemeLambdaHolder {
    public static final ContentSlot firstLambda;
    public static final ContentSlot secondLambda;
    public static final ContentSlot thirdLambda;
    public static final ContentSlot fourthLambda;

    static {
        ComposeLambdas first = ComposeLambdas.themeFirstContent;
        firstLambda = new ContentSlot(first, false, -1763414462);
        ComposableContent second = ComposableContent.themeSecondContent;
        secondLambda = new ContentSlot(second, false, 50206435);
        ComposableContent third = ComposableContent.themeThirdContent;
        thirdLambda = new ContentSlot(third, false, 1234285324);
        ComposeLambdas fourth = ComposeLambdas.themeFourthContent;
        fourthLambda = new ContentSlot(fourth, false, -947745464);
    }
}
