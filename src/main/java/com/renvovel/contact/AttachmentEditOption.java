package com.renvovel.contact;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AttachmentEditOption.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="AttachmentEditOption">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="CreateNew"/>
 *     &lt;enumeration value="Delete"/>
 *     &lt;enumeration value="UpdateComment"/>
 *     &lt;enumeration value="UpdateFile"/>
 *     &lt;enumeration value="UpdateFileAndComment"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "AttachmentEditOption")
@XmlEnum
public enum AttachmentEditOption {

    @XmlEnumValue("CreateNew")
    CREATE_NEW("CreateNew"),
    @XmlEnumValue("Delete")
    DELETE("Delete"),
    @XmlEnumValue("UpdateComment")
    UPDATE_COMMENT("UpdateComment"),
    @XmlEnumValue("UpdateFile")
    UPDATE_FILE("UpdateFile"),
    @XmlEnumValue("UpdateFileAndComment")
    UPDATE_FILE_AND_COMMENT("UpdateFileAndComment");
    private final String value;

    AttachmentEditOption(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive, so "updatefile" is rejected. An unknown or null value
     * throws IllegalArgumentException.
     */
    public static AttachmentEditOption fromValue(String v) {
        for (AttachmentEditOption c: AttachmentEditOption.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
