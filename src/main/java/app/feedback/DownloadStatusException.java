/*
 * An I/O failure that carries the HTTP status code returned for a signed file download and also
 * puts it in the message.
 */
package app.feedback;

import app.core2.HashCombiner;
import java.io.IOException;

public final class DownloadStatusException extends IOException {
  public final int statusCode;

    public DownloadStatusException(int statusCode) {
        super("Signed file download status=" + statusCode);
        this.statusCode = statusCode;
    }
}
