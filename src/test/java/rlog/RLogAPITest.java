/*
 * Exercises the RLogAPI logger against the real debug.log and error.log files in an rlog folder
 * under the appdata environment directory. Each test first resets both logs, calls the logger,
 * then reads the files back and compares every line.
 */
package rlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class RLogAPITest {
	
	private static List<String> read(String name) throws Exception {
		// With appdata unset, getenv returns null and Paths.get throws before any file is read.
		return Files.readAllLines(Paths.get(System.getenv("appdata"), "rlog", name));
	}
	
	@Before
	public void setUp() throws Exception {
		// Tests share the same files, so emptying them here keeps earlier lines out of each
		// assertion.
		RLogAPI.instantiate();
	}
	
	@Test
	public void selfCheckWritesBothLogs() throws Exception {
		RLogAPI.main(new String[0]);
		List<String> debug = read("debug.log");
		assertEquals("rLog Test was executed.", debug.get(0));
		assertEquals(Collections.nCopies(5000, "Write Speed check."), debug.subList(1, debug.size()));
		List<String> error = read("error.log");
		// One entry for the test message plus one per 5000 speed-check writes.
		assertEquals(5001, error.size());
		assertTrue(error.get(0), error.get(0).matches("rlog\\.RLogAPI\\.main : \\d+ -> \\(FileNotFoundException\\) rLog Test was executed\\."));
	}
	
	@Test
	public void logDebugAppendsLinesInOrder() throws Exception {
		RLogAPI.logDebug("first");
		RLogAPI.logDebug("second");
		assertEquals(Arrays.asList("first", "second"), read("debug.log"));
	}
	
	@Test
	public void logErrorNamesCallerAndException() throws Exception {
		// The frame's own line plus one is the line of the first logError call, which error.log
		// records as the caller.
		int line = new Throwable().getStackTrace()[0].getLineNumber() + 1;
		RLogAPI.logError(new IllegalStateException(), "failed");
		RLogAPI.logError(null, "no exception");
		String caller = "rlog.RLogAPITest.logErrorNamesCallerAndException : ";
		assertEquals(Arrays.asList(caller + line + " -> (IllegalStateException) failed", caller + (line + 1) + " -> no exception"), read("error.log"));
	}
	
	@Test
	public void instantiateEmptiesBothLogs() throws Exception {
		RLogAPI.logDebug("old");
		RLogAPI.logError(null, "old");
		RLogAPI.instantiate();
		assertEquals(Collections.emptyList(), read("debug.log"));
		assertEquals(Collections.emptyList(), read("error.log"));
	}
	
}
