package oracle.opatch.conflicttextualinterpreter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.opatch.OneOffEntry;

/**
 * Holds the pis and pohs collections plus relations keyed by their "from" patch. Patches without
 * an entry share one empty NPatchRelations.
 */
public class ConflictMap implements IConflictMap{
    private Collection<IPatch> pis = null;
    private Collection<IPatch> pohs = null;
    private HashMap<IPatch, NPatchRelations> relationsMap;
    //this is an empty NPatchRelation
    private NPatchRelations empty = new NPatchRelations();
    private boolean isPohExist = true;

    /**
     * pohs stays null here; getPoh and getPatches handle that.
     */
    public ConflictMap(Collection<IPatch> pis) {
	this.relationsMap = new HashMap(pis.size());
	this.pis = pis;
    }

    public ConflictMap(Collection<IPatch> pis, Collection<IPatch> pohs) {
	this.pis = pis;
	this.pohs = pohs;
	this.relationsMap = new HashMap<IPatch, NPatchRelations>(pis.size());
    }
    
    /**
     * clone the original conflict map
     * @param map
     *            the original map
     */
    public ConflictMap(IConflictMap map) {
	// pohs come from getPoh, so the copy holds them sorted newest-applied first. A new
	// NPatchRelations is built per entry, while the IPatch keys are shared with the source map.
	this.pis = new ArrayList(map.getOriginalPi());
	this.pohs = new ArrayList(map.getPoh());
	this.isPohExist = map.isPohExist();

	HashMap<IPatch, NPatchRelations> oldRelationsMap = map.getRelationsMap();
	this.relationsMap = new HashMap(oldRelationsMap.size());

	Set<Map.Entry<IPatch, NPatchRelations>> set = oldRelationsMap.entrySet();
	Iterator<Map.Entry<IPatch, NPatchRelations>> itr = set.iterator();
	while (itr.hasNext()) {
	    Map.Entry<IPatch, NPatchRelations> entry = itr.next();
	    relationsMap.put(entry.getKey(), new NPatchRelations(entry
		    .getValue()));
	}
    }

    /**
     * Same as the copy constructor but with caller-supplied pohs; isPohExist is not copied and
     * stays true.
     */
    public ConflictMap(IConflictMap map, Collection<IPatch> tpohs) {
	this.pis = new ArrayList(map.getOriginalPi());
	this.pohs = new ArrayList(tpohs);

	HashMap<IPatch, NPatchRelations> oldRelationsMap = map.getRelationsMap();
	this.relationsMap = new HashMap(oldRelationsMap.size());

	Set<Map.Entry<IPatch, NPatchRelations>> set = oldRelationsMap.entrySet();
	Iterator<Map.Entry<IPatch, NPatchRelations>> itr = set.iterator();
	while (itr.hasNext()) {
	    Map.Entry<IPatch, NPatchRelations> entry = itr.next();
	    relationsMap.put(entry.getKey(), new NPatchRelations(entry
		    .getValue()));
	}
    }

    /**
     * Creates the entry lazily, so the relationsMap.get calls that follow never return null.
     */
    private void checkAndInitNPatchRelations(IPatch patch) {
	if (!relationsMap.containsKey(patch))
	    relationsMap.put(patch, new NPatchRelations());
    }

    protected void setPohs(Collection<IPatch> pohs) {
	this.pohs = pohs;
    }

    protected void addConflictRelation(IPatch from, IPatch to, boolean isBugConflict, ArrayList<String> conflicts) {
	this.addConflictRelation(from, to, isBugConflict, conflicts, false);
    }

    public void addConflictRelation(IPatch from, IPatch to, boolean isBugConflict, ArrayList<String> conflicts, boolean isWhole) {
	// The relation is stored only under "from"; the reverse direction needs its own call.
	checkAndInitNPatchRelations(from);
	NPatchRelations relations = relationsMap.get(from);
	NPatchRelation relation = new NPatchRelation(from, to, 
		new NPatchRelationDefinition(conflicts, isBugConflict, NPatchRelationDefinition.RelationDefinition.CONFLICT));
	relation.setWholeRelation(isWhole);
	relations.addConflict(relation);
    }

