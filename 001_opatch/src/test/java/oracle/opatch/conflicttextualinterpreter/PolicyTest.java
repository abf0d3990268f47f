/*
 * Each test builds a map where incoming C conflicts with installed Z, varies Z's bugs or the
 * OPatchEnv flags, and checks which plan lists C and Z land in. conflictWithInstalledBugs stores
 * both patches in fields for the assertions and returns a new map on every call, so one test can
 * plan twice. tearDown clears both flags and the resolution afterwards because they are static.
 */
package oracle.opatch.conflicttextualinterpreter;

import static oracle.opatch.conflicttextualinterpreter.Patches.*;
import static org.junit.Assert.*;

import java.util.Collection;

import oracle.opatch.OPatchEnv;

import org.junit.After;
import org.junit.Test;

/**
 * The force-conflict and ignore-conflict options, and the planner that turns force-conflict on
 * when no installed bug is lost.
 */
public class PolicyTest {

    private Patch incoming;
    private Patch installed;

    @After
    public void tearDown() {
        resetOptions();
    }

    /** Incoming patch C fixes bugs 5 and 6 and conflicts with installed Z. */
    private ConflictMap conflictWithInstalledBugs(String... installedBugs) {
        // C fixes 5 and 6, so rolling Z back loses no bug only when every bug Z fixes is 5 or 6.
        incoming = patch("C", false, "5", "6");
        installed = patch("Z", true, installedBugs);
        ConflictMap map = map(new IPatch[] { incoming }, installed);
        conflict(map, incoming, installed);
        return map;
    }

    @Test
    public void autoForceRollsBackWhenNoBugIsLost() throws Exception {
        // Z fixes only 5, which C also fixes, so the auto planner is expected to roll Z back and
        // apply C. The flag reads false after planning, so the planner does not leave
        // force-conflict turned on.
        AutoWeightConflictResolutionPlanner planner = new AutoWeightConflictResolutionPlanner(conflictWithInstalledBugs("5"));
        INPatchPlan plan = planner.plan(new NApplyConfiguration());

        assertTrue(plan.getAutoRollbackPatches().contains(installed));
        assertTrue(plan.getCanAppliedPatches().contains(incoming));
        assertTrue(plan.getConflictedPatches().isEmpty());
        assertFalse(OPatchEnv.isForceConflict());
    }

    @Test
    public void autoForceKeepsTheFirstPlanWhenABugWouldBeLost() throws Exception {
        // Z also fixes 9, which C lacks, so a rollback would lose a bug. No rollback is expected,
        // and C stays conflicted.
        AutoWeightConflictResolutionPlanner planner = new AutoWeightConflictResolutionPlanner(conflictWithInstalledBugs("5", "9"));
        INPatchPlan plan = planner.plan(new NApplyConfiguration());

        assertTrue(plan.getAutoRollbackPatches().isEmpty());
        assertTrue(plan.getConflictedPatches().contains(incoming));
        assertFalse(OPatchEnv.isForceConflict());

        // The option set by hand forces the roll back all the same.
        OPatchEnv.setForceConflict(true);
        // This call rebuilds the patches, so the incoming and installed fields now point at the
        // second pair used by the following assertions.
        plan = new ConflictResolutionPlanner(conflictWithInstalledBugs("5", "9")).plan(new NApplyConfiguration());
        assertTrue(plan.getAutoRollbackPatches().contains(installed));
        assertTrue(plan.getCanAppliedPatches().contains(incoming));
    }

    @Test
    public void ignoreConflictSkipsTheConflictingPatch() throws Exception {
        // With ignore-conflict on and Z fixing a bug C lacks, C is expected as not needed rather
        // than conflicted, and Z stays installed.
        OPatchEnv.setIgnoreConflict(true);
        ConflictResolutionPlanner planner = new ConflictResolutionPlanner(conflictWithInstalledBugs("9"));
        INPatchPlan plan = planner.plan(new NApplyConfiguration());

        assertTrue(plan.getNotNeededPatches().contains(incoming));
        assertTrue(plan.getConflictedPatches().isEmpty());
        assertTrue(plan.getAutoRollbackPatches().isEmpty());

        // The skip reason is read from the original map, and its relation points to Z.
        Collection<NoNeedListParser.NoNeedReason> skipped = new NoNeedListParser(plan.getNotNeededPatches(),
                planner.getOrginalConflictMap()).getNoNeedBySkipConflict();
        assertEquals(1, skipped.size());
        NoNeedListParser.NoNeedReason reason = skipped.iterator().next();
        assertEquals(NoNeedListParser.NoNeedReasonCode.SKIP_CONFLICT, reason.getCode());
        assertEquals(installed, reason.getRelations().iterator().next().to());
    }

    @Test
    public void bothOptionsSkipAPatchInConflictWithAnInstalledComposite() throws Exception {
        OPatchEnv.setForceConflict(true);
        OPatchEnv.setIgnoreConflict(true);
        incoming = patch("C", false, "5");
        // K is an installed composite with one sub-patch, K1, and C conflicts with K as a whole.
        Patch composite = build("K", true, "singleton", true);
        composite.addSubPatch(patch("K1", true, "7"));
        ConflictMap map = map(new IPatch[] { incoming }, composite);
        conflict(map, incoming, composite);
        INPatchPlan plan = new ConflictResolutionPlanner(map).plan(new NApplyConfiguration());

        // Force leaves the composite in place; ignore still skips the incoming patch.
        assertTrue(plan.getNotNeededPatches().contains(incoming));
        assertTrue(plan.getConflictedPatches().isEmpty());
        assertTrue(plan.getAutoRollbackPatches().isEmpty());
    }
}
