/*
 * Stand-in for the installer's inventory API (not served by any registry): file system checks.
 */
package oracle.sysman.oii.oiip.oiipg;

import java.io.File;
import java.io.IOException;

public class OiipgFileSystem {

    /**
     * True when both strings name the same place on disk.
     */
    public boolean areLocsSame(String firstLocation, String secondLocation) {
        try {
            return new File(firstLocation).getCanonicalFile().equals(new File(secondLocation).getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }
}
