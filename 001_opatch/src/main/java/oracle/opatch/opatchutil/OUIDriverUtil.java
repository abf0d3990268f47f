/*
 * Reads local inventory data through one of two back ends, chosen at each call by whether the
 * next-generation inventory classes can be loaded. When they can, homes come from
 * NextGenInventoryUtil and the gdr inventory API; when they cannot, most calls are handed to
 * OUIDriver. getLocalInfo builds an OracleHome model for each registered home and fills it step by
 * step: inventory metadata and the distribution tree (writeHomeInfo), the central inventory
 * pointer from oraInst.loc, the version printed by running OPatch/opatch, ORACLE_BASE, and the
 * owner of oraInst.loc. It reads the owner by running "dir /q" on Windows or "/bin/ls -ld"
 * elsewhere. The remaining helpers wrap OiiiVersion comparisons, file-system location checks and
 * calls to OUIDriver for remote nodes.
 */
package oracle.opatch.opatchutil;

import com.oracle.cie.gdr.external.Component;
import com.oracle.cie.gdr.external.Distribution;
import com.oracle.cie.gdr.external.FeatureSet;
import com.oracle.cie.gdr.external.InventoryException;
import com.oracle.cie.gdr.external.InventoryFactory;
import com.oracle.cie.gdr.external.OracleHomeInventory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.common.OUIComponent;
import model.common.OracleHome;

import oracle.osysmodel.driver.sdk.productdriver.OUIDriver;
import oracle.osysmodel.driver.sdk.productdriver.ProductDriverException;
import oracle.sysman.nextgen.utils.NextGenInventoryUtil;
import oracle.sysman.oii.oiic.OiicStandardInventorySession;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiip.oiipg.OiipgFileSystem;

public class OUIDriverUtil {

    private Logger logger = Logger.getLogger(OUIDriverUtil.class.getName());

    /**
     * Detects the next-generation back end by trying to load OracleHomeInventory by name: the
     * result is true if the class loads and false on ClassNotFoundException. The result is not
     * cached, so every public method repeats the probe.
     */
    private static boolean isOUINGUsed() {
        boolean isOUINGUsed = true;
        try {
            Class.forName("com.oracle.cie.gdr.external.OracleHomeInventory");
        } catch (ClassNotFoundException e) {
            isOUINGUsed = false;
        }
        return isOUINGUsed;
    }

    /**
     * Compare two OPatch Version
     * 
     * @param oPatchVersion1
     * @param oPatchVersion2
     * @return -1 : oPatchVersion1 < oPatchVersion2 1 oPatchVersion1 >
     *         oPatchVersion2 0 : oPatchVersion1 == oPatchVersion2
     */
    public static int compareOPatchVersion(String oPatchVersion1, String oPatchVersion2) {
        // The laterThan test runs before the equals test, so -1 is returned for every other case,
        // including two versions that are not equal by equals and where the first is not later.
        OiiiVersion version1 = new OiiiVersion(oPatchVersion1);
        OiiiVersion version2 = new OiiiVersion(oPatchVersion2);
        if (version1.laterThan(version2)) {
            return 1;
        }
        if (version1.equals(version2)) {
            return 0;
        }
        return -1;
    }

