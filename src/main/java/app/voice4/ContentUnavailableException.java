/*
 * IOException with one fixed message, raised for voice content that is not complete within budget.
 */
package app.voice4;

import java.io.IOException;

public final class ContentUnavailableException extends IOException {
    public ContentUnavailableException() {
        super("Complete voice content unavailable within budget");
    }
}
