/*
 * Five outcome categories, each with an add method and a getter. Steps write through the add
 * methods, and later steps and callers read the getters; for example, ConflictCheck skips patches
 * that are already not needed or ignored.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.Collection;

/**
 * The plan the steps fill. Each list keeps the order of adding and holds a patch once.
 */
public interface INPatchPlan
{
    public void addNotNeededPatches( IPatch patch );

    public void addAutoRollbackPatches( IPatch patch );

    public void addIgnoredPatches( IPatch patch );

    public void addConflictedPatches( IPatch patch );

    public void addCanAppliedPatches( IPatch patch );

    public Collection<IPatch> getNotNeededPatches();

    public Collection<IPatch> getAutoRollbackPatches();

    public Collection<IPatch> getIgnoredPatches();

    public Collection<IPatch> getConflictedPatches();

    public Collection<IPatch> getCanAppliedPatches();
}
