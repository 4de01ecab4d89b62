package app.cytalio;

/**
 * Resume state for loadAvatarCatalog, which reads its inputs back from this object.
 */
public final class AuxiliaryContinuation extends bc.c_2 {
    public Object result;
    public int labelBits;
    public final QbotAuxiliaryCache owner;

    public AuxiliaryContinuation(QbotAuxiliaryCache owner, bc.c_2 completion) {
        this.owner = owner;
        super(completion);
    }

    @Override
    public final Object n(Object result) {
        this.result = result;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.loadAvatarCatalog(null, null, this);
    }
}
