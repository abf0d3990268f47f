/*
 * JAXB binding for the bundle document, with one nested static class per child element. Field
 * access means JAXB reads and writes the fields directly, while propOrder fixes the element order
 * on output. Target, Fvalue and Automation hold no content, so only whether they are null matters:
 * an element present in the document gives an object, and an absent one leaves null.
 */
package oracle.opatch.system.bundle.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root element {@code bundle}: its {@code entities}, {@code fvalue} and {@code automation}
 * elements, each optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "entities", "fvalue", "automation" })
@XmlRootElement(name = "bundle")
public class Bundle {

    // Each field is null when its element is missing; the names must match propOrder, or creating
    // the JAXBContext fails.
    protected Bundle.Entities entities;
    protected Bundle.Fvalue fvalue;
    protected Bundle.Automation automation;

    public Bundle.Entities getEntities() {
        return entities;
    }

    public void setEntities(Bundle.Entities value) {
        this.entities = value;
    }

    public Bundle.Fvalue getFvalue() {
        return fvalue;
    }

    public void setFvalue(Bundle.Fvalue value) {
        this.fvalue = value;
    }

    public Bundle.Automation getAutomation() {
        return automation;
    }

    public void setAutomation(Bundle.Automation value) {
        this.automation = value;
    }

    /**
     * The {@code entities} element: a list of {@code entity} elements.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "entity" })
    public static class Entities {

        // There is no setter, so the list returned by getEntity is the only way to change the
        // entities.
        protected List<Bundle.Entities.Entity> entity;

        /**
         * The live list, created on first use; add to it to add an entity.
         */
        public List<Bundle.Entities.Entity> getEntity() {
            // Created on first use, so getEntity never returns null and callers can add to it at
            // once, as BundleTest does.
            if (entity == null) {
                entity = new ArrayList<Bundle.Entities.Entity>();
            }
            return this.entity;
        }

        /**
         * The {@code entity} element, holding its optional {@code target}.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "target" })
        public static class Entity {

            // Null when the entity has no target element; an empty target element still gives an
            // object.
            protected Bundle.Entities.Entity.Target target;

            public Bundle.Entities.Entity.Target getTarget() {
                return target;
            }

            public void setTarget(Bundle.Entities.Entity.Target value) {
                this.target = value;
            }

            /**
             * The {@code target} element.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Target {
            }
        }
    }

    /**
     * The {@code fvalue} element.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Fvalue {
    }

    /**
     * The {@code automation} element.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Automation {
    }
}
