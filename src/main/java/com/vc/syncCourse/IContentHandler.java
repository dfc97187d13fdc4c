/*
 * Is an abstract SAX handler that stores the text of the current element in one buffer and fills a
 * ResponseHead from the children of a tvmresponse element. Subclasses supply the list-building
 * methods. startDocument must run before any element event because it creates the buffer. Parsing
 * a second document reuses the same fields.
 */
package com.vc.syncCourse;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * XML解析
 */
public abstract class IContentHandler implements ContentHandler {
	/**
	 * True from the start tag of tvmresponse until its end tag; only then are child texts copied
	 * into responseHead.
	 */
	private boolean head;// 是否是消息头
	/** 标识是否成功 */
	protected boolean is_ok;
	/** 消息头对象 */
	protected ResponseHead responseHead;
	/** 当前元素名 */
	protected String element;
	/**
	 * Cleared at every start tag, so it holds only text read since the latest opening element,
	 * including text after a nested element closes.
	 */
	protected CharArrayWriter charWrite;

	public ResponseHead getResponseHead() {
		return responseHead;
	}

	@Override
	public void setDocumentLocator(Locator locator) {
	}

	@Override
	public void startDocument() throws SAXException {
		charWrite = new CharArrayWriter();

	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {

	}

	@Override
	public void endPrefixMapping(String prefix) throws SAXException {

	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes atts) throws SAXException {
		this.charWrite.reset();
		// Matches on localName, which SAX parsers may leave empty when namespace processing is
		// off; in that case nothing inside the header is recognised.
		this.element = localName;
		if (this.element.equals("tvmresponse")) {
			this.responseHead = new ResponseHead();
			this.head = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals("tvmresponse")) {
			this.head = false;
		} else if (this.head) {
			// Clearing the name after each child in the header stops whitespace between children
			// from overwriting the value just captured.
			this.element = "";
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		charWrite.write(ch, start, length);

		// characters may be called several times for one element; the buffer builds up and the
		// field is reassigned each time with all the text so far.
		if (this.head == true) {
			if (this.element.equals("action")) {
				this.responseHead.action = charWrite.toString();
			} else if (this.element.equals("response")) {
				this.responseHead.response = charWrite.toString();
			} else if (this.element.equals("application")) {
				this.responseHead.application = charWrite.toString();
			} else if (this.element.equals("time")) {
				this.responseHead.time = charWrite.toString();
			}
		}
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
	public void skippedEntity(String name) throws SAXException {

	}

	public abstract ArrayList<?> getValueList() throws IOException;

	public abstract ArrayList<?> getLevelThreeList(String firstId)
			throws IOException;

	/**
	 * 判断表头信息数量是否不为空且不为0
	 * 
	 * @param numHits
	 *            表头数量
	 * @return true 不为空且不为0
	 */
	protected boolean hasData(String numHits) {
		// Null or "0" gives false; "12" or "" gives true.
		return (null != numHits && !numHits.equals("0")) ? true : false;
	}
}
