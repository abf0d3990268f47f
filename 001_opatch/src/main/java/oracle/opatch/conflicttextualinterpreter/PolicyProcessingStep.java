/*
 * Applies the force-conflict and ignore-conflict options to each whole conflict of every patch
 * from map.getPi(). It marks patches in the shared SetResolution, then resolves once into the
 * plan.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.Collection;

import oracle.opatch.OPatchEnv;
import oracle.opatch.opatchlogger.OLogger;

public class PolicyProcessingStep implements IStep {

	@Override
	public void process(IConflictMap map, INPatchPlan plan) {
		OLogger.debug("Process policy option...");
		Collection<IPatch> pis = map.getPi();


		SetResolution setRes = SetResolution.getInstance();
		for (IPatch pi : pis) {
			NPatchRelations nPatchRelations = map.getRelations(pi);
			Collection<NPatchRelation> conflictRelationList = nPatchRelations.getWholeConflicts();
			for(NPatchRelation conflictRelation: conflictRelationList)
			{						  			
	            if(OPatchEnv.isForceConflict())
	            {
	            	// Force marks the to end of the conflict, skipping composites. Ignore marks
	            	// the pi itself, once per conflict, so one pi with several conflicts is marked
	            	// several times.
	            	IPatch conflictPatchInOH = conflictRelation.to();
	            	// for composite patch, we do not mark it.
	            	if(!conflictPatchInOH.isComposite()){
	                    setRes.mark(conflictPatchInOH, null);
	            	}
	            }
	            if(OPatchEnv.isIgnoreConflict())
	            {
	                setRes.mark(pi, null);    
	            }
			}
		}
		setRes.resolve(map, plan);
    
	}

}
