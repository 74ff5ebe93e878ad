package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OutGoingAlias complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OutGoingAlias", propOrder = {
        "aliasId",
        "teamId",
        "name",
        "email",
        "heuristicThread"
})
public class OutGoingAlias {
    // JAXB binds these fields directly, so field names are the XML element names and must match
    // propOrder. aliasId and teamId are primitives, so missing elements read as 0.
    protected long aliasId;
    protected long teamId;
    protected String name;
    // email is stored as a plain String. No format check is made here.
    protected String email;
    // heuristicThread is an int, unlike the long ids, so it only holds 32-bit values.
    protected int heuristicThread;

    /**
     * Gets the value of the aliasId property.
     */
    public long getAliasId() {
        return aliasId;
    }

    /**
     * Sets the value of the aliasId property.
     */
    public void setAliasId(long value) {
        // Setters store the value as given, with no range or null checks.
        this.aliasId = value;
    }

    /**
     * Gets the value of the teamId property.
     */
    public long getTeamId() {
        return teamId;
    }

    /**
     * Sets the value of the teamId property.
     */
    public void setTeamId(long value) {
        this.teamId = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the email property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getEmail() {
        return email;
    }

    /**
     * Sets the value of the email property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setEmail(String value) {
        this.email = value;
    }

    /**
     * Gets the value of the heuristicThread property.
     */
    public int getHeuristicThread() {
        return heuristicThread;
    }

    /**
     * Sets the value of the heuristicThread property.
     */
    public void setHeuristicThread(int value) {
        this.heuristicThread = value;
    }

}
