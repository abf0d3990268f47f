/*
 * Runs over every incoming patch and puts each one that is still open into exactly one of two plan
 * lists.
 */
package oracle.opatch.conflicttextualinterpreter;

/**
 * The last step: each Pi that the plan has not listed as not needed or ignored is conflicted when
 * it still has a whole conflict, else it can be applied.
 */
public class ConflictCheck implements IStep {

    public void process(IConflictMap map, INPatchPlan plan) {
        for (IPatch pi : map.getPi()) {
            // Patches already placed as not needed or ignored are skipped, so they never also show
            // up as conflicted or applicable.
            if (plan.getNotNeededPatches().contains(pi) || plan.getIgnoredPatches().contains(pi)) {
                continue;
            }
            // Only whole conflicts are read here; plain conflicts do not affect the outcome.
            if (!map.getRelations(pi).getWholeConflicts().isEmpty()) {
                plan.addConflictedPatches(pi);
            } else {
                plan.addCanAppliedPatches(pi);
            }
        }
    }
}
