/*
 * Stand-in for the installer's inventory API (not served by any registry): a home's inventory
 * could not be read.
 */
package com.oracle.cie.gdr.external;

public class InventoryException extends Exception {

    public InventoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
