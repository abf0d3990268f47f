/*
 * Stand-in for the installer's inventory API (not served by any registry): a home's own
 * inventory, the distributions of its inventory/registry.xml.
 */
package com.oracle.cie.gdr.external;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Element;

public class OracleHomeInventory {
    private final List<Distribution> distributions = new ArrayList<Distribution>();

    OracleHomeInventory(Element registry) {
        for (Element distribution : InventoryItem.elements(registry, "distribution")) {
            distributions.add(new Distribution(distribution));
        }
    }

    public Collection<Distribution> getInstalledDistributions() {
        return distributions;
    }
}
