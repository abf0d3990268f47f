/*
 * The constructor stores its six arguments unchanged and each getter returns its field. There are
 * no setters, so the fields never change once the entry is built.
 */
package oracle.opatch;

import java.util.Date;

/**
 * One patch's entry: its IDs, whether it is a composite, its type (such as "singleton" or
 * "snowball") and the date it was applied to the OH.
 */
public class OneOffEntry {
    private String id;
    private String tripletID;
    private boolean isComposite;
    private String constituentActiveField;
    private String patchType;
    private Date appliedDate;

    /**
     * No argument is checked, so a null is stored as given. The example and the tests pass the ID
     * followed by ":1:1" as the triplet ID.
     */
    public OneOffEntry(String id, String tripletID, boolean isComposite, String constituentActiveField,
            String patchType, Date appliedDate) {
        this.id = id;
        this.tripletID = tripletID;
        this.isComposite = isComposite;
        this.constituentActiveField = constituentActiveField;
        this.patchType = patchType;
        this.appliedDate = appliedDate;
    }

    public String getID() {
        return id;
    }

    public String getTripletID() {
        return tripletID;
    }

    public boolean getIsComposite() {
        return isComposite;
    }

    public String getConstituentActiveField() {
        return constituentActiveField;
    }

    public String getPatchType() {
        return patchType;
    }

    /**
     * The Date reference passed to the constructor is the one returned here. No copy is made on
     * the way in or out.
     */
    public Date getAppliedDate() {
        return appliedDate;
    }
}
