package oracle.opatch.conflicttextualinterpreter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The conflict is empty if it's just about the PSU patch. PatchRelation(Patch1, Patch2, Type) All conflicting bugs of
 * Type from Patch1 to Patch2
 *
 */
public final class NPatchRelationDefinition
{
    public enum Direction { UNI, BI; }

    // Define the possible relationship once generated. One relationship only
    // has one type.
    public enum RelationDefinition {
        HIGHERPSU, LOWERPSU, BETTER, WORSE, DUPLICATE, SUPERSET, SUBSET, CONFLICT;
    }

    /**
     * bugs and files start as this same empty list. The conflicts constructor replaces only one of
     * them, so the other stays empty.
     */
    private ArrayList<String> empty = new ArrayList<String>();

    private ArrayList<String> bugs = empty;

    private ArrayList<String> files = empty;

    private RelationDefinition relation = RelationDefinition.CONFLICT;

    public NPatchRelationDefinition( ArrayList<String> conflicts, boolean isBug, RelationDefinition relation )
    {

        if ( isBug )
        {
            // The given list is stored as is, so later changes by the caller show through.
            bugs = conflicts;
        }
        else
        {
            files = conflicts;
        }

        this.relation = relation;
    }

    public NPatchRelationDefinition( RelationDefinition relation )
    {
        this.relation = relation;
    }

    public Collection<String> getFiles()
    {
        return files;
    }

    public Collection<String> getBugs()
    {
        return bugs;
    }

    public RelationDefinition getRelationDefinition()
    {
        return relation;
    }

    public String getDescription() {

        // For example, LOWERPSU gives "lowerpsu".
        return relation.name().toLowerCase();
    }

    // The direction is not determined
    public Direction getDirection() {

        return null;
    }
}
