/*
 * Stand-in for the installer's inventory API (not served by any registry): a `component` element
 * of a home's inventory/registry.xml.
 */
package com.oracle.cie.gdr.external;

import org.w3c.dom.Element;

public class Component extends InventoryItem {

    Component(Element element) {
        super(element);
    }
}
