package app.feedback;

import app.model.ConversationFileUploadRequest;
import java.io.InputStream;

public final class MultiSourceRequestBody extends Td.l_2 {
    public final int mode;
    public final Object source;

    public MultiSourceRequestBody(int mode, Object source) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public long j() {
        switch (this.mode) {
            case 0:
                return ((Ld.C_2) this.source).b;
            case 1:
                return ((Ld.C_2) this.source).b;
            default:
                return -1L;
        }
    }

    @Override
    public Ld.u_2 k() {
        int i = this.mode;
        Object obj = this.source;
        switch (i) {
            case 0:
                return ((Ld.C_2) obj).c;
            case 1:
                return ((Ld.C_2) obj).c;
            default:
                return L7.b_2.B(((ConversationFileUploadRequest) obj).resolveMimeType());
        }
    }

    @Override
    public boolean v() {
        switch (this.mode) {
            case 0:
                return true;
            case 1:
                return true;
            default:
                return super.v();
        }
    }

    @Override
    public void I(ae.k_2 sink) {
        try {
            switch (this.mode) {
                case 0: {
                    Ld.C_2 OkHttp_settingMultipart_FormKt = (Ld.C_2) this.source;
                    byte[] bytes = (byte[]) OkHttp_settingMultipart_FormKt.d;
                    sink.C(OkHttp_settingMultipart_FormKt.b, bytes);
                    return;
                }
                case 1: {
                    Ld.C_2 alnevioMultipart = (Ld.C_2) this.source;
                    byte[] bytes2 = (byte[]) alnevioMultipart.d;
                    sink.C(alnevioMultipart.b, bytes2);
                    return;
                }
                default: {
                    ConversationFileUploadRequest request = (ConversationFileUploadRequest) this.source;
                    InputStream stream = request.contentProvider.openStream();
                    try {
                        sink.Z(ae.b_2.j(stream));
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            g6.b_2.e(stream, th);
                        }
                    }
                    stream.close();
                    return;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
