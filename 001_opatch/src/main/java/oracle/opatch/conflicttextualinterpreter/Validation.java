/*
 * Checks an adjusted conflict map and throws on the first broken rule, with the checks run by
 * process in a fixed order so that an earlier failure hides later ones. The rules are: at most one
 * incoming composite, no conflict from getWholeConflicts between an incoming patch and a patch
 * that is not in OH, no cycle among incoming patches as GraphHelper reports it, and every
 * prerequisite ID of an incoming patch naming a known patch.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Validation implements IStep {
    @Override
    public void process(IConflictMap map, INPatchPlan _plan)
            throws OPatchValidationException {
        Collection pis = map.getPi();
        checkMoreThanOnePSU(pis);
        checkConflictAmongPatches(map);
        checkPrereqLoop(pis);
        checkPrereqSatisfied(map);
    }

    private void checkMoreThanOnePSU(Collection pis)
            throws OPatchValidationException {
        List compositePatches = new ArrayList<IPatch>();
        int count = 0;
        // Exactly one composite passes this check; the exception carries every incoming composite
        // found.
        for (Iterator itr = pis.iterator(); itr.hasNext();) {
            IPatch pi = (IPatch) itr.next();
            if (pi.isComposite()) {
                compositePatches.add(pi);
                count++;
            }
        }
        if (count > 1) {
            throw new MultiCompositeException(compositePatches);
        }
    }

    private void checkConflictAmongPatches(IConflictMap map)
            throws IntraConflictException {
        Collection pis = map.getPi();
        for (Iterator itr = pis.iterator(); itr.hasNext();) {
            IPatch pi = (IPatch) itr.next();
            Collection<NPatchRelation> conflictRelations = map.getRelations(pi)
                    .getWholeConflicts();
            for (NPatchRelation conflictRelation : conflictRelations) {
                IPatch poh = conflictRelation.to();
                // Whole conflicts with OH patches are allowed, and the first conflict between two
                // incoming patches is thrown with its relation.
                if (!poh.isInOh()) {
                    throw new IntraConflictException(conflictRelation);
                }
            }
        }
    }

    private void checkPrereqLoop(Collection patches)
            throws OPatchValidationException {
        GraphHelper gHelper = new GraphHelper();
        if (gHelper.isCycle(patches)) {
            throw new OPatchValidationException(
                    OPatchValidationException.ExceptionCode.PREREQ_OVERLAY_CYCLE);
        }
    }

    private void checkPrereqSatisfied(IConflictMap map)
            throws OPatchValidationException {

        Set<String> allPatchIDs = new HashSet<String>();
        Collection<IPatch> pis = map.getPi();
        // Known IDs are the incoming patches, the sub patches of incoming composites and all OH
        // patches.
        for (IPatch pi : pis) {
            if (pi.isComposite()) {
                Collection<IPatch> subpatches = pi.getSubPatches();
                for (IPatch subpatch : subpatches) {
                    allPatchIDs.add(subpatch.getPatchId());
                }
            }
            allPatchIDs.add(pi.getPatchId());
        }
        Collection<IPatch> pohs = map.getPoh();
        for (IPatch poh : pohs) {
            allPatchIDs.add(poh.getPatchId());
        }

        // When the map has no OH patches, the prerequisite check is skipped altogether.
        if (!map.isPohExist()) {
            return;
        }

        for (IPatch pi : pis) {
            Collection<String> prereqs = pi.getPrereqsID();
            Set<String> nonExistPrereqs = new HashSet<String>();
            // All missing prerequisites of one patch are gathered before throwing: prereqs {A,B}
            // with only A known throw with {B}.
            for (String prereq : prereqs) {
                if (!allPatchIDs.contains(prereq)) {
                    nonExistPrereqs.add(prereq);
                }
            }
            if (!nonExistPrereqs.isEmpty()) {
                throw new PrereqNotExistException(pi, nonExistPrereqs);
            }
        }
    }
}
