package app.ui;

import runtime.UiComposer;
import runtime.ComposerFlags;
import app.cytalio.support.AppHelpers;
import callbacks.ActionCallback;
import callbacks.BiCallback;
import core.NoResult;

/**
 * Captures text, a provider and nested content, and renders either a settings page or a row;
 * caseId 0 picks the page, any other value the row.
 */
public final class ContentLambda2 implements BiCallback {
    public final int caseId;
    public final String text;
    public final ActionCallback provider;
    public final BiCallback content;
    public final int changed;

    public ContentLambda2(String text, ActionCallback provider, BiCallback content, int changed, int caseId) {
        this.caseId = caseId;
        this.text = text;
        this.provider = provider;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        int caseId = this.caseId;
        UiComposer composer = (UiComposer) arg1;
        ((Integer) arg2).intValue();

        switch (caseId) {
            case 0:
                int k = ComposerFlags.updateFlags(changed | 1);
                AppHelpers.SettingsPage(text, provider, content, composer, k);
                break;

            default:
                int k2 = ComposerFlags.updateFlags(changed | 1);
                AppHelpers.SettingsRowItem(text, provider, content, composer, k2);
                break;
        }

        return NoResult.VALUE;
    }
}
