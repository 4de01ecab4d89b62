package kd.lambda;

public interface ClassFinder {
    /**
     * Looks up a class by its id. The result type carries the outcome.
     */
    ClassLookupResult findClass(Xc.b_2 classId);
}
