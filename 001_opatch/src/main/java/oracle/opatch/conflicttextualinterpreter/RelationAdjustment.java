/*
 * Adjusts a conflict map after its relations are built, in three passes run by process in a fixed
 * order. The first pass drops conflicts between an incoming patch and any incoming or OH patch
 * when their patch types are snowball/snowball or singleton/snowball. The second pass copies
 * overlays declared by composite patches onto the patches that overlay those composites, then
 * drops conflicts between each incoming patch and the patches it overlays. The third pass adds
 * whole-composite relations by comparing a composite's combined bug set with each related
 * non-composite patch, and mirrors them into originalMap when setOriginalMap was called.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import oracle.opatch.OneOffEntry;
import oracle.opatch.opatchlogger.OLogger;

public class RelationAdjustment implements IStep {

    /**
     * Each pass reads the map as the previous pass left it, so overlay pruning and whole-composite
     * relations are computed on the map after snowball deletions.
     */
    @Override
    public void process(IConflictMap map, INPatchPlan plan) {
        processSnowball(map, plan);
        processOverlay(map, plan);
        processCompositeAsEntirety(map);
    }

    // if the incoming patch and the other patch are snowball patches, just ignore the conflicts
    private void processSnowball(IConflictMap map, INPatchPlan plan) {
        Collection<IPatch> pis = map.getPi();
        // Each incoming patch is compared with every incoming and OH patch, so pairs of two
        // incoming patches are pruned as well as incoming/OH pairs.
        Collection<IPatch> mergedList = new ArrayList();
        mergedList.addAll(pis);
        mergedList.addAll(map.getPoh());

        for (IPatch pi : pis) {
            for (IPatch patch : mergedList) {
                if (shouldIgnoreConflict(pi.getOneOffEntry(), patch.getOneOffEntry())) {
                    ConflictMapUtil.delete(map, pi, patch);
                }
            }
        }
    }

    private void processOverlay(IConflictMap map, INPatchPlan plan) {
        // The expansion must come first, so that getOverlaysID below already holds the overlay IDs
        // inherited from composites.
        addCompositeOverlay(map);
        Collection<IPatch> pis = map.getPi();

        for (IPatch pi : pis) {
            Collection<String> overlays = pi.getOverlaysID();
            for (String beOverlayID : overlays) {
                // One overlay ID can resolve to several patches, and the pair is deleted for each
                // of them.
                Collection<IPatch> beOverlayedPatches = map.getPatches(beOverlayID);
                for (IPatch beOverlayedPatch : beOverlayedPatches) {
                    ConflictMapUtil.delete(map, pi, beOverlayedPatch);
                }
            }
        }
    }

    // return true if both of them are snowball patches, or the incoming one is singleton
    // and the inside one is snowball.
    private boolean shouldIgnoreConflict(OneOffEntry incomingPatch, OneOffEntry insidePatch) {
        String incomingPatchType = incomingPatch.getPatchType();
        String insidePatchType = insidePatch.getPatchType();
        // && binds tighter than ||, so this reads (snowball and snowball) or (singleton and
        // snowball); incoming singleton with inside snowball gives true, while incoming snowball
        // with inside singleton gives false. equals is called on the incoming type, so that type
        // must not be null.
        return (incomingPatchType.equals("snowball") &&
                insidePatchType.equals("snowball") ||
                incomingPatchType.equals("singleton") &&
                        insidePatchType.equals("snowball"));
    }

    /**
     * Example: non-composite A overlays composite C, and C overlays B, so A gains overlay B.
     * Composites themselves are never changed here.
     */
    protected void addCompositeOverlay(IConflictMap map) {
        Collection<IPatch> pis = map.getPi();
        Collection<IPatch> pohs = map.getPoh();
        Collection<IPatch> patches = new ArrayList();
        patches.addAll(pis);
        patches.addAll(pohs);
        Set<String> tmpOverlayIDs = new HashSet();

        for (IPatch patch : patches) {
            // don't process composite patch itself
            if (patch.isComposite()) {
                continue;
            }
            // The set is reused for every patch, so it is cleared first; it also collapses
            // duplicate IDs.
            tmpOverlayIDs.clear();
            // always get a fresh copy of overlays
            for (String id : patch.getOverlaysID()) {
                tmpOverlayIDs.add(id);
            }
            // Iterating the snapshot keeps IDs added by addOverlay from being visited in this same
            // pass, so expansion reaches one level deep per call.
            for (String overlayID : tmpOverlayIDs) {
                Collection<IPatch> overlayPatches = map.getPatches(overlayID);
                for (IPatch overlayPatch : overlayPatches) {
                    if (overlayPatch.isComposite()) {
                        Collection<String> compositeOverlays = overlayPatch.getOverlaysID();
                        for (String compositeOverlay : compositeOverlays) {
                            OLogger.debug("Add overlay from " + patch.getPatchId() + "\t" +
                                    " to \t " + compositeOverlay +
                                    " is in oh:" + patch.isInOh());
                            patch.addOverlay(compositeOverlay);
                        }
                    }
                }
            }
        }
    }

    /**
     * For each incoming composite, it turns subset, worse and duplicate relations into conflicts
     * in both directions and removes the original relation pair; subset relations are kept only
     * when the target's superset relations point to the composite and to all of its sub patches.
     */
    private void processCompositeSubset(IConflictMap map, INPatchPlan plan) {
        Collection<IPatch> pis = map.getPi();
        for (IPatch pi : pis) {
            if (pi.isComposite()) {
                Collection<NPatchRelation> subSetRelations = map.getRelations(pi).getSubsets();
                // An explicit iterator is used so that the relation can be removed with
                // subSetIte.remove() while the list is being walked.
                Iterator subSetIte = subSetRelations.iterator();
                while (subSetIte.hasNext()) {
                    NPatchRelation subSetRelation = (NPatchRelation) subSetIte.next();
                    IPatch poh = subSetRelation.to();
                    IPatch pfrom = subSetRelation.from();
                    Collection<IPatch> allSubSetOfPoh = new ArrayList();
                    NPatchRelation relationFromOH = null;

                    // The reverse relation is found by matching the patch ID of the relation
                    // source, so that both sides of the pair can be converted together.
                    for (NPatchRelation superSetRelation : map.getRelations(poh).getSupersets()) {
                        allSubSetOfPoh.add(superSetRelation.to());
                        if (superSetRelation.to().getPatchId().equals(pfrom.getPatchId())) {
                            relationFromOH = superSetRelation;
                        }

                    }

                    // When this holds, the subset relation stays as it is; the else branch
                    // converts both directions and removes them from the subset and superset
                    // lists.
                    if (allSubSetOfPoh.containsAll(pi.getSubPatches()) && allSubSetOfPoh.contains(pi)) {

                    } else {
                        map.getRelations(pi).addConflict(subSetRelation);
                        map.getRelations(poh).addConflict(relationFromOH);
                        subSetIte.remove();
                        map.getRelations(poh).getSupersets().remove(relationFromOH);
                    }
                }

                // Worse relations are converted without any condition: each one and its matching
                // better relation on the other side become conflicts.
                Collection<NPatchRelation> worseRelations = map.getRelations(pi).getWorses();
                Iterator worseIte = worseRelations.iterator();
                while (worseIte.hasNext()) {
                    NPatchRelation worseRelation = (NPatchRelation) worseIte.next();
                    IPatch poh = worseRelation.to();
                    IPatch pfrom = worseRelation.from();
                    NPatchRelation relationFromOH = null;

                    for (NPatchRelation relation : map.getRelations(poh).getBetters()) {
                        if (relation.to().getPatchId().equals(pfrom.getPatchId())) {
                            relationFromOH = relation;
                        }
                    }

                    map.getRelations(pi).addConflict(worseRelation);
                    map.getRelations(poh).addConflict(relationFromOH);
                    worseIte.remove();
                    map.getRelations(poh).getBetters().remove(relationFromOH);
                }

                // Duplicate relations are handled the same way, matching the reverse entry in the
                // other patch's own duplicate list.
                Collection<NPatchRelation> duplicateRelations = map.getRelations(pi).getDuplicates();
                Iterator duplicateIte = duplicateRelations.iterator();
                while (duplicateIte.hasNext()) {
                    NPatchRelation duplicateRelation = (NPatchRelation) duplicateIte.next();
                    IPatch poh = duplicateRelation.to();
                    IPatch pfrom = duplicateRelation.from();
                    NPatchRelation relationFromOH = null;

                    for (NPatchRelation relation : map.getRelations(poh).getDuplicates()) {
                        if (relation.to().getPatchId().equals(pfrom.getPatchId())) {
                            relationFromOH = relation;
                        }
                    }

                    map.getRelations(pi).addConflict(duplicateRelation);
                    map.getRelations(poh).addConflict(relationFromOH);
                    duplicateIte.remove();
                    map.getRelations(poh).getDuplicates().remove(relationFromOH);
                }
            }
        }
    }

    // add `true` flag in conflict map to indicates it's the whole composite relation
    // that are used in textual interpreter step and validation step later.
    private void createWholeCompositeRelation(IConflictMap finalMap, IPatch patch) {

        if (!patch.isComposite()) {
            return;
        }
        // Only incoming composites and top-level PSUs in OH get past this point.
        if (patch.isInOh() && patch.isComposite() && !patch.isTopLevelPSU()) {
            return;
        }

        // The set merges bugs shared by several sub patches: subs {b1,b2} and {b2,b3} with no bugs
        // of the composite's own give a size of 3.
        Set<String> compositeBugs = new HashSet();
        for (IPatch subPatch : patch.getSubPatches()) {
            compositeBugs.addAll(subPatch.getBugs());
        }
        compositeBugs.addAll(patch.getBugs());

        int compositeBugsLen = compositeBugs.size();
        Set<IPatch> relatedPatches = ConflictMapUtil.getAllRelatedPatches(finalMap, patch);

        // For a composite in OH, patches related only to its sub patches are compared with the
        // whole composite too.
        if (patch.isInOh()) {
            for (IPatch subPatch : patch.getSubPatches()) {
                relatedPatches.addAll(ConflictMapUtil.getAllRelatedPatches(finalMap, subPatch));
            }
        }

        for (IPatch relatedPatch : relatedPatches) {

            // conflicts to composite patch is not considered by whole composite conflict
            if (relatedPatch.isComposite()) {
                continue;
            }

            // sameBugs is the intersection of the composite bug set and the bugs of the related
            // patch.
            Set<String> sameBugs = new HashSet(compositeBugs);
            sameBugs.retainAll(relatedPatch.getBugs());

            Set<String> relatedBugs = relatedPatch.getBugs();
            int sameBugsLen = sameBugs.size();
            int relatedBugsLen = relatedBugs.size();
            ArrayList<String> sameBugsArr = new ArrayList(sameBugs);

            // Example: composite {1,2,3} with related {3,4} gives same=1, which is below both
            // sizes, so a conflict is added and the shared-bug argument is true.
            if (sameBugsLen > 0) {
                // singleton patches subset should be considered
                // for example
                // composite: patch1 patch2
                // related patch: patch2 patch3
                // conflict is created, thus patch1 -> patch3
                if (compositeBugsLen > sameBugsLen && relatedBugsLen > sameBugsLen) {
                    // both bug sets share some bugs, and each of them has bugs the other lacks
                    finalMap.addConflictRelation(patch, relatedPatch, true, sameBugsArr, true);
                    finalMap.addConflictRelation(relatedPatch, patch, true, sameBugsArr, true);
                    if (this.originalMap != null) {
                        this.originalMap.addConflictRelation(patch, relatedPatch, true, sameBugsArr, true);
                        this.originalMap.addConflictRelation(relatedPatch, patch, true, sameBugsArr, true);
                    }
                } // the same sets of bugs, super/sub relation should be considered
                else if (compositeBugsLen == relatedBugsLen) {
                    // if top PSU in OH, composite has more bug
                    // if top PSU not in OH, composite has less bug
                    if (patch.isInOh()) {
                        finalMap.addSupersetRelation(patch, relatedPatch, sameBugsArr, true);
                        finalMap.addSubsetRelation(relatedPatch, patch, sameBugsArr, true);

                        if (this.originalMap != null) {
                            this.originalMap.addSupersetRelation(patch, relatedPatch, sameBugsArr, true);
                            this.originalMap.addSubsetRelation(relatedPatch, patch, sameBugsArr, true);
                        }
                    } else {
                        finalMap.addSubsetRelation(patch, relatedPatch, sameBugsArr, true);
                        finalMap.addSupersetRelation(relatedPatch, patch, sameBugsArr, true);

                        if (this.originalMap != null) {
                            this.originalMap.addSubsetRelation(patch, relatedPatch, sameBugsArr, true);
                            this.originalMap.addSupersetRelation(relatedPatch, patch, sameBugsArr, true);
                        }
                    }
                } else if (compositeBugsLen < relatedBugsLen) {
                    finalMap.addSubsetRelation(patch, relatedPatch, sameBugsArr, true);
                    finalMap.addSupersetRelation(relatedPatch, patch, sameBugsArr, true);

                    if (this.originalMap != null) {
                        this.originalMap.addSubsetRelation(patch, relatedPatch, sameBugsArr, true);
                        this.originalMap.addSupersetRelation(relatedPatch, patch, sameBugsArr, true);
                    }
                } else if (compositeBugsLen > relatedBugsLen) {
                    finalMap.addSupersetRelation(patch, relatedPatch, sameBugsArr, true);
                    finalMap.addSubsetRelation(relatedPatch, patch, sameBugsArr, true);

                    if (this.originalMap != null) {
                        this.originalMap.addSupersetRelation(patch, relatedPatch, sameBugsArr, true);
                        this.originalMap.addSubsetRelation(relatedPatch, patch, sameBugsArr, true);
                    }
                }

            } else { // no shared bugs: add a conflict with an empty bug entry
                // sameBugsArr is empty on this path, so a single empty-string entry is what gets
                // recorded as the bug list.
                sameBugsArr.add("");
                // consider bugs as an entirety, the whole composite has no bugs same with a single patch or vice versa
                finalMap.addConflictRelation(patch, relatedPatch, false, sameBugsArr, true);
                finalMap.addConflictRelation(relatedPatch, patch, false, sameBugsArr, true);

                if (this.originalMap != null) {
                    this.originalMap.addConflictRelation(patch, relatedPatch, false, sameBugsArr, true);
                    this.originalMap.addConflictRelation(relatedPatch, patch, false, sameBugsArr, true);
                }
            }
        }
    }

    /**
     * Incoming composites are processed before OH top-level PSUs; a top-level PSU that is not
     * composite returns at once in createWholeCompositeRelation.
     */
    private void processCompositeAsEntirety(IConflictMap map) {
        Collection<IPatch> pis = map.getPi();


        for (IPatch pi : pis) {
            if (pi.isComposite()) {
                createWholeCompositeRelation(map, pi);
            }
        }

        // for in OH top-level PSU patch
        for (IPatch poh : map.getPoh()) {
            if (poh.isTopLevelPSU()) {
                createWholeCompositeRelation(map, poh);
            }
        }
    }

    /**
     * Stays null unless setOriginalMap is called; when set, every relation added by
     * createWholeCompositeRelation is also added here.
     */
    private IConflictMap originalMap = null;

    public void setOriginalMap(IConflictMap map) {
        this.originalMap = map;
    }
}
