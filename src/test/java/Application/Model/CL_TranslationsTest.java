package Application.Model;

import static org.junit.Assert.*;

import Application.CL_Application;
import Application.CL_TestInstall;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/**
 * The texts of a language other than the current one, read in that language's encoding
 */
public class CL_TranslationsTest
{
	@Test
	public void testAnotherLanguageIsReadInItsOwnEncoding() throws Exception
	{
		// THE CURRENT LANGUAGE (FRA) IN ISO-8859-1, ENGLISH IN UTF-8
		Path pLanguages = new File(CL_TestInstall.install(), "XML/LANGUAGES.XML").toPath();
		// replaceFirst changes only the first LAN_ENCODING, the current language's. English keeps
		// UTF-8, so its "©" must still decode.
		Files.write(pLanguages, new String(Files.readAllBytes(pLanguages), StandardCharsets.UTF_8).replaceFirst("UTF-8</LAN_ENCODING>", "ISO-8859-1</LAN_ENCODING>").getBytes(StandardCharsets.UTF_8));
		// The program runs in French, the language of the changed entry.
		assertEquals("FRA", CL_Application.m_sLang);
		assertTrue(CL_Translations.translateByID(23, "ENG").endsWith("CSV file. © PPoPro. All rights reserved."));
	}
}
