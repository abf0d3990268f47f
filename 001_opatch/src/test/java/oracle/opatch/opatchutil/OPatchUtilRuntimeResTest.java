/*
 * Loads the OPatchUtilRuntimeRes bundle and checks that message OUI-67323, formatted with the
 * counts 12 and 3, shows each count inside single quotes.
 */
package oracle.opatch.opatchutil;

import static org.junit.Assert.*;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.junit.Test;

public class OPatchUtilRuntimeResTest {

    @Test
    public void cleanupMessageQuotesBothArguments() {
        ResourceBundle messages = ResourceBundle.getBundle("oracle.opatch.opatchutil.OPatchUtilRuntimeRes");
        // MessageFormat treats a lone single quote as an escape, so the pattern needs doubled
        // quotes to print them; with lone quotes the {0} and {1} would come out as literal text
        // instead of 12 and 3.
        String message = MessageFormat.format(messages.getString("OUI-67323"), "12", "3");
        // The message is passed as the failure text so a mismatch shows the real output, and
        // startsWith is used because the message goes on after the first line.
        assertTrue(message, message.startsWith("OPatch will clean up '12' files and '3' directories.\n"));
    }
}
