/*
 * Stand-in for the installer's inventory API (not served by any registry): a `featureset`
 * element of a home's inventory/registry.xml, with its components.
 */
package com.oracle.cie.gdr.external;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class FeatureSet extends InventoryItem {
    private final List<Component> components = new ArrayList<Component>();

    FeatureSet(Element element) {
        super(element);
        for (Element component : elements(element, "component")) {
            components.add(new Component(component));
        }
    }

    public List<Component> getComponents() {
        return components;
    }
}
