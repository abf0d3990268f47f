/*
 * Read-only contract for a component, given by its name and version string.
 */
package oracle.opatch.common.metadata.api;

public interface IComponent {

    public String getName();

    public String getVersion();
}
