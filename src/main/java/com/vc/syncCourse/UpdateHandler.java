/*
 * Fetches an update description as XML and parses it with a SAX handler into public fields; it
 * also compares dotted version strings. startDocument creates a text buffer and startElement
 * clears it. characters appends to it, and endElement copies the text into the field whose name
 * matches the element's local name. The fields hold values only after parseUpdateXML has returned.
 */
package com.vc.syncCourse;

import java.io.CharArrayWriter;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class UpdateHandler extends DefaultHandler {  
	  
    /**当前结点文本*/  
    private CharArrayWriter charWrite;  
    /**当前版本号*/
    public String curVersion;
    /**升级地址*/
    public String address;
    /**更新日期*/
    public int dateTime;
    public String upcontent;
    public String Update;
    public Boolean isUpdate;
    
    @Override  
    public void startDocument() throws SAXException {  
    	charWrite = new CharArrayWriter();  
        super.startDocument();  
    }  
      
    @Override  
    public void startElement(String uri, String localName, String name,  
            Attributes attributes) throws SAXException {  
    	charWrite.reset();  
        super.startElement(uri, localName, name, attributes);  
    }  
      
    @Override  
    public void characters(char[] ch, int start, int length)  
            throws SAXException {  
    	charWrite.write(ch, start, length);  
    }    
    @Override  
    public void endElement(String uri, String localName, String name)  
            throws SAXException {    
        //结束解析元素节点，根据节点名称，装填数据    
        if (localName.equals("curVersion")) {  
            this.curVersion = charWrite.toString();  
        } else if (localName.equals("address")) {  
            this.address = charWrite.toString();  
        } else if (localName.equals("dateTime")) {  
            // A value that is not a plain integer, including one padded with whitespace, throws
            // NumberFormatException and aborts the parse.
            this.dateTime = Integer.parseInt(charWrite.toString());
        } else if (localName.equals("upcontent")) {  
            this.upcontent = charWrite.toString();
        } else if (localName.equals("isUpdate")) {  
            // The element's text is stored as a string in Update; the Boolean isUpdate field is
            // not assigned here.
            this.Update = charWrite.toString();
        }
    }
	
    @Override  
    public void endDocument() throws SAXException {    
        charWrite = null;    
        super.endDocument();    
    }
    
    /**
     * Returns null when the fetched body is null or empty; network and parser exceptions are
     * passed on to the caller.
     */
    public static UpdateHandler parseUpdateXML(String UPDATE_URL) throws Exception {
        UpdateHandler updateHandler = null;
        String xml = INet.httpRequest(UPDATE_URL);
        if(xml != null && xml.length() > 0) {
            updateHandler = new UpdateHandler();
            SAXParserFactory spfactory = SAXParserFactory.newInstance();
            // endElement matches on localName, which only a namespace-aware parser fills in.
            spfactory.setNamespaceAware(true);
            SAXParser saxParser = spfactory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            // 不解析外部实体
            try {
                // If the reader rejects either feature, the SAXException is swallowed and parsing
                // continues with the reader's defaults.
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                // 解析器不支持这些特性
            }
            xmlReader.setContentHandler(updateHandler);
            InputSource source = new InputSource(new StringReader(xml));
            xmlReader.parse(source);
        }
        return updateHandler;
    }
    
    /**
     * Compares the versions part by part as integers, with a missing part counting as 0. Example:
     * "1.2" vs "1.10" returns true, since 10 > 2, and "1.2" vs "1.2.0" returns false, since the
     * two are equal. A part that is not a number throws NumberFormatException.
     */
    public static boolean compareVersion(String localVer, int localDate, String serverVer, int serverDate) {
        boolean hasUpdate = false;
        if(localVer == null || serverVer == null)
            return hasUpdate;
        String[] localParts = localVer.trim().split("\\.");
        String[] serverParts = serverVer.trim().split("\\.");
        int count = Math.max(localParts.length, serverParts.length);
        for (int i = 0; i < count; i++) {
            int local = i < localParts.length ? Integer.parseInt(localParts[i].trim()) : 0;
            int server = i < serverParts.length ? Integer.parseInt(serverParts[i].trim()) : 0;
            // The first part that differs decides: true when the server's number is larger.
            if (local != server)
                return server > local;
        }
        return hasUpdate;
    }
}
