/*
 * Five insertion-ordered sets, one per plan category. Each add method touches only its own set, so
 * keeping a patch out of two sets is up to the steps; ConflictCheck does this by checking the
 * not-needed and ignored sets first.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * A patch marked twice reaches SetResolution.resolve twice, so each list is a set that keeps the
 * order of adding.
 */
public class NPatchPlan implements INPatchPlan {
    /**
     * Adding a patch that is already present keeps its first position, which lets the tests
     * compare these sets in order once they are copied to lists.
     */
    private Collection<IPatch> notNeededPatches = new LinkedHashSet<IPatch>();
    private Collection<IPatch> autoRollbackPatches = new LinkedHashSet<IPatch>();
    private Collection<IPatch> ignoredPatches = new LinkedHashSet<IPatch>();
    private Collection<IPatch> conflictedPatches = new LinkedHashSet<IPatch>();
    private Collection<IPatch> canAppliedPatches = new LinkedHashSet<IPatch>();

    public void addNotNeededPatches(IPatch patch) {
        notNeededPatches.add(patch);
    }

    public void addAutoRollbackPatches(IPatch patch) {
        autoRollbackPatches.add(patch);
    }

    public void addIgnoredPatches(IPatch patch) {
        ignoredPatches.add(patch);
    }

    public void addConflictedPatches(IPatch patch) {
        conflictedPatches.add(patch);
    }

    public void addCanAppliedPatches(IPatch patch) {
        canAppliedPatches.add(patch);
    }

    /**
     * The getters return the live sets, so anything a caller adds to or removes from a returned
     * set changes the plan itself.
     */
    public Collection<IPatch> getNotNeededPatches() {
        return notNeededPatches;
    }

    public Collection<IPatch> getAutoRollbackPatches() {
        return autoRollbackPatches;
    }

    public Collection<IPatch> getIgnoredPatches() {
        return ignoredPatches;
    }

    public Collection<IPatch> getConflictedPatches() {
        return conflictedPatches;
    }

    public Collection<IPatch> getCanAppliedPatches() {
        return canAppliedPatches;
    }
}
