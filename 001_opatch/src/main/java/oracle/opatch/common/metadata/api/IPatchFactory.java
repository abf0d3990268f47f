/*
 * Registers patches by patch type and creates patches from entry strings.
 */
package oracle.opatch.common.metadata.api;

public interface IPatchFactory {
    public void registerPatch(PatchType patchType, IPatch patch);
    public IPatch createPatch(String entry);
}
