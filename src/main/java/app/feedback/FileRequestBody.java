/*
 * Streams the file of an HttpFilePost as a request body. The media type is parsed from the owner's
 * string and the length is reported as -1, meaning unknown. writeTo opens the file on each call
 * and copies it to the sink in 16 KiB chunks.
 */
package app.feedback;

import java.io.FileInputStream;
import kotlin.io.CloseableKt;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/** Streams a file as a request body of unknown length. */
public final class FileRequestBody extends RequestBody {
  public final HttpFilePost this$0;

  public FileRequestBody(HttpFilePost overlayFile) {
    this.this$0 = overlayFile;
  }

  @Override
  public long contentLength() {
    return -1L;
  }

  @Override
  public MediaType contentType() {
    // MediaType.parse returns null for a string it cannot parse, and the body then has no content
    // type.
    return MediaType.parse(this.this$0.getMediaType());
  }

  @Override
  public void writeTo(BufferedSink sink) {
    try {
      FileInputStream stream = new FileInputStream(this.this$0.getFile());
      try {
        byte[] buffer = new byte[16384];
        while (true) {
          int read = stream.read(buffer);
          // read returns -1 only at end of file. A zero-length read keeps the loop going.
          if (read < 0) {
            break;
          }
          sink.write(buffer, 0, read);
        }
      } catch (Throwable th) {
        try {
          // Rethrowing inside try/finally closes the stream through closeFinally, which adds any
          // close failure to th as a suppressed exception.
          throw th;
        } finally {
          CloseableKt.closeFinally(stream, th);
        }
      }
      stream.close();
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * The unchecked generic cast lets checked exceptions such as IOException leave writeTo unchanged
   * without being declared.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
