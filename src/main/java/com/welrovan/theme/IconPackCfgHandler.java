/*
 * Reads an icon pack's XML configuration through SAX and copies its scale and clip settings into
 * the given ThemeIconLoader. Only startElement does any work. It takes each element's first
 * attribute value, turns cut_as_base_icon_f into a flag, turns the other known element names into
 * fractional scales, and ignores everything else.
 */
package com.welrovan.theme;

import android.text.TextUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class IconPackCfgHandler extends DefaultHandler {

    final ThemeIconLoader config;
    
    IconPackCfgHandler(final ThemeIconLoader themeIconLoader) {   
        this.config = themeIconLoader;    
    }

    @Override
    public final void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
    }

    @Override
    public final void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public final void endElement(String uri, String localName,
            String qName) throws SAXException {
        super.endElement(uri, localName, qName);   
    }

    @Override
    public final void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public final void startElement(String uri, String localName,
            String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        
        // Under SAX, an element with no attributes gives null here, which isEmpty treats as empty,
        // so such elements are skipped.
        final String value = attributes.getValue(0);
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if ("cut_as_base_icon_f".equals(qName)) {   
            // This parse sits outside the try below, so a non-numeric value for this element
            // throws NumberFormatException out of the parse; any value above zero sets the flag.
            final int v = Integer.parseInt(value);
            this.config.mBaseClipFlag = (v > 0);
            return;
        }
        // Other values end with one unit character (e.g. '%') that is stripped before parsing. An
        // element whose first attribute is no such number (e.g. a root's name) is skipped.
        final int v;
        try {
            v = Integer.parseInt(value.substring(0, value.length() - 1));
        } catch (NumberFormatException e) {
            return;
        }
        if ("add_base_icon_and_app_icon_zoom_down".equals(qName)) {                    
            // Example: "85%" parses to 85 and becomes a scale of 0.85.
            this.config.mAddBaseIconScale = (float) (0.01 * v);
        } else if ("add_mask_icon_and_special_app_icon_zoom".equals(qName)) {
            this.config.mAddMaskScale = (float) (0.01 * v);
        } else if ("add_mask_icon_and_square_app_icon_zoom".equals(qName)) {
            this.config.mAddMaskSquareScale = (float) (0.01 * v);
        } else if ("add_mask_icon_and_circle_app_icon_zoom".equals(qName)) {
            this.config.mAddMaskCircleScale = (float) (0.01 * v);
        } else if ("cut_as_base_icon_and_circle_app_icon_need_zoom_up".equals(qName)) {
            // Stores only the part above 100 percent, so "120%" becomes 0.2.
            this.config.mClipScale = (float) (0.01 * (v - 100));
        }
    }
    
}
