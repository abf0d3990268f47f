package oracle.opatch.conflicttextualinterpreter;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import oracle.opatch.OPatchEnv;

/**
 * This class creates the plan based on the strategy from the configurer. There are three types of information from each
 * element in the plan: Actions needed to be performed for each element Details of each action: such as the real origins
 * of each action and details Dependences among the elements, such as one element depends on another and can't be
 * performed before.
 *
 */
public class ConflictResolutionPlanner implements IConflictResolutionPlanner
{

    /**
     * The map given to the constructor. plan builds m_finalMap from it, and RelationAdjustment
     * steps receive it as the original map.
     */
    private IConflictMap m_orgMap;

    //will be initialized by itself. This class uses the orignal map to create a copy.
    private ConflictMap m_finalMap;

    /**
     * Set by generateDependentMap: a patch maps to a collection of patch ID strings. A composite
     * Poh maps to an empty set. Null until plan has run.
     */
    private HashMap m_dependentMap;

    public ConflictResolutionPlanner( IConflictMap map )
    {
        m_orgMap = map;
    }

    public ConflictMap getFinalConflictMap()
    {
        return m_finalMap;
    }

    /**
     *  Pass the configure
     *
     */
    public INPatchPlan plan( IConfiguration cfg ) throws OPatchValidationException
    {
        NPatchPlan myPlan = new NPatchPlan();
        // A new final map is built on every call, so a second plan starts again from the original
        // map and replaces the previous results.
        m_finalMap = new ConflictMap( m_orgMap );
        // Steps run in the order the configuration returns them, each working on the map the
        // previous step left.
        Collection<IStep> runningSteps = cfg.configure();
        for ( IStep step : runningSteps )
        {
            if (step instanceof RelationAdjustment)
            {
                ((RelationAdjustment)step).setOriginalMap(m_orgMap);
            }
            step.process(m_finalMap, myPlan);
        }
        generateDependentMap(m_finalMap);
        // SetResolution is shared through getInstance by the steps. It is released only after
        // every step has run.
        SetResolution.releaseResolution();
        return myPlan;
    }

    public HashMap getDependentMap()
    {
        return m_dependentMap;
    }

    /**
     * Generate the dependency map for the Pis and Pohs of the given map.
     *
     * @param map
     */
    private void generateDependentMap(IConflictMap map)
    {
        m_dependentMap = new HashMap();
        final Set empty = new HashSet();
        //1. Go through Pi
        Collection<IPatch> pis = map.getPi();
        for ( IPatch pi : pis )
        {
            NPatchRelations relations = map.getRelations(pi);
            Collection<String> prereqIds = getBeingPrereqsID(pi, map);

            // A Pi that is a subset, duplicate or worse, that has lower PSUs, or that is flagged
            // as a subset of the big Poh records its remaining prerequisite IDs. With none left,
            // it gets no entry.
            if ( !( relations.getSubsets().isEmpty()) ||
                 !( relations.getDuplicates().isEmpty()) ||
                 !( relations.getWorses().isEmpty()) ||
                 !( map.getRelations( pi ).getLowerPSUs().isEmpty()) ||
                 pi.isSubSetOfBigPoh())
            {
                if ( !prereqIds.isEmpty() ) {
                	m_dependentMap.put(pi, prereqIds);
                }
            }

            // With ignore-conflict set, a conflicting Pi is recorded too. A second put stores the
            // same ID collection again.
            if ( OPatchEnv.isIgnoreConflict() )
            {
                if ( ! relations .getConflicts().isEmpty())
                {
                    if (!prereqIds.isEmpty())
                    {
                        m_dependentMap.put( pi, prereqIds );
                    }
                }
            }
        }

        //2. Go through Poh
        Collection<IPatch> pohs = map.getPoh();
        for ( IPatch poh : pohs )
        {
            NPatchRelations relations = map.getRelations(poh);

            if ( !(relations.getSubsets().isEmpty()) ||
                 !( relations.getWorses().isEmpty()) ||
                 !( relations.getLowerPSUs().isEmpty()) ||
                 poh.isSubSetOfBigPi() ) {
                // A composite Poh maps to an empty set, so it still appears as a key without IDs.
                if ( poh.isComposite() )
                {
                    m_dependentMap.put( poh, empty );
                }
                else
                {
                    Set dependentPatchIds = new HashSet();
                    dependentPatchIds.addAll( poh.getBeingOverlaysID() );
                    dependentPatchIds.addAll( poh.getBeingPrereqsID() );
                    if ( !dependentPatchIds.isEmpty() )
                    {
                        m_dependentMap.put( poh, dependentPatchIds );
                    }
                }
            }

            if ( OPatchEnv.isForceConflict() )
            {
                if ( ! relations .getConflicts().isEmpty() )
                {
                    if ( poh.isComposite() )
                    {
                        m_dependentMap.put( poh, empty );
                    }
                    else
                    {
                        Set dependentPatchIds = new HashSet();
                        dependentPatchIds.addAll( poh.getBeingOverlaysID() );
                        dependentPatchIds.addAll( poh.getBeingPrereqsID() );
                        if ( !dependentPatchIds.isEmpty() )
                        {
                            m_dependentMap.put( poh, dependentPatchIds );
                        }
                    }
                }
            }
        }

    }

    private Collection getBeingPrereqsID(IPatch pi, IConflictMap map){
        Collection<String> prereqIds = pi.getBeingPrereqsID();
        Collection<String> finalPrereqIds = new HashSet<String>();

        //the child of the composite Pi will refer to each other. Therefore, they
        // will be found as the prereq of themselves. This should be adjusted here.
        if(pi.isComposite())
        {
            Collection subPatchIds = new HashSet();
            prereqIds = new HashSet();
            for(IPatch subPatch : pi.getSubPatches())
            {
                subPatchIds.add(subPatch.getPatchId());
                prereqIds.addAll(subPatch.getBeingPrereqsID());
            }
            subPatchIds.add(pi.getPatchId());
            prereqIds.addAll(pi.getBeingPrereqsID());
            // Sub-patches name each other, so the IDs of the composite and its children are
            // dropped. Example: children A and B list each other, and the composite lists A and X;
            // only X remains.
            prereqIds.removeAll(subPatchIds);
        }

        Collection<IPatch> prereqs = new HashSet<IPatch>();
        // Each ID is resolved through the map, and every patch it matches counts. Only patches not
        // in the OH are returned, as IDs in a set, so repeats collapse.
        for(String prereqId : prereqIds){
            prereqs.addAll(map.getPatches(prereqId));
        }

        for(IPatch prereq : prereqs){
            if (! prereq.isInOh())
            {
                finalPrereqIds.add(prereq.getPatchId());
            }
        }
        return finalPrereqIds;
    }

    @Override
    public IConflictMap getOrginalConflictMap() {
        return m_orgMap;
    }
}
