/*
 * Exercises OUIDriverUtil against a small inventory built anew in a temporary folder before each
 * test: a pointer file, a central inventory.xml, and for each home a registry.xml, an optional
 * pointer file and an opatch script. writeInventory points the invPtrLoc system property at the
 * top pointer file, and clearInventory removes it so the setting does not carry into other tests
 * in the same JVM. The tests then cover listing homes with their details, ORACLE_BASE and OPatch
 * version lookup, file owner and group, version comparison, location matching and cluster nodes.
 * Every expected value is derived from what the fixture writes.
 */
package oracle.opatch.opatchutil;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFileAttributes;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.common.Distribution;
import model.common.FeatureSet;
import model.common.OracleHome;
import oracle.osysmodel.driver.sdk.productdriver.ProductDriverException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs OUIDriverUtil on an inventory written to a temporary folder: home "db" on this node, home
 * "grid" shared by nodes n1 and n2, and home "lost" without its oraInst.loc.
 */
public class OUIDriverUtilTest {

    /**
     * JUnit gives each test a new empty folder and deletes it afterwards, so the inventory is
     * rebuilt before every test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Folders of the db and grid homes, kept so tests can build the expected absolute paths.
     */
    private File db;
    private File grid;

    @Before
    public void writeInventory() throws IOException {
        File root = folder.getRoot();
        // The relative inventory_loc is taken from the folder that holds this pointer file, so it
        // names root/oraInventory.
        write(new File(root, "oraInst.loc"), "inventory_loc=oraInventory\n");
        // Each LOC is "../name" relative to root/oraInventory, so it lands on root/name, where
        // writeHome creates that home.
        write(new File(root, "oraInventory/ContentsXML/inventory.xml"), "<INVENTORY><HOME_LIST>"
                + home("db", "false", "/base/db", "")
                + home("grid", "true", "/base/grid", "<NODE_LIST><NODE NAME=\"n1\"/><NODE NAME=\"n2\"/></NODE_LIST>")
                + home("lost", "false", "/base/lost", "") + "</HOME_LIST></INVENTORY>");
        db = writeHome(root, "db", true);
        grid = writeHome(root, "grid", true);
        // The lost home gets no oraInst.loc; the tests expect getLocalInfo to leave it out while
        // getHomesList still lists it.
        writeHome(root, "lost", false);
        // Set last, once every file it leads to exists; the property is global to the JVM, so
        // clearInventory must undo it.
        System.setProperty("invPtrLoc", new File(root, "oraInst.loc").getPath());
    }

    @After
    public void clearInventory() {
        System.clearProperty("invPtrLoc");
    }

    private static String home(String name, String crs, String base, String nodes) {
        // ARU_ID must stay a whole number, since the inventory reader parses it with
        // Integer.parseInt.
        return "<HOME NAME=\"" + name + "\" LOC=\"../" + name + "\" CRS=\"" + crs + "\" ARU_ID=\"226\""
                + " ARU_ID_DESCRIPTION=\"Linux x86-64\" GUID=\"guid-" + name + "\" ORACLE_BASE=\"" + base + "\">"
                + nodes + "</HOME>";
    }

    private static File writeHome(File root, String name, boolean withPointer) throws IOException {
        File home = new File(root, name);
        write(new File(home, "inventory/registry.xml"), "<registry><distribution name=\"" + name
                + "-dist\" version=\"19.0\" description=\"d\"><featureset name=\"fs\" version=\"19.0\" description=\"f\">"
                + "<component name=\"c1\" version=\"19.0\" description=\"c\"/></featureset></distribution></registry>");
        if (withPointer) {
            // From the home folder, "../oraInventory" leads to the same central inventory as the
            // top pointer file.
            write(new File(home, "oraInst.loc"), "inventory_loc=../oraInventory\n");
        }
        File opatch = new File(home, "OPatch/opatch");
        // The script prints a version ending in the length of the home's name, so db gives
        // 12.2.0.1.2 and grid gives 12.2.0.1.4.
        write(opatch, "#!/bin/sh\necho \"OPatch Version: 12.2.0.1." + name.length() + "\"\n");
        // The assertion fails on a file system that cannot mark files executable, and the version
        // tests depend on running this script.
        assertTrue(opatch.setExecutable(true));
        return home;
    }

    private static void write(File file, String text) throws IOException {
        // Creates missing parent folders such as inventory and OPatch; the return value is ignored
        // because the folders may already exist.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void getLocalInfoListsEachHomeWithItsDetails() throws IOException {
        List<OracleHome> homes = OUIDriverUtil.getLocalInfo();

        // Two homes, not three: the lost home, which has no oraInst.loc, is expected to be
        // skipped.
        assertEquals(2, homes.size());
        // The db home comes first because it is listed first in inventory.xml, so the test relies
        // on file order being kept.
        OracleHome home = homes.get(0);
        assertEquals(db.getAbsolutePath(), home.getPath());
        assertEquals("db", home.getName());
        assertEquals("Linux x86-64", home.getPlatform());
        assertEquals("guid-db", home.getHomeGuid());
        assertEquals("/base/db", home.getOracleBaseLocation());
        // The expected owner is the owner of the home's oraInst.loc, which here is the user
        // running the test.
        assertEquals(Files.getOwner(new File(db, "oraInst.loc").toPath()).getName(), home.getOwner());
        assertEquals("12.2.0.1.2", home.getVersionOPatch());
        // The names db-dist, fs and c1 come from the registry.xml written by writeHome.
        Distribution distribution = home.getDistributions().get(0);
        assertEquals("db-dist", distribution.getName());
        FeatureSet featureSet = distribution.getFeatureSets().get(0);
        assertEquals("fs", featureSet.getName());
        assertEquals("c1", featureSet.getComponents().get(0).getName());
        assertEquals(grid.getAbsolutePath(), homes.get(1).getPath());
        assertEquals("/base/grid", homes.get(1).getOracleBaseLocation());
        assertEquals("12.2.0.1.4", homes.get(1).getVersionOPatch());
    }

