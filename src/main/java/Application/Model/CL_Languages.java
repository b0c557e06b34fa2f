/*
 * Reads language records from LANGUAGES.XML in the CL_Path default directory and turns them into
 * CL_BeanLanguage beans. Each public method opens the whole file afresh and parses it with a DOM
 * parser. It walks the RECORD children of the root element and copies LAN_INDEX, LAN_ENCODING,
 * LAN_CODE and LAN_COUNTRY into a bean. selectAll keeps every record, while selectByCode and
 * selectByID return the first record whose code or index matches. Nothing read is kept between
 * calls, so edits to the file show on the next call, and errors are reported in a dialog naming
 * the file instead of being thrown.
 */
package Application.Model;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Languages implements CL_Constants 
{
	/**
	 * The path is resolved once, when the class loads, so later changes to what CL_Path.getDefault
	 * returns are not picked up here.
	 */
	private static String XMLFILE = CL_Path.getDefault()+"XML/LANGUAGES.XML"; //$NON-NLS-1$

 public static ArrayList<CL_BeanLanguage> selectAll()
 {
	 ArrayList<CL_BeanLanguage> al = new ArrayList<CL_BeanLanguage>();
  FileInputStream    fis    =null;
  try
  {
   fis = new FileInputStream(new File(XMLFILE));
   InputSource src = new InputSource(fis); 
  	DOMParser  prsr = new DOMParser(); 
  	prsr.parse(src);
  	Document doc = prsr.getDocument();
  	// getChildNodes also returns the whitespace text nodes between elements, which is why each
  	// child is filtered by its exact, case-sensitive node name.
  	NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
   for(int k=0;k<messagesChildren.getLength();k++) 
   {
    if (messagesChildren.item(k).getNodeName().equals("RECORD")) //$NON-NLS-1$
    {		   
     Node recordNode = messagesChildren.item(k);
     NodeList recordChildren = recordNode.getChildNodes();
     // One bean is made for each RECORD: a missing field leaves that property as the bean's
     // constructor set it, and a repeated field overwrites the earlier value.
     CL_BeanLanguage bm = new CL_BeanLanguage();
     for (int l=0;l<recordChildren.getLength();l++) 
     {
      if (recordChildren.item(l).getNodeName().equals("LAN_INDEX")) //$NON-NLS-1$
      {
       // A non-numeric LAN_INDEX makes parseInt throw; the catch below shows the dialog and the
       // method returns the beans completed before that record.
       bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
      }
      if (recordChildren.item(l).getNodeName().equals("LAN_ENCODING")) //$NON-NLS-1$
      {
       bm.setEncoding(recordChildren.item(l).getTextContent());
      }
      if (recordChildren.item(l).getNodeName().equals("LAN_CODE")) //$NON-NLS-1$
      {
       bm.setCode(recordChildren.item(l).getTextContent());
      }
      if (recordChildren.item(l).getNodeName().equals("LAN_COUNTRY")) //$NON-NLS-1$
      {
       bm.setCountry(recordChildren.item(l).getTextContent());
      }
     }	
     al.add(bm);
    }	
   }
  }
  catch(Exception e){CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+(new File(XMLFILE)).getName() + "]", "PPoPro", JOptionPane.ERROR_MESSAGE);} //$NON-NLS-1$
  finally
  {
   if (fis!=null)
   {
    try
    {
     fis.close();
    }
    catch (Exception e) {}
    fis=null;
   }	
  }
  return al;
 }
 
 /**
  * Returns the first RECORD whose LAN_CODE text equals _sCode exactly, with case and whitespace
  * counting; returns null when nothing matches, when _sCode is null or when reading fails.
  */
 public static CL_BeanLanguage selectByCode(String _sCode)
 {
  FileInputStream    fis    =null;
  try
  {
   fis = new FileInputStream(new File(XMLFILE));
   InputSource src = new InputSource(fis); 
  	DOMParser  prsr = new DOMParser(); 
  	prsr.parse(src);
  	Document doc = prsr.getDocument();
  	NodeList parameterChildren = doc.getDocumentElement().getChildNodes();
   for(int k=0;k<parameterChildren.getLength();k++) 
   {
    if (parameterChildren.item(k).getNodeName().equals("RECORD")) //$NON-NLS-1$
    {		   
     Node recordNode = parameterChildren.item(k);
     NodeList recordChildren = recordNode.getChildNodes();
     boolean ok=false;
     CL_BeanLanguage bl = new CL_BeanLanguage(); 
     for (int l=0;l<recordChildren.getLength();l++) 
     {
      if (recordChildren.item(l).getNodeName().equals("LAN_INDEX")) //$NON-NLS-1$
      {
       bl.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
      }
      if (recordChildren.item(l).getNodeName().equals("LAN_ENCODING")) //$NON-NLS-1$
      {
       bl.setEncoding(recordChildren.item(l).getTextContent());
      }
      if (recordChildren.item(l).getNodeName().equals("LAN_CODE")) //$NON-NLS-1$
      {
       bl.setCode(recordChildren.item(l).getTextContent());
       if (recordChildren.item(l).getTextContent().equals(_sCode)) ok=true;    
      }
      if (recordChildren.item(l).getNodeName().equals("LAN_COUNTRY")) //$NON-NLS-1$
      {
       bl.setCountry(recordChildren.item(l).getTextContent());
      }
     }
     // The match is only acted on after the inner loop, so the returned bean has every field of
     // the record even when LAN_CODE is not its last child; returning here still runs the finally
     // block that closes the stream.
     if (ok) return bl;	
    }
   }
  } 
  catch(Exception e)
  {
   CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+(new File(XMLFILE)).getName() + "]", "PPoPro", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$      
  }
  finally
  {
   if (fis!=null)
   {
    try
    {
     fis.close();
    }
    catch (Exception e) {}
    fis=null;
   }	
  }
  return null;
 	}
 
 /**
  * Performs the same search as selectByCode but keyed on LAN_INDEX, and returns null when no
  * record matches or reading fails.
  */
 public static CL_BeanLanguage selectByID(int _iIndex)
 {
  FileInputStream    fis    =null;
  try
  {
   fis = new FileInputStream(new File(XMLFILE));
   InputSource src = new InputSource(fis); 
  	DOMParser  prsr = new DOMParser(); 
  	prsr.parse(src);
  	Document doc = prsr.getDocument();
  	NodeList parameterChildren = doc.getDocumentElement().getChildNodes();
   for(int k=0;k<parameterChildren.getLength();k++) 
   {
    if (parameterChildren.item(k).getNodeName().equals("RECORD")) //$NON-NLS-1$
    {		   
     Node recordNode = parameterChildren.item(k);
     NodeList recordChildren = recordNode.getChildNodes();
     boolean ok=false; 
     CL_BeanLanguage bl = new CL_BeanLanguage(); 
     for (int l=0;l<recordChildren.getLength();l++) 
     {
      if (recordChildren.item(l).getNodeName().equals("LAN_INDEX")) //$NON-NLS-1$
      {
       bl.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
       // Compares text rather than the parsed number: for _iIndex 3 the target is "3", so a stored
       // "03" parses to 3 but does not match.
       if (recordChildren.item(l).getTextContent().equals(_iIndex+"")) ok=true; //$NON-NLS-1$
      }
      if (recordChildren.item(l).getNodeName().equals("LAN_ENCODING")) //$NON-NLS-1$
      {
       bl.setEncoding(recordChildren.item(l).getTextContent());
      }
      if (recordChildren.item(l).getNodeName().equals("LAN_CODE")) //$NON-NLS-1$
      {
       bl.setCode(recordChildren.item(l).getTextContent());
      }
      if (recordChildren.item(l).getNodeName().equals("LAN_COUNTRY")) //$NON-NLS-1$
      {
       bl.setCountry(recordChildren.item(l).getTextContent());
      }
     }
     if (ok) return bl; 
    }	
   }
  }
  catch(Exception e)
  {
   CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+(new File(XMLFILE)).getName() + "]", "PPoPro", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$      
  }
  finally
  {
   if (fis!=null)
   {
    try
    {
     fis.close();
    }
    catch (Exception e) {}
    fis=null;
   }	
  }
  return null;
 	}
}