    // Get Oracle Home Info
    public static List<OracleHome> getLocalInfo() {
        // Next-generation path: builds one OracleHome per inventory-registered home. A home is
        // dropped if its own inventory, inventory pointer, ORACLE_BASE or owner throws; an OPatch
        // version failure is only logged. The result is null if the inventory lookup itself fails
        // before the list exists.
        Logger logger = Logger.getLogger(OUIDriverUtil.class.getName());
 
        // dont use OUING if flag is false
        if (!isOUINGUsed())
            return OUIDriver.getLocalInfo();

        // The list stays null until the inventory lookup on the next line succeeds, so a failure
        // there makes the method return null rather than an empty list.
        List<OracleHome> homes = null;
        try {
        	Map<String, OiiiOracleHomeInfo> homesMap = NextGenInventoryUtil.getHomes(NextGenInventoryUtil.getDefaultInventoryLocation());

            homes = new ArrayList<OracleHome>();
            for (String home : homesMap.keySet()) {
            	// This prints to standard output once for every home, in addition to the logging.
            	System.out.println("Get localinfo for loop");
                OracleHome oh = new OracleHome();
                // A random UUID is used, so the same home gets a different id on every call.
                oh.setId("ID_" + UUID.randomUUID().toString());
            
                // This platform value and the description below are provisional: writeHomeInfo
                // replaces both with inventory data when homeinfo is non-null.
                if (isWindows())
                oh.setPlatform("windows");
                else
                oh.setPlatform("linux");
            

                // the type is the corresponding class name for this
                // oracle home.
                oh.setType(oh.getClass().getName());
                oh.setDescription("A " + oh.getType());
                
                
                
                OiiiOracleHomeInfo homeinfo = homesMap.get(home);
                // The absolute form is stored because oraInst.loc, the OPatch launcher and the
                // owner check are all resolved against this path.
                oh.setPath(new File(homeinfo.getLocation()).getAbsolutePath());
                oh.setInstalledSWComponents(new ArrayList<>());
                try {
                    // If the inventory of a home cannot be read, the continue skips the home
                    // entirely, so none of the later steps run for it.
                    writeHomeInfo(oh, homeinfo);
                } catch (Exception e) {
                    logger.log(Level.WARNING, "Unable to read the inventory of " + oh.getPath(), e);
                    continue;
                }
                // oraInst.loc is looked up inside the home itself; the same file is used again for
                // the owner check below.
                File inventoryFile = new File(oh.getPath(), "oraInst.loc");
                try {
                    String invPtr = readCentralInventoryLocation(inventoryFile);
                    oh.setCentralInvPtr(invPtr);
                } catch (Exception e) {
                    logger.log(Level.WARNING, "Unable to read central inventory file from " + inventoryFile.getPath(), e);
                    continue;
                }
                try {
                    // A version failure is only logged, with no continue, so the home is still
                    // kept with its version unset. A home with no OPatch/opatch launcher gets a
                    // null version without any exception.
                    String opatchVer = checkOpatchVersion(oh.getPath());
                    oh.setVersionOPatch(opatchVer);
                } catch (Exception e) {
                    logger.log(Level.WARNING, "Unable to collect OPatch Version from " + oh.getPath(), e);
                }
                
                // Get ORACLE_BASE
                try {
                    // In this back end checkOracleBase catches its own inventory errors and
                    // returns null, so such a home is normally kept with a null base instead of
                    // reaching this catch.
                    String oracleBase = checkOracleBase(oh.getPath());
                    oh.setOracleBaseLocation(oracleBase);
                } catch (Exception e) {
                    logger.log(Level.WARNING, "Unable to get ORACLE_BASE for " + oh.getPath(), e);
                    continue;
                }
                try {
                    // The owner reported for the home is the owner of its oraInst.loc file, not of
                    // the home directory.
                    String owner = checkFileOwner(new File(oh.getPath(), "oraInst.loc"));
                    oh.setOwner(owner);

                } catch (Exception e) {
                    logger.log(Level.WARNING, "Unable to get owner for " + oh.getPath(), e);
                    continue;
                }
                // A home is added only after its inventory, inventory pointer, ORACLE_BASE and
                // owner steps have all completed without throwing.
                homes.add(oh);
                logger.finest("Found Local Home:" + homeinfo.getLocation());
            }
           
        } catch (Exception e) {
        	// An exception that escapes the per-home try blocks ends the loop. The homes collected
        	// so far are still returned, because the list already exists at that point.
        	e.printStackTrace();
        } 
        return (homes);        
        
    }

    /**
     * In the legacy back end the call is handed to OUIDriver. Otherwise the default inventory is
     * asked for the base of ohPath, and any exception is turned into null.
     */
    public static String checkOracleBase(String ohPath) {
        Logger logger = Logger.getLogger(OUIDriverUtil.class.getName());
        logger.entering(OUIDriverUtil.class.getName(), "checkOracleBase");
        if (!isOUINGUsed())
            return OUIDriver.checkOracleBase(ohPath);

        try {
			return (NextGenInventoryUtil.getOracleBase(NextGenInventoryUtil.getDefaultInventoryLocation(), ohPath));
		} catch (Exception e) {
			return null;
		}
    }

