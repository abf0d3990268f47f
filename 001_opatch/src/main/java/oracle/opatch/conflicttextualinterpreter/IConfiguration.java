/*
 * NApplyConfiguration builds a fresh list of new step objects on each call.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.Collection;

/**
 * Gives the steps that a planner runs, in order.
 */
public interface IConfiguration
{
    public Collection<IStep> configure();
}
