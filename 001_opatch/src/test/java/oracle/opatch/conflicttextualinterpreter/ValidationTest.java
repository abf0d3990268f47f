/*
 * Each test builds a patch set that the N-apply planner must reject, then checks the exception's
 * code and payload. planFails runs the full planner to do this.
 */
package oracle.opatch.conflicttextualinterpreter;

import static oracle.opatch.conflicttextualinterpreter.Patches.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;

import oracle.opatch.conflicttextualinterpreter.OPatchValidationException.ExceptionCode;

import org.junit.After;
import org.junit.Test;

public class ValidationTest {

    @After
    public void tearDown() {
        resetOptions();
    }

    /**
     * Returns the caught exception so the caller can cast it to its own type. When plan succeeds,
     * fail throws AssertionError, so the return null after it is never reached.
     */
    private static OPatchValidationException planFails(ConflictMap map, ExceptionCode code) {
        try {
            new ConflictResolutionPlanner(map).plan(new NApplyConfiguration());
        } catch (OPatchValidationException e) {
            assertEquals(code, e.getExceptionCode());
            return e;
        }
        fail("no " + code);
        return null;
    }

    @Test
    public void twoIncomingComposites() {
        // Two composites and no installed patches. Both are expected in the exception, in input
        // order.
        Patch first = build("K1", false, "singleton", true, "1");
        Patch second = build("K2", false, "singleton", true, "2");
        MultiCompositeException e = (MultiCompositeException) planFails(map(new IPatch[] { first, second }),
                ExceptionCode.MULTI_COMPOSITES);
        assertEquals(Arrays.asList(first, second), e.getCompositePatches());
    }

    @Test
    public void incomingPatchesInConflict() {
        Patch a = patch("A", false, "1");
        Patch b = patch("B", false, "2");
        // A and B conflict with each other, and the relation carried by the exception is expected
        // to point to B.
        ConflictMap map = map(new IPatch[] { a, b }, patch("X", true, "3"));
        conflict(map, a, b);
        IntraConflictException e = (IntraConflictException) planFails(map, ExceptionCode.INTRA_CONFLICT);
        assertEquals(b, e.getRelation().to());
    }

    @Test
    public void prereqCycle() {
        // A's prereq is B, B overlays C and C's prereq is A, which forms a cycle through both
        // kinds of link, since GraphHelper joins prereqs and overlays into one link set.
        Patch a = patch("A", false, "1");
        Patch b = patch("B", false, "2");
        Patch c = patch("C", false, "3");
        a.addPrereq("B");
        b.addOverlay("C");
        c.addPrereq("A");
        planFails(map(new IPatch[] { a, b, c }), ExceptionCode.PREREQ_OVERLAY_CYCLE);

        // Without the link back to A the same patches plan.
        c.getPrereqsID().clear();
        try {
            // A new map over the same patches is built for the second run.
            new ConflictResolutionPlanner(map(new IPatch[] { a, b, c })).plan(new NApplyConfiguration());
        } catch (OPatchValidationException e) {
            fail("no cycle expected: " + e.getExceptionCode());
        }
    }

    @Test
    public void missingPrereq() {
        Patch a = patch("A", false, "1");
        a.addPrereq("X");
        // X is installed and so meets A's first prereq; only 999 is expected as missing.
        a.addPrereq("999");
        PrereqNotExistException e = (PrereqNotExistException) planFails(map(new IPatch[] { a }, patch("X", true, "2")),
                ExceptionCode.PREREQ_NOT_EXIST);
        assertEquals(a, e.getPatch());
        assertEquals(Collections.singleton("999"), e.getMissingPrereqs());
    }
}
