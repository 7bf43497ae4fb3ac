/*
 * Appends UTF-8 lines to a debug log and an error log in an rlog folder under the directory named
 * by the appdata environment variable, and main exercises this by resetting both files, writing
 * one line to each, then timing 5000 writes per log. instantiate must run before logging so that
 * the folder and files exist. Each append opens and closes the file, and an I/O failure prints the
 * stack trace and exits with status 29. Error lines record the class, method and line of whoever
 * called logError.
 */
package rlog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;

public class RLogAPI {
	
	public static void main(String[] args) throws Exception {
		System.out.println("Running Tests.");
		instantiate();
		System.out.println("Setup check completed.");
		
		logDebug("rLog Test was executed.");
		System.out.println("Debug File write check completed.");
		
		logError(new FileNotFoundException(), "rLog Test was executed.");
		System.out.println("Error File write check completed.");
		
		
		System.out.println("Testing write speeds with 5000 lines");
		long time = System.currentTimeMillis();
		for(int i = 0; i < 5000; i++) {
			logDebug("Write Speed check.");
		}
		long timeItTook = System.currentTimeMillis() - time;
		// Average per write is the total elapsed milliseconds divided by 5000, so 1000 ms prints
		// 0.20ms.
		System.out.println("Write Speed: " + String.format("%.02f", timeItTook / 5000f) + "ms");
		
		
		System.out.println("Testing error write speeds with 5000 lines");
		time = System.currentTimeMillis();
		for(int i = 0; i < 5000; i++) {
			logError(new FileNotFoundException(), "Write Speed check.");
		}
		timeItTook = System.currentTimeMillis() - time;
		System.out.println("Error Write Speed: " + String.format("%.02f", timeItTook / 5000f) + "ms");

		
		System.out.println("All tests finished.");
	}
	
	public static final File DEBUGLOG = new File(getAppData() + File.separator + "rlog" + File.separator + "debug.log");
	public static final File ERRORLOG = new File(getAppData() + File.separator + "rlog" + File.separator + "error.log");
	public static final File RLOGDIR = new File(getAppData() + File.separator + "rlog");
	
	public static void instantiate() throws Exception {
		if (!RLOGDIR.exists()) {
			// mkdir creates only the rlog folder itself, so the appdata directory must already
			// exist.
			RLOGDIR.mkdir();
		}
		// An existing log is truncated, so every run starts from empty files.
		if(DEBUGLOG.exists()) {
			clearFile(DEBUGLOG);
		} else {
			DEBUGLOG.createNewFile();
		}
		if(ERRORLOG.exists()) {
			clearFile(ERRORLOG);
		} else {
			ERRORLOG.createNewFile();
		}
	}
	
	private static String getAppData() {
		String out = null;
		return (out = System.getenv("appdata")) == null ? "" : out;
	}
	
	public static void logDebug(String message) {
		try {
			appendToFile(DEBUGLOG, message);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(29);
		}
	}
	
	public static void logError(Exception e, String message) {
		try {
			StackTraceElement error = getFromWhere();
			// Produces lines like "Main.run : 12 -> (FileNotFoundException) msg"; when e is null,
			// the parenthesized type is left out.
			appendToFile(ERRORLOG, error.getClassName() + "." + error.getMethodName() + " : " + error.getLineNumber() + " -> " + (e != null ? "(" + e.getClass().getSimpleName() + ") " : "") + message);
		} catch (IOException er) {
			er.printStackTrace();
			System.exit(29);
		}
	}
	
	private static void clearFile(File f) throws Exception {
		PrintWriter writer = new PrintWriter(f);
		writer.print("");
		writer.close();
	}
	
	private static void appendToFile(File f, String string) throws IOException {
		FileOutputStream fos = new FileOutputStream(f, true);
		fos.write((string + "\n").getBytes(Charset.forName("UTF-8")));
		fos.close();
	}
	
	// Frames: [0] getStackTrace, [1] getFromWhere, [2] logError, [3] caller of logError
	private static StackTraceElement getFromWhere() {
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		// Index 3 holds only while logError calls getFromWhere directly; any method inserted
		// between them shifts the caller frame.
		return stackTrace[3];
	}
	
}
