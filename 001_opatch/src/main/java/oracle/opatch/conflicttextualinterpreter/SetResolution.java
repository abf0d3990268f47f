/*
 * Keeps a single shared instance in a static field, which collects marked patches and then
 * resolves them against a conflict map. resolve walks the incoming and OH patches in topological
 * order and removes each marked patch that its rules allow. A removed patch is recorded in the
 * plan as ignored, not needed or auto-rolled-back, deleted from the map and moved from markList to
 * removedList. canRemove checks that the related patches are already in removedList, so the sorted
 * order lets earlier removals unblock later ones. The lists persist until releaseResolution drops
 * the instance, and mark must run before resolve.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/* the resolution based on NPatchRelations generated and NPatchRelation */

public class SetResolution {
    private static SetResolution instance = null;

    /**
     * Marked patches that have not been resolved yet; entries that are blocked remain here after
     * resolve.
     */
    private Collection<IPatch> markList;
    private Collection<IPatch> removedList;
    private Collection<IPatch> sortedList = null;
    /**
     * Holds the relations given with mark, keyed by patch; a mark with null relations adds no
     * entry.
     */
    private HashMap<IPatch, NPatchRelations> reasonMap;

    private SetResolution() {
        removedList = new ArrayList<IPatch>();
        markList = new ArrayList<IPatch>();
        reasonMap = new HashMap<IPatch, NPatchRelations>();
    }

    public static SetResolution getInstance() {
        if (instance == null) instance = new SetResolution();
        return instance;
    }

    public static void releaseResolution() {
        instance = null;
    }

    public HashMap getReasonMap() {
        return reasonMap;
    }

    // return removedList
    public Collection getRemovedList() {
        return removedList;
    }

    public void mark(IPatch patch, NPatchRelations relations) {
        if (relations != null) {
            reasonMap.put(patch, relations);
        }
        markList.add(patch);
    }

    public void resolve(IConflictMap map, INPatchPlan plan) {
        Collection<IPatch> sortedList = topologicalSort(map);
        // There is a single pass over the sorted list, so a patch that canRemove blocks is not
        // retried later in the same call.
        for (Iterator itr = sortedList.iterator(); itr.hasNext();) {
            IPatch p = (IPatch) itr.next();

            if (markList.contains(p)) {
                if (p.isComposite()) {
                    // A composite in OH is ignored without calling canRemove.
                    if (p.isInOh()) {
                        plan.addIgnoredPatches(p);
                    } else {
                        // check if there is any lower PSU in the relation
                        if (map.getRelations(p).getLowerPSUs().isEmpty()) {
                            if (!canRemove(map, p)) {
                                continue;
                            }
                        }
                        plan.addNotNeededPatches(p);
                    }
                    ConflictMapUtil.delete(map, p);
                    markList.remove(p);
                    removedList.add(p);
                } else { // non-composite
                    if (canRemove(map, p)) {
                        if (p.isInOh()) {
                            plan.addAutoRollbackPatches(p);
                        } else {
                            plan.addNotNeededPatches(p);
                        }
                        ConflictMapUtil.delete(map, p);
                        // remove the patch that have been resolved from the list
                        markList.remove(p);
                        removedList.add(p);
                    }
                }
            }
        }
    }

    private boolean canRemove(IConflictMap map, IPatch p) {
        Collection prereqIds = p.getBeingPrereqsID();
        Collection overlayIds = p.getBeingOverlaysID();
        Collection relativePatches = new ArrayList();
        Collection bePrereqPatches = new ArrayList();

        // eliminate sub patches and self as pre-requisites
        // as we are going to replace composite with sub patches in predecessor
        // to make topopllogical sort work
        if (p.isComposite() && !p.isInOh()) {
            Collection subPatchIds = new HashSet();
            prereqIds = new HashSet();
            for (IPatch subPatch : p.getSubPatches()) {
                subPatchIds.add(subPatch.getPatchId());
                prereqIds.addAll(subPatch.getBeingPrereqsID());
            }
            subPatchIds.add(p.getPatchId());
            prereqIds.addAll(p.getBeingPrereqsID());
            prereqIds.removeAll(subPatchIds);
        }

        for (Iterator itr = prereqIds.iterator(); itr.hasNext();) {
            String prereqID = (String) itr.next();
            Collection prereqs = map.getPatches(prereqID);
            for (Object obj : prereqs) {
                IPatch prereq = (IPatch) obj;
                bePrereqPatches.add(prereq);
                relativePatches.add(prereq);
            }
        }

        for (Iterator itr = overlayIds.iterator(); itr.hasNext();) {
            String overlayId = (String) itr.next();
            Collection overlays = map.getPatches(overlayId);
            for (Object obj : overlays) {
                IPatch overlay = (IPatch) obj;
                relativePatches.add(overlay);
            }
        }

        // For a patch in OH, every prerequisite and overlay patch must already be removed; with
        // none at all, the patch can be removed.
        if (p.isInOh()) { // For in OH patches, if all the pres are resolved, then it is okay to remove now.
            if (!relativePatches.isEmpty() && !removedList.containsAll(relativePatches)) {
                return false;
            }
        } else {  // for notInOH, if all the bePrereq is removed by now, or the ones not removed but are in OH
            // For a patch that is not in OH, only the prerequisite patches count, and those that
            // are in OH never block removal.
            if (!bePrereqPatches.isEmpty() && !removedList.containsAll(bePrereqPatches)) {
                for (Iterator itr = bePrereqPatches.iterator(); itr.hasNext();) {
                    IPatch bePrereqPatch = (IPatch) itr.next();
                    if (!bePrereqPatch.isInOh() && !removedList.contains(bePrereqPatch)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Incoming patches are added before the OH patches, and GraphHelper then orders the combined
     * list.
     */
    private Collection<IPatch> topologicalSort(IConflictMap map) {
        GraphHelper graphHelper = new GraphHelper();
        Collection patches = new ArrayList<IPatch>();
        patches.addAll(map.getPi());
        patches.addAll(map.getPoh());
        Collection<IPatch> sortedPatches = graphHelper.topologicalSort(patches);
        return sortedPatches;
    }
}
