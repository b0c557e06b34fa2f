/*
 * Builds and runs the main window: a toolbar of actions over a split pane holding the web browser
 * panel and the data table, with a status bar at the bottom. The constructor builds the frame
 * hidden and loads the configuration, and initialize() then loads the start page and shows it.
 * Every toolbar click goes through one action class, which works out which button fired by
 * comparing action names. When the browser reports a loaded page, whenLoadingIsSuccess either
 * splits its source into blocks that become table rows, or fills one row from a detail page. The
 * phase number, the page-details flag and the menus flag are shared between these paths, and the
 * table can be saved as a semicolon-separated UTF-8 file.
 */
package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;
import Application.View.CL_PanelDatas;
import Application.View.CL_StatusBar;

import Config.CL_Config;

import Constants.CL_Constants;

import Extract.CL_ExtractionPage;
import Extract.CL_ExtractionPageDetails;

import Help.CL_AboutDialog;

import Licence.CL_RegistryUser;

import Options.CL_OptionsDialog;

import PageParser.CL_PageParserQueue;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_Filter;
import Util.CL_OS;
import Util.CL_OptionPane;
import Util.CL_OptionSavePane;
import Util.CL_Path;

import WebBrowser.CL_PanelWebBrowser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URISyntaxException;

import javafx.application.Platform;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

//CONTROLLER : seul objet à connaître l'ensemble des autres
public class CL_Controller extends JFrame implements CL_Constants
{	
	/**
	 * When true, the 15-row cap on unlicensed use is lifted in both whenLoadingIsSuccess and
	 * extractBloc.
	 */
	private boolean				ISNOTLIMITED15				= false; // LEVE LA LIMITE DE 15 LIGNES

	private static final long	serialVersionUID			= 1L;

	// 1 CONFIG //

	private CL_Config			m_config					= null;

	// 2 PANNEAUX //

	private CL_PanelWebBrowser	m_pnlWebBrowser				= null;
	/**
	 * Table that receives the extracted rows. The save action writes it to a file, and the Home
	 * action empties it once the user confirms.
	 */
	private CL_PanelDatas		m_pnlDatas					= null;

	// 3 ACTIONS //

	private FileAction			m_actTemplates				= null;
	/**
	 * Starts extraction in the navigation mode set by the configuration, or starts the detail-page
	 * pass when detail links are still pending.
	 */
	private FileAction			m_actExtractFromPage		= null;
	
	private FileAction			m_actStop					= null;
	private FileAction			m_actRefresh				= null;
	private FileAction			m_actForward				= null;
	private FileAction			m_actBackward				= null;
	private FileAction			m_actSave					= null;
	private FileAction			m_actHelp					= null;
	private FileAction			m_actAbout					= null;
	private FileAction			m_actHome					= null;
	private FileAction			m_actLastVersion			= null;
	private FileAction			m_actOptions				= null;

	private FileAction			m_actBuy					= null;

	// 4 ALERTES //

	private CL_StatusBar		m_statusBar					= null;

	// 5 OPTIONS & HELP & ABOUT //

	private CL_AboutDialog		m_dlgAbout					= null;
	/**
	 * Besides the options UI, it supplies the tempo, in seconds, that spaces out detail-page loads
	 * in whenLoadingIsSuccess.
	 */
	private CL_OptionsDialog	m_dlgOptions				= null;

	/**
	 * Created with the field, so addToolBarButton can add to it in the constructor before anything
	 * else is built.
	 */
	private JToolBar			m_toolbar					= new JToolBar();

	// 6 DIVISION PAGE
	private JSplitPane			m_split						= null;

	// 7 PHASE //
	public int					m_iPhase					= 1;
	/**
	 * Only changes when setMenusEnabled is called with _bIsExtract true. Stop and
	 * whenLoadingIsSuccess re-enable the actions only while it is still true.
	 */
	private boolean				m_bMenusEnabled				= true;

	// 8 PHASE PAGE DETAILS //

