/*
 * Stand-in for the installer's inventory API (not served by any registry): a `distribution`
 * element of a home's inventory/registry.xml, with its feature sets.
 */
package com.oracle.cie.gdr.external;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Element;

public class Distribution extends InventoryItem {
    private final List<FeatureSet> featureSets = new ArrayList<FeatureSet>();

    Distribution(Element element) {
        super(element);
        for (Element featureSet : elements(element, "featureset")) {
            featureSets.add(new FeatureSet(featureSet));
        }
    }

    public Collection<FeatureSet> getExternalFeatureSets() {
        return featureSets;
    }
}
