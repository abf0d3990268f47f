/*
 * Marks patches in the Pi collection that are covered by other patches, in two rounds that each
 * end with resolve on the SetResolution singleton. In the first round, a Pi with whole subsets,
 * duplicates or worses is marked with a copy of its relations, and a Pi with none of these but
 * with lower PSUs is marked with null. In the second round, filterSubSetOfBigPoh marks the Pis
 * that have whole conflicts, but only when every one of their bugs appears among the pooled Poh
 * bugs.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.ArrayList;
import java.util.Collection;

import oracle.opatch.opatchlogger.OLogger;

public class Filter implements IStep
{

    public void process( IConflictMap map, INPatchPlan plan )
    {
        OLogger.debug( "Process subset patch ..." );

        Collection<IPatch> pis = map.getPi();
        SetResolution setRes = SetResolution.getInstance();
        for ( IPatch pi : pis )
        {
            NPatchRelations relations =  map.getRelations( pi );
            // A Pi with none of these three relation kinds stays in place unless it has lower
            // PSUs; a conflict on its own does not mark it.
            if  ( relations .getWholeSubsets().isEmpty()&& relations.getDuplicates().isEmpty()&& relations.getWorses().isEmpty())
            {
                if ( !relations .getLowerPSUs().isEmpty() )
                {
                    OLogger.debug( "MarkToRemove the composite patch"+pi.getPatchId()+" that is the lower PSU of another Poh." );
                    setRes.mark( pi, null );
                }
                //leave the sub-set included in the Poh
                continue;
            }

            OLogger.debug( "MarkToRemove "+pi.getPatchId()+" that are the sub set/same/worse duplicate of another Pi or Poh." );
            setRes.mark( pi, new NPatchRelations(map.getRelations( pi ))) ;
        }

        // The first resolve runs before the bug check, so the check reads the map as this round
        // has left it.
        setRes.resolve(map, plan);
        filterSubSetOfBigPoh(map, setRes);
        setRes.resolve(map, plan);
    }
    
    private void filterSubSetOfBigPoh(IConflictMap map, SetResolution res)
    {
        Collection<IPatch> conflictPis = new ArrayList<IPatch>();
        Collection<String> allBugsInPoh = getBigPohBugs(map);
        boolean canFilter = true;
        for ( IPatch pi : map.getPi() )
        {
            if (!map.getRelations(pi).getWholeConflicts().isEmpty())
            {
                conflictPis.add(pi);
            }
        }
        // The check is all-or-nothing. If any conflicting Pi, or any sub-patch of a composite one,
        // has a bug missing from the pooled Poh bugs, none of the Pis are marked. With no
        // conflicting Pi, the flag stays true and the marking loop does nothing.
        for ( IPatch pi : conflictPis)
        {
          if (pi.isComposite())
          {
            for (IPatch subPatch : pi.getSubPatches())
            {
              if (!allBugsInPoh.containsAll(subPatch.getBugs()))
              {
                canFilter = false;
                break;
              }
            }
          }
          if (!allBugsInPoh.containsAll(pi.getBugs()))
          {
            canFilter = false;
            break;
          }
        }
        if (canFilter)
        {
          for( IPatch pi : conflictPis)
          {
            OLogger.debug( "MarkToRemove "+pi.getPatchId()+" that is a sub set of the big Poh." );
            res.mark( pi, null );
            pi.setSubSetOfBigPoh(true);
          }
        }
    }
    
    private Collection getBigPohBugs(IConflictMap map) {
        Collection<IPatch> patches =  map.getPoh();        
        Collection<String> bugs = new ArrayList<String>();
        for (IPatch patch : patches) {
            NPatchRelations relations =  map.getRelations( patch );
            // A Poh that has whole subsets or worses adds nothing to the pool. A composite Poh
            // adds the bugs of its sub-patches as well as its own.
            if ( !relations.getWholeSubsets().isEmpty())
            {
              continue;
            }
            if (!relations.getWorses().isEmpty()) {
              continue;
            }
            
            if (patch.isComposite()) {
              for (IPatch subpatch : patch.getSubPatches()) {
                bugs.addAll(subpatch.getBugs());
              }
            }
            bugs.addAll(patch.getBugs());
        }
        
        return bugs;
    }
}
