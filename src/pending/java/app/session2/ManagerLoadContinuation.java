package app.session2;

/**
 * Frame for fetchEnvironments that keeps attempt count, limit, cursor and last page between pages.
 */
public final class ManagerLoadContinuation extends bc.c_2 {
    public int attempt;
    public int limit;
    public Object lastPage;
    public Object result;
    public Object cursor;
    public int state;
    public final EnvironmentRepository repository;

    public ManagerLoadContinuation(EnvironmentRepository environmentRepository, bc.c_2 continuation) {
        super(continuation);
        this.repository = environmentRepository;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Sign bit marks resumption; attempt and cursor are read back from this frame.
        this.state |= Integer.MIN_VALUE;
        // Static form takes the repository explicitly; the zero and null arguments are
        // placeholders.
        return EnvironmentRepository.fetchEnvironments(this.repository, 0, 0, null, this);
    }
}
