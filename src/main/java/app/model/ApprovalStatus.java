package app.model;

/**
 * Status of a single approval.
 */
public enum ApprovalStatus {
    PENDING,

    APPROVED,

    REJECTED;
    
    /**
     * Shared companion instance, created once when the enum class initialises.
     */
    public static final Placeholder Companion = new Placeholder();
    
    private ApprovalStatus() 
    {
    }
}
