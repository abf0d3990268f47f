/*
 * Returns six new step objects in a fixed order on every call. Arrays.asList gives a fixed-size
 * list, so a caller cannot add or remove steps.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.Arrays;
import java.util.Collection;

/**
 * The steps of an N-apply. RelationAdjustment goes first, since Validation reads the whole
 * relations it adds; ConflictCheck goes last and sorts what is left.
 */
public class NApplyConfiguration implements IConfiguration {

    public Collection<IStep> configure() {
        return Arrays.<IStep>asList(new RelationAdjustment(), new Validation(), new Filter(),
                new LocalConflictResolution(), new PolicyProcessingStep(), new ConflictCheck());
    }
}
