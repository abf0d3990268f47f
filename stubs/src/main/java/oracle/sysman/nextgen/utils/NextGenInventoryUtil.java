/*
 * Stand-in for the installer's next-generation inventory API (not served by any registry). It
 * reads an inventory pointer file (a line inventory_loc=DIR, a relative DIR taken from the
 * pointer file's folder) and the central inventory DIR/ContentsXML/inventory.xml, one HOME
 * element a home.
 */
package oracle.sysman.nextgen.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiip.oiipg.OiipgFileSystem;

public class NextGenInventoryUtil {

    /**
     * The inventory named by the pointer file in the system property invPtrLoc, else by
     * /etc/oraInst.loc.
     */
    public static String getDefaultInventoryLocation() throws IOException {
        return getInventoryLocation(System.getProperty("invPtrLoc", "/etc/oraInst.loc"));
    }

    public static String getInventoryLocation(String invPtrLoc) throws IOException {
        File pointer = new File(invPtrLoc).getAbsoluteFile();
        Properties properties = new Properties();
        InputStream in = new FileInputStream(pointer);
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        String location = properties.getProperty("inventory_loc");
        if (location == null) {
            throw new IOException("No inventory_loc in " + pointer);
        }
        return resolve(pointer.getParentFile(), location.trim());
    }

    /**
     * The homes keyed by NAME, in file order. A relative LOC is taken from the inventory folder.
     */
    public static Map<String, OiiiOracleHomeInfo> getHomes(String inventory) throws IOException {
        File file = new File(inventory, "ContentsXML/inventory.xml");
        NodeList homeElements;
        try {
            homeElements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                    .getElementsByTagName("HOME");
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("Unable to read " + file + ": " + e.getMessage(), e);
        }
        Map<String, OiiiOracleHomeInfo> homes = new LinkedHashMap<String, OiiiOracleHomeInfo>();
        for (int i = 0; i < homeElements.getLength(); i++) {
            Element home = (Element) homeElements.item(i);
            List<String> nodeNames = new ArrayList<String>();
            NodeList nodes = home.getElementsByTagName("NODE");
            for (int j = 0; j < nodes.getLength(); j++) {
                nodeNames.add(((Element) nodes.item(j)).getAttribute("NAME"));
            }
            homes.put(home.getAttribute("NAME"), new OiiiOracleHomeInfo(home.getAttribute("NAME"),
                    resolve(new File(inventory), home.getAttribute("LOC")), "true".equals(home.getAttribute("CRS")),
                    Integer.parseInt(home.getAttribute("ARU_ID")), home.getAttribute("ARU_ID_DESCRIPTION"),
                    home.getAttribute("GUID"), home.getAttribute("ORACLE_BASE"), nodeNames));
        }
        return homes;
    }

    /**
     * The ORACLE_BASE of the home at that location; fails when no home is there.
     */
    public static String getOracleBase(String inventory, String home) throws IOException {
        for (OiiiOracleHomeInfo info : getHomes(inventory).values()) {
            if (new OiipgFileSystem().areLocsSame(info.getLocation(), home)) {
                return info.getOracleBase();
            }
        }
        throw new IOException("No home at " + home + " in the inventory " + inventory);
    }

    private static String resolve(File folder, String path) {
        return folder.getAbsoluteFile().toPath().resolve(path).normalize().toString();
    }
}
