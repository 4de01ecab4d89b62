package app.feedback;

import java.io.FileInputStream;

/** Streams a file as a request body of unknown length. */
public final class FileRequestBody extends Td.l_2 {
  public final HttpFilePost this$0;

  public FileRequestBody(HttpFilePost overlayFile) {
    this.this$0 = overlayFile;
  }

  @Override
  public long j() {
    return -1L;
  }

  @Override
  public Ld.u_2 k() {
    return L7.b_2.p(this.this$0.mediaType);
  }

  @Override
  public void I(ae.k_2 sink) {
    try {
      FileInputStream stream = new FileInputStream(this.this$0.file);
      try {
        byte[] buffer = new byte[16384];
        while (true) {
          int read = stream.read(buffer);
          if (read < 0) {
            break;
          }
          sink.C(read, buffer);
        }
      } catch (Throwable th) {
        try {
          throw th;
        } finally {
          g6.b_2.e(stream, th);
        }
      }
      stream.close();
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