    @Test
    public void getHomesListFlagsTheClusterHome() throws IOException {
        List<String[]> homes = OUIDriverUtil.getHomesList();

        // All three homes are listed here, lost included; only the first two rows are checked.
        assertEquals(3, homes.size());
        assertArrayEquals(new String[] { db.getAbsolutePath(), "IS_NOT_CRS_HOME" }, homes.get(0));
        assertArrayEquals(new String[] { grid.getAbsolutePath(), "IS_CRS_HOME" }, homes.get(1));
    }

    @Test
    public void oracleBaseAndOpatchVersionOfAHome() {
        // The appended "/." checks that an unnormalized spelling of the grid path still matches
        // the home.
        assertEquals("/base/grid", OUIDriverUtil.checkOracleBase(grid.getPath() + "/."));
        // The temporary root is not a home, and null is expected rather than an exception.
        assertNull(OUIDriverUtil.checkOracleBase(folder.getRoot().getPath()));
        assertEquals("12.2.0.1.2", OUIDriverUtil.checkOpatchVersion(db.getPath()));
        // The root has no OPatch/opatch script, so no version is expected.
        assertNull(OUIDriverUtil.checkOpatchVersion(folder.getRoot().getPath()));
    }

    @Test
    public void ownerAndGroupOfAFile() throws IOException {
        File file = folder.newFile();
        // The expected names are read through PosixFileAttributes, so this test needs a POSIX file
        // system.
        PosixFileAttributes attributes = Files.readAttributes(file.toPath(), PosixFileAttributes.class);
        assertEquals(attributes.owner().getName(), OUIDriverUtil.checkFileOwner(file));
        assertEquals(attributes.group().getName(), OUIDriverUtil.checkFileGroup(file));

        File missing = new File(folder.getRoot(), "missing");
        // For a missing file both checks must throw ProductDriverException; the empty catch blocks
        // are the passing path.
        try {
            OUIDriverUtil.checkFileOwner(missing);
            fail("owner of a missing file");
        } catch (ProductDriverException expected) {
        }
        try {
            OUIDriverUtil.checkFileGroup(missing);
            fail("group of a missing file");
        } catch (ProductDriverException expected) {
        }
    }

    @Test
    public void comparesVersionsNumberByNumber() {
        // Parts are compared as numbers: 40 beats 5, whereas comparing the text "40" with "5"
        // would put 5 first.
        assertEquals(1, OUIDriverUtil.compareOPatchVersion("12.2.0.1.40", "12.2.0.1.5"));
        // The versions are expected to be equal, so a missing trailing part counts as 0.
        assertEquals(0, OUIDriverUtil.compareOPatchVersion("12.2", "12.2.0"));
        // The second part decides (1 < 2), and the extra 9 in the first version is never reached.
        assertEquals(-1, OUIDriverUtil.compareOPatchVersion("12.1.9", "12.2"));
        assertEquals("12.2.0.1.40", OUIDriverUtil.getMaxMinVersion(Arrays.asList("12.2.0.1.5", "12.2.0.1.40", "12.1")));
        // On a tie between 12.2 and 12.2.0, the version listed first is expected back.
        assertEquals("12.2", OUIDriverUtil.getMaxMinVersion(Arrays.asList("12.2", "12.2.0")));
        assertTrue(OUIDriverUtil.firstVersionLaterThanSecond("13", "12.9.9"));
        assertFalse(OUIDriverUtil.firstVersionLaterThanSecond("12.9.9", "13"));
    }

    @Test
    public void sameLocation() {
        // grid/../db names the db folder, so the two spellings must count as the same location.
        assertTrue(OUIDriverUtil.areLocationsSame(db.getPath(), grid.getPath() + "/../db"));
        assertFalse(OUIDriverUtil.areLocationsSame(db.getPath(), grid.getPath()));
    }

    @Test
    public void clusterNodesOfAHome() {
        // Node names come back in the order of the NODE_LIST in inventory.xml.
        assertArrayEquals(new String[] { "n1", "n2" }, OUIDriverUtil.fetchNodeNames(grid.getPath()));
        Map<String, Boolean> expected = new HashMap<String, Boolean>();
        expected.put("n2", true);
        expected.put("n3", false);
        // n2 is in grid's node list and n3 is not; the last two arguments are passed as null.
        assertEquals(expected, OUIDriverUtil.isHomeOnRemoteNode(new String[] { "n2", "n3" }, grid.getPath(), null, null));
        // db has no NODE_LIST, and an empty array is expected rather than null.
        assertEquals(0, OUIDriverUtil.fetchNodeNames(db.getPath()).length);
    }

    @Test
    public void inventorySessionAndTopLevelComponentAreNotKeptByTheNextGenerationInventory() {
        // The next-generation inventory classes are on the class path, so these have no answer.
        assertNull(OUIDriverUtil.getStdInventorySession());
        // Called while no session is held, so the test passes only if ending a session that was
        // never opened does not throw.
        OUIDriverUtil.endStdInventorySession();
        // Null is expected even though db's registry.xml holds a distribution.
        assertNull(OUIDriverUtil.getTopLevelCompOfOracleHome(db.getPath()));
    }
}