    /**
     * Get the OPatch version for an OH located at ohPath
     */
    public static String checkOpatchVersion(String ohpath) {
        // Returns null when ohpath/OPatch/opatch does not exist. Otherwise it runs "opatch
        // version" and scans its standard output for the first line that starts with "OPatch
        // Version: ", returning the rest of that line; for example, the line "OPatch Version: 1.2"
        // gives "1.2".
        Logger logger = Logger.getLogger(OUIDriverUtil.class.getName());
        logger.entering(OUIDriverUtil.class.getName(), "checkOpatchVersion");
        File opatch = new File(ohpath + "/OPatch/opatch");
        if (!opatch.exists()) {
            logger.log(Level.FINE, "OPatch/opatch could not be found for OracleHome at " + ohpath);
            return null;
        }
        try {
            String version = null;
            logger.log(Level.FINEST, "Executing OPatch/opatch version for OracleHome at " + ohpath);
            // Passing the command as an array means a home path that contains spaces is not split
            // into separate arguments.
            Process p = Runtime.getRuntime().exec(new String[] { ohpath + "/OPatch/opatch", "version" });
            BufferedReader b = new BufferedReader(new InputStreamReader(p.getInputStream()));
            try {
                String s = b.readLine();
                String prefix = "OPatch Version: ";
                while (s != null) {
                    if (s.startsWith(prefix)) {
                        version = s.substring(prefix.length());
                        logger.fine(ohpath + " has OPatch Version " + version);
                        logger.exiting(OUIDriver.class.getName(), "checkOpatchVersion");
                        return version;
                    }
                    s = b.readLine();
                }
                // Reached when the output ends with no matching line, so the result is null.
                return version;
            } finally {
                // The finally closes the reader on both the early return and the fall-through.
                b.close();
            }
        } catch (IOException e) {
            throw new ProductDriverException(e.getMessage(), e, ProductDriverException.Type.Unknown);
        }
    }

    /**
     * Read the central inventory pointer.
     */
    static String readCentralInventoryLocation(File invPtr) {
        // The pointer file is given in canonical form. A failure there, or in the inventory
        // lookup, becomes a ProductDriverException, which getLocalInfo treats as a reason to skip
        // the home.
        try {
        	return (NextGenInventoryUtil.getInventoryLocation(invPtr.getCanonicalPath()));		
        } catch (Exception e) {
            throw new ProductDriverException(e.getMessage(), e, ProductDriverException.Type.Unknown);
        } 
    }
    
    public static boolean isWindows() {
        // Any os.name value that begins with "win", in any letter case, counts as Windows.
        String os = System.getProperty("os.name");
        if (os.toLowerCase().startsWith("win"))
            return true;
        return false;
    } 
    
    private static String getCurrentRunningUser() {
        // Used only as the fallback owner when the directory listing names no matching entry.
        return System.getProperty("user.name");
    }   
    
    public static String checkFileOwnerInWindows(File f) {
        
          try {
            Runtime rt = Runtime.getRuntime();
            // The listing uses "dir /q", which adds an owner column. The process is waited on
            // before its output is read.
            Process pr = rt.exec(new String[] { "cmd", "/c", "dir", "/q", f.getAbsolutePath() });
     
            int ret = pr.waitFor();
            // A non-zero exit is reported with the first line the process wrote to its error
            // stream.
            if (ret != 0) {
                String msg = new BufferedReader(new InputStreamReader(pr.getErrorStream())).readLine();
                throw new ProductDriverException("Failed to check OH owner:" + msg,
                        ProductDriverException.Type.UnableToCollectKnownInformation);
            }
            
            BufferedReader input =  new BufferedReader( new InputStreamReader( pr.getInputStream() ) );
            try {
                String line = null;

                while( ( line = input.readLine() ) != null ) {
                    // The first line that contains the file name as a substring is used, and its
                    // fifth whitespace-separated field is taken as the owner.
                    if( line.contains(f.getName()) == true ) {
                        String[] output = line.split("\\s+");
                        return output[4];
                    }
                }
            } finally {
                input.close();
            }
        }
        catch (IOException e) {
            throw new ProductDriverException(e.getMessage(), e, ProductDriverException.Type.Unknown);
        } 
        catch (InterruptedException e) {
            throw new ProductDriverException(e.getMessage(), e, ProductDriverException.Type.Unknown);
        }
        // Reached when no output line contains the file name; the user running this JVM is
        // returned instead.
        return getCurrentRunningUser();
    }
    
