/*
 * Calls each CL_Functions text command on a small input. Every command is tried once where it
 * finds something and once where it does not, and the not-found case gives an empty string, or the
 * whole text for left and right.
 */
package Config;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The commands of ppopro.cfg, each with its not-found case
 */
public class CL_FunctionsTest
{
	/**
	 * Two list items, so a first-match result can be told from an all-matches result.
	 */
	private static final String TEXT = "<li><b>Ana</b> 21 000</li><li><b>Rui</b> 22 111</li>";

	@Test
	public void testRegexCommands()
	{
		// regex gives only the first full match.
		assertEquals("21 000", CL_Functions.regex("[0-9]+ [0-9]+", TEXT));
		assertEquals("", CL_Functions.regex("[0-9]{5}", TEXT));
		assertEquals("Ana", CL_Functions.regex1("<b>", "[^<]+", "</b>", TEXT));
		assertEquals("Rui", CL_Functions.regex1("<(b)>", "R[^<]+", "</b>", TEXT)); // GROUPS IN P1 DO NOT SHIFT P2
		assertEquals("", CL_Functions.regex1("<i>", "[^<]+", "</i>", TEXT));
		// regexn joins every P2 match between P1 and P3 with ", ".
		assertEquals("Ana, Rui", CL_Functions.regexn("<b>", "[^<]+", "</b>", TEXT));
		assertEquals("", CL_Functions.regexn("<i>", "[^<]+", "</i>", TEXT));
	}

	@Test
	public void testCutCommands()
	{
		// first drops n characters from the start and last drops n from the end. Dropping all 6 of
		// "abcdef", or more than its length, leaves "".
		assertEquals("cdef", CL_Functions.first(2, "abcdef"));
		assertEquals("", CL_Functions.first(6, "abcdef"));
		assertEquals("abcd", CL_Functions.last(2, "abcdef"));
		assertEquals("", CL_Functions.last(9, "abcdef"));
		// left and right keep n characters, and an n past the length gives the whole text.
		assertEquals("ab", CL_Functions.left(2, "abcdef"));
		assertEquals("abc", CL_Functions.left(9, "abc"));
		assertEquals("ef", CL_Functions.right(2, "abcdef"));
		assertEquals("abc", CL_Functions.right(9, "abc"));
		// previous gives the text before the first separator and next the text after it. A missing
		// separator gives "".
		assertEquals("Rua X", CL_Functions.previous(", ", "Rua X, 12, Lisboa"));
		assertEquals("", CL_Functions.previous(";", "Rua X, 12"));
		assertEquals("12, Lisboa", CL_Functions.next(", ", "Rua X, 12, Lisboa"));
		assertEquals("", CL_Functions.next(";", "Rua X, 12"));
	}
}
