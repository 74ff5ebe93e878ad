package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InteractionState.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="InteractionState">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="isOpen"/>
 *     &lt;enumeration value="isResolved"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "InteractionState")
@XmlEnum
public enum InteractionState {

    /**
     * The XML strings differ from the constant names. The wire form comes from these annotations,
     * so renaming a constant keeps it, but changing an annotation value does not.
     */
    @XmlEnumValue("isOpen")
    IS_OPEN("isOpen"),
    @XmlEnumValue("isResolved")
    IS_RESOLVED("isResolved");
    private final String value;

    InteractionState(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * An exact, case-sensitive match against the value strings, so "IS_OPEN" or "isopen" throws. A
     * null argument matches nothing and also throws IllegalArgumentException.
     */
    public static InteractionState fromValue(String v) {
        for (InteractionState c: InteractionState.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
