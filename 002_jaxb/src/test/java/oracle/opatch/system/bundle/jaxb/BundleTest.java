/*
 * Checks that a bundle document reads into the Bundle classes, and that a bundle built through
 * ObjectFactory, written out and read back, keeps exactly the elements that were set.
 */
package oracle.opatch.system.bundle.jaxb;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.junit.Test;

public class BundleTest {

    /**
     * JUnit 4 creates a new instance for each test method, so the context is built once per test;
     * a fresh unmarshaller or marshaller is made for each use.
     */
    private final JAXBContext context;

    public BundleTest() throws JAXBException {
        context = JAXBContext.newInstance("oracle.opatch.system.bundle.jaxb");
    }

    private Bundle read(String xml) throws JAXBException {
        return (Bundle) context.createUnmarshaller().unmarshal(new StringReader(xml));
    }

    @Test
    public void readsABundleDocument() throws JAXBException {
        // The second entity has no target, so the test can check both a present and an absent
        // optional element.
        Bundle bundle = read("<bundle><entities><entity><target/></entity><entity/></entities>"
                + "<fvalue/><automation/></bundle>");

        assertEquals(2, bundle.getEntities().getEntity().size());
        assertNotNull(bundle.getEntities().getEntity().get(0).getTarget());
        // An absent element stays null, while the empty target above still gave an object.
        assertNull(bundle.getEntities().getEntity().get(1).getTarget());
        assertNotNull(bundle.getFvalue());
        assertNotNull(bundle.getAutomation());
    }

    @Test
    public void writesABundleMadeByTheFactoryAndReadsItBack() throws JAXBException {
        ObjectFactory factory = new ObjectFactory();
        Bundle bundle = factory.createBundle();
        bundle.setEntities(factory.createBundleEntities());
        Bundle.Entities.Entity entity = factory.createBundleEntitiesEntity();
        entity.setTarget(factory.createBundleEntitiesEntityTarget());
        bundle.getEntities().getEntity().add(entity);
        // Fvalue is left unset so the round trip can show that a null element is not written.
        bundle.setAutomation(factory.createBundleAutomation());

        StringWriter xml = new StringWriter();
        // Marshalling the bundle directly works because Bundle is annotated as the root element.
        context.createMarshaller().marshal(bundle, xml);
        Bundle copy = read(xml.toString());

        assertEquals(1, copy.getEntities().getEntity().size());
        assertNotNull(copy.getEntities().getEntity().get(0).getTarget());
        // Fvalue is null because it was never set, so no fvalue element was written.
        assertNull(copy.getFvalue());
        assertNotNull(copy.getAutomation());
    }
}
