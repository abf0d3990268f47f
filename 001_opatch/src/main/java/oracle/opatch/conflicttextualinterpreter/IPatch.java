/*
 * Describes a patch for the conflict code: its bug and file sets, its overlay and prerequisite ids
 * in both directions, sub-patches and a parent for composite patches, and flags for isInOh and
 * subset status. ConflictMapUtil uses isComposite, isTopLevelPSU and getParent to find where a
 * patch's relations are stored.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.Collection;
import java.util.Set;

import oracle.opatch.OneOffEntry;

public interface IPatch
{

    public Set<String> getBugs();

    public Set<String> getFiles();

    public Collection<String> getOverlaysID();

    public Collection<String> getPrereqsID();

    public Collection<String> getBeingOverlaysID();

    public Collection<String> getBeingPrereqsID();

    public Collection<IPatch> getSubPatches();

    public boolean isInOh();

    public Collection<IPatch> getActiveSubPatches();

    public boolean isComposite();

    public void addSubPatch( IPatch patch );

    public void addActiveSubPatch( IPatch patch );

    public void setInActive();

    public void addOverlay( String id );

    public void addPrereq( String id );

    public void addBeingPrereq( String id );

    public void addBeingOverlay( String id );

    public boolean isActive();

    public boolean isTopLevelPSU();

    public String getPatchId();
    
    public String getTripletId();

    public OneOffEntry getOneOffEntry();

    /**
     * For a composite sub-patch, ConflictMapUtil reads the relations container of the returned
     * patch instead of the sub-patch's own.
     */
    public IPatch getParent();
    
    public boolean isSubSetOfBigPi();
    
    public void setSubSetOfBigPi( boolean b );
    
    public boolean isSubSetOfBigPoh();
    
    public void setSubSetOfBigPoh( boolean b );


}
