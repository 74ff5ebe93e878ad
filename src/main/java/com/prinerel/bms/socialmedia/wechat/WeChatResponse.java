/*
 * Parses the XML body of an incoming WeChat message into one WeChatResponse. The header fields are
 * read first, then MsgType chooses which typed message holder to fill. Each value is taken from
 * the first element with that tag name anywhere in the document. Afterwards at most one holder is
 * non-null: shortvideo has no branch and leaves all of them null. A missing element, non-numeric
 * CreateTime or MsgId, or an unknown type name makes parsing throw instead of returning a partial
 * object.
 */
package com.prinerel.bms.socialmedia.wechat;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class WeChatResponse {
    public String toUserName;
    public String fromUserName;
    /**
     * Parsed with Integer.parseInt, so the text must fit in an int; anything above 2147483647
     * throws NumberFormatException.
     */
    public Integer createTime;
    public MsgType msgType;

    public Long msgId;

    /**
     * At most one of these six holders is set, the one matching msgType; the others stay null.
     */
    public TextMessage textMsg;
    public ImageMessage imageMsg;

    public AudioMessage audioMsg;
    public VideoMessage videoMsg;
    public LocationMessage locationMsg;
    public LinkMessage linkMsg;

    public static WeChatResponse parseResponse(String xmlTxt) throws ParserConfigurationException, SAXException, IOException{
        WeChatResponse obj = new WeChatResponse();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // reject DOCTYPE declarations so no external entities get resolved
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        // Leaving entity references unexpanded adds a second guard alongside the DOCTYPE ban
        // above.
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        // The string is turned into UTF-8 bytes before parsing, so the XML declaration's encoding
        // should agree with UTF-8.
        Document doc = builder.parse(IOUtils.toInputStream(xmlTxt, "UTF-8"));
        // Merges adjacent text nodes in the tree before any value is read.
        doc.getDocumentElement().normalize();
        NodeList nList = doc.getElementsByTagName("ToUserName");
        // getElementsByTagName searches the whole tree in document order, so item(0) is the first
        // match at any depth. When the tag is absent, item(0) is null and getTextContent throws
        // NullPointerException.
        Element eElement = (Element) nList.item(0);
        obj.toUserName = eElement.getTextContent();
        nList = doc.getElementsByTagName("FromUserName");
        eElement = (Element) nList.item(0);
        obj.fromUserName = eElement.getTextContent();

        nList = doc.getElementsByTagName("CreateTime");
        eElement = (Element) nList.item(0);
        obj.createTime = Integer.parseInt(eElement.getTextContent());

        nList = doc.getElementsByTagName("MsgId");
        eElement = (Element) nList.item(0);
        // MsgId is required for every message type and must parse as a long, e.g.
        // "1234567890123456".
        obj.msgId = Long.parseLong(eElement.getTextContent());
 
        nList = doc.getElementsByTagName("MsgType");
        eElement = (Element) nList.item(0);
        String msgType = eElement.getTextContent();

        // valueOf is case-sensitive: "text" matches, but "Text" or an unlisted type throws
        // IllegalArgumentException.
        obj.msgType = MsgType.valueOf(msgType);
        if (MsgType.text.equals(obj.msgType))
        {
            TextMessage textMsg = new TextMessage();
            nList = doc.getElementsByTagName("Content");
            eElement = (Element) nList.item(0);
            textMsg.content = eElement.getTextContent();
            obj.textMsg = textMsg;
        }
        else if (MsgType.image.equals(obj.msgType))
        {
            ImageMessage imgMsg = new ImageMessage();
            nList = doc.getElementsByTagName("PicUrl");
            eElement = (Element) nList.item(0);
            imgMsg.picUrl = eElement.getTextContent();
            // Each branch looks MediaId up again, always taking the first MediaId element in the
            // document.
            nList = doc.getElementsByTagName("MediaId");
            eElement = (Element) nList.item(0);
            imgMsg.mediaId = eElement.getTextContent();
            obj.imageMsg = imgMsg;
        }
        else if (MsgType.voice.equals(obj.msgType))
        {
            AudioMessage audioMsg = new AudioMessage();
            nList = doc.getElementsByTagName("MediaId");
            eElement = (Element) nList.item(0);
            audioMsg.mediaId = eElement.getTextContent();
            nList = doc.getElementsByTagName("Format");
            eElement = (Element) nList.item(0);
            audioMsg.format = eElement.getTextContent();
            obj.audioMsg = audioMsg;
        }
        else if (MsgType.video.equals(obj.msgType))
        {
            VideoMessage videoMsg = new VideoMessage();
            nList = doc.getElementsByTagName("MediaId");
            eElement = (Element) nList.item(0);
            videoMsg.mediaId = eElement.getTextContent();
            nList = doc.getElementsByTagName("ThumbMediaId");
            eElement = (Element) nList.item(0);
            videoMsg.thumbMediaId = eElement.getTextContent();
            obj.videoMsg = videoMsg;
        }
        else if (MsgType.location.equals(obj.msgType))
        {
            LocationMessage locMsg = new LocationMessage();
            nList = doc.getElementsByTagName("Location_X");
            eElement = (Element) nList.item(0);
            locMsg.location_X = eElement.getTextContent();
            nList = doc.getElementsByTagName("Location_Y");
            eElement = (Element) nList.item(0);
            locMsg.location_Y = eElement.getTextContent();
            nList = doc.getElementsByTagName("Scale");
            eElement = (Element) nList.item(0);
            locMsg.scale = eElement.getTextContent();
            nList = doc.getElementsByTagName("Label");
            eElement = (Element) nList.item(0);
            locMsg.label = eElement.getTextContent();
            obj.locationMsg = locMsg;
        }
        else if (MsgType.link.equals(obj.msgType))
        {
            LinkMessage linkMsg = new LinkMessage();
            nList = doc.getElementsByTagName("Title");
            eElement = (Element) nList.item(0);
            linkMsg.title = eElement.getTextContent();
            nList = doc.getElementsByTagName("Description");
            eElement = (Element) nList.item(0);
            linkMsg.description = eElement.getTextContent();
            nList = doc.getElementsByTagName("Url");
            eElement = (Element) nList.item(0);
            linkMsg.url = eElement.getTextContent();
            obj.linkMsg = linkMsg;
        }
        // For shortvideo no branch matches, so only the header fields and msgType are returned.
        return obj;
    }
}
