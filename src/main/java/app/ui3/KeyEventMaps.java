/*
 * Builds a table once, at class load, mapping each AttachmentIssue ordinal to a fixed case number
 * from 1 to 8. Switches can then branch on these stable numbers rather than on raw ordinals.
 */
package app.ui3;

import app.chat.AttachmentIssue;

// Ordinal lookup table used by switches over AttachmentError.
public abstract class KeyEventMaps {
    public static final int[] $SwitchMap$app$chat$AttachmentError;

    static {
        // Sized to the current enum, so every ordinal has a slot. Constants not listed keep 0,
        // which matches no case.
        int[] is = new int[AttachmentIssue.values().length];
        // Each assignment sits in its own try. If a constant is absent at run time, the
        // NoSuchFieldError is swallowed and only that slot stays 0.
        try {
            is[AttachmentIssue.READ_FAILED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[AttachmentIssue.IMAGE_TOO_LARGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[AttachmentIssue.IMAGE_LIMIT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[AttachmentIssue.FILE_LIMIT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[AttachmentIssue.EMPTY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[AttachmentIssue.UNSUPPORTED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[AttachmentIssue.TEXT_TOO_LONG.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[AttachmentIssue.INVALID_CONTENT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$chat$AttachmentError = is;
    }
}
