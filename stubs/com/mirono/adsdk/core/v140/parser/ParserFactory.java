// Stand-in for the Mirono ad SDK's ParserFactory: fills a model's public String fields from an XML text.
package com.mirono.adsdk.core.v140.parser;

import com.mirono.adsdk.core.util.Lg;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.lang.reflect.Field;

import javax.xml.parsers.DocumentBuilderFactory;

public class ParserFactory {

	public static <T> Parser<T> generateParser(Class<T> modelClass) {
		return new Parser<T>(modelClass);
	}

	/**
	 * Each public String field takes the text of the first element of its name, or else the
	 * attribute of its name on the first element that has one.
	 */
	public static class Parser<T> {
		private final Class<T> modelClass;

		Parser(Class<T> modelClass) {
			this.modelClass = modelClass;
		}

		/** Returns null when the text is no XML. */
		public T parse(String xml) {
			try {
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new InputSource(new StringReader(xml)));
				NodeList all = doc.getElementsByTagName("*");
				T model = modelClass.getDeclaredConstructor().newInstance();
				for (Field field : modelClass.getFields()) {
					if (field.getType() != String.class) {
						continue;
					}
					NodeList named = doc.getElementsByTagName(field.getName());
					if (named.getLength() > 0) {
						field.set(model, named.item(0).getTextContent().trim());
						continue;
					}
					for (int i = 0; i < all.getLength(); i++) {
						Element element = (Element) all.item(i);
						if (element.hasAttribute(field.getName())) {
							field.set(model, element.getAttribute(field.getName()));
							break;
						}
					}
				}
				return model;
			} catch (Exception e) {
				Lg.e("ParserFactory/parse/" + e);
				return null;
			}
		}
	}
}
