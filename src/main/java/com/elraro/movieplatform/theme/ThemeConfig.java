/*
 * Loads skin_theme.xml from the app's assets, parses it with BaseThemeProperties, and stores the
 * result in the static themeConfig map. getConfigValue reads that map by ThemeKey name, so
 * getThemeConfig must run first or every lookup returns null. getThemeColor turns an RRGGBB hex
 * string into an opaque color int.
 */
package com.elraro.movieplatform.theme;

import android.content.Context;
import android.graphics.Color;

import com.elraro.media.api.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ThemeConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    public static Map<String, String> themeConfig;

    /**
     * Lookups use each constant's name, so the XML key attributes must spell these names exactly.
     */
    public static enum ThemeKey {
        CHANGE_APP_BACKGROUND,
        HOMEPAGE_TEXT_COLOR,
        HOMEPAGE_TEXT_SHADOW,
        HOMEPAGE_TEXT_SHADOW_COLOR,
        HOMEPAGE_SEARCH_ITEM,
        HOMEPAGE_HISTORY_ITEM,
        HOMEPAGE_COLLECT_ITEM,
        LIST_TITLE_COLOR,
        LIST_TITLE_SHADOW,
        LIST_SUBTITLE_FOCUSE_COLOR,
        LIST_SUBTITLE_UNFOCUSE_COLOR,
        LIST_SUBTITLE_SHADOW,
        LIST_PAGE_TEXT_COLOR,
        LIST_BACKGROUND,
        LIST_SEARCH_ITEM,
        LIST_FILTER_ITEM,
        LIST_ITEM_TITLE_SHADOW,
        DETAIL_IS_CHILD
    }

    public static void getThemeConfig(Context context) {

        // The map is cleared first, so a failed load leaves null instead of the previous map;
        // exceptions are printed, not rethrown.
        themeConfig = null;
        try {
            String strXml = readFile(context.getAssets().open("skin_theme.xml"));
            Log.v("Main", "strXml == " + strXml);
            SAXParserFactory fatory = SAXParserFactory.newInstance();
            SAXParser parser;
            parser = fatory.newSAXParser();
            BaseThemeProperties handler = new BaseThemeProperties();
            // getBytes uses the platform default charset, matching the decoding in readFile.
            InputStream input = new ByteArrayInputStream(strXml.getBytes());
            parser.parse(input, handler);
            input.close();
            themeConfig = handler.getThemeConfig();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    public static String getConfigValue(ThemeKey key) {

        if (themeConfig != null) {
            // A key missing from the XML gives null.
            return themeConfig.get(key.toString());
        }
        return null;
    }

    /**
     * Expects at least six hex digits with no leading '#': "FF8000" gives r=255, g=128, b=0 with
     * alpha 255. A shorter string throws StringIndexOutOfBoundsException, and non-hex digits throw
     * NumberFormatException.
     */
    public static int getThemeColor(String color) {

        String color_r = color.substring(0, 2);
        String color_g = color.substring(2, 4);
        String color_b = color.substring(4, 6);
        return Color.argb(255, Integer.valueOf(color_r, 16) ,Integer.valueOf(color_g,16), Integer.valueOf(color_b,16));
    }

    /**
     * Reads the whole stream in 1 KB chunks and closes it. Any exception inside is printed and an
     * empty string is returned.
     */
    public static String readFile(InputStream fin) throws IOException {

        String res = "";
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int len = fin.read(buffer);
                if (len == -1) {
                    break;
                }
                outStream.write(buffer, 0, len);
            }

            byte[] content_byte = outStream.toByteArray();
            res = new String(content_byte);
            fin.close();
            outStream.close();
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
