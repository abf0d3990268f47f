/*
 * Runs RelationAdjustment on its own over a map with four conflict pairs, then checks which
 * conflicts it drops and which whole relations it adds. The snowball pair S1 and S2, and O
 * overlaying V, are expected to lose their conflicts on both sides. The plain pair P and Q gets
 * one whole conflict. Composite K, whose sub-patch K1 fixes 7 and 8, gets a whole superset over W,
 * which fixes only 7.
 */
package oracle.opatch.conflicttextualinterpreter;

import static oracle.opatch.conflicttextualinterpreter.Patches.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class RelationAdjustmentTest {

    @Test
    public void dropsSnowballAndOverlayConflictsAndAddsWholeCompositeRelations() {
        Patch snowballIn = build("S1", false, "snowball", false, "1");
        Patch snowballOh = build("S2", true, "snowball", false, "2");
        Patch overlaying = patch("O", false, "3");
        Patch overlaid = patch("V", true, "4");
        overlaying.addOverlay("V");
        Patch plain = patch("P", false, "5");
        Patch plainOh = patch("Q", true, "6");
        Patch composite = build("K", false, "singleton", true);
        composite.addSubPatch(patch("K1", false, "7", "8"));
        Patch coveredOh = patch("W", true, "7");
        ConflictMap map = map(new IPatch[] { snowballIn, overlaying, plain, composite },
                snowballOh, overlaid, plainOh, coveredOh);
        conflict(map, snowballIn, snowballOh);
        conflict(map, overlaying, overlaid);
        conflict(map, plain, plainOh);
        conflict(map, composite, coveredOh);

        // A fresh empty plan is passed in; only changes to the map are checked.
        new RelationAdjustment().process(map, new NPatchPlan());

        assertTrue(map.getRelations(snowballIn).getConflicts().isEmpty());
        assertTrue(map.getRelations(snowballOh).getConflicts().isEmpty());
        assertTrue(map.getRelations(overlaying).getConflicts().isEmpty());
        assertTrue(map.getRelations(overlaid).getConflicts().isEmpty());
        assertEquals(1, map.getRelations(plain).getWholeConflicts().size());
        // W's bugs all come with K, so W is a whole subset of K.
        NPatchRelation subset = map.getRelations(coveredOh).getWholeSubsets().iterator().next();
        assertEquals(composite, subset.to());
        assertTrue(subset.isWholeRelation());
        assertEquals(coveredOh, map.getRelations(composite).getWholeSupersets().iterator().next().to());
    }
}
