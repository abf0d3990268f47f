/*
 * Builds, for each patch, the set of IDs it points at through prereqs and overlays. It then orders
 * the patches by repeatedly taking one that no remaining patch points at. topologicalSort returns
 * that order, and isCycle reuses it, reporting a cycle when a patch points at one placed before
 * it. Both public methods rebuild the links on every call, so no state is kept between calls.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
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
        return sort(getLinks(patches));
    }

    /**
     * Any order of the patches has a link back to an earlier patch exactly when the links form a
     * cycle, so the sorted order is checked for one.
     */
    public boolean isCycle(Collection<IPatch> patches) {
        Map<IPatch, Set<String>> links = getLinks(patches);
        List<IPatch> sorted = sort(links);
        // Example: A has prereq B, B overlays C and C has prereq A. Every patch is pointed at, so
        // A is taken first by the fallback, then B, then C. C's link to A, which now sits earlier,
        // gives true.
        for (int i = 0; i < sorted.size(); i++) {
            Set<String> linkIDs = links.get(sorted.get(i));
            for (int j = 0; j < i; j++) {
                if (linkIDs.contains(sorted.get(j).getPatchId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each given patch once, in input order, with the IDs it links to.
     */
    private Map<IPatch, Set<String>> getLinks(Collection<IPatch> patches) {
        // Keys keep input order, and sort relies on that order to break ties.
        Map<IPatch, Set<String>> links = new LinkedHashMap<IPatch, Set<String>>();
        for (IPatch patch : patches) {
            links.put(patch, getLinkIDs(patch));
        }
        return links;
    }

    /**
     * The order that topologicalSort describes, over links already gathered.
     */
    private List<IPatch> sort(Map<IPatch, Set<String>> links) {
        // Each round scans the remaining patches in order and takes the first one that no other
        // remaining patch links to. Because that check scans every remaining patch for every
        // candidate, the whole sort is cubic in the number of patches.
        List<IPatch> remaining = new ArrayList<IPatch>(links.keySet());
        List<IPatch> sorted = new ArrayList<IPatch>();
        while (!remaining.isEmpty()) {
            // This is the fallback for a cycle: when every remaining patch is linked to, the first
            // one is taken, so each round still removes one patch.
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

    private boolean isLinkedFrom(IPatch patch, Collection<IPatch> patches, Map<IPatch, Set<String>> links) {
        for (IPatch other : patches) {
            // A patch's link to itself is ignored, so listing its own ID does not hold it back.
            // Links from patches already sorted no longer count. An ID that names no given patch
            // has no effect on the order.
            if (other != patch && links.get(other).contains(patch.getPatchId())) {
                return true;
            }
        }
        return false;
    }

    private Set<String> getLinkIDs(IPatch patch) {
        // Starting from a copy means that adding overlays and sub-patch links never changes the
        // patch's own prereq set.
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
            // Removing the composite's own ID and its sub-patches' IDs stops links inside one
            // composite from ordering it against itself. For example, a sub-patch whose prereq is
            // a sibling adds no link.
            ids.removeAll(ownIDs);
        }
        return ids;
    }
}
