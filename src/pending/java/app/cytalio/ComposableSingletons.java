package app.cytalio;

import app.chat.ContentSlot;

public abstract class ComposableSingletons {
    /**
     * Each slot is created once and shared; the integer is the slot's fixed composable key.
     */
    public static final ContentSlot primaryLambda =
            new ContentSlot(QbotPlaceholderContent.header, false, 726187916);

    public static final ContentSlot secondaryLambda =
            new ContentSlot(ArtifactListItems.headerItem, false, 505158472);

    public static final ContentSlot tertiaryLambda =
            new ContentSlot(ArtifactListItems.emptyArtifactsItem, false, 615008257);
}
