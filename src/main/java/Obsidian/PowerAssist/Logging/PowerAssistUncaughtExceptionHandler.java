/*
 * Records a thread's uncaught exception as one severe log entry, keeping only its toString text.
 */
package Obsidian.PowerAssist.Logging;

public class PowerAssistUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler 
{
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		LoggingHelper.logger.severe("Unhandled exception caught!\r\n" + e.toString());
	}
}
