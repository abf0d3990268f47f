/*
 * Builds two installed and four incoming patches and records the bug-subset and file-conflict
 * relations between them in a ConflictMap. It then plans with AutoWeightConflictResolutionPlanner
 * over the N-apply steps and prints one resource-bundle message for each plan list that has
 * entries. The patch helper fills each patch's entry, list wraps arguments in a growable list, and
 * ids joins patch IDs for the messages. Every relation is added in both directions before planning
 * starts: a subset together with its matching superset, and a conflict from each side.
 */
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.ResourceBundle;

import oracle.opatch.OneOffEntry;
import oracle.opatch.conflicttextualinterpreter.AutoWeightConflictResolutionPlanner;
import oracle.opatch.conflicttextualinterpreter.ConflictMap;
import oracle.opatch.conflicttextualinterpreter.INPatchPlan;
import oracle.opatch.conflicttextualinterpreter.IPatch;
import oracle.opatch.conflicttextualinterpreter.NApplyConfiguration;
import oracle.opatch.conflicttextualinterpreter.Patch;

/**
 * Plans an N-apply of four incoming patches on a home holding two, and prints the plan.
 */
public class NApplyExample {

    /**
     * The triplet ID is the ID followed by ":1:1", and the entry is always a non-composite
     * singleton. appliedAt is milliseconds since the epoch, so 101 at 1000 is older than 102 at
     * 2000; incoming patches all pass 0.
     */
    static Patch patch(String id, boolean inOh, long appliedAt, String... bugs) {
        Patch patch = new Patch(new OneOffEntry(id, id + ":1:1", false, "", "singleton", new Date(appliedAt)), inOh);
        for (String bug : bugs) {
            patch.addBug(bug);
        }
        return patch;
    }

    /**
     * The elements are copied into an ArrayList because Arrays.asList on its own gives a
     * fixed-size list.
     */
    static ArrayList<String> list(String... values) {
        return new ArrayList<String>(Arrays.asList(values));
    }

    /**
     * Each ID gets a leading space, so 201 and 203 give " 201 203". An empty collection gives an
     * empty string.
     */
    static String ids(Collection<IPatch> patches) {
        StringBuilder ids = new StringBuilder();
        for (IPatch patch : patches) {
            ids.append(" ").append(patch.getPatchId());
        }
        return ids.toString();
    }

    public static void main(String[] args) throws Exception {
        // Installed: 101 fixes bug 1; 102 fixes bug 5 and touches lib/a.o.
        Patch p101 = patch("101", true, 1000, "1");
        Patch p102 = patch("102", true, 2000, "5");
        // Incoming: 201 fixes bugs 1 and 2; 202 fixes bug 6 but touches lib/a.o too; 203 is clean;
        // 204 fixes bug 5 alone.
        Patch p201 = patch("201", false, 0, "1", "2");
        Patch p202 = patch("202", false, 0, "6");
        Patch p203 = patch("203", false, 0, "7");
        Patch p204 = patch("204", false, 0, "5");

        ConflictMap map = new ConflictMap(Arrays.<IPatch>asList(p201, p202, p203, p204), Arrays.<IPatch>asList(p101, p102));
        // 101 is a subset of 201, and 204 of 102.
        map.addSubsetRelation(p101, p201, list("1"), false);
        map.addSupersetRelation(p201, p101, list("1"), false);
        map.addSubsetRelation(p204, p102, list("5"), false);
        map.addSupersetRelation(p102, p204, list("5"), false);
        // 202 and 102 conflict on a file, and bug 5 would be lost by rolling 102 back.
        map.addConflictRelation(p202, p102, false, list("lib/a.o"), false);
        map.addConflictRelation(p102, p202, false, list("lib/a.o"), false);

        // main declares throws Exception, so a failure during planning ends the program. Nothing
        // here touches OPatchEnv, so both of its options stay off.
        INPatchPlan plan = new AutoWeightConflictResolutionPlanner(map).plan(new NApplyConfiguration());

        // getBundle throws MissingResourceException when the bundle is absent, and getString
        // throws the same for a missing key.
        ResourceBundle messages = ResourceBundle.getBundle("oracle.opatch.opatchutil.OPatchUtilRuntimeRes");
        // An empty applicable list prints its own message with no arguments. Otherwise the joined
        // IDs are the first format argument.
        if (plan.getCanAppliedPatches().isEmpty()) {
            System.out.println(messages.getString("OUI-67305"));
        } else {
            System.out.println(MessageFormat.format(messages.getString("OUI-67304"), ids(plan.getCanAppliedPatches())));
        }
        // The remaining lists print only when they have entries, in the order auto-rollback,
        // conflicted, not needed. The ignored list is never printed.
        if (!plan.getAutoRollbackPatches().isEmpty()) {
            System.out.println(MessageFormat.format(messages.getString("OUI-67303"), ids(plan.getAutoRollbackPatches())));
        }
        if (!plan.getConflictedPatches().isEmpty()) {
            System.out.println(MessageFormat.format(messages.getString("OUI-67301"), ids(plan.getConflictedPatches())));
        }
        if (!plan.getNotNeededPatches().isEmpty()) {
            System.out.println(MessageFormat.format(messages.getString("OUI-67302"), ids(plan.getNotNeededPatches())));
        }
    }

}
