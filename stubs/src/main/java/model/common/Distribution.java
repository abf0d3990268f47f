/*
 * Stand-in for the installer's inventory model (not served by any registry): one distribution
 * installed in a home, with its feature sets.
 */
package model.common;

import java.util.List;

public class Distribution extends InventoryEntity {
    private List<FeatureSet> featureSets;

    public List<FeatureSet> getFeatureSets() {
        return featureSets;
    }

    public void setFeatureSets(List<FeatureSet> featureSets) {
        this.featureSets = featureSets;
    }
}
