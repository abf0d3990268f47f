/*
 * Represents one patch, either in the OH or not, by wrapping its OneOffEntry and collecting its
 * bugs, files, overlay and prerequisite IDs, and sub-patches as they are added. Equality and
 * hashing use the triplet ID plus the in-OH flag, and no setter here changes either after
 * construction. Composite patches link to their sub-patches in both directions: addSubPatch
 * records the child and sets the child's parent, which getParent returns later.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import oracle.opatch.OneOffEntry;

public final class Patch implements IPatch {
    private boolean isInOH = false;
    private boolean isActive = true;
    private boolean isSubSetOfBigPoh = false;
    private boolean isSubSetOfBigPi = false;
    private OneOffEntry oneOffEntry = null;
    /**
     * The getters return these sets themselves, not copies; repeated strings are stored once.
     */
    private HashSet<String> bugs = new HashSet<String>();
    private HashSet<String> files = new HashSet<String>();
    private HashSet<String> overlays = new HashSet<String>();
    private HashSet<String> prereqs = new HashSet<String>();
    private HashSet<String> beingOverlays = new HashSet<String>();
    private HashSet<String> beingPrereqs = new HashSet<String>();
    private ArrayList<IPatch> subPatches = new ArrayList<IPatch>();
    private ArrayList<IPatch> activeSubPatches = new ArrayList<IPatch>();
    private IPatch parent = null;

    public Patch(OneOffEntry _oneOffEntry, boolean _isInOH) {
        this.oneOffEntry = _oneOffEntry;
        this.isInOH = _isInOH;
    }

    public Set<String> getBugs() {
        return this.bugs;
    }

    public Set<String> getFiles() {
        return this.files;
    }

    public Collection<String> getOverlaysID() {
        return overlays;
    }

    public Collection<String> getPrereqsID() {
        return prereqs;
    }

    public Collection<String> getBeingOverlaysID() {
        return beingOverlays;
    }

    public Collection<String> getBeingPrereqsID() {
        return beingPrereqs;
    }

    public Collection<IPatch> getSubPatches() {
        return subPatches;
    }

    public boolean isInOh() {
        return isInOH;
    }

    public Collection<IPatch> getActiveSubPatches() {
        return activeSubPatches;
    }

    public boolean isComposite() {
        return this.oneOffEntry.getIsComposite();
    }

    public void addFile(String _fileInfo) {
        this.files.add(_fileInfo);
    }

    public void addBug(String _bugAbs) {
        this.bugs.add(_bugAbs);
    }

    /**
     * Casts the child to Patch to set its parent, so any other IPatch implementation fails here
     * with ClassCastException.
     */
    public void addSubPatch(IPatch _subPatch) {
        this.subPatches.add(_subPatch);
        ((Patch) _subPatch).setParent(this);
    }

    /**
     * Only records the child; unlike addSubPatch, it does not set a parent.
     */
    public void addActiveSubPatch(IPatch _subPatch) {
        this.activeSubPatches.add(_subPatch);
    }

    public void setInActive() {
        this.isActive = false;
    }

    public void addOverlay(String _patchID) {
        this.overlays.add(_patchID);
    }

    public void addPrereq(String _patchID) {
        this.prereqs.add(_patchID);
    }

    public void addBeingPrereq(String _patchID) {
        this.beingPrereqs.add(_patchID);
    }

    public void addBeingOverlay(String _patchID) {
        this.beingOverlays.add(_patchID);
    }

    public boolean isActive() {
        return this.isActive;
    }

    public boolean isTopLevelPSU() {
        // A composite counts as top level when its constituent active field equals its own ID.
        return this.isComposite() && this.oneOffEntry.getConstituentActiveField().equals(this.oneOffEntry.getID());
    }

    @Override
    public String getPatchId() {
        return this.oneOffEntry.getID();
    }

    @Override
    public String getTripletId() {
        return this.oneOffEntry.getTripletID();
    }

    public OneOffEntry getOneOffEntry() {
        return this.oneOffEntry;
    }

    @Override
    public int hashCode() {
        // The seed is 1, or 17 when in OH, and the result is 31 times the seed plus the triplet
        // hash. For a triplet hash h, that gives 527 + h in OH and 31 + h outside it, which agrees
        // with equals also separating the two.
        final int prime = 31;
        int result = 1;
        if (this.isInOH) {
            result = 17;
        }
        result = prime * result + ((oneOffEntry.getTripletID() == null) ? 0 : oneOffEntry.getTripletID().hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Patch other = (Patch) obj;
        // Two Patch objects with the same triplet are still unequal if one is in OH and the other
        // is not.
        if (!oneOffEntry.getTripletID().equals(other.getOneOffEntry().getTripletID()))
            return false;
        if (isInOH != other.isInOH) {
            return false;
        }
        return true;
    }

    private void setParent(IPatch _parent) {
        parent = _parent;
    }

    public IPatch getParent() {
        // Non-composites and top-level PSUs are their own parent. Any other composite returns the
        // patch set by addSubPatch, or null if it was never added as a child.
        if (!this.isComposite() || this.isTopLevelPSU()) {
            return this;
        }
        return parent;
    }

    /**
     * @return the isSubSetOfBigPi
     */
    public boolean isSubSetOfBigPi() {
        return isSubSetOfBigPi;
    }

    /**
     * @param isSubSetOfBigPi the isSubSetOfBigPi to set
     */
    public void setSubSetOfBigPi(boolean isSubSetOfBigPi) {
        this.isSubSetOfBigPi = isSubSetOfBigPi;
    }

    /**
     * @return the isSubSetOfBigPoh
     */
    public boolean isSubSetOfBigPoh() {
        return isSubSetOfBigPoh;
    }

    /**
     * @param isSubSetOfBigPoh the isSubSetOfBigPoh to set
     */
    public void setSubSetOfBigPoh(boolean isSubSetOfBigPoh) {
        this.isSubSetOfBigPoh = isSubSetOfBigPoh;
    }
}
