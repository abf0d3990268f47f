/*
 * Stand-in for the installer's inventory API (not served by any registry): reads a home's own
 * inventory from <home>/inventory/registry.xml.
 */
package com.oracle.cie.gdr.external;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class InventoryFactory {

    public static OracleHomeInventory getOracleHomeInventory(File home) throws InventoryException {
        File registry = new File(home, "inventory/registry.xml");
        try {
            return new OracleHomeInventory(
                    DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(registry).getDocumentElement());
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new InventoryException("Unable to read " + registry + ": " + e.getMessage(), e);
        }
    }
}
