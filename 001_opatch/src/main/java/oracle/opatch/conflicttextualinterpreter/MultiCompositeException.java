/*
 * Keeps the list it is given without copying it, so the caller sees the composites in the order
 * the thrower collected them. The code passed up is MULTI_COMPOSITES.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.List;

/**
 * More than one incoming composite patch.
 */
public class MultiCompositeException extends OPatchValidationException {

    private List<IPatch> compositePatches;

    public MultiCompositeException(List<IPatch> compositePatches) {
        super(ExceptionCode.MULTI_COMPOSITES);
        this.compositePatches = compositePatches;
    }

    public List<IPatch> getCompositePatches() {
        return compositePatches;
    }
}
