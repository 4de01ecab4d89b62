package app.feedback;

/** Zero-length request body without a content type. */
public final class EmptyRequestBody extends Td.l_2 {

    @Override
    public boolean v() {
        return true;
    }

    @Override
    public void I(ae.k_2 out) {}

    @Override
    public long j() {
        return 0L;
    }

    @Override
    public Ld.u_2 k() {
        return null;
    }
}
