/*
 * Stand-in for the installer's inventory API (not served by any registry): one HOME element of
 * the central inventory's ContentsXML/inventory.xml.
 */
package oracle.sysman.oii.oiii;

import java.util.List;

public class OiiiOracleHomeInfo {
    private final String uniqueName;
    private final String location;
    private final boolean isCRSHome;
    private final int aruID;
    private final String aruIDDescription;
    private final String guid;
    private final String oracleBase;
    private final List<String> nodeNames;

    public OiiiOracleHomeInfo(String uniqueName, String location, boolean isCRSHome, int aruID,
            String aruIDDescription, String guid, String oracleBase, List<String> nodeNames) {
        this.uniqueName = uniqueName;
        this.location = location;
        this.isCRSHome = isCRSHome;
        this.aruID = aruID;
        this.aruIDDescription = aruIDDescription;
        this.guid = guid;
        this.oracleBase = oracleBase;
        this.nodeNames = nodeNames;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public String getLocation() {
        return location;
    }

    public boolean isCRSHome() {
        return isCRSHome;
    }

    public int getARUID() {
        return aruID;
    }

    public String getARUIDDescription() {
        return aruIDDescription;
    }

    public String getGUID() {
        return guid;
    }

    public String getOracleBase() {
        return oracleBase;
    }

    /**
     * The nodes that share this home; empty for a home on this node alone.
     */
    public List<String> getNodeNames() {
        return nodeNames;
    }
}
