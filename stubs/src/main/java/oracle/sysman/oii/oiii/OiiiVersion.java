/*
 * Stand-in for the installer's inventory API (not served by any registry): a dotted version,
 * compared number by number, a missing part counting as 0 ("12.2" equals "12.2.0").
 */
package oracle.sysman.oii.oiii;

import java.util.ArrayList;
import java.util.List;

public class OiiiVersion {
    private final List<Long> parts = new ArrayList<Long>();

    public OiiiVersion(String version) {
        for (String part : version.trim().split("\\.")) {
            parts.add(Long.parseLong(part.trim()));
        }
        // Trailing zeros change nothing, so equal versions have equal parts.
        while (!parts.isEmpty() && parts.get(parts.size() - 1) == 0) {
            parts.remove(parts.size() - 1);
        }
    }

    public boolean laterThan(OiiiVersion other) {
        for (int i = 0; i < Math.max(parts.size(), other.parts.size()); i++) {
            long mine = i < parts.size() ? parts.get(i) : 0;
            long theirs = i < other.parts.size() ? other.parts.get(i) : 0;
            if (mine != theirs) {
                return mine > theirs;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof OiiiVersion && parts.equals(((OiiiVersion) obj).parts);
    }

    @Override
    public int hashCode() {
        return parts.hashCode();
    }
}
