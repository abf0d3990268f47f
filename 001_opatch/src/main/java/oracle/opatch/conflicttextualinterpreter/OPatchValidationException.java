/*
 * Checked exception whose only payload is an ExceptionCode naming which validation rule failed; it
 * is built without a message or cause.
 */
package oracle.opatch.conflicttextualinterpreter;

public class OPatchValidationException extends Exception {

    private ExceptionCode code;

    public enum ExceptionCode {
        MULTI_COMPOSITES, PREREQ_OVERLAY_CYCLE, INTRA_CONFLICT, PREREQ_NOT_EXIST, OTHER
    };

    public OPatchValidationException(ExceptionCode code) {
        this.code = code;
    }

    public ExceptionCode getExceptionCode() {
        return code;
    }

}
