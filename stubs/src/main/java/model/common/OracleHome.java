/*
 * Stand-in for the installer's inventory model (not served by any registry): what is known of
 * one home.
 */
package model.common;

import java.util.List;

public class OracleHome {
    private String id;
    private String type;
    private String name;
    private String homeName;
    private String displayName;
    private String description;
    private String platform;
    private String path;
    private String aruId;
    private String homeGuid;
    private String centralInvPtr;
    private String versionOPatch;
    private String oracleBaseLocation;
    private String owner;
    private List<OUIComponent> installedSWComponents;
    private List<Distribution> distributions;

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setARUId(String aruId) {
        this.aruId = aruId;
    }

    public String getHomeGuid() {
        return homeGuid;
    }

    public void setHomeGuid(String homeGuid) {
        this.homeGuid = homeGuid;
    }

    public void setCentralInvPtr(String centralInvPtr) {
        this.centralInvPtr = centralInvPtr;
    }

    public String getVersionOPatch() {
        return versionOPatch;
    }

    public void setVersionOPatch(String versionOPatch) {
        this.versionOPatch = versionOPatch;
    }

    public String getOracleBaseLocation() {
        return oracleBaseLocation;
    }

    public void setOracleBaseLocation(String oracleBaseLocation) {
        this.oracleBaseLocation = oracleBaseLocation;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setInstalledSWComponents(List<OUIComponent> installedSWComponents) {
        this.installedSWComponents = installedSWComponents;
    }

    public List<Distribution> getDistributions() {
        return distributions;
    }

    public void setDistributions(List<Distribution> distributions) {
        this.distributions = distributions;
    }
}