    protected void addSupersetRelation(IPatch from, IPatch to, ArrayList<String> conflicts) {
	this.addSupersetRelation(from, to, conflicts, false);
    }

    public void addSupersetRelation(IPatch from, IPatch to, ArrayList<String> conflicts, boolean isWhole) {
	checkAndInitNPatchRelations(from);
	NPatchRelations relations = relationsMap.get(from);
	
	NPatchRelation relation = new NPatchRelation(from, to, 
		new NPatchRelationDefinition(conflicts, true, NPatchRelationDefinition.RelationDefinition.SUPERSET));
	relation.setWholeRelation(isWhole);
	relations.addSuperset(relation);
    }

    protected void addSubsetRelation(IPatch from, IPatch to, ArrayList<String> conflicts) {
	this.addSubsetRelation(from, to, conflicts, false);
    }

    public void addSubsetRelation(IPatch from, IPatch to, ArrayList<String> conflicts, boolean isWhole) {
	checkAndInitNPatchRelations(from);
	NPatchRelations relations = relationsMap.get(from);
	
	NPatchRelation relation = new NPatchRelation(from, to, 
		new NPatchRelationDefinition(conflicts, true, NPatchRelationDefinition.RelationDefinition.SUBSET));
	relation.setWholeRelation(isWhole);
	relations.addSubset(relation);
    }

    protected void addGenericRelation(IPatch from, IPatch to, NPatchRelationDefinition.RelationDefinition reldef) {
	checkAndInitNPatchRelations(from);
	NPatchRelations relations = relationsMap.get(from);
	NPatchRelation relation = new NPatchRelation(from, to, 
		new NPatchRelationDefinition(reldef));

	// Each definition goes to its own list. Any other definition still leaves "from" with an empty
	// entry.
	if(reldef.equals(NPatchRelationDefinition.RelationDefinition.BETTER)) {
	    relations.addBetter(relation);
	    return;
	}	
	if (reldef.equals(NPatchRelationDefinition.RelationDefinition.DUPLICATE)){
	    relations.addDuplicate(relation);
	    return;
	}
	if (reldef.equals(NPatchRelationDefinition.RelationDefinition.WORSE)){
	    relations.addWorse(relation);
	    return;
	}
	if (reldef.equals(NPatchRelationDefinition.RelationDefinition.HIGHERPSU)){
	    relations.addHigherPSU(relation);
	    return;
	}
	if (reldef.equals(NPatchRelationDefinition.RelationDefinition.LOWERPSU)){
	    relations.addLowerPSU(relation);
	    return;
	}
	if (reldef.equals(NPatchRelationDefinition.RelationDefinition.SUPERSET)){
	    relations.addSuperset(relation);
	    return;
	}
	if (reldef.equals(NPatchRelationDefinition.RelationDefinition.SUBSET)){
	    relations.addSubset(relation);
	    return;
	}
    }

    /**
     * For every top-level PSU in pis, its sub-patches' relations are folded into the PSU's entry
     * and the sub-patch entries removed. Afterwards getRelations on such a sub-patch returns the
     * shared empty object.
     */
    protected void collectRelationsToTopLevelPSU() {
	//find topLevelPSU
	for (IPatch patch : pis) {
	    if (patch.isTopLevelPSU()){
                checkAndInitNPatchRelations(patch);

		//add all subpatch's relations into top level psu
		Collection<IPatch> subPatches = patch.getSubPatches();
		for (IPatch subPatch: subPatches) {
		    // Ensures the sub-patch has an entry before its lists are read.
		    checkAndInitNPatchRelations(subPatch);
		    for (NPatchRelation rel : relationsMap.get(subPatch).getBetters()) {
			//since subPatch could be included in multiple top level psu
			//duplicate relation does not need to kept
			relationsMap.get(patch).addBetter(rel);
		    }

		    for (NPatchRelation rel : relationsMap.get(subPatch).getWorses()) {
			//since subPatch could be included in multiple top level psu for same part
			//duplicate relation does not need to kept
			relationsMap.get(patch).addWorse(rel);
		    }

		    for (NPatchRelation rel : relationsMap.get(subPatch).getDuplicates()) {
			//since subPatch could be included in multiple top level psu for same part
			//duplicate relation does not need to kept
			relationsMap.get(patch).addDuplicate(rel);
		    }

		    for (NPatchRelation rel : relationsMap.get(subPatch).getConflicts()) {
			//since subPatch could be included in multiple top level psu for same part
			//duplicate relation does not need to kept
			relationsMap.get(patch).addConflict(rel);
		    }

		    for (NPatchRelation rel : relationsMap.get(subPatch).getSubsets()) {
			relationsMap.get(patch).addSubset(rel);
		    }

		    for (NPatchRelation rel : relationsMap.get(subPatch).getSupersets()) {
			relationsMap.get(patch).addSuperset(rel);
		    }
		    //because we already convert all relations from subPatch to top level PSU
		    //all the relations are not useful anymore, so we delete all the relations of subPatch in order to
		    //save memeory
		    relationsMap.remove(subPatch);
		}
	    }
	}
    }

