package com.qualemex.sdk.debug;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Reports an uncaught exception's stack info, with the package and its version, to a sender,
 * then hands the exception on to the handler that was there before.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Context context;
	private PrintStackInfoSender sender;
	private boolean chainDefault;
	/**
	 * The default handler found at registration. It may be null.
	 */
	private final Thread.UncaughtExceptionHandler previous;

	private ExceptionHandler(Context context, PrintStackInfoSender sender, boolean chainDefault,
			Thread.UncaughtExceptionHandler previous) {
		this.context = context;
		this.sender = sender;
		this.chainDefault = chainDefault;
		this.previous = previous;
	}

	/**
	 * Installs the handler as the default one; registering again keeps the first handler's
	 * predecessor and takes the new sender.
	 *
	 * @param chainDefault whether the handler that was there before gets the exception too
	 */
	public static void register(Context context, PrintStackInfoSender sender, boolean chainDefault) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Wrapping an existing ExceptionHandler would report each crash twice. Updating it in
		// place keeps a single report and the first predecessor.
		if (current instanceof ExceptionHandler) {
			((ExceptionHandler) current).sender = sender;
			((ExceptionHandler) current).chainDefault = chainDefault;
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(context, sender, chainDefault, current));
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter stack = new StringWriter();
		PrintWriter writer = new PrintWriter(stack);
		// The context serves only for the package name.
		writer.println("package: " + context.getPackageName());
		writer.println("thread: " + thread.getName());
		ex.printStackTrace(writer);
		writer.flush();
		// The report is sent before chaining, because the previous handler may end the process.
		sender.send(stack.toString());
		// With chainDefault false or no predecessor, the exception stops here and only this thread
		// ends.
		if (chainDefault && previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
