/*
 * Stand-in for the installer's older product driver (not served by any registry). It answers
 * from the same inventory files as the next-generation stand-ins, through their reading code:
 * the central inventory named by the default pointer file, and each home's own inventory.
 */
package oracle.osysmodel.driver.sdk.productdriver;

import com.oracle.cie.gdr.external.Distribution;
import com.oracle.cie.gdr.external.InventoryException;
import com.oracle.cie.gdr.external.InventoryFactory;
import com.oracle.cie.gdr.external.OracleHomeInventory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import model.common.OracleHome;

import oracle.sysman.nextgen.utils.NextGenInventoryUtil;
import oracle.sysman.oii.oiic.OiicStandardInventorySession;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiip.oiipg.OiipgFileSystem;

public class OUIDriver {

    private static OiicStandardInventorySession session = null;

    public static ArrayList<String[]> getHomesList() {
        ArrayList<String[]> homes = new ArrayList<String[]>();
        for (OiiiOracleHomeInfo home : getHomes()) {
            homes.add(new String[] { home.getLocation(), home.isCRSHome() ? "IS_CRS_HOME" : "IS_NOT_CRS_HOME" });
        }
        return homes;
    }

    public static List<OracleHome> getLocalInfo() {
        List<OracleHome> homes = new ArrayList<OracleHome>();
        for (OiiiOracleHomeInfo home : getHomes()) {
            OracleHome oh = new OracleHome();
            oh.setPath(home.getLocation());
            oh.setName(home.getUniqueName());
            oh.setDescription(home.getLocation());
            oh.setPlatform(home.getARUIDDescription());
            List<model.common.Distribution> distributions = new ArrayList<model.common.Distribution>();
            for (Distribution ouiDist : readHomeInventory(home.getLocation()).getInstalledDistributions()) {
                model.common.Distribution dist = new model.common.Distribution();
                dist.setName(ouiDist.getName());
                dist.setDescription(ouiDist.getDescription());
                dist.setVersion(ouiDist.getVersion());
                distributions.add(dist);
            }
            oh.setDistributions(distributions);
            homes.add(oh);
        }
        return homes;
    }

    public static String checkOracleBase(String ohPath) {
        return findHome(ohPath).getOracleBase();
    }

    public static String[] fetchNodeNames(String homePath) {
        return findHome(homePath).getNodeNames().toArray(new String[0]);
    }

    /**
     * Maps each given node to whether the home is among those it is shared with.
     */
    public static HashMap isHomeOnRemoteNode(String[] remoteNodeList, String candidateOH, Object compName,
            Object version) {
        List<String> nodes = findHome(candidateOH).getNodeNames();
        HashMap<String, Boolean> onNodes = new HashMap<String, Boolean>();
        for (String node : remoteNodeList) {
            onNodes.put(node, nodes.contains(node));
        }
        return onNodes;
    }

    /**
     * {name, version} of the home's first distribution, or null when it has none.
     */
    public static Object[] getTopLevelCompOfOracleHome(String oracleHome) {
        Iterator<Distribution> distributions = readHomeInventory(oracleHome).getInstalledDistributions().iterator();
        if (!distributions.hasNext()) {
            return null;
        }
        Distribution first = distributions.next();
        return new Object[] { first.getName(), first.getVersion() };
    }

    public static OiicStandardInventorySession getStdInventorySession() {
        if (session == null) {
            try {
                session = new OiicStandardInventorySession(NextGenInventoryUtil.getDefaultInventoryLocation());
            } catch (IOException e) {
                throw new ProductDriverException(e.getMessage(), e, ProductDriverException.Type.Unknown);
            }
        }
        return session;
    }

    public static void endStdInventorySession() {
        session = null;
    }

    private static Collection<OiiiOracleHomeInfo> getHomes() {
        try {
            return NextGenInventoryUtil.getHomes(NextGenInventoryUtil.getDefaultInventoryLocation()).values();
        } catch (IOException e) {
            throw new ProductDriverException(e.getMessage(), e, ProductDriverException.Type.Unknown);
        }
    }

    private static OiiiOracleHomeInfo findHome(String homePath) {
        for (OiiiOracleHomeInfo home : getHomes()) {
            if (new OiipgFileSystem().areLocsSame(home.getLocation(), homePath)) {
                return home;
            }
        }
        throw new ProductDriverException("No home at " + homePath + " in the inventory",
                ProductDriverException.Type.UnableToCollectKnownInformation);
    }

    private static OracleHomeInventory readHomeInventory(String homePath) {
        try {
            return InventoryFactory.getOracleHomeInventory(new File(homePath));
        } catch (InventoryException e) {
            throw new ProductDriverException(e.getMessage(), e, ProductDriverException.Type.Unknown);
        }
    }
}
