/*
 * Marks patches in the Poh collection for SetResolution and resolves them once. A non-composite
 * Poh with whole subsets, or failing that with worses, is marked with a copy of its relations,
 * while a composite Poh in either case is skipped. A Poh with neither but with lower PSUs is
 * marked with null.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.Collection;

import oracle.opatch.opatchlogger.OLogger;

public class LocalConflictResolution implements IStep
{

    /**
     * Handle the sub-set, duplicate conflict, which are within the whole OH.
     *
     */
    public void process( IConflictMap map, INPatchPlan plan )
    {
        OLogger.debug( "Processs superset..." );
        SetResolution setRes = SetResolution.getInstance();

        Collection<IPatch> pohs = map.getPoh();
        for ( IPatch patch : pohs )
        {
            NPatchRelations relations = map.getRelations( patch );
            // Whole subsets are checked first, so a Poh with both kinds takes this branch. Lower
            // PSUs are only checked when both lists are empty.
            if ( !relations.getWholeSubsets().isEmpty())
            {
                if ( patch.isComposite())
                {
                    //do nothing
                    continue;
                }
                else
                {
                    OLogger.debug( "Mark subpatch in OH" + patch.getPatchId() );
                    setRes.mark( patch, new NPatchRelations( relations ) );
                }
            }
            else if ( !relations.getWorses().isEmpty())
            {
                if ( patch.isComposite())
                {
                    //do nothing
                    continue;
                }
                else
                {
                    //Necessary to save the relations
                    setRes.mark( patch, new NPatchRelations( relations ) );
                }
            }
            else
            {
                if ( !relations.getLowerPSUs().isEmpty())
                {
                    setRes.mark( patch, null );
                }
            }

        }
        setRes.resolve( map, plan );

    }
}
