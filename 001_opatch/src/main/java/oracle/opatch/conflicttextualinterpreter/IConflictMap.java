/*
 * Contract for a conflict map: the Pi and Poh patch collections and, for each patch, an
 * NPatchRelations container of typed relations to other patches. ConflictMapUtil edits these
 * containers in place through getRelations, and ConflictResolutionPlanner copies a map before its
 * steps change it.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public interface IConflictMap
{

    public HashMap<IPatch, NPatchRelations> getRelationsMap();

    public NPatchRelations getRelations( IPatch patch );

    public Collection<IPatch> getOriginalPi();

    public Collection<IPatch> getPi();

    public Collection<IPatch> getPoh();

    public boolean delete( IPatch patch );

    public Collection getPatches( String patchId );

    public void setPohExist( boolean pohExist );

    public boolean isPohExist();

    public void addConflictRelation( IPatch from, IPatch to, boolean isBug, ArrayList<String> conflicts, boolean isWhole );

    public void addSubsetRelation( IPatch from, IPatch to, ArrayList<String> reasons, boolean isWhole );

    /**
     * @param from
     * @param to
     * @param reasons
     * @param isWhole
     */
    public void addSupersetRelation( IPatch from, IPatch to, ArrayList<String> reasons, boolean isWhole );

}
