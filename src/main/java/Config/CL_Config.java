/*
 * Reads a UTF-8 configuration file, skipping lines that start with ";", and turns it into settings
 * plus an ordered list of column definitions. Each column definition holds a chain of text
 * commands. Later calls run that chain over a block of page text to pull out one value per column.
 * Values for PAGE_COLUMN entries are joined into a ";"-separated string, and values for
 * PAGE_DETAILS_COLUMN entries are written straight into a CL_PanelDatas table row. load must run
 * before any other method, because the column lists stay null until then. Logging goes to
 * PATH_LOG, but only while the static ISDEBUG flag is true.
 */
package Config;

import Application.View.CL_PanelDatas;

import Bean.CL_BeanCommand;
import Bean.CL_BeanConfig;

import Constants.CL_Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Holds the parsed configuration and the command interpreter. The static fields ISDEBUG,
 * NUMBER_OF_COLUMNS and ID_PAGE_DETAILS_COLUMN are shared by every instance, so each call to load
 * overwrites them for all users.
 */
public class CL_Config implements CL_Constants
{
    /**
     * Column definitions of both types, kept in the order their blocks appear in the file. It is
     * null until load runs and is replaced by a new list on each load.
     */
    private ArrayList<CL_BeanConfig> m_arlConfigs = null;

    /**
     * Column names in file order, covering both PAGE_COLUMN and PAGE_DETAILS_COLUMN blocks. Its
     * size becomes NUMBER_OF_COLUMNS, and the list itself is handed out by getColumnsTitles.
     */
    private ArrayList<String> m_arlColumnsTitles = null;
    
    /**
     * Set from P1 of the ISDEBUG line while the file is parsed. Only lines logged after that point
     * reach the log file, because log returns at once while this is false.
     */
    public static boolean           ISDEBUG = false;
    /**
     * Either the literal "ALL_COLUMNS" or one column name, taken from P2 of the ISDEBUG line.
     * commands and command compare it to decide whether to log each step for a column.
     */
    private String                  sDebugColumn = "";

    /**
     * Kept as raw text; getModeNavigationButton and getModeNavigationLink parse it to an int and
     * fall back to 0.
     */
    private String                  sModeNavigationButton = "";
    private String                  sModeNavigationLink = "";

    private String                  sPageSectionsSeparator = "";
    
    /**
     * The three parameters of the PAGE_NAVIGATION_NEXT line, returned unchanged by their getters.
     * They stay empty if that line is missing.
     */
    private String                  sPageNavigationNextP1 = "";
    private String                  sPageNavigationNextP2 = "";
    private String                  sPageNavigationNextP3 = "";
    private String                  sPageNavigationConditionP1 = "";

    /**
     * Macro values that getValueFromLine substitutes for the words REGEX_NUMBER, REGEX_URL,
     * REGEX_EMAIL, REGEX_TEXT and REGEX_QUOTE inside any tag value. A macro is only expanded with
     * the value read so far. A REGEX_ line therefore has to come before the lines that use it;
     * otherwise the macro word is replaced by an empty string.
     */
    private String                  sRegexNumber = "";
    private String                  sRegexUrl = "";
    private String                  sRegexEmail = "";
    private String                  sRegexText = "";
    private String                  sRegexQuote = "";
    
    /**
     * Total of column titles of both kinds, set at the end of load.
     */
    public static int NUMBER_OF_COLUMNS = 0;
    /**
     * Column number of the PAGE_COLUMN named PAGE_DETAILS. It keeps its earlier value (0 at start)
     * when no such column exists, whereas getPageDetailsColumn returns -1 in that case.
     */
    public static int ID_PAGE_DETAILS_COLUMN = 0;

    /**
     * Deletes the log file whatever the debug setting is, so each instance starts with a fresh
     * log.
     */
    public CL_Config()
    {
        // DELETE LOG FILE
        File f = new File(PATH_LOG);
        if (f.exists())
        {
            f.delete();
        }
    }

