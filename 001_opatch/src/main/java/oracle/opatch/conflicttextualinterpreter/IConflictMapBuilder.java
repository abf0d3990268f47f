package oracle.opatch.conflicttextualinterpreter;

import java.util.Collection;

/**
 * Builds a conflict map either from an OH path or from given collections of patches.
 */
public interface IConflictMapBuilder
{

    public IConflictMap build( String ohPath );

    public void generate( String ohPath, IConflictMap map );

    public IConflictMap build( Collection<IPatch> patches );

    /**
     * Builds the conflict map for the given patches to apply and patches in the OH.
     *
     * @param pis
     * @param pohs
     * @return
     */
    public IConflictMap build( Collection<IPatch> pis, Collection<IPatch> pohs );

}
