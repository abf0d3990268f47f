/*
 * Collects the relations one patch has to other patches, sorted into eight kinds: supersets,
 * subsets, betters, worses, duplicates, higher PSUs, lower PSUs and conflicts. Each kind lives in
 * its own list, which stays null until the first protected add call for that kind. Every getter
 * turns a null list into one shared empty list, so callers never receive null. The is...Of queries
 * match only on the to end of each relation. The whole/single filters split a kind by the
 * relation's own whole flag and, in some of them, by whether its two ends are composite.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.ArrayList;
import java.util.Collection;

public final class NPatchRelations {
    /**
     * Shared fallback returned by every getter and filter whose list was never created. It is the
     * same instance for all eight kinds, so the result for one empty kind is identical (==) to the
     * result for another.
     */
    private ArrayList<NPatchRelation> empty = new ArrayList<NPatchRelation>();
    /**
     * Each kind's list is created lazily by its add method. Null means no relation of that kind
     * was ever added, and the is...Of checks and the getters treat that as empty.
     */
    private ArrayList<NPatchRelation> supersets = null;
    private ArrayList<NPatchRelation> subsets = null;
    private ArrayList<NPatchRelation> betters = null;
    private ArrayList<NPatchRelation> worses = null;
    private ArrayList<NPatchRelation> duplicates = null;
    private ArrayList<NPatchRelation> higherPSUs = null;
    private ArrayList<NPatchRelation> lowerPSUs = null;
    private ArrayList<NPatchRelation> conflicts = null;

    public NPatchRelations() {
    }

    /**
     * Builds a new NPatchRelation with the same from, to and def for each entry in each kind, so
     * the two sets share patch objects but not relation objects or lists. The add methods run only
     * when a source kind has entries, so a kind that is empty in the source stays null in the
     * copy.
     */
    public NPatchRelations(NPatchRelations _relations) {
        if (_relations.getSupersets().size() > 0) {
            for (NPatchRelation rel : _relations.getSupersets()) {
                addSuperset(new NPatchRelation(rel.from(), rel.to(), rel.getDef()));
            }
        }

        if (_relations.getSubsets().size() > 0) {
            for (NPatchRelation rel : _relations.getSubsets()) {
                addSubset(new NPatchRelation(rel.from(), rel.to(), rel.getDef()));
            }
        }

        if (_relations.getBetters().size() > 0) {
            for (NPatchRelation rel : _relations.getBetters()) {
                addBetter(new NPatchRelation(rel.from(), rel.to(), rel.getDef()));
            }
        }

        if (_relations.getWorses().size() > 0) {
            for (NPatchRelation rel : _relations.getWorses()) {
                addWorse(new NPatchRelation(rel.from(), rel.to(), rel.getDef()));
            }
        }

        if (_relations.getDuplicates().size() > 0) {
            for (NPatchRelation rel : _relations.getDuplicates()) {
                addDuplicate(new NPatchRelation(rel.from(), rel.to(), rel.getDef()));
            }
        }

        if (_relations.getHigherPSUs().size() > 0) {
            for (NPatchRelation rel : _relations.getHigherPSUs()) {
                addHigherPSU(new NPatchRelation(rel.from(), rel.to(), rel.getDef()));
            }
        }

        if (_relations.getLowerPSUs().size() > 0) {
            for (NPatchRelation rel : _relations.getLowerPSUs()) {
                addLowerPSU(new NPatchRelation(rel.from(), rel.to(), rel.getDef()));
            }
        }

        if (_relations.getConflicts().size() > 0) {
            for (NPatchRelation rel : _relations.getConflicts()) {
                addConflict(new NPatchRelation(rel.from(), rel.to(), rel.getDef()));
            }
        }
    }

    /**
     * Appends without checking for duplicates, so adding the same relation twice makes it appear
     * twice in getSupersets and in the whole/single filters. The other seven add methods follow
     * the same create-then-append pattern.
     */
    protected void addSuperset(NPatchRelation rel) {
        if (supersets == null)
            supersets = new ArrayList<NPatchRelation>();
        supersets.add(rel);
    }

    protected void addSubset(NPatchRelation rel) {
        if (subsets == null)
            subsets = new ArrayList<NPatchRelation>();
        subsets.add(rel);
    }

    protected void addHigherPSU(NPatchRelation rel) {
        if (higherPSUs == null)
            higherPSUs = new ArrayList<NPatchRelation>();
        higherPSUs.add(rel);
    }

    protected void addLowerPSU(NPatchRelation rel) {
        if (lowerPSUs == null)
            lowerPSUs = new ArrayList<NPatchRelation>();
        lowerPSUs.add(rel);
    }

    protected void addWorse(NPatchRelation rel) {
        if (worses == null)
            worses = new ArrayList<NPatchRelation>();
        worses.add(rel);
    }

    protected void addBetter(NPatchRelation rel) {
        if (betters == null)
            betters = new ArrayList<NPatchRelation>();
        betters.add(rel);
    }

    protected void addDuplicate(NPatchRelation rel) {
        if (duplicates == null)
            duplicates = new ArrayList<NPatchRelation>();
        duplicates.add(rel);
    }

    protected void addConflict(NPatchRelation rel) {
        if (conflicts == null)
            conflicts = new ArrayList<NPatchRelation>();
        conflicts.add(rel);
    }

    /**
     * Scans the betters list and returns true at the first relation whose to end equals the
     * argument; the from end is not checked. For Patch objects, equal means the same triplet ID
     * and the same in-OH flag, so an OH copy and a non-OH copy of one patch do not match. The
     * other is...Of methods work the same way on their own lists.
     */
    public boolean isBetterOf(IPatch _conflict) {
        if (betters == null)
            return false;

        for (NPatchRelation rel : betters) {
            if (rel.to().equals(_conflict))
                return true;
        }
        return false;
    }
    
    public boolean isWorseOf(IPatch _conflict) {
        if (worses == null)
            return false;
        
        for (NPatchRelation rel : worses) {
            if (rel.to().equals(_conflict))
                return true;
        }
        return false;
    }

    public boolean isConflictOf(IPatch _conflict) {
        if (conflicts == null)
            return false;

        for (NPatchRelation rel : conflicts) {
            if (rel.to().equals(_conflict))
                return true;
        }

        return false;
    }

    public boolean isSupersetOf(IPatch _conflict) {
        if (supersets == null)
            return false;

        for (NPatchRelation rel : supersets) {
            if (rel.to().equals(_conflict))
                return true;
        }

        return false;
    }

    public boolean isSubsetOf(IPatch _conflict) {
        if (subsets == null)
            return false;

        for (NPatchRelation rel : subsets) {
            if (rel.to().equals(_conflict))
                return true;
        }

        return false;
    }

    public boolean isDuplicateOf(IPatch _conflict) {
        if (duplicates == null)
            return false;

        for (NPatchRelation rel : duplicates) {
            if (rel.to().equals(_conflict))
                return true;
        }

        return false;
    }
    
    /**
     * True when a subset, superset, better, worse or duplicate relation points to the patch.
     * Conflicts and higher or lower PSU relations are not considered here.
     */
    public boolean isGenericRelation(IPatch _conflict) {
        return isSubsetOf(_conflict) || isSupersetOf(_conflict) || isBetterOf(_conflict) || isWorseOf(_conflict) || isDuplicateOf(_conflict);
    }

    /**
     * Returns the live list, not a copy, once it exists, so a caller that keeps the result sees
     * later additions.
     */
    public Collection<NPatchRelation> getSupersets() {
        return supersets == null ? empty : supersets;
    }

    public Collection<NPatchRelation> getSubsets() {
        return subsets == null ? empty : subsets;
    }

    public Collection<NPatchRelation> getDuplicates() {
        return duplicates == null ? empty : duplicates;
    }

    public Collection<NPatchRelation> getConflicts() {
        return conflicts == null ? empty : conflicts;
    }

    public Collection<NPatchRelation> getWorses() {
        return worses == null ? empty : worses;
    }

    public Collection<NPatchRelation> getBetters() {
        return betters == null ? empty : betters;
    }

    public Collection<NPatchRelation> getHigherPSUs() {
        return higherPSUs == null ? empty : higherPSUs;
    }

    public Collection<NPatchRelation> getLowerPSUs() {
        return lowerPSUs == null ? empty : lowerPSUs;
    }

    /**
     * True only when all eight kinds are empty; a set holding a single higher-PSU relation is not
     * empty.
     */
    public boolean isEmpty() {
        return getConflicts().isEmpty() && getDuplicates().isEmpty() && getSubsets().isEmpty() && getSupersets().isEmpty() && getBetters().isEmpty() && getWorses().isEmpty() && getHigherPSUs().isEmpty() && getLowerPSUs().isEmpty();
    }
    
    /* get all whole relations */ 
    public Collection<NPatchRelation> getWholeSupersets() {
        // A kind that was never populated returns the shared empty list rather than a new one.
        if (supersets == null) {
            return empty;
        }

        Collection<NPatchRelation> wholeSupersets = new ArrayList<NPatchRelation>();
        for (NPatchRelation rel : supersets) {           
            IPatch from = rel.from();
            IPatch to = rel.to();
            // A relation between two non-composite patches is always kept. Once either end is
            // composite, the relation is kept only if it is flagged whole; for example, a superset
            // from a composite to a plain patch needs isWholeRelation to be true. getWholeSubsets
            // applies the same rule to subsets.
            if (!from.isComposite() && !to.isComposite()) {
                wholeSupersets.add(rel);
            } else {
                if (rel.isWholeRelation()) {
                    wholeSupersets.add(rel);
                }
            }
        }
        return wholeSupersets;
    }
    
    /* get all whole relations */          
    public Collection<NPatchRelation> getWholeSubsets() {
        if (subsets == null) {
            return empty;
        }

        Collection<NPatchRelation> wholeSubsets = new ArrayList<NPatchRelation>();
        for (NPatchRelation rel : subsets) {           
            IPatch from = rel.from();
            IPatch to = rel.to();
            if (!from.isComposite() && !to.isComposite()) {
                wholeSubsets.add(rel);
            } else {
                if (rel.isWholeRelation()) {
                    wholeSubsets.add(rel);
                }
            }
        } 
        return wholeSubsets;
    }
    
    /* get all whole conflict relations */          
    public Collection<NPatchRelation> getWholeConflicts() {
        if (conflicts == null) {
            return empty;
        }

        Collection<NPatchRelation> wholeConflicts = new ArrayList<NPatchRelation>();
        for (NPatchRelation rel : conflicts) {           
            IPatch from = rel.from();
            IPatch to = rel.to();
            if (!from.isComposite() && !to.isComposite()) {
                wholeConflicts.add(rel);
            } else {
                // Unlike the superset and subset filters, a conflict between two composite patches
                // is kept even when it is not flagged whole. Only the mixed case, with exactly one
                // composite end, depends on the whole flag.
                if (from.isComposite() && to.isComposite()) {
                    wholeConflicts.add(rel);
                } else if (rel.isWholeRelation()) {
                    wholeConflicts.add(rel);
                }
            }
        } 
        return wholeConflicts;
    }    

    /**
     * Keeps conflicts flagged whole, whatever the ends are. So a plain-to-plain conflict that is
     * not flagged whole is left out here, although getWholeConflicts includes it.
     */
    public Collection<NPatchRelation> getWholeCompositeConflicts() {
        if (conflicts == null){
            return empty;
        }

        Collection<NPatchRelation> wholeConflicts = new ArrayList <NPatchRelation>();
        for (NPatchRelation rel : conflicts) {
            if (rel.isWholeRelation()) {
                wholeConflicts.add(rel);
            }
        }
        return wholeConflicts;
    }
    
    /**
     * Complement of getWholeCompositeConflicts: together the two split the conflicts list with no
     * overlap, each keeping the list's order.
     */
    public Collection<NPatchRelation> getSingleConflicts() {
        if (conflicts == null){
            return empty;
        }

        Collection<NPatchRelation> singleConflicts = new ArrayList <NPatchRelation>();
        for (NPatchRelation rel : conflicts) {
            if (!rel.isWholeRelation()) {
                singleConflicts.add(rel);
            } 
        }
        return singleConflicts;
    }
    
    /**
     * Same whole-flag-only filter as for conflicts, applied to subsets; getSingleSubsets returns
     * exactly the remaining subsets.
     */
    public Collection<NPatchRelation> getWholeCompositeSubsets() {
        if (subsets == null){
            return empty;
        }

        Collection<NPatchRelation> wholesubsets = new ArrayList<NPatchRelation>();
        for (NPatchRelation rel : subsets) {
            if (rel.isWholeRelation()) {
                wholesubsets.add(rel);
            }
        }
        return wholesubsets;
    }

    public Collection<NPatchRelation> getSingleSubsets() {
        if (subsets == null){
            return empty;
        }

        Collection<NPatchRelation> singleSubsets = new ArrayList <NPatchRelation>();
        for (NPatchRelation rel : subsets) {
            if (!rel.isWholeRelation()){
                singleSubsets.add(rel);
            } 
        }
        return singleSubsets;
    }
    
    /**
     * Supersets flagged whole, regardless of composite ends; getSingleSupersets returns exactly
     * the other supersets.
     */
    public Collection<NPatchRelation> getWholeCompositeSupersets() {
        if (supersets == null){
           return empty;
        }

        Collection<NPatchRelation> wholeSupersets = new ArrayList <NPatchRelation>();
        for (NPatchRelation rel : supersets) {
        	if (rel.isWholeRelation()) {
        		wholeSupersets.add(rel);
        	}
        }
        return wholeSupersets;
    }

    public Collection<NPatchRelation> getSingleSupersets() {
        if (supersets == null){
           return empty;
        }

        Collection<NPatchRelation> singleSupersets = new ArrayList <NPatchRelation>();
        for (NPatchRelation rel : supersets) { 
            if (!rel.isWholeRelation()){
               singleSupersets.add(rel);
            } 
        }
        return singleSupersets;  
    }
}
