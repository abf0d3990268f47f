/*
 * The two endpoints and the definition are fixed at construction; only the whole flag can change
 * afterwards. The flag starts false until setWholeRelation is called, and RelationAdjustmentTest
 * expects it to be true on the whole subset that RelationAdjustment adds.
 */
package oracle.opatch.conflicttextualinterpreter;

/**
 * One relation from a patch to another, of the kind its definition names. A whole relation
 * treats a composite as one unit.
 */
public final class NPatchRelation {
    private IPatch from;
    private IPatch to;
    private NPatchRelationDefinition def;
    private boolean isWholeRelation = false;

    public NPatchRelation(IPatch from, IPatch to, NPatchRelationDefinition def) {
        this.from = from;
        this.to = to;
        this.def = def;
    }

    public IPatch from() {
        return from;
    }

    public IPatch to() {
        return to;
    }

    public NPatchRelationDefinition getDef() {
        return def;
    }

    public void setWholeRelation(boolean isWholeRelation) {
        this.isWholeRelation = isWholeRelation;
    }

    public boolean isWholeRelation() {
        return isWholeRelation;
    }
}
