/*
 * Stand-in for the installer's inventory API (not served by any registry): a session over a
 * central inventory.
 */
package oracle.sysman.oii.oiic;

public class OiicStandardInventorySession {
    private final String inventoryLocation;

    public OiicStandardInventorySession(String inventoryLocation) {
        this.inventoryLocation = inventoryLocation;
    }

    public String getInventoryLocation() {
        return inventoryLocation;
    }
}
