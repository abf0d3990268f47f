/*
 * Getter-only contract for patch deployment details: a list of rolling methods, plus note, readme,
 * shutdown and uptime strings.
 */
package oracle.opatch.common.metadata.api;

import java.util.List;

public interface IPatchDeploy {
    public List<String> getRollingMethods();
    public String getBackportPatchNotes();
    public String getBackportReadmePostinstall();
    public String getBackportReadmePreinstall();
    public String getInstancesShutdown();
    public String getPatchUptimeOptions();
}