    /**
     * Reads the whole file into memory first and then parses it line by line. Global keys are
     * matched by prefix anywhere in the file. Column blocks run from a ###START_ marker to the
     * matching ###END_ marker. A column counter shared by both block types numbers the columns 1,
     * 2, 3 in file order, because column 0 of the table is the row check box.
     */
    public void load()
    {
        // DELETE LOG FILE
        File f = new File(PATH_LOG);
        // ISDEBUG here still holds the value from an earlier load, or false, because the new file
        // has not been parsed yet. On the first load the constructor has already deleted the log.
        if (f.exists() && ISDEBUG)
        {
            f.delete();
        }
        
        // READ CONFIG FILE
        ArrayList<String> arlFile = new ArrayList<String>();

        f = new File(PATH_CFG);
        
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        // Decodes the file as UTF-8 through a buffered reader, so readLine returns lines without
        // their terminators.
        try { fis = new FileInputStream(f); isr = new InputStreamReader(fis,"UTF-8"); br = new BufferedReader(isr);
              String line = null;
              while ((line = br.readLine()) != null)
              {
                  // Lines starting with ";" are comments and never reach the parser.
                  if (line.startsWith(";")) continue;
                  // The "\n" appended here does not disturb parsing: keys are matched with
                  // startsWith, and values are cut out between tags.
                  arlFile.add(line+"\n");
              }
        } catch (Exception e) { JOptionPane.showMessageDialog(null, e.getMessage(), "PPoPro", JOptionPane.ERROR_MESSAGE); return; }
        finally {
            // The finally block closes the readers and then does all the parsing. Java runs
            // finally even after the catch block's return. If reading fails, parsing therefore
            // still runs on the lines collected so far, and the lists end up empty or partial, not
            // null.
            if (br != null) { try { br.close(); } catch (Exception z) {} } br = null;
            if (isr != null) { try { isr.close(); } catch (Exception z) {} } isr = null;
            if (fis != null) { try { fis.close(); } catch (Exception z) {} } fis = null;

            // PARSE FILE CONFIG
            m_arlConfigs = new ArrayList<CL_BeanConfig>();
            m_arlColumnsTitles = new ArrayList<String>();
            CL_BeanConfig l = null;
            CL_BeanCommand b = null;
            // Counts both column block types together. A file with PAGE_COLUMN,
            // PAGE_DETAILS_COLUMN, PAGE_COLUMN gets column numbers 1, 2 and 3.
            int iColumn = 0; 
            // Every key is tested with an independent if, not else-if. The index i is advanced
            // inside the column blocks below, so the for loop resumes after the block's last
            // consumed line.
            for (int i=0; i < arlFile.size();i++)
            {
                // === ISDEBUG ===
                if (arlFile.get(i).startsWith("ISDEBUG"))
                {
                    // Boolean.parseBoolean gives true only for "true" in any letter case. Anything
                    // else, including a missing P1 (empty string), switches debugging off.
                    ISDEBUG = Boolean.parseBoolean(getValueFromLine(arlFile.get(i), "P1"));
                    // A missing P2 leaves this empty, which matches no column name, so no
                    // per-column trace is written.
                    sDebugColumn = getValueFromLine(arlFile.get(i), "P2");

                }

                // === REGEX_NUMBER ===
                if (arlFile.get(i).startsWith("REGEX_NUMBER"))
                {
                    sRegexNumber = getValueFromLine(arlFile.get(i), "P1");
                }
                // === REGEX_URL ===
                if (arlFile.get(i).startsWith("REGEX_URL"))
                {
                    sRegexUrl = getValueFromLine(arlFile.get(i), "P1");
                }
                // === REGEX_EMAIL ===
                if (arlFile.get(i).startsWith("REGEX_EMAIL"))
                {
                    sRegexEmail = getValueFromLine(arlFile.get(i), "P1");
                }
                // === REGEX_TEXT ===
                if (arlFile.get(i).startsWith("REGEX_TEXT"))
                {
                    sRegexText = getValueFromLine(arlFile.get(i), "P1");
                }
                // === REGEX_QUOTE ===
                if (arlFile.get(i).startsWith("REGEX_QUOTE"))
                {
                    sRegexQuote = getValueFromLine(arlFile.get(i), "P1");
                }
                
                // === PAGE SECTIONS SEPARATOR ===
                if (arlFile.get(i).startsWith("PAGE_SECTIONS_SEPARATOR"))
                {
                    sPageSectionsSeparator = getValueFromLine(arlFile.get(i), "P1");
                }

                // === MODE_NAVIGATION_BUTTON ===
                if (arlFile.get(i).startsWith("MODE_NAVIGATION_BUTTON"))
                {
                    sModeNavigationButton = getValueFromLine(arlFile.get(i), "P1");
                }
                // === MODE_NAVIGATION_LINK ===
                if (arlFile.get(i).startsWith("MODE_NAVIGATION_LINK"))
                {
                    sModeNavigationLink = getValueFromLine(arlFile.get(i), "P1");
                }
                
                // === PAGE NAVIGATION NEXT ===
                if (arlFile.get(i).startsWith("PAGE_NAVIGATION_NEXT"))
                {
                    sPageNavigationNextP1 = getValueFromLine(arlFile.get(i), "P1");
                    sPageNavigationNextP2 = getValueFromLine(arlFile.get(i), "P2");
                    sPageNavigationNextP3 = getValueFromLine(arlFile.get(i), "P3");
                }
                // === PAGE NAVIGATION CONDITION ===
                if (arlFile.get(i).startsWith("PAGE_NAVIGATION_CONDITION"))
                {
                    sPageNavigationConditionP1 = getValueFromLine(arlFile.get(i), "P1");
                }
                
                // === PAGE COLUMN CONFIGURATION ===
                if (arlFile.get(i).startsWith("###START_PAGE_COLUMN") && !arlFile.get(i).startsWith("###START_PAGE_DETAILS_COLUMN"))
                {
                    // Starts a new column. P1 becomes its name and P2 becomes the fallback text
                    // that isEmpty uses when the command chain yields an empty string.
                    iColumn++;

                    l = new CL_BeanConfig();
                    l.setColumn(iColumn);
                    l.setType("PAGE_COLUMN");
                    l.setName(getValueFromLine(arlFile.get(i), "P1"));
                    l.setEmpty(getValueFromLine(arlFile.get(i), "P2"));
                    
                    m_arlColumnsTitles.add(l.getName());
                    // Also recorded in the static field, so other parts of the program can locate
                    // the column that holds the page details.
                    if (l.getName().equals("PAGE_DETAILS")) ID_PAGE_DETAILS_COLUMN = iColumn;

                    ArrayList<CL_BeanCommand> arlCommands = new ArrayList<CL_BeanCommand>();
                    
                    // Consumes the block line by line until the current line is ###END_PAGE_COLUMN
                    // or the next line is the last one. Each pass first looks one line ahead for a
                    // marker that should not appear before the end marker. On such a marker it
                    // logs an error and breaks, leaving i one line before the stray marker. The
                    // outer for loop's i++ then lands on that marker, so the next block is still
                    // parsed.
                    while (i + 1 < arlFile.size() && !arlFile.get(i).startsWith("###END_PAGE_COLUMN"))
                    {
                        // Lookahead check: it catches a new block starting before this one was
                        // closed.
                        if (arlFile.get(i+1).startsWith("###START_PAGE_COLUMN"))
                        {
                            log("========================================================================================================================");
                            log("===>ERROR : MISSING  ###END_PAGE_COLUMN FOUND ###START_PAGE_COLUMN");
                            log("========================================================================================================================");
                            break;
                        }
                        else if (arlFile.get(i+1).startsWith("###START_PAGE_DETAILS_COLUMN"))
                        {
                            log("========================================================================================================================");
                            log("===>ERROR : MISSING  ###END_PAGE_COLUMN FOUND ###START_PAGE_DETAILS_COLUMN");
                            log("========================================================================================================================");
                            break;
                        }
                        else if (arlFile.get(i+1).startsWith("###END_PAGE_DETAILS_COLUMN"))
                        {
                            log("========================================================================================================================");
                            log("===>ERROR : MISSING  ###END_PAGE_COLUMN FOUND ###END_PAGE_DETAILS_COLUMN");
                            log("========================================================================================================================");
                            break;
                        }
                        else if (arlFile.get(i).startsWith("REGEX1"))
                        {
                            // REGEX1 and REGEXN take three parameters, P1 to P3. getValueFromLine
                            // returns "" and logs an error for any tag that is missing.
                            b = new CL_BeanCommand();
                            b.setCommand("REGEX1");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            b.setParameter2(getValueFromLine(arlFile.get(i), "P2"));
                            b.setParameter3(getValueFromLine(arlFile.get(i), "P3"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("REGEXN"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("REGEXN");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            b.setParameter2(getValueFromLine(arlFile.get(i), "P2"));
                            b.setParameter3(getValueFromLine(arlFile.get(i), "P3"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("REGEX"))
                        {
                            // This test must stay after REGEX1 and REGEXN, because "REGEX" is a
                            // prefix of both. If it came first, those lines would become plain
                            // REGEX commands with only P1.
                            b = new CL_BeanCommand();
                            b.setCommand("REGEX");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("FIRST"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("FIRST");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("LAST"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("LAST");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("PREVIOUS"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("PREVIOUS");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("NEXT"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("NEXT");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("REPLACE"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("REPLACE");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            b.setParameter2(getValueFromLine(arlFile.get(i), "P2"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("DELETE"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("DELETE");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("ADDATBEGIN"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("ADDATBEGIN");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("ADDATEND"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("ADDATEND");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("LEFT"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("LEFT");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("RIGHT"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("RIGHT");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("SUBSTRING"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("SUBSTRING");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            b.setParameter2(getValueFromLine(arlFile.get(i), "P2"));
                            arlCommands.add(b);                        
                        }
                        // Moves to the next line of the block. When the loop ends normally, i
                        // points at the ###END_PAGE_COLUMN line, which no key test below matches.
                        i++;
                    }
                    
                    // Commands are stored in file order, and commands() applies them in that
                    // order, each one working on the previous one's output.
                    l.setCommands(arlCommands);
                    m_arlConfigs.add(l);
                }
                
                // === PAGE DETAILS COLUMN CONFIGURATION ===
                if (arlFile.get(i).startsWith("###START_PAGE_DETAILS_COLUMN"))
                {
                    // Details columns share the counter with page columns, so their numbers are
                    // their positions in the table model. setDatasDetailsFromBloc writes into
                    // exactly those columns.
                    iColumn++;

                    l = new CL_BeanConfig();
                    l.setColumn(iColumn);
                    l.setType("PAGE_DETAILS_COLUMN");
                    l.setName(getValueFromLine(arlFile.get(i), "P1"));
                    l.setEmpty(getValueFromLine(arlFile.get(i), "P2"));
                    
                    ArrayList<CL_BeanCommand> arlCommands = new ArrayList<CL_BeanCommand>();
                    
                    m_arlColumnsTitles.add(l.getName());
                    
                    // Same block scan as for page columns, ending at ###END_PAGE_DETAILS_COLUMN.
                    // Here a stray ###END_PAGE_COLUMN ahead is treated as an error.
                    while (i + 1 < arlFile.size() && !arlFile.get(i).startsWith("###END_PAGE_DETAILS_COLUMN"))
                    {
                        if (arlFile.get(i+1).startsWith("###START_PAGE_COLUMN"))
                        {
                            log("========================================================================================================================");
                            log("===>ERROR : MISSING  ###END_PAGE_COLUMN FOUND ###START_PAGE_COLUMN");
                            log("========================================================================================================================");
                            break;
                        }
                        else if (arlFile.get(i+1).startsWith("###START_PAGE_DETAILS_COLUMN"))
                        {
                            log("========================================================================================================================");
                            log("===>ERROR : MISSING  ###END_PAGE_COLUMN FOUND ###START_PAGE_DETAILS_COLUMN");
                            log("========================================================================================================================");
                            break;
                        }
                        else if (arlFile.get(i+1).startsWith("###END_PAGE_COLUMN"))
                        {
                            log("========================================================================================================================");
                            log("===>ERROR : MISSING  ###END_PAGE_DETAILS_COLUMN FOUND ###END_PAGE_COLUMN");
                            log("========================================================================================================================");
                            break;
                        }
                        else if (arlFile.get(i).startsWith("REGEX1"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("REGEX1");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            b.setParameter2(getValueFromLine(arlFile.get(i), "P2"));
                            b.setParameter3(getValueFromLine(arlFile.get(i), "P3"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("REGEXN"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("REGEXN");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            b.setParameter2(getValueFromLine(arlFile.get(i), "P2"));
                            b.setParameter3(getValueFromLine(arlFile.get(i), "P3"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("REGEX"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("REGEX");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("FIRST"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("FIRST");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("LAST"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("LAST");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("PREVIOUS"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("PREVIOUS");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("NEXT"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("NEXT");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("REPLACE"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("REPLACE");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            b.setParameter2(getValueFromLine(arlFile.get(i), "P2"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("DELETE"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("DELETE");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("ADDATBEGIN"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("ADDATBEGIN");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("ADDATEND"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("ADDATEND");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("LEFT"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("LEFT");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("RIGHT"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("RIGHT");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            arlCommands.add(b);                        
                        }
                        else if (arlFile.get(i).startsWith("SUBSTRING"))
                        {
                            b = new CL_BeanCommand();
                            b.setCommand("SUBSTRING");
                            b.setParameter1(getValueFromLine(arlFile.get(i), "P1"));
                            b.setParameter2(getValueFromLine(arlFile.get(i), "P2"));
                            arlCommands.add(b);                        
                        }
                        i++;
                    }

                    // A details column is added to the titles but never to ID_PAGE_DETAILS_COLUMN,
                    // even if it is named PAGE_DETAILS.
                    l.setCommands(arlCommands);
                    m_arlConfigs.add(l);
                }
            }
            
            // Counts titles of both kinds. For two page columns and three details columns this is
            // 5, not counting the check-box column 0.
            NUMBER_OF_COLUMNS = m_arlColumnsTitles.size();
            
            // DEBUG COLUMNS
            log("========================================================================================================================");
            log("===>COLUMNS");
            log("========================================================================================================================");
            // This dump of every parsed column is written only when ISDEBUG was switched on by the
            // file just read.
            for (int i=0;i<m_arlConfigs.size();i++)
            {
                // Writes one line per column with its number, its name and its empty-value
                // fallback.
                log(">"+m_arlConfigs.get(i).getColumn()+") FIELD="+m_arlConfigs.get(i).getName()+" EMPTY="+m_arlConfigs.get(i).getEmpty());
            }
        }
    }

    /**
     * Searches the parsed list on each call instead of reading ID_PAGE_DETAILS_COLUMN. Only
     * PAGE_COLUMN entries count. It returns the first match, or -1 when none exists or the list is
     * empty. It fails if load has not run, because the list is null then.
     */
    public int getPageDetailsColumn()
    {
        for (int i=0;i<m_arlConfigs.size();i++)
        {
            if (m_arlConfigs.get(i).getType().equals("PAGE_COLUMN") && m_arlConfigs.get(i).getName().equals("PAGE_DETAILS"))
            {
                return m_arlConfigs.get(i).getColumn(); 
            }
        }
        return -1; 
    }
    
    /**
     * Runs every PAGE_COLUMN chain over the same block in file order and joins the results, each
     * followed by ";". Two columns yielding "12" and "" with fallback "n/a" give "12;n/a;". trim
     * removes only whitespace, so the trailing ";" stays. A value that itself contains ";" adds an
     * extra field for anyone splitting this string.
     */
    public String extractDatasFromBloc(String _sBloc,CL_PanelDatas _pnlDatas)
    {
        String sResult = ""; 

        for (int i=0;i<m_arlConfigs.size();i++)
        {
            if (m_arlConfigs.get(i).getType().equals("PAGE_COLUMN"))
            {
                // isEmpty swaps in the column's P2 fallback only when the trimmed chain result is
                // exactly "".
                sResult += isEmpty(commands(m_arlConfigs.get(i), _sBloc), m_arlConfigs.get(i).getEmpty()) + ";";
            }
        }
        return sResult.trim();
    }

    /**
     * Fills row _iRow of the table with every PAGE_DETAILS_COLUMN result. Each value goes into the
     * column whose number was assigned during load. Afterwards it sets column 0, the row check
     * box, to false and fires fireTableDataChanged, which tells the whole table that its data
     * changed. The panel must therefore already have that row and at least NUMBER_OF_COLUMNS + 1
     * columns.
     */
    public void setDatasDetailsFromBloc(String _sBloc,int _iRow,CL_PanelDatas _pnlDatas)
    {
        for (int i=0;i<m_arlConfigs.size();i++)
        {
            if (m_arlConfigs.get(i).getType().equals("PAGE_DETAILS_COLUMN"))
            {
                // The same block is passed to every column, so each chain starts from the full
                // text, never from another column's result.
                String sResult = commands(m_arlConfigs.get(i), _sBloc);
                
                _pnlDatas.setData(isEmpty(sResult, m_arlConfigs.get(i).getEmpty()), _iRow, m_arlConfigs.get(i).getColumn());
            }
        }
        
        // UNCHECK ROW CHECK BOX
        _pnlDatas.setData(Boolean.FALSE, _iRow, 0);

        // FIRE UPDATE
        _pnlDatas.getDatas().fireTableDataChanged();
    }

    /**
     * Normalises the block, then feeds it through the column's commands in order. Each command
     * receives the previous result. With no commands, the result is the normalised, trimmed block.
     */
    public String commands(CL_BeanConfig _bc,String _sContent)
    {
        // Line breaks and tabs become spaces so that patterns can span what were separate lines.
        // The replace order matters: "&amp;nbsp;" first becomes "&nbsp;" and then a space, so
        // "a&amp;nbsp;b" ends as "a b".
        String sContent = _sContent.replace("\n", " ").replace("\t", " ").replace("&amp;", "&").replace("&nbsp;", " ");
        
        // DEBUG FOR SPECIFIC COLUMN
        if (sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
        {
            log("=================================================== BLOC ===============================================================");
            log(sContent);
            log("========================================================================================================================");
        }
        
        String sResult = sContent;
                
        // A command that fails or finds nothing returns "". Every later command then works on an
        // empty string.
        for (int i=0;i<_bc.getCommands().size();i++)
        {
            sResult = command(_bc, _bc.getCommands().get(i), sResult);
        }
        
        // Trimming here means a result made only of spaces counts as empty for isEmpty.
        return sResult.trim();
    }
    
    /**
     * Runs one command on _sContent and returns its trimmed result. Unknown command names leave
     * sResult at "". Any exception in a branch is caught and turns the result into "". Examples
     * are a non-numeric count for FIRST, LAST, LEFT or RIGHT, or an out-of-range substring. The
     * column's P2 fallback then shows instead.
     */
    public String command(CL_BeanConfig _bc,CL_BeanCommand _bi,String _sContent)
    {
        String sResult = "";

        try {
             // The branches are separate ifs, not else-ifs, but a command has one name, so at most
             // one branch runs.
             if (_bi.getCommand().equals("REGEX"))
             {
                 // The pattern comes from P1 after macro expansion. How matching is done is left
                 // to CL_Functions.regex.
                 sResult = CL_Functions.regex(_bi.getParameter1(), _sContent);
                 
                 // DEBUG FOR SPECIFIC COLUMN
                 if (sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
                 {
                     log("===>"+_bc.getType() + "(" + _bc.getColumn()+") - " + _bc.getName());
                     log("===>"+_bi.getCommand());
                     log("===>"+sResult);
                     log("========================================================================================================================");
                 }
             }                     
             if (_bi.getCommand().equals("REGEX1"))
             {
                 sResult = CL_Functions.regex1(_bi.getParameter1(),_bi.getParameter2(),_bi.getParameter3(),_sContent);
                 
                 // DEBUG FOR SPECIFIC COLUMN
                 if (sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
                 {
                     log("===>"+_bc.getType() + "(" + _bc.getColumn()+") - " + _bc.getName());
                     log("===>"+_bi.getCommand());
                     log("===>"+sResult);
                     log("========================================================================================================================");
                 }
             }                     
             if (_bi.getCommand().equals("REGEXN"))
             {
                 sResult = CL_Functions.regexn(_bi.getParameter1(),_bi.getParameter2(),_bi.getParameter3(),_sContent);
                 
                 // DEBUG FOR SPECIFIC COLUMN
                 if (sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
                 {
                     log("===>"+_bc.getType() + "(" + _bc.getColumn()+") - " + _bc.getName());
                     log("===>"+_bi.getCommand());
                     log("===>"+sResult);
                     log("========================================================================================================================");
                 }
             }                     
             if (_bi.getCommand().equals("FIRST"))
             {
                 // P1 must be an integer; Integer.parseInt throws on empty or non-numeric text,
                 // which the catch below turns into an empty result.
                 sResult = CL_Functions.first(Integer.parseInt(_bi.getParameter1()), _sContent);

                 // DEBUG FOR SPECIFIC COLUMN
                 if (sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
                 {
                     log("===>"+_bc.getType() + "(" + _bc.getColumn()+") - " + _bc.getName());
                     log("===>"+_bi.getCommand());
                     log("===>"+sResult);
                     log("========================================================================================================================");
                 }
             }
             if (_bi.getCommand().equals("LAST"))
             {
                 sResult = CL_Functions.last(Integer.parseInt(_bi.getParameter1()), _sContent);

                 // DEBUG FOR SPECIFIC COLUMN
                 if (sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
                 {
                     log("===>"+_bc.getType() + "(" + _bc.getColumn()+") - " + _bc.getName());
                     log("===>"+_bi.getCommand());
                     log("===>"+sResult);
                     log("========================================================================================================================");
                 }
             }
             if (_bi.getCommand().equals("PREVIOUS"))
             {
                 // PREVIOUS and NEXT pass P1 through as text, unlike FIRST and LAST, which parse
                 // it as a number.
                 sResult = CL_Functions.previous(_bi.getParameter1(), _sContent);

                 // DEBUG FOR SPECIFIC COLUMN
                 if (sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
                 {
                     log("===>"+_bc.getType() + "(" + _bc.getColumn()+") - " + _bc.getName());
                     log("===>"+_bi.getCommand());
                     log("===>"+sResult);
                     log("========================================================================================================================");
                 }
             }
             if (_bi.getCommand().equals("NEXT"))
             {
                 sResult = CL_Functions.next(_bi.getParameter1(), _sContent);

                 // DEBUG FOR SPECIFIC COLUMN
                 if (sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
                 {
                     log("===>"+_bc.getType() + "(" + _bc.getColumn()+") - " + _bc.getName());
                     log("===>"+_bi.getCommand());
                     log("===>"+sResult);
                     log("========================================================================================================================");
                 }
             }
             if (_bi.getCommand().equals("REPLACE"))
             {
                 // String.replace substitutes every literal occurrence; P1 is not treated as a
                 // regular expression.
                 sResult = _sContent.replace(_bi.getParameter1(), _bi.getParameter2());

                 // COLLAPSE ALL DOUBLE SPACES TO ONE SPACE
                 if (_bi.getParameter1().equals("  ") && _bi.getParameter2().equals(" "))
                 {
                     // One replace pass only halves runs of spaces, so it repeats until no double
                     // space remains. Five spaces become 3, then 2, then 1.
                     while (sResult.contains("  "))
                     {
                         sResult = sResult.replace(_bi.getParameter1(), _bi.getParameter2());
                     }
                 }

                 // DEBUG FOR SPECIFIC COLUMN
                 if (sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
                 {
                     log("===>"+_bc.getType() + "(" + _bc.getColumn()+") - " + _bc.getName());
                     log("===>"+_bi.getCommand());
                     log("===>"+sResult);
                     log("========================================================================================================================");
                 }
             }
             if (_bi.getCommand().equals("DELETE"))
             {
                 // Removes every literal occurrence of P1.
                 sResult = _sContent.replace(_bi.getParameter1(), "");

                 // DEBUG FOR SPECIFIC COLUMN
                 if (sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
                 {
                     log("===>"+_bc.getType() + "(" + _bc.getColumn()+") - " + _bc.getName());
                     log("===>"+_bi.getCommand());
                     log("===>"+sResult);
                     log("========================================================================================================================");
                 }
             }
             if (_bi.getCommand().equals("ADDATBEGIN"))
             {
                 // An empty value stays empty, so a column that found nothing does not end up
                 // holding only the prefix.
                 if (!_sContent.equals(""))
                 {
                     sResult = _bi.getParameter1()+_sContent;
                 }
                 
                 // DEBUG FOR SPECIFIC COLUMN
                 if (sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
                 {
                     log("===>"+_bc.getType() + "(" + _bc.getColumn()+") - " + _bc.getName());
                     log("===>"+_bi.getCommand());
                     log("===>"+sResult);
                     log("========================================================================================================================");
                 }
             }
             if (_bi.getCommand().equals("ADDATEND"))
             {
                 // Same rule as ADDATBEGIN: the suffix is added only to non-empty content.
                 if (!_sContent.equals(""))
                 {
                     sResult = _sContent+_bi.getParameter1();
                 }

                 // DEBUG FOR SPECIFIC COLUMN
                 if (sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
                 {
                     log("===>"+_bc.getType() + "(" + _bc.getColumn()+") - " + _bc.getName());
                     log("===>"+_bi.getCommand());
                     log("===>"+sResult);
                     log("========================================================================================================================");
                 }
             }
             if (_bi.getCommand().equals("LEFT"))
             {
                 // LEFT and RIGHT parse P1 as a count, in the same way as FIRST and LAST.
                 sResult = CL_Functions.left(Integer.parseInt(_bi.getParameter1()), _sContent);

                 // DEBUG FOR SPECIFIC COLUMN
                 if (sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
                 {
                     log("===>"+_bc.getType() + "(" + _bc.getColumn()+") - " + _bc.getName());
                     log("===>"+_bi.getCommand());
                     log("===>"+sResult);
                     log("========================================================================================================================");
                 }
             }
             if (_bi.getCommand().equals("RIGHT"))
             {
                 sResult = CL_Functions.right(Integer.parseInt(_bi.getParameter1()), _sContent);

                 // DEBUG FOR SPECIFIC COLUMN
                 if (sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
                 {
                     log("===>"+_bc.getType() + "(" + _bc.getColumn()+") - " + _bc.getName());
                     log("===>"+_bi.getCommand());
                     log("===>"+sResult);
                     log("========================================================================================================================");
                 }
             }
             if (_bi.getCommand().equals("SUBSTRING"))
             {
                 // Keeps text from the first occurrence of P1, included, up to the last occurrence
                 // of P2, excluded. For "x<b>42</b>y" with P1 "<b>" and P2 "</b>", the indexes are
                 // 1 and 6, giving "<b>42". If either marker is missing, or P2's last occurrence
                 // comes before P1, substring throws and the result is "".
                 sResult = _sContent.substring(_sContent.indexOf(_bi.getParameter1()),_sContent.lastIndexOf(_bi.getParameter2()));

                 // DEBUG FOR SPECIFIC COLUMN
                 if (sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
                 {
                     log("===>"+_bc.getType() + "(" + _bc.getColumn()+") - " + _bc.getName());
                     log("===>"+_bi.getCommand());
                     log("===>"+sResult);
                     log("========================================================================================================================");
                 }
             }
           }
        catch (Exception e)
        {
            // DEBUG FOR SPECIFIC COLUMN
            if (sDebugColumn.equals("ALL_COLUMNS") || _bc.getName().equals(sDebugColumn))
            {
                // Errors are only logged for the traced column, or for all columns when
                // "ALL_COLUMNS" is set. Otherwise the failure is silent apart from the empty
                // result.
                log("===>"+_bc.getType() + "(" + _bc.getColumn()+") - " + _bc.getName());
                log("===>"+_bi.getCommand());
                log("===>ERROR : "+e.getMessage());
                log("========================================================================================================================");
            }
        }
        
        // For ADDATBEGIN and ADDATEND on empty input, sResult was never assigned and stays "".
        return sResult.trim();
    }

    /**
     * Returns the configured number, or 0 when the value is empty or not an integer.
     */
    public int getModeNavigationButton()
    {
        try {
             return Integer.parseInt(sModeNavigationButton);
            }
        catch(Exception e) { return 0; }
    }
    
    public int getModeNavigationLink()
    {
        try {
             return Integer.parseInt(sModeNavigationLink);
            }
        catch(Exception e) { return 0; }
    }
    /**
     * Returns the raw P1 text of PAGE_SECTIONS_SEPARATOR, or "" if the file had no such line.
     */
    public String getSeparatorPageSections()
    {
        return sPageSectionsSeparator;
    }
    
    public String getPageNavigationNextP1()
    {
        return sPageNavigationNextP1;
    }

    public String getPageNavigationNextP2()
    {
        return sPageNavigationNextP2;
    }

    public String getPageNavigationNextP3()
    {
        return sPageNavigationNextP3;
    }
    
    public String getPageNavigationConditionP1()
    {
        return sPageNavigationConditionP1;
    }
    
    /**
     * Hands out the internal list itself, so changes made by callers show up here. It is null
     * before load.
     */
    public ArrayList<String> getColumnsTitles()
    {
        return m_arlColumnsTitles;
    }

    /**
     * Extracts the text between "[tag]" and "[/tag]" on one line, using the first occurrence of
     * each tag. The "+4" skips the opening tag and fits only two-character tags such as P1. In
     * "FIRST [P1]3[/P1]", the opening tag sits at index 6, so the value starts at 10 and ends at
     * 11, giving "3".
     */
    public String getValueFromLine(String _sLine,String _sTag)
    {
        // A missing opening or closing tag is logged and yields "". Callers store that as the
        // value, so optional parameters can simply be left out.
        if (_sLine.indexOf("["+_sTag+"]") < 0)
        {
            log("========================================================================================================================");
            log("===>ERROR PARAMETER : ["+_sTag+"] => "+_sLine);
            log("========================================================================================================================");
            return "";
        }
        if (_sLine.indexOf("[/"+_sTag+"]") < 0)
        {
            log("========================================================================================================================");
            log("===>ERROR PARAMETER : [/"+_sTag+"] => "+_sLine);
            log("========================================================================================================================");
            return "";
        }
        
        // After extraction, any macro word is replaced by the matching REGEX_ value read so far. A
        // closing tag placed before its opening tag makes substring throw, because nothing here
        // catches it.
        return _sLine.substring(_sLine.indexOf("["+_sTag+"]")+4
                                ,_sLine.indexOf("[/"+_sTag+"]"))
                                .replace("REGEX_NUMBER",sRegexNumber)
                                .replace("REGEX_URL",sRegexUrl)
                                .replace("REGEX_EMAIL",sRegexEmail)
                                .replace("REGEX_TEXT",sRegexText)
                                .replace("REGEX_QUOTE",sRegexQuote);
    }
    
    /**
     * Appends one line per call, opening and closing the file each time, so the file stays
     * complete if the program stops. synchronized keeps lines from concurrent callers on the same
     * instance from interleaving, but another instance writing to the same path is not covered.
     */
    public synchronized void log(String _sLog)
    {
        // Nothing is written while ISDEBUG is false, including the parse errors reported during
        // load before the ISDEBUG line is reached.
        if (!ISDEBUG) return;

        // LOG
        File f = new File(PATH_LOG);
        OutputStreamWriter osw = null;
        FileOutputStream fos = null;
        // Opens in append mode with UTF-8. A write failure is shown to the user in an error dialog
        // and not rethrown.
        try { fos = new FileOutputStream(f, true); osw = new OutputStreamWriter(fos, "UTF-8");
              osw.write(_sLog+"\n");
            } catch (Exception e1) { JOptionPane.showMessageDialog(null, e1.getMessage(), "PPoPro", JOptionPane.ERROR_MESSAGE);
            }
        finally { if (osw != null) { try { osw.close(); } catch (Exception z) {} } osw = null;
                  if (fos != null) { try { fos.close(); } catch (Exception z) {} } fos = null;
                  f = null;
                }
    }
    
    /**
     * Returns _s2 when _s1 is exactly the empty string, and _s1 otherwise. It throws if _s1 is
     * null.
     */
    public String isEmpty(String _s1,String _s2)
    {
        if (_s1.equals("")) return _s2;
        else return _s1; 
    }
}
