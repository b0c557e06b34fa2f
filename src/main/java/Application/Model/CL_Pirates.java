/*
 * Reads the configuration XML file under the default path into a list of beans, one for each
 * RECORD child of the root element. selectAll parses the file with external entities and external
 * DTD loading switched off, then walks each RECORD's CFG_USER children and decodes their text with
 * CL_Crypto.decr2 before storing it on the bean. Errors are shown in a modal error dialog instead
 * of being thrown, and the stream is closed in the finally block.
 */
package Application.Model;

import Bean.CL_BeanPirate;

import Constants.CL_Constants;

import Util.CL_Crypto;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * PPoPro - CL_Pirates Class<br>
 *
 */
public class CL_Pirates implements CL_Constants{

    //**************************************************************************************************************************
    // variables
    //**************************************************************************************************************************

    // path
    private static String XMLFILE = CL_Path.getDefault() +  "XML/CONFIGURATIONS.XML";

    //**************************************************************************************************************************
    // methods
    //**************************************************************************************************************************

    /**
     * SelectAll method : view method<br>
     * 
     * Select data
     * 
     */
    public static ArrayList<CL_BeanPirate> selectAll () {
        // The list is filled as records are read, so after a parse or I/O error the caller still
        // gets the beans added before the failure, or an empty list if the file could not be
        // opened.
        ArrayList<CL_BeanPirate> al = new ArrayList<>();

        // variables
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
            prsr.parse(src);
            Document doc = prsr.getDocument();

            NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
            for (int k = 0; k < messagesChildren.getLength(); k++) {
                // Only direct children of the root named RECORD count, so whitespace text nodes
                // and other elements between records are skipped.
                if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
                    // variables
                    Node recordNode = messagesChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    // A bean is added for every RECORD, even one with no CFG_USER child, so
                    // callers can get beans whose user was never set.
                    CL_BeanPirate bm = new CL_BeanPirate();

                    // users
                    for (int l = 0; l < recordChildren.getLength(); l++) {
                        if (recordChildren.item(l).getNodeName().equals("CFG_USER")) {
                            // Each CFG_USER child is decoded and set in turn, so if a record holds
                            // several of them, the last one wins.
                            bm.setUser(CL_Crypto.decr2(recordChildren.item(l).getTextContent(), 24));
                        }
                    }

                    // add bean
                    al.add(bm);
                }
            }
        } catch (Exception e) {
            // text
            CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + (new File(XMLFILE)).getName() + "]", SOFTWARE, JOptionPane.ERROR_MESSAGE);
        } finally {
            // Errors from close are ignored so that they cannot replace the list already built.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception exception) {
                }
                fis = null;
            }
        }

        // return
        return al;
    }

}
