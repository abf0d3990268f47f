/*
 * Tests the planner end to end on a mixed map, along with parts it relies on. These are
 * SetResolution's removal order, ConflictMap's patch ordering and two-way relation deletion,
 * whole-conflict counting for composites, and deleting a sub-composite. Patches come from the
 * shared Patches builders, whose clock makes each patch later than the one built before it.
 * tearDown resets the static OPatchEnv flags and the SetResolution reached through getInstance
 * after every test.
 */
package oracle.opatch.conflicttextualinterpreter;

import static oracle.opatch.conflicttextualinterpreter.Patches.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import oracle.opatch.OneOffEntry;

import org.junit.After;
import org.junit.Test;

public class ConflictResolutionPlannerTest {

    @After
    public void tearDown() {
        resetOptions();
    }

    @Test
    public void plansAMixedMap() throws Exception {
        // X, Y and Z are installed in that order. The incoming patches are handed to the map as E,
        // D, C, B, A, yet A, B, D is the expected applicable order, so the map's own ordering
        // decides the output.
        Patch x = patch("X", true, "1");
        Patch y = patch("Y", true, "2");
        Patch z = patch("Z", true, "3");
        Patch a = patch("A", false, "1");
        Patch b = patch("B", false, "2", "4");
        Patch c = patch("C", false, "5");
        Patch d = patch("D", false, "6");
        Patch e = patch("E", false, "1");
        // A is a subset of X, but D needs it, so it stays to be applied.
        d.addPrereq("A");
        // The prereq is recorded on both sides: D names A as its prereq, and A names D as a
        // dependent. The planner's dependent map is expected to hold exactly A mapped to {D}.
        a.addBeingPrereq("D");
        ConflictMap map = map(new IPatch[] { e, d, c, b, a }, x, y, z);
        // E is a subset of X with nothing depending on it, so it is expected as not needed. Y is a
        // subset of incoming B, so Y is expected to roll back. C's conflict with Z is left
        // standing, so C is expected as conflicted.
        subset(map, a, x);
        subset(map, e, x);
        subset(map, y, b);
        conflict(map, c, z);

        ConflictResolutionPlanner planner = new ConflictResolutionPlanner(map);
        INPatchPlan plan = planner.plan(new NApplyConfiguration());

        assertEquals(Arrays.asList(e), ordered(plan.getNotNeededPatches()));
        assertEquals(Arrays.asList(y), ordered(plan.getAutoRollbackPatches()));
        assertEquals(Arrays.asList(c), ordered(plan.getConflictedPatches()));
        assertEquals(Arrays.asList(a, b, d), ordered(plan.getCanAppliedPatches()));
        assertTrue(plan.getIgnoredPatches().isEmpty());
        assertEquals(Collections.singletonMap(a, Collections.singleton("D")), planner.getDependentMap());

        // Reasons come from the planner's original map. E's single subset reason points to X, and
        // no patch was skipped because of a conflict.
        NoNeedListParser reasons = new NoNeedListParser(plan.getNotNeededPatches(), planner.getOrginalConflictMap());
        assertEquals(1, reasons.getNoNeedBysubSet().size());
        assertEquals(x, reasons.getNoNeedBysubSet().iterator().next().getRelations().iterator().next().to());
        assertTrue(reasons.getNoNeedBySkipConflict().isEmpty());
    }

    @Test
    public void resolveRemovesADependentBeforeItsPrereq() {
        Patch dependent = patch("P1", true, "1");
        Patch prereq = patch("P2", true, "2");
        dependent.addPrereq("P2");
        prereq.addBeingPrereq("P1");
        // P2 is applied last, so it comes first in the map's order.
        ConflictMap map = map(new IPatch[0], dependent, prereq);
        assertEquals(Arrays.asList(prereq, dependent), map.getPoh());

        SetResolution resolution = SetResolution.getInstance();
        // The patches are marked in map order, prereq first. resolve is still expected to remove
        // dependent P1 before its prereq P2, in both the rollback list and getRemovedList.
        resolution.mark(prereq, null);
        resolution.mark(dependent, null);
        NPatchPlan plan = new NPatchPlan();
        resolution.resolve(map, plan);

        assertEquals(Arrays.asList(dependent, prereq), ordered(plan.getAutoRollbackPatches()));
        assertEquals(Arrays.asList(dependent, prereq), resolution.getRemovedList());
    }

