package oracle.opatch.system.bundle.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB loads this registry when a context is built from the package name, so deleting or renaming
 * the class breaks that lookup.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: oracle.opatch.system.bundle.jaxb
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Bundle.Entities.Entity.Target }
     * 
     */
    public Bundle.Entities.Entity.Target createBundleEntitiesEntityTarget() {
        // Each factory method builds a new, empty object on every call; nothing is cached or
        // shared between callers.
        return new Bundle.Entities.Entity.Target();
    }

    /**
     * Create an instance of {@link Bundle.Fvalue }
     * 
     */
    public Bundle.Fvalue createBundleFvalue() {
        return new Bundle.Fvalue();
    }

    /**
     * Create an instance of {@link Bundle.Entities.Entity }
     * 
     */
    public Bundle.Entities.Entity createBundleEntitiesEntity() {
        return new Bundle.Entities.Entity();
    }

    /**
     * Create an instance of {@link Bundle.Entities }
     * 
     */
    public Bundle.Entities createBundleEntities() {
        return new Bundle.Entities();
    }

    /**
     * Create an instance of {@link Bundle }
     * 
     */
    public Bundle createBundle() {
        return new Bundle();
    }

    /**
     * Create an instance of {@link Bundle.Automation }
     * 
     */
    public Bundle.Automation createBundleAutomation() {
        return new Bundle.Automation();
    }

}
