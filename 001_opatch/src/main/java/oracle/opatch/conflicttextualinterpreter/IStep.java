/*
 * A step may throw OPatchValidationException, and the validation tests expect it to come out of
 * the planner's plan call.
 */
package oracle.opatch.conflicttextualinterpreter;

/**
 * One step of a plan: it works on the map that the previous step left and records its results
 * in the plan.
 */
public interface IStep
{
    public void process( IConflictMap map, INPatchPlan plan ) throws OPatchValidationException;
}
