package oracle.opatch.common.metadata.api;

import java.util.HashMap;
import java.util.List;

/**
 * Describes one patch: its type, its components and its deploy details.
 */
public interface IPatch {

    public PatchType getPatchType();

    public List<IComponent> getComponents();

    /**
     *
     * @return a map, the key is parent oracle home sets, the value is IPatchDeploy.
     */
    public HashMap<String, IPatchDeploy> getPatchDeploys();

    /**
     * This method is to create a new IPatch object for patches inlcuding subpatches.
     * @param dir patch dir
     * @return IPatch object
     */
    public IPatch createPatch(String dir);
}
