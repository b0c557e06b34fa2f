/*
 * Checks that CL_Config.load reads a small template written over the test install's PATH_CFG, and
 * then that the loaded config turns an HTML block into a data line and fills a row's detail
 * column. setUp writes and loads the template once, and both tests read the shared m_config. The
 * template has two page columns (NAME, PAGE_DETAILS) and one detail column (EMAIL). In the
 * CL_PanelDatas table, column 0 holds a Boolean, so each title's column is its list index plus
 * one: NAME 1, PAGE_DETAILS 2, EMAIL 3.
 */
package Config;

import static org.junit.Assert.*;

import Application.CL_TestInstall;
import Application.View.CL_PanelDatas;

import Constants.CL_Constants;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * CL_Config.load of a template with both kinds of column, a block into a line, a detail page into its row, and existsData
 */
public class CL_ConfigTest implements CL_Constants
{
	/**
	 * Set and loaded once in setUp and shared by both tests, so neither test may change the
	 * template.
	 */
	private static CL_Config m_config = null;

	@BeforeClass
	public static void setUp() throws Exception
	{
		CL_TestInstall.install();
		m_config = new CL_Config(); // AFTER install() : PATH_CFG IS THE COPY'S
		// The first line starts with ";" and holds a [P1] that load must skip, which the three
		// titles checked below confirm. NAME's REGEX1 names REGEX_TEXT as its P2. ADDATBEGIN puts
		// the site address before the relative href. The expected "Casa do Ze" needs the three
		// spaces after "Casa" to end up as one.
		Files.write(Paths.get(PATH_CFG), String.join("\n",
			"; a comment line [P1]NOT READ[/P1]",
			"REGEX_TEXT [P1][^<]+[/P1]",
			"PAGE_SECTIONS_SEPARATOR [P1]<div class=\"item\">[/P1]",
			"MODE_NAVIGATION_BUTTON [P1]3[/P1]",
			"###START_PAGE_COLUMN [P1]NAME[/P1] [P2]NO NAME[/P2]",
			"REGEX1 [P1]<b>[/P1] [P2]REGEX_TEXT[/P2] [P3]</b>[/P3]",
			"REPLACE [P1]  [/P1] [P2] [/P2]",
			"###END_PAGE_COLUMN",
			"###START_PAGE_COLUMN [P1]PAGE_DETAILS[/P1] [P2][/P2]",
			"REGEX1 [P1]href=\"[/P1] [P2][^\"]+[/P2] [P3]\"[/P3]",
			"ADDATBEGIN [P1]https://www.pai.pt[/P1]",
			"###END_PAGE_COLUMN",
			"###START_PAGE_DETAILS_COLUMN [P1]EMAIL[/P1] [P2]NO EMAIL[/P2]",
			"REGEX1 [P1]mailto:[/P1] [P2][^\"]+[/P2] [P3]\"[/P3]",
			"###END_PAGE_DETAILS_COLUMN").getBytes(StandardCharsets.UTF_8));
		// Must run after the write, or load would read the template the install copied.
		m_config.load();
	}

	@Test
	public void testLoadReadsBothKindsOfColumn()
	{
		// Page columns come first, then detail columns, each in file order.
		assertEquals(Arrays.asList("NAME", "PAGE_DETAILS", "EMAIL"), m_config.getColumnsTitles());
		// PAGE_DETAILS is title 1 but table column 2, because column 0 is the Boolean.
		assertEquals(2, m_config.getPageDetailsColumn());
		assertEquals(2, CL_Config.ID_PAGE_DETAILS_COLUMN);
		assertEquals(3, m_config.getModeNavigationButton());
		assertEquals("<div class=\"item\">", m_config.getSeparatorPageSections());
	}

	@Test
	public void testBlocToLineDetailsToRowAndExistsData()
	{
		CL_PanelDatas datas = new CL_PanelDatas();
		datas.init(m_config.getColumnsTitles());
		// The line holds one field per page column, each ending in ";", and nothing for EMAIL.
		String sLine = m_config.extractDatasFromBloc("<b>Casa   do  Ze</b> <a href=\"/empresa/ze\">", datas);
		assertEquals("Casa do Ze;https://www.pai.pt/empresa/ze;", sLine);
		// When nothing matches, each page column takes its P2 default: "NO NAME" for NAME and
		// empty for PAGE_DETAILS, which gives "NO NAME;;".
		assertEquals("NO NAME;;", m_config.extractDatasFromBloc("<i>nothing</i>", datas));

		// addData returns the new row's index, and that row starts with Boolean.TRUE in column 0.
		int iRow = datas.addData(sLine);
		assertEquals(Boolean.TRUE, datas.getData(iRow, 0));
		assertTrue(datas.isMissingPageDetails());
		m_config.setDatasDetailsFromBloc("<a href=\"mailto:ze@ze.pt\">", iRow, datas);
		assertEquals("ze@ze.pt", datas.getData(iRow, 3));
		assertFalse(datas.isMissingPageDetails());
		// A block with no mailto puts the EMAIL default over the address set just before.
		m_config.setDatasDetailsFromBloc("<p>no address</p>", iRow, datas);
		assertEquals("NO EMAIL", datas.getData(iRow, 3));

		assertTrue(datas.existsData(sLine)); // THE PAGE COLUMNS ONLY
		// Differs from sLine only by the "2" at the end of the URL, so the line is not found.
		assertFalse(datas.existsData("Casa do Ze;https://www.pai.pt/empresa/ze2;"));
	}
}
