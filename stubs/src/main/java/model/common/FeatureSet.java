/*
 * Stand-in for the installer's inventory model (not served by any registry): one feature set of
 * a distribution, with its components.
 */
package model.common;

import java.util.List;

public class FeatureSet extends InventoryEntity {
    private List<OUIComponent> components;

    public List<OUIComponent> getComponents() {
        return components;
    }

    public void setComponents(List<OUIComponent> components) {
        this.components = components;
    }
}
