/*
 * Looks up one translated text by numeric index in the per-language file TRANSLATIONS_<lang>.XML
 * under the default path. translateByID takes the parse encoding from CL_Languages.selectByCode,
 * parses with external entities and DTD loading disabled, and scans each RECORD for a matching
 * TRA_INDEX followed by its TRA_TEXTE. The file is reopened and reparsed on every call, and a
 * failure shows an error dialog and yields null.
 */
package Application.Model;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * PPoPro - CL_Translations Class<br>
 *
 */
public class CL_Translations implements CL_Constants{

    //**************************************************************************************************************************
    // methods
    //**************************************************************************************************************************

    /**
     * TranslateByID method : view method<br>
     * 
     * Return text
     * 
     */
    public static String translateByID (int _iIndex, String _sLang) {
        // path
        String XMLFILE = CL_Path.getDefault() +  "XML/TRANSLATIONS_" + _sLang + ".XML";

        // variables
        boolean found = false;
        // There is no finally block, so the stream is closed by hand both before the early return
        // in the loop and after the try.
        FileInputStream fis = null;

        try {
            // read
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            // no external entities or DTDs
            prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // The encoding is set before parse so that the bytes are decoded as the language's
            // record says; because this runs inside the try, an exception from selectByCode also
            // ends in the dialog and a null result.
            src.setEncoding(CL_Languages.selectByCode(_sLang).getEncoding());
            prsr.parse(src);
            Document doc = prsr.getDocument();

            NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
            for (int k = 0; k < messagesChildren.getLength(); k++) {
                if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
                    // variables
                    Node recordNode = messagesChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    // Reset for each record so that a match in one record cannot pull the text of
                    // the next one.
                    found = false;

                    // Order inside a record matters: TRA_INDEX must come before TRA_TEXTE. The
                    // index text must equal the decimal form exactly, so index 12 matches "12" but
                    // not " 12" or "012".
                    for (int l = 0; l < recordChildren.getLength(); l++) {
                        // index
                        if (recordChildren.item(l).getNodeName().equals("TRA_INDEX")
                            && recordChildren.item(l).getTextContent().equals("" + _iIndex)) {
                            found = true;
                        }

                        // texte
                        if (found && recordChildren.item(l).getNodeName().equals("TRA_TEXTE")) {
                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (Exception e) {
                                }
                                fis = null;
                            }
                            // The first match in document order wins, and later records with the
                            // same index are never read.
                            return recordChildren.item(l).getTextContent();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // text
            CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + (new File(XMLFILE)).getName() + "]", SOFTWARE, JOptionPane.ERROR_MESSAGE);
        } 

        // Reached when no record matched or after an error, so callers must handle the null
        // result.
        if (fis != null) {
            try {
                fis.close();
            } catch (Exception exception) {
            }
            fis = null;
        }

        // return
        return null;
    }

}
