/*
 * Base SAX handler that collects element text into a shared buffer and fills a ResponseHead from
 * the header block inside a tvmresponse element. startDocument creates the buffer, and
 * startElement clears it and notes the element name. characters appends to the buffer and, inside
 * the header, copies its text into action, response, application or time. endElement closes the
 * element. Subclasses supply the result lists through getValueList and getLevelThreeList.
 */
package com.bribetor.renrentong.activity.syncCourse.videoCenter;

import com.vc.syncCourse.ResponseHead;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * @see 解析父类
 *
 */

public abstract class IContentHandler implements ContentHandler {
	
	/**
	 * Created in startDocument, so that event must arrive before any element. It holds only the
	 * current element's text, since each start tag resets it.
	 */
	protected CharArrayWriter charWrite;

	protected  boolean  is_ok;  //业务是否解析成功
	
	protected String element;
	
	/**
	 * True between the opening and closing tvmresponse tags; header fields are filled only while
	 * it is set.
	 */
	private boolean head;
	
	/**
	 * True from a start tag until the next end tag, so text after a closing tag is not taken as a
	 * header value.
	 */
	private boolean inElement;
	
	protected ResponseHead responseHead;
	
	public ResponseHead getResponseHead() {
		return responseHead;
	}
	/**
	 * 获取值集
	 * @return
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public abstract ArrayList<?> getValueList()
			throws MalformedURLException, IOException;
		public abstract ArrayList<?>  getLevelThreeList(String subject)
				throws MalformedURLException, IOException;

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes atts) throws SAXException {
		charWrite.reset();
		inElement = true;
		element = localName;
		// Each tvmresponse start creates a new ResponseHead, so a later such element replaces the
		// earlier result.
		if (element.equals("tvmresponse")) {
			this.responseHead=new ResponseHead();
			head = true;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// A parser may split one element's text over several calls. The buffer keeps appending and
		// the field is reassigned from the whole buffer each time, so chunks ab and cd end as
		// abcd.
		charWrite.write(ch, start, length);
		if (head && inElement) {
			if (element.equals("action")) {
				responseHead.action = charWrite.toString();
			} else if (element.equals("response")) {
				responseHead.response = charWrite.toString();
			} else if (element.equals("application")) {
				responseHead.application = charWrite.toString();
			} else if (element.equals("time")) {
				responseHead.time = charWrite.toString();
			}
		}
	}
	@Override
	public void startDocument() throws SAXException {
		charWrite = new CharArrayWriter();  //用于获取XML中的内容，方法将指定字符数组中写入指定的字符 
	}

	@Override
	public void endDocument() throws SAXException  {

	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		inElement = false;
		if (localName.equals("tvmresponse")) {
			head = false;
		} 
	}



	@Override
	public void endPrefixMapping(String prefix) throws SAXException {

	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {

	}

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {

	}

	@Override
	public void setDocumentLocator(Locator locator) {

	}

	@Override
	public void skippedEntity(String name) throws SAXException {

	}

	@Override
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {

	}
	
	
	/**
	 * Counts as having data unless the value is null or exactly the string 0; for example, 5 gives
	 * true and 0 gives false.
	 */
	protected boolean hasData(String numHits){
		return numHits != null && !numHits.equals("0") ;
	}

}
