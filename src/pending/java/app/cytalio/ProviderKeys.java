package app.cytalio;

import app.chat.ContentSlot;

/**
 * Fixed key 1793288074 identifies the provider slot; changing it loses the slot's composition
 * identity.
 */
public abstract class ProviderKeys {
    public static final ContentSlot providerKey;

    static {
        QbotPlaceholderContent qbotPlaceholderContent = QbotPlaceholderContent.PROVIDER;
        providerKey = new ContentSlot(qbotPlaceholderContent, false, 1793288074);
    }
}
