package app.feedback;

import app.core2.HashCombiner;
import java.io.IOException;

public final class DownloadStatusException extends IOException {
  public final int statusCode;

    public DownloadStatusException(int statusCode) {
        super(HashCombiner.joinNumber(statusCode, "Signed file download status="));
        this.statusCode = statusCode;
    }
}
