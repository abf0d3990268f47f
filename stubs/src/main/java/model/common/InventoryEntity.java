/*
 * Stand-in for the installer's inventory model (not served by any registry): the name,
 * description and version that a distribution, feature set and component share.
 */
package model.common;

abstract class InventoryEntity {
    private String name;
    private String description;
    private String version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
