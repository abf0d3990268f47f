/*
 * Stand-in for the installer's inventory API (not served by any registry): the name, description
 * and version attributes that a distribution, feature set and component of a home's
 * inventory/registry.xml share.
 */
package com.oracle.cie.gdr.external;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

abstract class InventoryItem {
    private final String name;
    private final String description;
    private final String version;

    InventoryItem(Element element) {
        name = element.getAttribute("name");
        description = element.getAttribute("description");
        version = element.getAttribute("version");
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getVersion() {
        return version;
    }

    static List<Element> elements(Element parent, String tagName) {
        List<Element> elements = new ArrayList<Element>();
        NodeList nodes = parent.getElementsByTagName(tagName);
        for (int i = 0; i < nodes.getLength(); i++) {
            elements.add((Element) nodes.item(i));
        }
        return elements;
    }
}
