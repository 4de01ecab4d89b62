/*
 * Saved state for a suspended EnvironmentCatalog.fetchAllEnvironments call, keeping a map and a
 * key across suspension. Resuming records the outcome and re-enters fetchAllEnvironments with this
 * frame.
 */
package app.session2;

import java.util.LinkedHashMap;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ControlServiceStepF3 extends ContinuationImpl {
    public Object result;
    public int label;
    public int label2;
    public final EnvironmentCatalog service; 
    public EnvironmentCatalog owner;
    public LinkedHashMap map;
    public String key;


    public ControlServiceStepF3(EnvironmentCatalog controlEnvironmentService, ContinuationImpl bcl) {
        super(bcl);
        this.service = controlEnvironmentService;
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The resume flag goes on label2, not on label.
        this.label2 |= Integer.MIN_VALUE;


        return this.service.fetchAllEnvironments(this);
    }
}