    public static String checkFileOwnerInLinux(File f) {
        ProcessBuilder pb = new ProcessBuilder();
        // The -d option makes ls list the entry itself, so a directory is described rather than
        // its contents.
        pb.command("/bin/ls", "-ld", f.getAbsolutePath());
        try {
            Process p = pb.start();
            int ret = p.waitFor();
            if (ret != 0) {
                String msg = new BufferedReader(new InputStreamReader(p.getErrorStream())).readLine();
                String prefix = "/bin/ls:";
                // A message that begins with "/bin/ls:" has that prefix removed before it goes
                // into the exception text.
                if (msg.startsWith(prefix)) {
                    msg = msg.substring(prefix.length());
                }
                throw new ProductDriverException("Failed to check OH owner:" + msg,
                        ProductDriverException.Type.UnableToCollectKnownInformation);
            }
            // Runs of whitespace count as one separator, so the padded ls columns split into
            // consecutive fields.
            String[] output = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine().split("\\s+");
            /*
             * output is space delim output with the following elements in order:
             * 0. file type and permissions 1. number of links 2. owner 3. group
             * 4. file size 5.modification date and time 6.file name
             */
            if (output.length < 3) {
                // At least three fields are needed because the owner is read from index 2.
                throw new ProductDriverException("ls did not return the expected number of fields",
                        ProductDriverException.Type.UnableToCollectKnownInformation);
            }
            return output[2];
        } catch (IOException e) {
            throw new ProductDriverException(e.getMessage(), e, ProductDriverException.Type.Unknown);
        } catch (InterruptedException e) {
            throw new ProductDriverException(e.getMessage(), e, ProductDriverException.Type.Unknown);
        }
    }
    

    public static String checkFileOwner(File f) {
        // Every platform whose os.name does not start with "win" goes through /bin/ls.
        if (isWindows()) {
            return checkFileOwnerInWindows(f);
        } else {
            return checkFileOwnerInLinux(f);
        }
    }
    
    

    /**
     * Works the same way as the Linux owner check but returns index 3, so it needs at least four
     * fields. It runs /bin/ls on every platform, with no Windows branch.
     */
    public static String checkFileGroup(File f) {
        ProcessBuilder pb = new ProcessBuilder();
        pb.command("/bin/ls", "-ld", f.getAbsolutePath());
        try {
            Process p = pb.start();
            int ret = p.waitFor();
            if (ret != 0) {
                String msg = new BufferedReader(new InputStreamReader(p.getErrorStream())).readLine();
                String prefix = "/bin/ls:";
                if (msg.startsWith(prefix)) {
                    msg = msg.substring(prefix.length());
                }
                throw new ProductDriverException("Failed to check OH group:" + msg,
                        ProductDriverException.Type.UnableToCollectKnownInformation);
            }
            String[] output = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine().split("\\s+");
            /*
             * output is space delim output with the following elements in order:
             * 0. file type and permissions 1. number of links 2. owner 3. group
             * 4. file size 5.modification date and time 6.file name
             */
            if (output.length < 4) {
                throw new ProductDriverException("ls did not return the expected number of fields",
                        ProductDriverException.Type.UnableToCollectKnownInformation);
            }
            return output[3];
        } catch (IOException e) {
            throw new ProductDriverException(e.getMessage(), e, ProductDriverException.Type.Unknown);
        } catch (InterruptedException e) {
            throw new ProductDriverException(e.getMessage(), e, ProductDriverException.Type.Unknown);
        }
    }

    public static OiicStandardInventorySession getStdInventorySession() {
        // A standard inventory session exists only in the legacy back end; the next-generation
        // path returns null.
        if (!isOUINGUsed())
            return OUIDriver.getStdInventorySession();
        return null;
    }

