/*
 * Sorts patches into six lists of reasons why each one need not be applied, using the relations an
 * IConflictMap reports for each patch. All the work happens in the constructor, which tests every
 * patch against each rule independently, so one patch can appear in several lists. The getters
 * then hand out the filled lists. Each entry pairs the patch with a rule code and the relations
 * that back it.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.ArrayList;
import java.util.Collection;

import oracle.opatch.OPatchEnv;

public class NoNeedListParser {
    private Collection<NoNeedReason> noNeedBysubSet = new ArrayList <NoNeedReason>();
    private Collection<NoNeedReason> noNeedByDuplicate = new ArrayList <NoNeedReason>();
    private Collection<NoNeedReason> noNeedByWorse = new ArrayList <NoNeedReason>();
    private Collection<NoNeedReason> noNeedByLowerPSU = new ArrayList <NoNeedReason>();
    private Collection<NoNeedReason> noNeedBySubSetOfBigPoh = new ArrayList <NoNeedReason>();
    private Collection<NoNeedReason> noNeedBySkipConflict = new ArrayList <NoNeedReason>();
    
    
    public enum NoNeedReasonCode{SUBSET, WORSE_DUPLICATE,DUPLICATE,LOWER_PSU,SUBSET_OF_BIG_POH,
        								SKIP_CONFLICT	};
    /**
     * Inner (non-static) class, so each instance belongs to a parser. It holds its relations by
     * reference; for the duplicate, worse and lower-PSU codes these are the live lists inside the
     * patch's NPatchRelations.
     */
    public class NoNeedReason{
        private Collection<NPatchRelation> relations;
        private NoNeedReasonCode code;
        private IPatch patch;

        public NoNeedReason(IPatch patch,Collection<NPatchRelation> relations, NoNeedReasonCode code) {
            this.relations = relations;
            this.code = code;
            this.patch = patch;
        }
        /**
         * @return the relations
         */
        public Collection<NPatchRelation> getRelations() {
            return relations;
        }
        /**
         * @return the code
         */
        public NoNeedReasonCode getCode() {
            return code;
        }
        
        
    }
    
    
    public NoNeedListParser( Collection<IPatch> patches, IConflictMap map) {
        super();
        for(IPatch patch:patches){
            // The rule fires when whole subsets exist, but the entry stores the single (not whole)
            // subsets. So when every subset is whole, a SUBSET entry carries an empty relation
            // list.
            if(!map.getRelations(patch).getWholeSubsets().isEmpty()){          
                NoNeedReason reason = new NoNeedReason( patch, map.getRelations(patch).getSingleSubsets(),NoNeedReasonCode.SUBSET); 
                noNeedBysubSet.add(reason);
            } 
            
            if(!map.getRelations(patch).getWorses().isEmpty()){
                // Worse relations are filed under the WORSE_DUPLICATE code.
                NoNeedReason reason = new NoNeedReason( patch, map.getRelations(patch).getWorses(),NoNeedReasonCode.WORSE_DUPLICATE); 
                noNeedByWorse.add(reason);
            }
            if(!map.getRelations(patch).getDuplicates().isEmpty()){
                NoNeedReason reason = new NoNeedReason( patch, map.getRelations(patch).getDuplicates(),NoNeedReasonCode.DUPLICATE); 
                noNeedByDuplicate.add(reason);
            }
            if(!map.getRelations(patch).getLowerPSUs().isEmpty()){
                NoNeedReason reason = new NoNeedReason( patch, map.getRelations(patch).getLowerPSUs(),NoNeedReasonCode.LOWER_PSU); 
                noNeedByLowerPSU.add(reason);
            } 
            // Driven by a flag on the patch rather than by the map; the entry carries the patch's
            // single conflicts.
            if(patch.isSubSetOfBigPoh()){
                NoNeedReason reason = new NoNeedReason( patch, map.getRelations(patch).getSingleConflicts(),NoNeedReasonCode.SUBSET_OF_BIG_POH); 
                noNeedBySubSetOfBigPoh.add(reason);
            }
            
            // Read for each patch; with ignore-conflict off, the skip list stays empty. Whole
            // conflicts trigger the rule, while the entry keeps the single ones.
            if(OPatchEnv.isIgnoreConflict()){
            	if(!map.getRelations(patch).getWholeConflicts().isEmpty()){         
            		NoNeedReason reason = new NoNeedReason( patch, map.getRelations(patch).getSingleConflicts(),NoNeedReasonCode.SKIP_CONFLICT); 
            		noNeedBySkipConflict.add(reason);
            	} 
            } 
        }
    }
    /**
     * @return the noNeedBysubSet
     */
    public Collection<NoNeedReason> getNoNeedBysubSet() {
        // Returns the internal list itself, so changes made by a caller alter this parser's
        // result.
        return noNeedBysubSet;
    }
    /**
     * @return the noNeedByDuplicate
     */
    public Collection<NoNeedReason> getNoNeedByDuplicate() {
        return noNeedByDuplicate;
    }
    /**
     * @return the noNeedByWorse
     */
    public Collection<NoNeedReason> getNoNeedByWorse() {
        return noNeedByWorse;
    }
    /**
     * @return the noNeedByLowerPSU
     */
    public Collection<NoNeedReason> getNoNeedByLowerPSU() {
        return noNeedByLowerPSU;
    }

    /**
     * @return the noNeedBySubSetOfBigPoh
     */
    public Collection<NoNeedReason> getNoNeedBySubSetOfBigPoh() {
        return noNeedBySubSetOfBigPoh;
    }
    
    public Collection<NoNeedReason> getNoNeedBySkipConflict(){
    	return noNeedBySkipConflict;
    }
    

}
