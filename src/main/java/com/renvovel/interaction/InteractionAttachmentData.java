package com.renvovel.interaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InteractionAttachmentData complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="InteractionAttachmentData">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="eventId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="attachmentId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="fileName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="cId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="size" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="fileBlob" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         &lt;element name="isNewAttachment" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="copyAttachmentFromServer" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="retainAttachment" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="deleteAttachment" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="editAttachment" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InteractionAttachmentData", propOrder = {
    "eventId",
    "attachmentId",
    "fileName",
    "cId",
    "size",
    "fileBlob",
    "isNewAttachment",
    "copyAttachmentFromServer",
    "retainAttachment",
    "deleteAttachment",
    "editAttachment"
})
public class InteractionAttachmentData {

    // Field access: each field name is its element name and propOrder fixes the order, so renames
    // must be mirrored there. eventId, attachmentId and size are int, and each is 0 when absent.
    protected int eventId;
    protected int attachmentId;
    protected String fileName;
    // The element is cId exactly as the field is spelled. The accessors getCId and setCId play no
    // part in binding under field access, so only the field name matters.
    protected String cId;
    // Set separately from fileBlob. Nothing here keeps it equal to fileBlob.length, and it stays 0
    // when the element is absent.
    protected int size;
    // Marshalled as base64Binary, which grows the data by about a third on the wire: 3,000 bytes
    // become 4,000 characters. A null array omits the element.
    protected byte[] fileBlob;
    // These five flags are independent booleans. Nothing here rules out combinations such as
    // deleteAttachment and retainAttachment both true, and each missing element reads false.
    protected boolean isNewAttachment;
    protected boolean copyAttachmentFromServer;
    protected boolean retainAttachment;
    protected boolean deleteAttachment;
    protected boolean editAttachment;

    /**
     * Gets the value of the eventId property.
     * 
     */
    public int getEventId() {
        return eventId;
    }

    /**
     * Sets the value of the eventId property.
     * 
     */
    public void setEventId(int value) {
        this.eventId = value;
    }

    /**
     * Gets the value of the attachmentId property.
     * 
     */
    public int getAttachmentId() {
        return attachmentId;
    }

    /**
     * Sets the value of the attachmentId property.
     * 
     */
    public void setAttachmentId(int value) {
        this.attachmentId = value;
    }

    /**
     * Gets the value of the fileName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Sets the value of the fileName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFileName(String value) {
        this.fileName = value;
    }

    /**
     * Gets the value of the cId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCId() {
        return cId;
    }

    /**
     * Sets the value of the cId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCId(String value) {
        this.cId = value;
    }

    /**
     * Gets the value of the size property.
     * 
     */
    public int getSize() {
        return size;
    }

    /**
     * Sets the value of the size property.
     * 
     */
    public void setSize(int value) {
        this.size = value;
    }

    /**
     * Gets the value of the fileBlob property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getFileBlob() {
        // Returns the stored array itself, not a copy, so changes made through it alter this
        // object.
        return fileBlob;
    }

    /**
     * Sets the value of the fileBlob property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setFileBlob(byte[] value) {
        // Keeps the caller's array without copying. Later edits to that array change what gets
        // marshalled.
        this.fileBlob = value;
    }

    /**
     * Gets the value of the isNewAttachment property.
     * 
     */
    public boolean isIsNewAttachment() {
        return isNewAttachment;
    }

    /**
     * Sets the value of the isNewAttachment property.
     * 
     */
    public void setIsNewAttachment(boolean value) {
        this.isNewAttachment = value;
    }

    /**
     * Gets the value of the copyAttachmentFromServer property.
     * 
     */
    public boolean isCopyAttachmentFromServer() {
        return copyAttachmentFromServer;
    }

    /**
     * Sets the value of the copyAttachmentFromServer property.
     * 
     */
    public void setCopyAttachmentFromServer(boolean value) {
        this.copyAttachmentFromServer = value;
    }

    /**
     * Gets the value of the retainAttachment property.
     * 
     */
    public boolean isRetainAttachment() {
        return retainAttachment;
    }

    /**
     * Sets the value of the retainAttachment property.
     * 
     */
    public void setRetainAttachment(boolean value) {
        this.retainAttachment = value;
    }

    /**
     * Gets the value of the deleteAttachment property.
     * 
     */
    public boolean isDeleteAttachment() {
        return deleteAttachment;
    }

    /**
     * Sets the value of the deleteAttachment property.
     * 
     */
    public void setDeleteAttachment(boolean value) {
        this.deleteAttachment = value;
    }

    /**
     * Gets the value of the editAttachment property.
     * 
     */
    public boolean isEditAttachment() {
        return editAttachment;
    }

    /**
     * Sets the value of the editAttachment property.
     * 
     */
    public void setEditAttachment(boolean value) {
        this.editAttachment = value;
    }

}
