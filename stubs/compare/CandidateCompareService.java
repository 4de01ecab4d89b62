package compare;

/**
 * Stand-in for the Orange configuration SDK's candidate comparer (no registry serves the SDK), the service that
 * config.ipc.CandidateCompareStub, the SDK's ParcelableCandidateCompare binder endpoint, is built over. The stub
 * keeps it and calls none of its members, so it holds none.
 */
public interface CandidateCompareService {
}
