/*
 * Routes app log text through log, which tags it MLOG and hands it to write; a LogWorker thread
 * starts when the class loads, and setLogSink swaps the volatile sink.
 */
package app.gps;

import java.util.Vector;

public class Logger
{
	public static class LogWorker implements Runnable
	{
		public final String logDir = "/data/data/com.mirilin.mzgps/files/logs";

		public final int port = 11086;
		Vector<String> queue = new Vector<>();

		@Override public void run()
		{
			// Log output is disabled.
		}
	}

	static LogWorker worker = new LogWorker();
	static{new Thread(worker).start();}
	static volatile LogSink logSink;
	public interface LogSink
	{
	}

	static void write(String prop, String text)
	{
		// Log output is disabled.
	}

	public static void log(String text)
	{
		write("MLOG", text);
	}

	public static void setLogSink(LogSink sink)
	{
		logSink = sink;
	}

}
