/*
 * Stand-in for the installer's inventory model (not served by any registry): one component of a
 * feature set.
 */
package model.common;

public class OUIComponent extends InventoryEntity {
}