    @Test
    public void conflictMapOrdersPatchesAndDeletesRelationsBothWays() {
        // 30 is a composite holding 31. The pair 1000 and 999 tests the length-first rule, since
        // by text alone 1000 would sort before 999. 31 is handed in as incoming but is expected to
        // be left out because it belongs to 30.
        Patch psu = build("30", false, "singleton", true, "1");
        Patch sub = patch("31", false, "1");
        psu.addSubPatch(sub);
        Patch longId = patch("1000", false, "2");
        Patch shortId = patch("999", false, "3");
        Patch older = patch("5", true, "4");
        Patch newer = patch("6", true, "5");
        ConflictMap map = map(new IPatch[] { longId, sub, shortId, psu }, older, newer);

        // By ID length, then text; the top-level PSU's sub-patch is left out.
        assertEquals(Arrays.asList(psu, shortId, longId), map.getPi());
        // Among installed patches the newer 6 comes before the older 5. getPatches finds patches
        // by ID and returns them as a list.
        assertEquals(Arrays.asList(newer, older), map.getPoh());
        assertEquals(Arrays.asList(newer), map.getPatches("6"));

        conflict(map, shortId, older);
        subset(map, longId, older);
        // delete returns true and drops older's relations at both ends, so shortId loses its
        // reverse conflict and longId its subset.
        assertTrue(ConflictMapUtil.delete(map, older));
        assertTrue(map.getRelations(older).isEmpty());
        assertTrue(map.getRelations(shortId).isEmpty());
        assertTrue(map.getRelations(longId).isEmpty());
    }

    @Test
    public void wholeConflictBetweenCompositesIsListedOnce() {
        Patch incoming = build("K", false, "singleton", true);
        Patch installed = build("L", true, "singleton", true);
        ConflictMap map = map(new IPatch[] { incoming }, installed);
        // The relation is added in one direction only, with the last argument true. Exactly one
        // whole conflict is expected on the incoming side.
        map.addConflictRelation(incoming, installed, false, list(""), true);

        assertEquals(1, map.getRelations(incoming).getWholeConflicts().size());
    }

    @Test
    public void deletingASubCompositeKeepsItsParentsEdges() {
        Patch psu = build("K", false, "singleton", true);
        // Built directly so that its entry is composite with K as the constituent active field;
        // inOh is false, the same as its parent.
        Patch child = new Patch(new OneOffEntry("K1", "K1:1:1", true, "K", "singleton", new Date()), false);
        psu.addSubPatch(child);
        Patch higher = patch("X", true, "1");
        Patch covered = patch("Y", true, "2");
        ConflictMap map = map(new IPatch[] { psu }, higher, covered);
        // There is a LOWERPSU edge from the PSU itself, plus a conflict and a superset that reach
        // the PSU through the child once they are collected.
        map.addGenericRelation(psu, higher, NPatchRelationDefinition.RelationDefinition.LOWERPSU);
        conflict(map, child, higher);
        subset(map, covered, child);
        // The child's edges now stand in the PSU's record.
        map.collectRelationsToTopLevelPSU();

        // Deleting the child removes the edges it brought into the PSU's record and their far ends
        // on X and Y. The LOWERPSU edge whose from is the PSU is kept.
        assertTrue(ConflictMapUtil.delete(map, child));
        NPatchRelations kept = map.getRelations(psu);
        assertEquals(psu, kept.getLowerPSUs().iterator().next().from());
        assertTrue(kept.getConflicts().isEmpty());
        assertTrue(kept.getSupersets().isEmpty());
        assertTrue(map.getRelations(higher).isEmpty());
        assertTrue(map.getRelations(covered).isEmpty());
    }

    /**
     * A Set never equals a List, so the copy is needed for assertEquals, and it also makes order
     * part of the comparison.
     */
    private static List<IPatch> ordered(Collection<IPatch> patches) {
        return new ArrayList<IPatch>(patches);
    }
}
