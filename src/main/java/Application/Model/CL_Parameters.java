/*
 * Manages application parameters stored in PARAMETERS.XML as RECORD elements, each with PAR_NAME
 * and PAR_VALUE children. makeBak checks that the file still parses before copying it to a .bak
 * file. If the check fails, it offers to restore from that copy or end the program. selectAll, get
 * and set each parse the whole file anew, and set edits matching values and writes the document
 * back through transformXml. Errors are reported in dialogs rather than thrown.
 */
package Application.Model;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Parameters implements CL_Constants 
{
	private static String XMLFILE = CL_Path.getDefault()+"XML/PARAMETERS.XML"; //$NON-NLS-1$
 
 /**
  * Création d'une sauvegarde du ficher XML
  */
 public static void makeBak()
 {
  // A missing file is left alone: no backup is made and no restore is offered.
  if (!new File(XMLFILE).exists()) return;
  
  FileInputStream fis =null;
  try
  {
   fis = new FileInputStream(new File(XMLFILE));
   InputSource src = new InputSource(fis); 
  	DOMParser prsr = new DOMParser(); 
  	// Parsing serves only as a well-formedness check, since the document itself is not used; a
  	// parse error jumps to the restore prompt below.
  	prsr.parse(src);
  	Document doc = prsr.getDocument();
  	doc.getDocumentElement().getChildNodes();

  	// The stream is closed before the copy, so this method no longer holds the file open when it
  	// is copied.
  	if (fis!=null)
   {
    try
    {
     fis.close();
     fis=null;
    } 
    catch (Exception e) {}
   }	
   // Only a file that parsed successfully overwrites the backup, so the .bak keeps the last
   // version that passed this check.
   CL_File.copy(new File(XMLFILE),new File(XMLFILE+".bak")); //$NON-NLS-1$
  }
  catch(Exception e)
  {
   if (fis!=null)
   {
    try
    {
     fis.close();
     fis=null;
    }
    catch (Exception e1) {}
   }	
   // Shows only the file path with the .bak suffix, not the exception message, and then asks
   // whether to restore the backup over the current file.
   CL_OptionPane.showMessageDialog(null,"["+(new File(XMLFILE)).getPath()+"][.bak]", "PPoPro", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$      

   int iResponse = CL_OptionPane.showConfirmDialog(null,"["+(new File(XMLFILE)).getName() + ".bak]>>>[" + (new File(XMLFILE)).getName() + "] ?","PPoPro",JOptionPane.YES_NO_OPTION); 
   // Answering No ends the whole process; any other answer copies the .bak over the file that
   // failed to parse.
   if ( JOptionPane.NO_OPTION ==iResponse)
   {
    System.exit(0);
   }
   else
   {
    CL_File.copy(new File(XMLFILE+".bak"),new File(XMLFILE)); //$NON-NLS-1$
   }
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
   }	
  }
 }
 
 /**
  * Returns one CL_BeanParameter per RECORD, in file order; when the file cannot be opened or
  * parsed, a dialog is shown and the list comes back empty.
  */
 public static ArrayList<CL_BeanParameter> selectAll()
 {
	 ArrayList<CL_BeanParameter> al = new ArrayList<CL_BeanParameter>();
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
     CL_BeanParameter bm = new CL_BeanParameter();
     for (int l=0;l<recordChildren.getLength();l++) 
     {
      if (recordChildren.item(l).getNodeName().equals("PAR_NAME")) //$NON-NLS-1$
      {
       bm.setName(recordChildren.item(l).getTextContent());
      }
      if (recordChildren.item(l).getNodeName().equals("PAR_VALUE")) //$NON-NLS-1$
      {
       bm.setValue(recordChildren.item(l).getTextContent());
      }
     }	
     al.add(bm);
    }	
   }
  }
  catch(Exception e){CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+(new File(XMLFILE)).getName() + "]", "PPoPro", JOptionPane.ERROR_MESSAGE);} //$NON-NLS-1$ //$NON-NLS-2$      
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
  * Unlike CL_Licences.get, every failure path returns "": a missing file, no matching record or a
  * read error. A PAR_VALUE counts only after the matching PAR_NAME in the same record.
  */
 public static String get(String _sName)
 {
  if (!new File(XMLFILE).exists()) return ""; //$NON-NLS-1$
  
  boolean ok1=false;
  FileInputStream fis =null;
  try
  {
   fis = new FileInputStream(new File(XMLFILE));
   InputSource src = new InputSource(fis); 
   DOMParser prsr = new DOMParser(); 
   prsr.parse(src);
   Document doc = prsr.getDocument();
   NodeList parameterChildren = doc.getDocumentElement().getChildNodes();
   for(int k=0;k<parameterChildren.getLength();k++) 
   {
    if (parameterChildren.item(k).getNodeName().equals("RECORD")) //$NON-NLS-1$
    {		   
     Node recordNode = parameterChildren.item(k);
     NodeList recordChildren = recordNode.getChildNodes();
     ok1=false;
     for (int l=0;l<recordChildren.getLength();l++) 
     {
      if (recordChildren.item(l).getNodeName().equals("PAR_NAME") && recordChildren.item(l).getTextContent().equals(_sName)) //$NON-NLS-1$
      {
       ok1=true;
      }
      if (ok1 && recordChildren.item(l).getNodeName().equals("PAR_VALUE")) //$NON-NLS-1$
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
       return recordChildren.item(l).getTextContent();
      }
     }	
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
  return ""; //$NON-NLS-1$
 }

 /**
  * There is no existence check, so a missing file shows up as a dialog from the catch below. All
  * matching records are updated, and the whole document is written back even when nothing matched.
  */
 public static void set(String _sName,String _sValue)
 {
  boolean ok1=false;

  FileInputStream fis =null;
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
     ok1=false;
     for (int l=0;l<recordChildren.getLength();l++) 
     {
      if (recordChildren.item(l).getNodeName().equals("PAR_NAME") && recordChildren.item(l).getTextContent().equals(_sName)) //$NON-NLS-1$
      {
       ok1=true;
      }
      if (ok1 && recordChildren.item(l).getNodeName().equals("PAR_VALUE")) //$NON-NLS-1$
      {
       recordChildren.item(l).setTextContent(_sValue);
      }
     }
    }
   }
   transformXml(doc);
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
    fis = null;
   } 
  }
 }

	 /**
	  * Writes the given document over PARAMETERS.XML with indentation and UTF-8 encoding; errors
	  * are shown in a dialog and not rethrown.
	  */
	 public static void transformXml(Document _document) 
	 {
	  try
	  {
	  	Source source = new DOMSource(_document);
	  	File file=new File(XMLFILE);
	  	Result resultat = new StreamResult(file);
	  	TransformerFactory fabrique = TransformerFactory.newInstance();
	  	Transformer transformer = fabrique.newTransformer();
	  	transformer.setOutputProperty(OutputKeys.INDENT,"yes"); //$NON-NLS-1$
	  	transformer.setOutputProperty(OutputKeys.ENCODING ,"UTF-8"); //$NON-NLS-1$
			transformer.transform(source,resultat);
	  }  
   catch(Exception e) 
   {
    CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+(new File(XMLFILE)).getName() + "]", "PPoPro", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$      
   }      
	 }
}
