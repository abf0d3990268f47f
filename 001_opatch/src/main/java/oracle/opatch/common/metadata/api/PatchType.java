/*
 * Enumerates the four patch kinds a patch can report.
 */
package oracle.opatch.common.metadata.api;

public enum PatchType {
    UNKNOWN_PATCH, SINGLETON_PATCH, COMPOSITE_PATCH, SYSTEM_PATCH
}
