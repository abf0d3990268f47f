/*
 * Reads the bundle document named by the first argument through JAXB and prints how many entities
 * it holds, whether each entity has a target, and whether fvalue and automation are present.
 */
import java.io.File;

import javax.xml.bind.JAXBContext;

import oracle.opatch.system.bundle.jaxb.Bundle;

/**
 * Reads the bundle document given as the argument and prints what it holds.
 */
public class BundleExample {

    public static void main(String[] args) throws Exception {
        // Building the context from a package name needs an ObjectFactory or jaxb.index in that
        // package.
        JAXBContext context = JAXBContext.newInstance("oracle.opatch.system.bundle.jaxb");
        // With no argument, args[0] throws ArrayIndexOutOfBoundsException before anything is read.
        Bundle bundle = (Bundle) context.createUnmarshaller().unmarshal(new File(args[0]));
        // getEntities is null when the document has no entities element, which counts as 0
        // entities.
        int entities = bundle.getEntities() == null ? 0 : bundle.getEntities().getEntity().size();
        System.out.println("Entities: " + entities);
        for (int i = 0; i < entities; i++) {
            Bundle.Entities.Entity entity = bundle.getEntities().getEntity().get(i);
            System.out.println("  entity " + (i + 1) + (entity.getTarget() != null ? " with a target" : " without a target"));
        }
        System.out.println("fvalue: " + (bundle.getFvalue() != null ? "present" : "absent"));
        System.out.println("automation: " + (bundle.getAutomation() != null ? "present" : "absent"));
    }
}
