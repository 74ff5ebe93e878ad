package com.renvovel.contact;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for AttachmentData complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AttachmentData">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="fileName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="comment" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="fileBlob" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *         &lt;element name="deleteAttachment" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="attachmentId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="fileSize" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="dateModified" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="createdBy" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="createdOn" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="editOption" type="{http://www.renvovel.com/}AttachmentEditOption"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttachmentData", propOrder = {
    "fileName",
    "comment",
    "fileBlob",
    "deleteAttachment",
    "attachmentId",
    "fileSize",
    "dateModified",
    "createdBy",
    "createdOn",
    "editOption"
})
public class AttachmentData {

    // Optional in the schema. A null fileName or comment is left out of the XML rather than sent
    // empty.
    protected String fileName;
    protected String comment;
    // Travels as base64Binary text. The setter stores the caller's array itself, so later changes
    // to that array show up here.
    protected byte[] fileBlob;
    // Primitive fields such as this one, attachmentId, fileSize and createdBy are always
    // marshalled. When never set, they go out as false or 0.
    protected boolean deleteAttachment;
    protected long attachmentId;
    protected long fileSize;
    // The schema marks this required, but nothing here stops it being null. Callers must set it
    // before sending, or the element is missing.
    @XmlElement(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateModified;
    protected long createdBy;
    // Required in the schema like dateModified. It is not checked in this class, so a null value
    // is only caught by the receiving side.
    @XmlElement(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createdOn;
    // Required in the schema. It is written using the enum's XML text, for example
    // UPDATE_FILE_AND_COMMENT travels as UpdateFileAndComment.
    @XmlElement(required = true)
    protected AttachmentEditOption editOption;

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
     * Gets the value of the comment property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getComment() {
        return comment;
    }

    /**
     * Sets the value of the comment property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setComment(String value) {
        this.comment = value;
    }

    /**
     * Gets the value of the fileBlob property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getFileBlob() {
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
        // Stores the given array reference without copying. A null value leaves fileBlob out of
        // the XML.
        this.fileBlob = value;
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
        // Independent of editOption. Nothing in this class keeps the two consistent, for example
        // deleteAttachment true with editOption UPDATE_FILE.
        this.deleteAttachment = value;
    }

    /**
     * Gets the value of the attachmentId property.
     * 
     */
    public long getAttachmentId() {
        return attachmentId;
    }

    /**
     * Sets the value of the attachmentId property.
     * 
     */
    public void setAttachmentId(long value) {
        this.attachmentId = value;
    }

    /**
     * Gets the value of the fileSize property.
     * 
     */
    public long getFileSize() {
        return fileSize;
    }

    /**
     * Sets the value of the fileSize property.
     * 
     */
    public void setFileSize(long value) {
        this.fileSize = value;
    }

    /**
     * Gets the value of the dateModified property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateModified() {
        return dateModified;
    }

    /**
     * Sets the value of the dateModified property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateModified(XMLGregorianCalendar value) {
        this.dateModified = value;
    }

    /**
     * Gets the value of the createdBy property.
     * 
     */
    public long getCreatedBy() {
        return createdBy;
    }

    /**
     * Sets the value of the createdBy property.
     * 
     */
    public void setCreatedBy(long value) {
        this.createdBy = value;
    }

    /**
     * Gets the value of the createdOn property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getCreatedOn() {
        return createdOn;
    }

    /**
     * Sets the value of the createdOn property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setCreatedOn(XMLGregorianCalendar value) {
        this.createdOn = value;
    }

    /**
     * Gets the value of the editOption property.
     * 
     * @return
     *     possible object is
     *     {@link AttachmentEditOption }
     *     
     */
    public AttachmentEditOption getEditOption() {
        return editOption;
    }

    /**
     * Sets the value of the editOption property.
     * 
     * @param value
     *     allowed object is
     *     {@link AttachmentEditOption }
     *     
     */
    public void setEditOption(AttachmentEditOption value) {
        this.editOption = value;
    }

}
