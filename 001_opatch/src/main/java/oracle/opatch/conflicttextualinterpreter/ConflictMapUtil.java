/*
 * Removes patches and single relations from a conflict map by editing its NPatchRelations lists in
 * place; every method is static. deleteOneSide removes pairs from the container of the from patch,
 * and falls back to the parent's container when a composite patch has none of its own. Removing a
 * whole patch therefore means clearing its own container and then removing, from each patch it
 * relates to, the relations that point back at it. A composite sub-patch that is not a top-level
 * PSU goes to deleteForSubComposite instead, which works only on pairs in the parent's container
 * whose from is that sub-patch.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import oracle.opatch.opatchlogger.OLogger;

public class ConflictMapUtil
{

    /**
     * Delete the patch and all the relations to its related patches.
     *
     * @param map
     * @param patch
     */
    public static boolean delete( IConflictMap map, IPatch patch )
    {
        OLogger.debug( "Remove patch:  " + patch.getPatchId() + " Is in oh:" + patch.isInOh());
        // A composite sub-patch that is not a top-level PSU keeps its relations in its parent's
        // container, which it shares with sibling sub-patches. Clearing that container here would
        // also drop the siblings' relations, so the sub-patch takes the narrower path.
        if ((patch.isComposite()) && (!patch.isTopLevelPSU() ) )
        {
            return deleteForSubComposite( map, patch );
        }
        NPatchRelations relations = map.getRelations( patch );
        // The related set is read from the same lists that are cleared next, so it must be
        // gathered first. If it were gathered after the clear calls it would be empty, and no
        // reverse relations would be removed.
        Set<IPatch> relatedPatches = getAllRelatedPatches( map, patch );
        // Clearing all eight lists drops every entry in this container, including any entries
        // whose from is one of a top-level PSU's sub-patches.
        relations.getBetters().clear();
        relations.getWorses().clear();
        relations.getConflicts().clear();
        relations.getDuplicates().clear();
        relations.getHigherPSUs().clear();
        relations.getLowerPSUs().clear();
        relations.getSubsets().clear();
        relations.getSupersets().clear();
        for ( IPatch to : relatedPatches )
        {
            // Related patches may hold relations that point at a PSU's sub-patches as well as at
            // the PSU itself. For example, a PSU with sub-patches S1 and S2 and a related patch Q
            // gives the calls (Q,S1), (Q,S2) and (Q,PSU).
            if (patch.isTopLevelPSU())
            {
                for(IPatch subPatch : patch.getSubPatches())
                {
                    deleteOneSide( map, to, subPatch );
                }
            }
            // This removes the relations stored under the related patch that point back to the
            // deleted one. The deleted patch's own side was already cleared above.
            deleteOneSide( map, to, patch );
        }
        // The result is true on every path, so callers get no failure signal from it.
        return true;
    }

    /**
     * Nothing is cleared wholesale here, because the container is shared. Only the pairs between
     * this sub-patch and each related patch are removed, in both directions.
     */
    private static boolean deleteForSubComposite( IConflictMap map, IPatch patch )
    {
        Collection<IPatch> relatedPatches = getAllRelatedPatchesForSubComposite( map, patch );
        for ( IPatch to : relatedPatches )
        {
            deleteOneSide( map, to, patch );
            deleteOneSide( map, patch, to );
        }
        return true;
    }

    /**
     * A poh can have map with multiple patches
     * An active patch can have map with multiple Pis
     *
     * @param patch
     * @return
     */
    public static Set<IPatch> getAllRelatedPatches( IConflictMap map, IPatch patch )
    {

        // Takes the to side of every relation in this container across all eight relation kinds,
        // without filtering on from. The HashSet keeps a patch that appears under several kinds,
        // for example both as a conflict and as a superset, only once.
        NPatchRelations relations = map.getRelations( patch );
        Set<IPatch> relatedPatches = new HashSet<IPatch>();

        Collection<NPatchRelation> betters = relations.getBetters();
        for ( NPatchRelation better : betters )
        {
            relatedPatches.add( better.to() );
        }
        Collection<NPatchRelation> worses = relations.getWorses();
        for ( NPatchRelation worse : worses )
        {
            relatedPatches.add( worse.to() );
        }
        Collection<NPatchRelation> conflicts = relations.getConflicts();
        for ( NPatchRelation conflict : conflicts )
        {
            relatedPatches.add( conflict.to() );
        }
        Collection<NPatchRelation> duplicates = relations.getDuplicates();
        for ( NPatchRelation duplicate : duplicates )
        {
            relatedPatches.add( duplicate.to() );
        }
        Collection<NPatchRelation> higherPSUs = relations.getHigherPSUs();
        for ( NPatchRelation higherPSU : higherPSUs )
        {
            relatedPatches.add( higherPSU.to() );
        }
        Collection<NPatchRelation> lowerPSUs = relations.getLowerPSUs();
        for ( NPatchRelation lowerPSU : lowerPSUs )
        {
            relatedPatches.add( lowerPSU.to() );
        }
        Collection<NPatchRelation> subsets = relations.getSubsets();
        for ( NPatchRelation subset : subsets )
        {
            relatedPatches.add( subset.to() );
        }

        Collection<NPatchRelation> supersets = relations.getSupersets();
        for ( NPatchRelation superset : supersets )
        {
            relatedPatches.add( superset.to() );
        }
        return relatedPatches;
    }

    private static Set<IPatch> getAllRelatedPatchesForSubComposite( IConflictMap map, IPatch patch )
    {
        NPatchRelations relations = null;

        if (patch.isComposite())
        {
            // The parent's container holds the relations of all its sub-patches, so each loop
            // below keeps only the entries whose from equals this patch and leaves the siblings'
            // entries out.
            relations = map.getRelations( patch.getParent() );
        }

        Set<IPatch> relatedPatches = new HashSet<IPatch>();

        Collection<NPatchRelation> betters = relations.getBetters();
        for ( NPatchRelation better : betters )
        {
            if (better.from().equals(patch))
            {
                relatedPatches.add( better.to() );
            }
        }
        Collection<NPatchRelation> worses = relations.getWorses();
        for ( NPatchRelation worse : worses )
        {
            if (worse.from().equals(patch))
            {
                relatedPatches.add( worse.to() );
            }
        }
        Collection<NPatchRelation> conflicts = relations.getConflicts();
        for ( NPatchRelation conflict : conflicts )
        {
            if (conflict.from().equals(patch))
            {
                relatedPatches.add( conflict.to() );
            }
        }
        Collection<NPatchRelation> duplicates = relations.getDuplicates();
        for ( NPatchRelation duplicate : duplicates )
        {
            if (duplicate.from().equals(patch))
            {
                relatedPatches.add( duplicate.to() );
            }
        }
        Collection<NPatchRelation> higherPSUs = relations.getHigherPSUs();
        for ( NPatchRelation higherPSU : higherPSUs )
        {
            if (higherPSU.from().equals(patch))
            {
                relatedPatches.add( higherPSU.to() );
            }
        }
        Collection<NPatchRelation> lowerPSUs = relations.getLowerPSUs();
        for ( NPatchRelation lowerPSU : lowerPSUs )
        {
            if (lowerPSU.from().equals(patch))
            {
                relatedPatches.add( lowerPSU.to() );
            }
        }
        Collection<NPatchRelation> subsets = relations.getSubsets();
        for ( NPatchRelation subset : subsets )
        {
            if (subset.from().equals(patch))
            {
                relatedPatches.add( subset.to() );
            }
        }
        Collection<NPatchRelation> supersets = relations.getSupersets();
        for ( NPatchRelation superset : supersets )
        {
            if (superset.from().equals(patch))
            {
                relatedPatches.add( superset.to() );
            }
        }
        return relatedPatches;
    }

    /**
     * One composite patch may have multiple related active patches Each of the related active patches may have multiple
     * related PIs.
     *
     * @param patch1
     * @param patch2
     */
    public static void delete( IConflictMap map, IPatch patch1, IPatch patch2 )
    {
        if (patch1.isComposite() && patch2.isComposite())
        {
            // Relations between two composite patches are left untouched
            return;
        }

        // Each call only touches the container of its from patch. Both calls are needed, because a
        // single call would leave the reverse relation in place.
        deleteOneSide( map, patch1, patch2 );
        deleteOneSide( map, patch2, patch1 );
    }

    public static void deleteOneSide( IConflictMap map, IPatch from, IPatch to )
    {
        OLogger.debug("Delete relation from " + from.getPatchId() + " to " + to.getPatchId());
        // When this container is empty, a non-composite patch has nothing to remove and the method
        // returns. A composite patch is looked up under its parent instead.
        NPatchRelations relations = map.getRelations(from);
        if(relations.isEmpty()){
            if(!from.isComposite()){
                return ;
            }
            IPatch topCompositePatch = from.getParent();
            relations = map.getRelations( topCompositePatch );
        }
        // Each list is walked with its iterator, and an entry is removed when both its from and
        // its to match by equals. Iterator.remove keeps the walk valid, and every matching entry
        // is removed, not just the first.
        Collection<NPatchRelation> conflicts = relations.getConflicts();
        Iterator conflictsIte = conflicts.iterator();
        while ( conflictsIte.hasNext() )
        {
            NPatchRelation conflict = (NPatchRelation) conflictsIte.next();
            if ( conflict.from().equals( from ) && conflict.to().equals( to ) )
            {
                conflictsIte.remove();
            }
        }
        Collection<NPatchRelation> duplicates = relations.getDuplicates();
        Iterator duplicatesIte = duplicates.iterator();
        while ( duplicatesIte.hasNext() )
        {
            NPatchRelation duplicate = (NPatchRelation) duplicatesIte.next();
            if ( duplicate.from().equals( from ) && duplicate.to().equals( to ) )
            {
                duplicatesIte.remove();
            }
        }
        // Entries whose from differs, such as those of sibling sub-patches in a shared parent
        // container, are left untouched in every list.
        Collection<NPatchRelation> betters = relations.getBetters();
        Iterator bettersIte = betters.iterator();
        while ( bettersIte.hasNext() )
        {
            NPatchRelation better = (NPatchRelation) bettersIte.next();
            if ( better.from().equals( from ) && better.to().equals( to ) )
            {
                bettersIte.remove();
            }
        }
        Collection<NPatchRelation> subsets = relations.getSubsets();
        Iterator subsetsIte = subsets.iterator();
        while ( subsetsIte.hasNext() )
        {
            NPatchRelation subset = (NPatchRelation) subsetsIte.next();
            if ( subset.from().equals( from ) && subset.to().equals( to ) )
            {
                subsetsIte.remove();
            }
        }

        Collection<NPatchRelation> supersets = relations.getSupersets();
        Iterator supersetsIte = supersets.iterator();
        while ( supersetsIte.hasNext() )
        {
            NPatchRelation superset = (NPatchRelation) supersetsIte.next();
            if ( superset.from().equals( from ) && superset.to().equals( to ) )
            {
                supersetsIte.remove();
            }
        }
        Collection<NPatchRelation> worses = relations.getWorses();
        Iterator worsesIte = worses.iterator();
        while ( worsesIte.hasNext() )
        {
            NPatchRelation worse = (NPatchRelation) worsesIte.next();
            if ( worse.from().equals( from ) && worse.to().equals( to ) )
            {
                worsesIte.remove();
            }
        }
        Collection<NPatchRelation> higherPSUs = relations.getHigherPSUs();
        Iterator higherPSUsIte = higherPSUs.iterator();
        while ( higherPSUsIte.hasNext() )
        {
            NPatchRelation higherPSU = (NPatchRelation) higherPSUsIte.next();
            if ( higherPSU.from().equals( from ) && higherPSU.to().equals( to ) )
            {
                higherPSUsIte.remove();
            }
        }
        Collection<NPatchRelation> lowerPSUs = relations.getLowerPSUs();
        Iterator lowerPSUsIte = lowerPSUs.iterator();
        while ( lowerPSUsIte.hasNext() )
        {
            NPatchRelation lowerPSU = (NPatchRelation) lowerPSUsIte.next();
            if ( lowerPSU.from().equals( from ) && lowerPSU.to().equals( to ) )
            {
                lowerPSUsIte.remove();
            }
        }

    }

}
