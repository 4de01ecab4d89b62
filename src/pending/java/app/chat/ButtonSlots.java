package app.chat;

public abstract class ButtonSlots {
    /**
     * Each slot pairs a content lambda with a fixed key, so a key must stay unique and stable to
     * keep the slot's state across recompositions.
     */
    public static final W0.d_2 textButtonASlot = new W0.d_2(ScreenContentLambda2.textButtonA, false, 1484079500);
    public static final W0.d_2 textButtonBSlot = new W0.d_2(ScreenContentLambda2.textButtonB, false, -1063754968);
    public static final W0.d_2 textButtonCSlot = new W0.d_2(ScreenContentLambda2.textButtonC, false, 121439492);
    public static final W0.d_2 textButtonDSlot = new W0.d_2(ScreenContentLambda2.textButtonD, false, 1645205865);
    public static final W0.d_2 textButtonESlot = new W0.d_2(ScreenContentLambda2.textButtonE, false, 2128646176);
}
