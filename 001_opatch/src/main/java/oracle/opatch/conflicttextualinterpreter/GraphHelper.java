package oracle.opatch.conflicttextualinterpreter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Orders patches by their prereq and overlay links. A patch links to each given patch whose ID is
 * one of its prereqs or overlays. A composite also takes its sub-patches' links, less the links to
 * itself and to its own sub-patches.
 */
public class GraphHelper {

    /**
     * Every given patch once, each before the patches it links to, in input order where no link
     * decides. On a cycle the first patch left is taken, so the sort still ends.
     */
    public Collection<IPatch> topologicalSort(Collection<IPatch> patches) {
        List<IPatch> remaining = new ArrayList<IPatch>(new LinkedHashSet<IPatch>(patches));
        Map<IPatch, Set<String>> links = new HashMap<IPatch, Set<String>>();
        for (IPatch patch : remaining) {
            links.put(patch, getLinkIDs(patch));
        }
        List<IPatch> sorted = new ArrayList<IPatch>();
        while (!remaining.isEmpty()) {
            IPatch next = remaining.get(0);
            for (IPatch candidate : remaining) {
                if (!isLinkedFrom(candidate, remaining, links)) {
                    next = candidate;
                    break;
                }
            }
            remaining.remove(next);
            sorted.add(next);
        }
        return sorted;
    }

    /**
     * Any order of the patches has a link back to an earlier patch exactly when the links form a
     * cycle, so the sorted order is checked for one.
     */
    public boolean isCycle(Collection<IPatch> patches) {
        List<IPatch> sorted = new ArrayList<IPatch>(topologicalSort(patches));
        for (int i = 0; i < sorted.size(); i++) {
            Set<String> linkIDs = getLinkIDs(sorted.get(i));
            for (int j = 0; j < i; j++) {
                if (linkIDs.contains(sorted.get(j).getPatchId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isLinkedFrom(IPatch patch, Collection<IPatch> patches, Map<IPatch, Set<String>> links) {
        for (IPatch other : patches) {
            if (other != patch && links.get(other).contains(patch.getPatchId())) {
                return true;
            }
        }
        return false;
    }

    private Set<String> getLinkIDs(IPatch patch) {
        Set<String> ids = new HashSet<String>(patch.getPrereqsID());
        ids.addAll(patch.getOverlaysID());
        if (patch.isComposite()) {
            Set<String> ownIDs = new HashSet<String>();
            ownIDs.add(patch.getPatchId());
            for (IPatch subPatch : patch.getSubPatches()) {
                ids.addAll(subPatch.getPrereqsID());
                ids.addAll(subPatch.getOverlaysID());
                ownIDs.add(subPatch.getPatchId());
            }
            ids.removeAll(ownIDs);
        }
        return ids;
    }
}
