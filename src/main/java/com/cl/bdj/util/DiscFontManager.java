/*
 * Reads and parses the font index, and installs disc or downloaded fonts, recording in DxHelper
 * which family each Java font name maps to. getFontIndexData prefers a dvb.fontindex file in the
 * working directory over the disc copy and parses the bytes with FontIndexHandler. The singleton
 * caches, per font file name, the installed family name, so each disc font file is installed only
 * once until clearAllFontMap.
 */
package com.cl.bdj.util;

import com.cl.bdj.helper.CUtil;
import com.cl.bdj.helper.DxHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.xerces.parsers.SAXParser;
import org.dvb.ui.FontFormatException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public final class DiscFontManager {

	private static Object InstanceLock = new Object();
	private static DiscFontManager s_instance = null; 
	
	public static List getFontIndexData(){
		byte[] fontindexDataBuffer = getFontIndexFileData();
		if(null==fontindexDataBuffer){
			BDJTrace.info("fontindexDataBuffer is null");
			// Null, not an empty list, signals that no index data was found.
			return null;
		}
		return parseFontIndexFile(fontindexDataBuffer);
	}
	
	public static DiscFontManager getInstance(){
		// Only creation is locked, so concurrent first calls share one instance.
		synchronized (InstanceLock) {
			if(s_instance==null){
				s_instance = new DiscFontManager();
			}
		}
		return s_instance;
	}
	
	private static byte[] getFontIndexFileData(){
		byte[] result = null; 
		File file = new File("dvb.fontindex");
		// If a local file exists but reading it fails, null is returned and the disc copy is not
		// tried.
		if(file.exists()) {
			try (FileInputStream fis = new FileInputStream(file)) {
			result = new byte[(int)file.length()];
			fis.read(result);
			return result;
			} catch (FileNotFoundException e) {
				BDJTrace.printStack(e.getStackTrace());
			} catch (IOException e) {
				BDJTrace.printStack(e.getStackTrace());
			}
			return null;
		}
		return CUtil.getDiscFileData("/BDMV/AUXDATA/dvb.fontindex");
	}
	private static List parseFontIndexFile(byte[] fontindexData){
		SAXParser oParser = new SAXParser();
		try {
		// External DTDs and entities are turned off; if the parser rejects a feature, this is
		// logged and parsing goes ahead.
		oParser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		oParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		oParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (SAXNotRecognizedException e) {
			BDJTrace.printStack(e.getStackTrace());
		}
		catch (SAXNotSupportedException e) {
			BDJTrace.printStack(e.getStackTrace());
		}
		InputSource oSource = new InputSource(new ByteArrayInputStream(fontindexData));
		FontIndexHandler handler = new FontIndexHandler();
		oParser.setContentHandler(handler);
		try {
			oParser.parse(oSource);
		} catch (Exception ex) {
			// A parse error is only logged; entries completed before it are still returned.
			BDJTrace.printStack(ex.getStackTrace());
		}
		return handler.m_fontIndexData;
	}
	
	private Map m_fontMap = null;
	
	private DiscFontManager(){
		m_fontMap = new HashMap();
	}
	
	public void addDiscFontMap(String javaFontName, String fontFileName){
		// Later calls for the same file skip the install and reuse the cached family name, but
		// still update the Java name mapping.
		if(!m_fontMap.containsKey(fontFileName)){
			// Only the first five characters go to the install call, e.g. 00001.otf gives 00001; a
			// shorter name throws StringIndexOutOfBoundsException.
			String subFontFileName = fontFileName.substring(0,5);
			Object[] fontProperty = CUtil.installQtFont(subFontFileName);
			if(fontProperty==null){
				throw new NullPointerException("FontProperty is null!!!");
			}
			String fontFamilyName = (String)fontProperty[0];
			m_fontMap.put(fontFileName, fontFamilyName);
		}
		String qtFontname = (String)m_fontMap.get(fontFileName);
		DxHelper.setFontNameMap(javaFontName, qtFontname);
	}
	/**
	 * Returns the family name a disc font file was installed as, or null before addDiscFontMap.
	 */
	public String getFamilyName(String fontFileName){
		return (String)m_fontMap.get(fontFileName);
	}
	public String addUrlFontMap(URL url) throws IOException, FontFormatException  {
		byte[] buffer = URLUtil.downloadURLToBuffer(url);
        // Buffers under four bytes are rejected before the header bytes are indexed.
        if (buffer.length < 4) {
            throw new FontFormatException("wrong font buffer size: "+buffer.length);
        }

        // The first four bytes must be 0, 1, 0, 0, the byte sequence of sfnt version 0x00010000.
        if (buffer[0] != 0 || buffer[1] != 1 || buffer[2] != 0 || buffer[3] != 0) {
            throw new FontFormatException("wrong font buffer header, sfnt version is not 0x00010000 (little endian)");
		}
		Object[] fontProperty = CUtil.installQtFontFromData(buffer);
		String fontFamilyName = (String)fontProperty[0];
		String fontName = (String)fontProperty[1];
		// The family name maps to itself, and the return value is the second install result
		// element, not the family.
		DxHelper.setFontNameMap(fontFamilyName, fontFamilyName);
		return fontName;
	}
	public void clearAllFontMap(){
		m_fontMap.clear();
	}
	
	
}