    public static void endStdInventorySession() {
        // Does nothing under the next-generation back end, which pairs with getStdInventorySession
        // returning null there.
        if (!isOUINGUsed())
            OUIDriver.endStdInventorySession();
    }
    
    private static void writeHomeInfo(OracleHome oh, OiiiOracleHomeInfo homeinfo)throws InventoryException 
    {
    	// Copies the home-level inventory fields into oh, then opens the home's own inventory and
    	// mirrors its distributions, their external feature sets and each set's components into
    	// the model classes. An InventoryException is passed on to getLocalInfo, which then drops
    	// the home.
    	Logger logger = Logger.getLogger(OUIDriverUtil.class.getName());
        
        // No information for this home in OUI, nothing more to fill in
        if (homeinfo == null){
            logger.finest("No information for home at " + oh.getPath() + " in OUI inventory");
            return;
        }

        
        // This overwrites the provisional platform set by getLocalInfo with the inventory's ARU ID
        // description.
        oh.setPlatform(homeinfo.getARUIDDescription());
        oh.setARUId(Integer.toString(homeinfo.getARUID()));
        oh.setDescription(homeinfo.getLocation());
        oh.setName(homeinfo.getUniqueName());
        // The inventory's unique name serves as the name, the home name and the display name
        // alike.
        oh.setHomeName(oh.getName());
        oh.setDisplayName(oh.getName());
        oh.setHomeGuid(homeinfo.getGUID());
        
    	OracleHomeInventory homeInventory = InventoryFactory.getOracleHomeInventory(new File(oh.getPath()));
        // Distributions        
        Collection<Distribution> ouiDistributions = homeInventory.getInstalledDistributions();
        List<model.common.Distribution> distributions = new ArrayList<model.common.Distribution>();
        for (Distribution ouiDist : ouiDistributions) {
            model.common.Distribution dist = new model.common.Distribution();
            // Each model object is added to its list before its fields are set. The finished list
            // is attached to the parent only after the inner loop is done.
            distributions.add(dist);
            dist.setName(ouiDist.getName());
            dist.setDescription(ouiDist.getDescription());
            dist.setVersion(ouiDist.getVersion());

            // External Feature Sets
            Collection<FeatureSet> ouiFeatureSets = ouiDist.getExternalFeatureSets();
            List<model.common.FeatureSet> featureSets = new ArrayList<model.common.FeatureSet>();
            for (FeatureSet ouiFs : ouiFeatureSets) {
                model.common.FeatureSet fs = new model.common.FeatureSet();
                featureSets.add(fs);
                fs.setName(ouiFs.getName());
                fs.setDescription(ouiFs.getDescription());
                fs.setVersion(ouiFs.getVersion());

                // Components
                List<Component> ouiComponents = ouiFs.getComponents();
                List<OUIComponent> components = new ArrayList<OUIComponent>();
                for (Component ouiComponent : ouiComponents) {
                    OUIComponent comp = new OUIComponent();
                    components.add(comp);
                    comp.setName(ouiComponent.getName());
                    comp.setDescription(ouiComponent.getDescription());
                    comp.setVersion(ouiComponent.getVersion());
                }
                fs.setComponents(components);
            }
            dist.setFeatureSets(featureSets);
        }
        oh.setDistributions(distributions);        
    }
    
    /**
     * Returns the maximum of the given minimum versions.
     **/
    public static String getMaxMinVersion(List<String> minVersions) {
        // Starts from the first entry and replaces the current maximum only when an entry is
        // strictly later, so among equal versions the earliest one is kept. For example,
        // {"1.0","2.0","1.5"} gives "2.0" when OiiiVersion ranks 2.0 after both others. An empty
        // list makes get(0) throw IndexOutOfBoundsException.
        String maxMinVersion = minVersions.get(0);
        for (String minVersion : minVersions) {
            OiiiVersion maxMinOiiiVersion = new OiiiVersion(maxMinVersion);
            OiiiVersion minOiiiVersion = new OiiiVersion(minVersion);
            if (minOiiiVersion.laterThan(maxMinOiiiVersion)) {
                maxMinVersion = minVersion;
            }
        }

        return maxMinVersion;
    }
    