	private boolean				m_isPageDetails				= false;
	/**
	 * Set from the data panel when extraction starts, it decides whether the next loaded page is
	 * parsed as a list of blocks or as the detail page of one row.
	 */
	private CL_ExtractionPageDetails m_pageDetails				= null;

	// 9 PHASE EXTRACT 1PAGE//
	
	private CL_ExtractionPage	m_page						= null;
	
	
	// 10 OPEN URL

	private String				m_sURL						= "https://www.pai.pt";
	
	// 11 PARSE PAGE QUEUES
	
	private CL_PageParserQueue	m_PageParserQueue			= null;

	// ---------------------------------------------------------------------------------------------------------------
	// INIT
	// ---------------------------------------------------------------------------------------------------------------

	public CL_Controller()
	{
		// MAIN WINDOW //
		
		setTitle("PPoPro : " + m_sURL +" - Portugal");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/" + "splashimage.gif"));
		// Closing the window goes through WindowHandler, which saves the layout and ends the
		// process.
		addWindowListener(new WindowHandler());

		// ACTIONS //

		m_actSave = new FileAction(CL_Translations.translateByID(2, CL_Application.m_sLang), CL_Translations.translateByID(2, CL_Application.m_sLang));
		// Each action's name is also its tooltip. FileAction dispatches by name, so the translated
		// texts must all differ, or the first matching branch handles the click.
		m_actExtractFromPage = new FileAction(CL_Translations.translateByID(3, CL_Application.m_sLang), CL_Translations.translateByID(3, CL_Application.m_sLang));

		// The templates action is named after PATH_TEMPLATES itself, not after a translation, so
		// its name stays the same in every language.
		m_actTemplates = new FileAction(PATH_TEMPLATES, PATH_TEMPLATES);
		m_actRefresh = new FileAction(CL_Translations.translateByID(4, CL_Application.m_sLang), CL_Translations.translateByID(4, CL_Application.m_sLang));
		m_actStop = new FileAction(CL_Translations.translateByID(5, CL_Application.m_sLang), CL_Translations.translateByID(5, CL_Application.m_sLang));
		m_actForward = new FileAction(CL_Translations.translateByID(6, CL_Application.m_sLang), CL_Translations.translateByID(6, CL_Application.m_sLang));
		m_actBackward = new FileAction(CL_Translations.translateByID(7, CL_Application.m_sLang), CL_Translations.translateByID(7, CL_Application.m_sLang));
		m_actHelp = new FileAction(CL_Translations.translateByID(8, CL_Application.m_sLang), CL_Translations.translateByID(8, CL_Application.m_sLang));
		m_actAbout = new FileAction(CL_Translations.translateByID(9, CL_Application.m_sLang), CL_Translations.translateByID(9, CL_Application.m_sLang));
		
		m_actHome = new FileAction(CL_Translations.translateByID(10, CL_Application.m_sLang), CL_Translations.translateByID(10, CL_Application.m_sLang));
		m_actLastVersion = new FileAction(CL_Translations.translateByID(11, CL_Application.m_sLang), CL_Translations.translateByID(11, CL_Application.m_sLang));
		m_actOptions = new FileAction(CL_Translations.translateByID(12, CL_Application.m_sLang), CL_Translations.translateByID(12, CL_Application.m_sLang));

		m_actBuy = new FileAction(CL_Translations.translateByID(13, CL_Application.m_sLang), CL_Translations.translateByID(13, CL_Application.m_sLang));

		// ICONS //

		m_actExtractFromPage.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/" + "extract_page.png"));

		m_actTemplates.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/" + "templates.png"));
		m_actSave.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/" + "save.png"));
		
		m_actRefresh.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/" + "navi_refresh.png"));
		m_actStop.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/" + "navi_stop.png"));
		m_actForward.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/" + "navi_forward.png"));
		m_actBackward.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/" + "navi_backward.png"));
		m_actHelp.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/" + "help.png"));
		m_actAbout.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/" + "version.png"));
		
		m_actHome.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/" + "home.png"));
		m_actLastVersion.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/" + "download.png"));
		m_actOptions.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/" + "options.png"));

		m_actBuy.putValue(Action.SMALL_ICON, new ImageIcon(CL_Path.getDefault() + "Images/" + "buy.png"));

		// TOOLBAR //

		addToolBarButton(m_actHome);
		// Separators split the buttons into groups: home, templates, browser navigation,
		// extraction, saving, options, upgrade, about, help and buy.
		m_toolbar.addSeparator();

		addToolBarButton(m_actTemplates);
		m_toolbar.addSeparator();

		addToolBarButton(m_actBackward);
		addToolBarButton(m_actRefresh);
		addToolBarButton(m_actStop);
		addToolBarButton(m_actForward);
		m_toolbar.addSeparator();
		
		addToolBarButton(m_actExtractFromPage);
		m_toolbar.addSeparator();
		
		addToolBarButton(m_actSave);
		m_toolbar.addSeparator();

		addToolBarButton(m_actOptions);
		m_toolbar.addSeparator();

		addToolBarButton(m_actLastVersion);
		m_toolbar.addSeparator();

		addToolBarButton(m_actAbout);
		m_toolbar.addSeparator();

		addToolBarButton(m_actHelp);
		m_toolbar.addSeparator();

		addToolBarButton(m_actBuy);

		// A dark outline with 2 px of padding on the top, left and right and 4 px at the bottom,
		// so the toolbar stands apart from the split pane.
		m_toolbar.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.darkGray), BorderFactory.createEmptyBorder(2, 2, 4, 2)));
		// A non-floatable toolbar stays docked in the NORTH slot.
		m_toolbar.setFloatable(false);
		getContentPane().add(m_toolbar, BorderLayout.NORTH);

		// NON AFFICHABLES //

		m_dlgOptions = new CL_OptionsDialog();
		// These objects are built once here and reused for every click, so later extractions call
		// start() and stopExtraction() on the same instances.
		m_dlgAbout = new CL_AboutDialog();
		m_page = new CL_ExtractionPage();
		m_pageDetails = new CL_ExtractionPageDetails();

		// NAVIGATEUR //

		m_pnlWebBrowser = new CL_PanelWebBrowser();

		// CHARGEMENT CONFIGURATION //

		m_config = new CL_Config();
		// The configuration is loaded before the data panel is initialised, because init takes the
		// column titles from it.
		m_config.load();
		
		// PANNEAUX //

		m_pnlDatas = new CL_PanelDatas();

		// DIVISION PAGE //

		m_split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_pnlWebBrowser, m_pnlDatas);
		m_split.setDividerSize(10);
		// Integer.parseInt throws NumberFormatException if the stored DIVIDER value is missing or
		// not a number, which stops the constructor. The value saved on close is read back here.
		m_split.setDividerLocation(Integer.parseInt(CL_Parameters.get("DIVIDER")));
		getContentPane().add(m_split, BorderLayout.CENTER);

		// AJOUT LES NOMS DES COLONNES
		
		m_pnlDatas.init(m_config.getColumnsTitles());

		// ALERTES //

		m_statusBar = new CL_StatusBar();
		// The status bar is added last, in the SOUTH slot under the split pane.
		getContentPane().add(m_statusBar, BorderLayout.SOUTH);

		// The frame stays hidden until initialize() is called.
		setVisible(false);
	}

	// ---------------------------------------------------------------------------------------------------------------
	// THREAD RELANCE
	// ---------------------------------------------------------------------------------------------------------------

	class ThreadRestart extends Thread
	{
		/**
		 * Starts a new process from the jar in the default path. It uses javaw on Windows, so no
		 * console opens, and java on other systems.
		 */
		public void run()
		{
			try
			{
				if (CL_OS.isWindows())
				{
					Runtime.getRuntime().exec("javaw -jar " + CL_Path.getDefault() + "ppopro.jar");
				}
				else
				{
					Runtime.getRuntime().exec("java -jar " + CL_Path.getDefault() + "ppopro.jar");
				}
			}
			catch (Exception e)
			{
				// A failed launch is shown as an error dialog with no parent frame, because this
				// runs outside the window.
				JOptionPane.showMessageDialog(null, CL_AWT.createLabel(e.getMessage()), "PPoPro", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	// AJOUTE UN BOUTON A LA TOOLBAR
	private JButton addToolBarButton(Action _action)
	{
		// JToolBar.add builds a button from the action, so its icon, tooltip and enabled state
		// follow the action.
		JButton button = m_toolbar.add(_action);
		button.setBorder(BorderFactory.createRaisedBevelBorder());
		button.setFont(FONT_ARIAL_PLAIN_13);
		// Clearing the text leaves an icon-only button. The translated name is still shown as the
		// tooltip.
		button.setText(null);

		return button;
	}

	// ---------------------------------------------------------------------------------------------------------------
	// 1 ACTION LISTENER
	// ---------------------------------------------------------------------------------------------------------------

	class WindowHandler extends WindowAdapter
	{
		/**
		 * Saves the frame's position, size and divider location into CL_Parameters, then closes
		 * the browser and the JavaFX runtime before exiting the JVM.
		 */
		public void windowClosing(WindowEvent _e)
		{
			// ENREGISTRE DIMENSIONS DE LA FENETRE PRINCIPALE
			CL_Parameters.set("APPX", ""+ CL_Application.m_controller.getX());
			CL_Parameters.set("APPY", ""+ CL_Application.m_controller.getY());
			CL_Parameters.set("APPWIDTH", ""+ (int) CL_Application.m_controller.getBounds().getWidth());
			CL_Parameters.set("APPHEIGHT", ""+ (int) CL_Application.m_controller.getBounds().getHeight());
			// This stored divider location is what the constructor parses to place the split.
			CL_Parameters.set("DIVIDER", "" + m_split.getDividerLocation());
			// FERME LE NAVIGATEUR
			m_pnlWebBrowser.exit();
			// FERME JAVAFX
			Platform.exit();
			// NETTOYE ET SORT
			System.gc();
			// System.exit(0) ends the process right away, so nothing after the window closes runs.
			System.exit(0);
		}
	}

	/**
	 * One Action class serves every toolbar button. actionPerformed compares m_strName with the
	 * NAME of each action field in turn, and the first match decides what the click does.
	 */
	public class FileAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;
		private String m_strName = null;

		FileAction(String _strName, String _strTooltip)
		{
			super(_strName);

			m_strName = _strName;
			// With a null tooltip the action simply has no SHORT_DESCRIPTION. The constructor
			// always passes the name, so every button gets one.
			if (_strTooltip != null)
			{
				putValue(Action.SHORT_DESCRIPTION, _strTooltip);
			}
		}

		public void actionPerformed(ActionEvent e)
		{
			// ----- MENU VUE ------
			// ----- HELP ----------
			if (m_strName.equals(m_actAbout.getValue(Action.NAME)))
			{
				// The dialog is re-initialised before each display.
				m_dlgAbout.initialize();
				m_dlgAbout.setVisible(true);
				
			}
			else if (m_strName.equals(m_actOptions.getValue(Action.NAME)))
			{
				m_dlgOptions.setLocationRelativeTo(CL_Application.m_controller);
				m_dlgOptions.setVisible(true);
				
			}
			else if (m_strName.equals(m_actHome.getValue(Action.NAME)))
			{
				// If the table has rows, the user is asked whether to clear it. The browser goes
				// back to the start URL whether the answer is yes or no.
				if (m_pnlDatas.getRowCount() > 0)
				{
					int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(15, CL_Application.m_sLang)), 
                                                            "PPoPro", JOptionPane.YES_NO_OPTION);
					if (n == JOptionPane.YES_OPTION)
					{
						m_pnlDatas.removeAllDatas();
					}
				}
				m_pnlWebBrowser.setURL(m_sURL);
			}
			else if (m_strName.equals(m_actTemplates.getValue(Action.NAME)))
			{
				// If the desktop cannot open files, nothing happens. An IOException while opening
				// the templates path is ignored without any message.
				if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
				{
					try{ Desktop.getDesktop().open(new File(PATH_TEMPLATES)); }
					catch (IOException e1) {}
				}
			}
			else if (m_strName.equals(m_actLastVersion.getValue(Action.NAME)))
			{
				new CL_AutomaticUpgradeThread(false);
			}
			else if (m_strName.equals(m_actHelp.getValue(Action.NAME)))
			{
				// Opens the help page in the system browser, with the current language code as a
				// query parameter.
				if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				{
					try{ Desktop.getDesktop().browse(new URI("https://help.software-vendor.example/default.aspx?SOFTWARE=PO&LANGUAGE="+ CL_Application.m_sLang)); }
					catch (URISyntaxException e1) { e1.printStackTrace(); }
					catch (IOException e1) {}
				}
			}
			else if (m_strName.equals(m_actExtractFromPage.getValue(Action.NAME)))
			{
				// Restarts the phase at 1 before choosing how to extract.
				m_iPhase = 1;
				m_isPageDetails = m_pnlDatas.isMissingPageDetails();
				
				// When detail pages are pending, the user is asked what to do. A result of 1, the
				// value of JOptionPane.NO_OPTION, resets the flag and falls back to the list
				// navigation mode. Any other answer runs the detail-page pass.
				if (m_isPageDetails)
				{
					// SI MATRICE CONTIENT COLONNE PAGE DETAIL ET CONTIENT DES PAGES DETAILS A ATTEINDRE
					if (1 == CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(54, CL_Application.m_sLang)), "PPoPro", JOptionPane.YES_NO_OPTION))
					{
						// ARRETE LE THREAD QUI EXTRAIT LES PAGES DETAILS
						m_isPageDetails = false; // pour qu'il s'arrête de lui-même
						// REACTIVE LA SELECTION DU MODE DE NAVIGATION ENTRE LES PAGES
						if (m_config.getModeNavigationButton() == 1)
						{
							// Navigation mode 1 starts the page extractor, 2 clicks the site's
							// next-page link, and 3 reloads the current page. Any other value does
							// nothing.
							m_page.start();
						}
						if (m_config.getModeNavigationButton() == 2)
						{
							m_pnlWebBrowser.clickNextPage();
						}
						if (m_config.getModeNavigationButton() == 3)
						{
							m_pnlWebBrowser.reloadPage();
						}
					}
					else
					{
						// The detail pass keeps m_isPageDetails true, so the pages it loads reach
						// extractBlocDetails instead of extractBloc.
						m_pageDetails.start();
					}
				}
				else
				{
					// REACTIVE LA SELECTION DU MODE DE NAVIGATION ENTRE LES PAGES
					if (m_config.getModeNavigationButton() == 1)
					{
						m_page.start();
					}
					if (m_config.getModeNavigationButton() == 2)
					{
						m_pnlWebBrowser.clickNextPage();
					}
					if (m_config.getModeNavigationButton() == 3)
					{
						m_pnlWebBrowser.reloadPage();
					}
				}
			}
			else if (m_strName.equals(m_actBuy.getValue(Action.NAME)))
			{
				// Opens the purchase page in the system browser, with the language as a parameter.
				if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				{
					try{ Desktop.getDesktop().browse(new URI("https://www.software-vendor.example/shareware-windows-macintosh-linux-solaris-pjpro/pjpro.aspx?LANGUAGE="+ CL_Application.m_sLang)); }
					catch (IOException e1) { e1.printStackTrace(); }
					catch (URISyntaxException e1) { e1.printStackTrace(); }
				}
			}
			else if (m_strName.equals(m_actStop.getValue(Action.NAME)))
			{
				//ARRETE CHARGEMENT DE LA PAGE WEB
				m_pnlWebBrowser.stopLoading();
				// ARRETE LES THREADS DE RECHERCHE 1 SUR 1
				m_page.stopExtraction();
				// Both extractors are stopped, whichever one is running, before the state is
				// reset.
				m_pageDetails.stopExtraction();
				
				// Passing false as _bIsExtract re-enables the actions without changing
				// m_bMenusEnabled. If it is false, the actions stay disabled.
				if (m_bMenusEnabled) { setMenusEnabled(true, false); }
				
				// SORTE DES PHASES DE RECHERCHE 1 SUR 1
				m_iPhase = 1;
				// Clearing the flag makes the next loaded page go through normal block extraction.
				m_isPageDetails = false;
			}
			else if (m_strName.equals(m_actBackward.getValue(Action.NAME)))
			{
				// Back, forward and refresh are passed straight to the browser panel.
				m_pnlWebBrowser.navigateBack();
			}
			else if (m_strName.equals(m_actForward.getValue(Action.NAME)))
			{
				m_pnlWebBrowser.navigateForward();
			}
			else if (m_strName.equals(m_actRefresh.getValue(Action.NAME)))
			{
				m_pnlWebBrowser.reloadPage();
			}
			// ----- EDIT ----------
			else if (m_strName.equals(m_actSave.getValue(Action.NAME)))
			{
				// SI LISTE DATAS PAS VIDE
				if (m_pnlDatas.getRowCount() > 0)
				{
					// ENREGISTRE NOUVELLE LISTE
					File file = CL_OptionSavePane.showSaveDialogFileWithFilter(CL_Application.m_controller, new JFileChooser(), new CL_Filter("csv", "csv - "+ CL_Translations.translateByID(16, CL_Application.m_sLang)), 
                                                                               CL_Translations.translateByID(17, CL_Application.m_sLang), CL_Translations.translateByID(18, CL_Application.m_sLang), 
                                                                               new File(CL_Parameters.get("DIRECTORY") + File.separator + DEFAULT_FILENAME));
					// A null file means the save dialog was cancelled.
					if (file == null) { return; }
					// SI FICHIER EXISTE DEJA
					if (file.exists())
					{
						// A result of 1 (NO_OPTION) to the overwrite question cancels the save and
						// leaves the file untouched.
						if (1 == CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(19, CL_Application.m_sLang)), "PPoPro", JOptionPane.YES_NO_OPTION))
						{
							return;
						}
					}
					// AJUSTE LE REPERTOIRE DES RESULTATS
					CL_Parameters.set("DIRECTORY", file.getParent());
					// RECUPERE LA LISTE ET L'ECRIT
					OutputStreamWriter osw = null;
					// The streams are declared outside the try so the finally block can close them
					// after a write error.
					FileOutputStream fos = null;
					try
					{
						// createNewFile returns false when the file already exists, and
						// FileOutputStream then truncates it. Either way the file is rewritten
						// from scratch.
						file.createNewFile();
						fos = new FileOutputStream(file);
						osw = new OutputStreamWriter(fos, "UTF-8");
						for (int r = 0; r < m_pnlDatas.getRowCount(); r++)
						{
							// Column 0 holds the row rank and is skipped. For example, the columns
							// rank, name and phone produce the line "name;phone;", ending with a
							// semicolon.
							for (int c = 1; c < m_pnlDatas.getColumnCount(); c++) // on évite d'enregistrer la 1ère colonne rang
							{
								osw.write(m_pnlDatas.getData(r,c) +";");
							}
							// Each row ends with a single LF, whatever the platform.
							osw.write("\n");
						}
						//EFFACE LES DATAS UNIQUEMENT SI MODE REGISTERED
						if (CL_RegistryUser.isLicenceOK) { m_pnlDatas.removeAllDatas(); }
					}
					catch (IOException e1)
					{
						JOptionPane.showMessageDialog(CL_Application.m_controller, e1.getMessage(), "PPoPro", JOptionPane.ERROR_MESSAGE);
					}
					finally
					{
						// Each close has its own try, so a failure closing the writer still lets
						// the stream close.
						if (osw != null) { try{ osw.close(); } catch (Exception e1) {} } osw = null;
						if (fos != null) { try{ fos.close(); } catch (Exception e1) {} } fos = null;
					}
				}
				else
				{
					// With an empty table, nothing is written and an information message is shown.
					JOptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(20, CL_Application.m_sLang)), "PPoPro", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
	}

	// -----------------------------
	// CONTROLS USAGES
	// -----------------------------

	// ------------------
	// LANCEMENT MACHINE
	// ------------------

	public void initialize()
	{
		// AFFICHE L'ECRAN
		m_pnlWebBrowser.setURL(m_sURL);

		// LANCE L'INTERFACE //
		setVisible(true);
	}

	// -------------------------
	// PAGES DETAILS
	// -------------------------

	public void startPageDetails()
	{
		// Lets other classes restart the detail-page pass on the shared extractor.
		m_pageDetails.start();
	}

	/**
	 * Clearing the flag sends the next loaded page back to normal block extraction.
	 */
	public void resetPageDetails()
	{
		m_isPageDetails = false;
	}

	// ------------------
	// ENCAPSULATION
	// ------------------

	public int getPhase()
	{
		// Phase 1 is set when extraction starts or stops, 3 while a page is parsed, and 4 once
		// parsing is done.
		return m_iPhase;
	}

	public void setPhase(int _i)
	{
		m_iPhase = _i;
	}

	/**
	 * Gets the URL from the browser panel on each call.
	 */
	public String getBrowserURL()
	{
		return m_pnlWebBrowser.getURL();
	}

	public CL_PanelWebBrowser getPanelWebBrowser()
	{
		return m_pnlWebBrowser;
	}

	public CL_PanelDatas getPanelDatas()
	{
		return m_pnlDatas;
	}

	public CL_StatusBar getStatusBar()
	{
		return m_statusBar;
	}

	public CL_Config getConfig()
	{
		return m_config;
	}

	/**
	 * Enables or disables the extraction, navigation, home, save and options actions. Stop,
	 * templates, upgrade, about, help and buy are not affected.
	 */
	public void setMenusEnabled(boolean _b, boolean _bIsExtract)
	{
		// Only extraction callers (_bIsExtract true) record the state, so the re-enables after
		// Stop and after page parsing, which pass false, cannot override it.
		if (_bIsExtract) { m_bMenusEnabled = _b; }
		
		m_actExtractFromPage.setEnabled(_b);
		m_actRefresh.setEnabled(_b);
		m_actForward.setEnabled(_b);
		m_actBackward.setEnabled(_b);
		m_actHome.setEnabled(_b);
		m_actSave.setEnabled(_b);
		m_actOptions.setEnabled(_b);
	}

	public CL_OptionsDialog getOptionsDlg()
	{
		return m_dlgOptions;
	}

	/**
	 * Called with a loaded page's source. It parses the page as a list of blocks or as one row's
	 * detail page, re-enables the actions, and fits the column widths.
	 */
	public void whenLoadingIsSuccess(String _sContent)
	{
		// The queue is created on the first loaded page and then reused. extractBloc adds detail
		// links to it, so it must exist before any block is extracted.
		if (m_PageParserQueue == null)
		{
			m_PageParserQueue = new CL_PageParserQueue(); // NE L'INITIALISE QU'UNE FOIS
		}
		
		// EXTRACTION NORMALE DE LA PAGE EN COURS
		if (!m_isPageDetails)
		{
			m_iPhase = 3;
			// Without a licence, parsing runs only while the table has at most 15 rows, unless
			// ISNOTLIMITED15 is set. extractBloc applies its own stricter below-15 check to each
			// row.
			if ((CL_RegistryUser.isLicenceOK) || (!CL_RegistryUser.isLicenceOK && m_pnlDatas.getRowCount() <= 15) || (ISNOTLIMITED15))
			{
				// String.split treats the configured separator as a regular expression.
				String[] sBlocs = _sContent.split(m_config.getSeparatorPageSections());
				// For example, with separator "#", "head#A#B" gives {head, A, B}: length 3, so
				// blocks A and B are extracted. A page without the separator gives length 1 and
				// adds nothing.
				if (sBlocs.length > 1) // "toto;data".split(";") --> { toto, data } --> donc lg > 1
				{
					// Starting at index 1 skips the text before the first separator.
					for (int i = 1; i < sBlocs.length; i++) // LE 1ER BLOC PRECEDE LE 1ER SEPARATEUR
					{
						extractBloc(sBlocs[i]);
						// FACILITE ENREGISTREMENT TABLE
						try { Thread.sleep(3); } catch (Exception e) {}
					}
				}
			}
			// Phase 4 is set even when the licence check skipped parsing.
			m_iPhase = 4;
		}
		else
		// EXTRACTION D UNE PAGE DETAIL DEMANDEE
		{
			m_iPhase = 3;
			// The page index from the detail extractor says which table row receives the details.
			extractBlocDetails(_sContent, m_pageDetails.getPageIndex());
			
			// Waits the options tempo plus up to 3 seconds of random jitter. For example, a tempo
			// of 2 gives a pause of 2000 to 5000 ms, on the calling thread.
			try { Thread.sleep((long) (1000*m_dlgOptions.getTempo() + Math.random()*3000)); } catch (Exception e) {} // pause entre deux pages détails
			m_iPhase = 4;
		}
		
        // Uses false so the stored menus flag stays as it is.
        if (m_bMenusEnabled) { setMenusEnabled(true, false); }
		
		// Column widths are recalculated after each page, so they fit the new rows.
		m_pnlDatas.resizeColumnWidth();
	}

	// ---------------------------------------------------------------------------------------------------------------
	// INTERROGATION DU CODE SOURCE PAGE WWW AFIN D'EN EXTRAIRE LE MAXIMUM DE DONNEES UTILES
	// ---------------------------------------------------------------------------------------------------------------

	public void extractBloc(String _sBloc)
	{
		// The configuration turns the block into one semicolon-separated line, which is used both
		// for the duplicate check and as the new row.
		String sLine = m_config.extractDatasFromBloc(_sBloc, m_pnlDatas);
		// --------------------------------------------------------------------
		// version FREE // Contrôles, limite l'acquisition à 15 premiers blocs
		// --------------------------------------------------------------------
		if ((!CL_RegistryUser.isLicenceOK && m_pnlDatas.getRowCount() < 15) || (CL_RegistryUser.isLicenceOK) || (ISNOTLIMITED15))
		{
			// A line identical to an existing row is dropped, so reloading a page does not
			// duplicate rows.
			if (!m_pnlDatas.existsData(sLine))
			{
				// getPageDetailsColumn is 1-based: a value of 3 sends split(";")[2] of the line,
				// together with the new row index, to the parser queue. -1 means no detail column.
				int iRow = m_pnlDatas.addData(sLine);
				// SI ON DOIT ACQUERIR UNE COLONNE DE PAGE DETAILS SUIVANTE
				if (m_config.getPageDetailsColumn() > -1)
				{
					// ajoute à liste interrogation pages détails la page détail visée
					m_PageParserQueue.addLink(sLine.split(";")[m_config.getPageDetailsColumn()-1], iRow);
				}
				// SI LIMITE ATTEINTE, ALERTE
				if (!CL_RegistryUser.isLicenceOK)
				{
					// Without a licence, the 15th added row shows the limit message once. With 14
					// rows, the next block makes 15 and triggers it, and later blocks fail the
					// below-15 check.
					if (m_pnlDatas.getRowCount() == 15 && !ISNOTLIMITED15)
					{
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(14, CL_Application.m_sLang)), "PPoPro", JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}
		}
	}

	/**
	 * Hands the detail page to the configuration, which writes its values into the given row of
	 * the data panel.
	 */
	public void extractBlocDetails(String _sBloc, int _iRow)
	{
		m_config.setDatasDetailsFromBloc(_sBloc, _iRow, m_pnlDatas);
	}
}
