/*
 * Turns a font index XML document into FontIndexEntry objects collected in m_fontIndexData. A font
 * element starts a new entry, and the end of that element appends the entry to the list. The name,
 * filename, fontformat, style and size children select which field the text that follows goes
 * into, and their ends switch that off again. Element names other than these and fontdirectory are
 * reported through BDJAssert. The remaining callbacks only pass their arguments to trace.
 */
package com.cl.bdj.util;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

class FontIndexHandler implements ContentHandler {

    public FontIndexHandler() {
    }
	
	private static final boolean DEBUG_FLAG = false;
	
    /**
     * Text is stored only inside name, filename, fontformat or style. Size text and whitespace
     * between elements are dropped. Those child elements must lie inside a font element, or
     * m_currentEntry is null. The parser may hand an element's text over in several pieces, so
     * the field takes all of the element's text so far.
     */
    public void characters(char[] ch, int start, int length)
            throws SAXException
	{
		m_content.append(ch,start,length);
		String content = m_content.toString();
		boolean traceContent = true;
		
		// Size text reaches the trace call like the stored fields but is kept in no field.
		switch(m_currentContentType){
			case CONTENT_FILENAME:{
				m_currentEntry.filename =content; 
				break;
			}
			case CONTENT_FONTFORMAT:{
				m_currentEntry.fontformat = content;
				break;
			}
			case CONTENT_NAME:{
				m_currentEntry.name = content;
				break;
			}
			case CONTENT_SIZE:{
				break;
			}
			case CONTENT_STYLE:{
				m_currentEntry.style = content;
				break;
			}
			default :{
				traceContent = false;
			}
		}
		if(traceContent){
			trace(content);
		}
    }

    public void endDocument() throws SAXException
	{
        trace("");
    }

    public void endElement(String namespaceURI, String localName,
            String qName) throws SAXException
	{
		trace(""+namespaceURI+" "+localName+" "+qName+"");
		if(localName.equals("fontdirectory")){
		}else if(localName.equals("font")){
			// The entry is appended in document order, whichever children it had, then cleared so
			// the next font starts fresh.
			m_fontIndexData.add(m_currentEntry);
			m_currentEntry=null;
		}else if(localName.equals("name")){
			// Resetting the type at each child's end keeps whitespace up to the next element out
			// of the field.
			m_currentContentType = CONTENT_INVALID;
		}else if(localName.equals("filename")){
			m_currentContentType = CONTENT_INVALID;
		}else if(localName.equals("fontformat")){
			m_currentContentType = CONTENT_INVALID;
		}else if(localName.equals("style")){
			m_currentContentType = CONTENT_INVALID;
		}else if(localName.equals("size")){
			m_currentContentType = CONTENT_INVALID;
		}else{
			BDJAssert.doAssert(false, "unknown start element");
		}
    }

    public void endPrefixMapping(String prefix) throws SAXException
	{
    }

    public void ignorableWhitespace(char[] ch, int start, int length)
            throws SAXException
	{
		trace(""+(new String(ch))+" "+start+" "+length+"");
    }

    public void processingInstruction(String target, String data)
            throws SAXException
	{
		trace(""+target+" "+data+"");
    }

    public void setDocumentLocator(Locator locator)
	{
		trace(""+locator+"");
    }

    public void skippedEntity(String name) throws SAXException
	{
		trace(""+name+"");
    }

    public void startDocument() throws SAXException
	{
        trace("");
    }

    public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException
	{
		trace(""+namespaceURI+" "+localName+" "+qName+" "+atts+"");
		// Clearing here keeps an element's text from carrying the text of earlier elements or of
		// the whitespace between them.
		m_content.setLength(0);
		// The empty fontdirectory branch lets the root element through without reaching the
		// assertion.
		if(localName.equals("fontdirectory")){
		}else if(localName.equals("font")){
			// A font element begins a new entry; a font nested in another replaces the outer entry
			// before it is added.
			m_currentEntry = new FontIndexEntry();
		}else if(localName.equals("name")){
			m_currentContentType = CONTENT_NAME;
		}else if(localName.equals("filename")){
			m_currentContentType = CONTENT_FILENAME;
		}else if(localName.equals("fontformat")){
			m_currentContentType = CONTENT_FONTFORMAT;
		}else if(localName.equals("style")){
			m_currentContentType = CONTENT_STYLE;
		}else if(localName.equals("size")){
			m_currentContentType = CONTENT_SIZE;
		}else{
			BDJAssert.doAssert(false, "unknown start element");
		}
    }

    public void startPrefixMapping(String prefix, String uri)
            throws SAXException
	{
		trace(""+prefix+" "+uri+"");
     }
	
	// Tracing of parser callbacks is disabled.
	private void trace(String message){
	}

	/**
	 * Public so that DiscFontManager can read the list once parsing ends.
	 */
	public List m_fontIndexData = new LinkedList();
	
	private FontIndexEntry m_currentEntry = null;
	/**
	 * Selects the entry field that characters writes; CONTENT_INVALID means the text is kept in no
	 * field.
	 */
	private int m_currentContentType = CONTENT_INVALID;
	/**
	 * The text since the last start of an element.
	 */
	private StringBuffer m_content = new StringBuffer();
	
	/**
	 * Values for m_currentContentType; the switch in characters needs only that they differ.
	 */
	public static final int CONTENT_INVALID = 0;
	public static final int CONTENT_NAME = 1;
	public static final int CONTENT_FILENAME = 2;
	public static final int CONTENT_FONTFORMAT = 3;
	public static final int CONTENT_STYLE = 4;
	public static final int CONTENT_SIZE = 5;
}