    public static Object[] getTopLevelCompOfOracleHome(String oracleHome){
    	 // Top-level components are available only through the legacy back end; the
    	 // next-generation path returns null.
    	 if (!isOUINGUsed()) 
    		 return OUIDriver.getTopLevelCompOfOracleHome(oracleHome);
    	 else
    		 return null;
    }
    
    // Is the supplied Oracle Home located on the remoteNode ?
    public static HashMap isHomeOnRemoteNode(String[] remoteNodeList, String candidateOH, Object compName, Object version) {
    	// Always delegates to OUIDriver, whichever back end the probe selects.
    	return OUIDriver.isHomeOnRemoteNode(remoteNodeList, candidateOH, compName, version);
    }

   /** Return the names of all the nodes in a Cluster
     *  ...or all the nodes which share this OH
     */
   public static String[] fetchNodeNames(String homePath) {
	   // Always delegates to OUIDriver, whichever back end the probe selects.
	   return OUIDriver.fetchNodeNames(homePath);
   }

    public static boolean firstVersionLaterThanSecond(String firstVersion, String secondVersion) {

        OiiiVersion firstVer = new OiiiVersion(firstVersion);
        OiiiVersion secondVer = new OiiiVersion(secondVersion);
        // A strict comparison, so two equal versions give false.
        return firstVer.laterThan(secondVer);
    }  
    
    public static boolean areLocationsSame(String firstLocation, String secondLocation) {
        
        OiipgFileSystem oiiFS = new OiipgFileSystem();
        // Comparing the two locations is left entirely to OiipgFileSystem.areLocsSame.
        return oiiFS.areLocsSame(firstLocation, secondLocation);
    }
    
	public static ArrayList<String[]> getHomesList()
    {
		// Each entry is a two-element array: the home path, then "IS_CRS_HOME" or
		// "IS_NOT_CRS_HOME".
		if (!isOUINGUsed())
			return OUIDriver.getHomesList();

		ArrayList<String[]> homes = null;

		try {
			Map<String, OiiiOracleHomeInfo> homesList = NextGenInventoryUtil.getHomes(NextGenInventoryUtil.getDefaultInventoryLocation());
			homes        = new ArrayList<String[]>(); 

			for( String home: homesList.keySet()) 
			{
				String[] returnHomeInfo = new String[2];
				OiiiOracleHomeInfo homeInfo = homesList.get(home);
				String homePath=homeInfo.getLocation();
				returnHomeInfo[0]=homePath;
				if(homeInfo.isCRSHome())
					returnHomeInfo[1]="IS_CRS_HOME";
				else
					returnHomeInfo[1]="IS_NOT_CRS_HOME";
				homes.add(returnHomeInfo);
			}
			return homes;
		} catch (Exception e) {
			// A failure before the list is created returns null; a failure partway through the
			// loop returns the entries added so far.
			return homes;
		}
    }

     public static void main(String[] args) {
    	 
        // A manual check that prints each local home with its distributions, then the ORACLE_BASE
        // of the first home. It needs getLocalInfo to return a non-empty list, because testHome
        // stays null otherwise.
        OracleHome testHome = null;
        System.out.println("Testing getLocalInfo() API");
        System.out.println("--------------------------");
        List<OracleHome> homes = getLocalInfo();
        for (int i = 0; i < homes.size(); i++) {
            OracleHome aHome = homes.get(i);
            if (i == 0)
                testHome = aHome;
            System.out.println("Home Type: " + aHome.getType() + ": Home desc: " + aHome.getDescription()
                    + ": Home platform: " + aHome.getPlatform());
            List<model.common.Distribution> distributions = aHome.getDistributions();
            for (model.common.Distribution dist : distributions) {
                System.out.println("Distribution name: " + dist.getName() + ": description: " + dist.getDescription()
                        + ": version: " + dist.getVersion());
            }
        }
        System.out.println("Testing checkOracleBase() API");
        System.out.println("--------------------------");
        System.out.println("Test home's Oracle base: " + checkOracleBase(testHome.getPath()));
        
    }
}
