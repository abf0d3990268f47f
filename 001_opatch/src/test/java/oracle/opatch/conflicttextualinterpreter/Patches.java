/*
 * Static builders shared by the planner tests. patch and build make entries whose applied dates
 * increase, and map copies arrays into growable lists. conflict and subset add a relation in both
 * directions, and resetOptions restores the static flags and the resolution.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import oracle.opatch.OPatchEnv;
import oracle.opatch.OneOffEntry;

/**
 * Builds the patches and maps that the planner tests share.
 */
final class Patches {

    /**
     * Shared by every test in the JVM and never reset, so dates only grow. The tests rely on the
     * order between patches, not on the exact values.
     */
    private static long clock = 0;

    static Patch patch(String id, boolean inOh, String... bugs) {
        return build(id, inOh, "singleton", false, bugs);
    }

    static Patch build(String id, boolean inOh, String type, boolean composite, String... bugs) {
        // Each patch is applied after the one made before it.
        Patch patch = new Patch(new OneOffEntry(id, id + ":1:1", composite, id, type, new Date(++clock)), inOh);
        for (String bug : bugs) {
            patch.addBug(bug);
        }
        return patch;
    }

    static ArrayList<String> list(String... values) {
        return new ArrayList<String>(Arrays.asList(values));
    }

    static ConflictMap map(IPatch[] pis, IPatch... pohs) {
        return new ConflictMap(new ArrayList<IPatch>(Arrays.asList(pis)), new ArrayList<IPatch>(Arrays.asList(pohs)));
    }

    static void conflict(ConflictMap map, IPatch a, IPatch b) {
        map.addConflictRelation(a, b, false, list("lib/a.o"), false);
        map.addConflictRelation(b, a, false, list("lib/a.o"), false);
    }

    static void subset(ConflictMap map, IPatch small, IPatch big) {
        // The bug list is the small patch's bugs, copied fresh for each direction.
        map.addSubsetRelation(small, big, new ArrayList<String>(small.getBugs()), false);
        map.addSupersetRelation(big, small, new ArrayList<String>(small.getBugs()), false);
    }

    static void resetOptions() {
        OPatchEnv.setForceConflict(false);
        OPatchEnv.setIgnoreConflict(false);
        SetResolution.releaseResolution();
    }
}