    /**
     * get all relations related to patch
     * 
     * @param pi
     *            patch
     * @return the related relations for patch, if the patch is not in the map,
     *         the return value will be the empty NPatchRelations object.
     */
    public NPatchRelations getRelations(IPatch pi) {
	// The same empty instance is returned for every unknown patch, so callers must not add
	// relations to it.
	return relationsMap.containsKey(pi) ? relationsMap.get(pi) : empty;
    }

    public Collection<IPatch> getOriginalPi() {
	return pis;
    }

    public Collection<IPatch> getPi() {
	// Works on a copy, so pis keeps its order and sub-patches.
	ArrayList<IPatch> fpis = new ArrayList(pis);
	IPatch topLevelPSU = null;
	//find topLevelPSU
	for (IPatch patch : fpis) {
	    if (patch.isTopLevelPSU()){
                // With several top-level PSUs, only the last one found has its sub-patches
                // removed.
                topLevelPSU = patch;
	    }
        }
	//remove all subpatch if there is top level psu
	if (topLevelPSU != null) {
	    fpis.removeAll(topLevelPSU.getSubPatches());
	}

	// Sorts by id length, then by text. For digit-only ids this gives numeric order: "999" comes
	// before "1000", while plain string order would put "1000" first.
	Collections.sort(fpis, new Comparator<IPatch>() {
	    public int compare(IPatch p1, IPatch p2) {
		int p1Len = p1.getPatchId().length();
		int p2Len = p2.getPatchId().length();
		if (p1Len < p2Len)
		    return -1;
		else if (p1Len > p2Len)
		    return 1;
		else
		    return p1.getPatchId().compareTo(p2.getPatchId());
	    }
	});
	return fpis;
    }

        public Collection<IPatch> getPoh() {
        // Callers always get a list, never null.
        if (pohs == null) return new ArrayList<IPatch>(); //if pohs are absent, create an empty list and return it
        ArrayList<IPatch> fpohs = new ArrayList(pohs);

		Collections.sort(fpohs, new Comparator<IPatch>() {
			public int compare(IPatch p1, IPatch p2) {
				//sorted by applied time, most recent first
				OneOffEntry o1 = p1.getOneOffEntry();
				OneOffEntry o2 = p2.getOneOffEntry();

				// Newest applied date first. A patch with no OneOffEntry or no applied date throws
				// NullPointerException here.
				return o2.getAppliedDate().compareTo(o1.getAppliedDate());
          		}
        	});

        return fpohs;
	}

    public HashMap<IPatch, NPatchRelations> getRelationsMap() {
	return relationsMap;
    }

    public boolean delete(IPatch patch) {
	return false;
    }
    
    //go through pis and pohs to find the patches matching the patch id
    //more than one might be possible
    public Collection getPatches(String patchID){
        // Exact string match on patch id; the result is empty when nothing matches.
        Collection<IPatch> patches = new ArrayList<IPatch>();
        for(IPatch pi : pis){
            if(pi.getPatchId().equals(patchID))
                patches.add(pi);
        }
        // pohs is null when built with the single-argument constructor.
        if (pohs != null) {
            for(IPatch poh : pohs){
                if(poh.getPatchId().equals(patchID))
                    patches.add(poh);
            }
        }
        return patches;
    }

    public boolean isPohExist() {
	return isPohExist;
    }
    
    public void setPohExist(boolean isPohExist) {
	this.isPohExist = isPohExist;
    }
}
