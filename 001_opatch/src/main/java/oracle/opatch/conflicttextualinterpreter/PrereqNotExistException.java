/*
 * Records the incoming patch and the set of prereq IDs that no patch has. ValidationTest expects
 * only the absent IDs in that set: 999, but not X when X is installed.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.Set;

/**
 * An incoming patch whose prereqs no patch has.
 */
public class PrereqNotExistException extends OPatchValidationException {

    private IPatch patch;
    private Set<String> missingPrereqs;

    public PrereqNotExistException(IPatch patch, Set<String> missingPrereqs) {
        super(ExceptionCode.PREREQ_NOT_EXIST);
        this.patch = patch;
        this.missingPrereqs = missingPrereqs;
    }

    public IPatch getPatch() {
        return patch;
    }

    public Set<String> getMissingPrereqs() {
        return missingPrereqs;
    }
}
