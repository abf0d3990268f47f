/*
 * Carries the offending relation, so a caller can name both patches through from and to. The code
 * passed up is INTRA_CONFLICT.
 */
package oracle.opatch.conflicttextualinterpreter;

/**
 * Two incoming patches in a whole conflict.
 */
public class IntraConflictException extends OPatchValidationException {

    private NPatchRelation relation;

    public IntraConflictException(NPatchRelation relation) {
        super(ExceptionCode.INTRA_CONFLICT);
        this.relation = relation;
    }

    public NPatchRelation getRelation() {
        return relation;
    }
}
