/*
 * Planner contract: plan runs the configured steps, and the other methods expose the original map,
 * the final map and the dependencies.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.HashMap;

public interface IConflictResolutionPlanner
{
    public INPatchPlan plan( IConfiguration cfg ) throws OPatchValidationException;

    public IConflictMap getFinalConflictMap();

    public IConflictMap getOrginalConflictMap();

    public HashMap getDependentMap();
}
