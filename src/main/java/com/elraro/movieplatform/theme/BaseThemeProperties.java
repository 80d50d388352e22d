/*
 * Collects theme settings while a SAX parser walks an XML document: each element named theme adds
 * one map entry, and getThemeConfig returns the filled map once parsing ends.
 */
package com.elraro.movieplatform.theme;

import com.elraro.media.api.Log;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BaseThemeProperties extends DefaultHandler {

	private String root_name = "theme";
	private Map<String, String> themeConfig = new HashMap<String, String>();

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		if (attributes != null && qName.equals(root_name)) {

			Log.v("Main", "key:  0" + attributes.getQName(0) + ";value:   1" + attributes.getValue(1));

			// The first attribute's value becomes the key and the second the value, so attribute
			// order matters; a repeated key replaces the earlier entry.
			themeConfig.put(attributes.getValue(0), attributes.getValue(1));
		}
	}

	public Map<String, String> getThemeConfig() {
		return themeConfig;
	}
}
