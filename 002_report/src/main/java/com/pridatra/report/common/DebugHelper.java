/*
 * Wraps java.util.logging loggers in five named channels, each created with output turned off.
 * exceptionLog always writes; the other methods write only when the channel's flag is set, and
 * enter and leave add prefixed markers through debugLog.
 */
package com.pridatra.report.common;

import com.pridatra.report.anno.Copyright;

import java.util.logging.Logger;

@Copyright("panda")
public final class DebugHelper
{
	public static final DebugHelper UIUtil = new DebugHelper("UI", false);

	public static final DebugHelper ControllerUtil = new DebugHelper("Controller", false);

	public static final DebugHelper CoreUtil = new DebugHelper("Core", false);

	public static final DebugHelper WidgetUtil = new DebugHelper("Widget", false);

	public static final DebugHelper UndoUtil = new DebugHelper("Undo", false);

	private Logger _logger = null;

	private boolean _output = false;

	private DebugHelper(String logger, boolean output)
	{
		_logger = Logger.getLogger(logger);
		_output = output;
		// A null level makes the logger inherit its effective level from its parent, normally the
		// root logger.
		_logger.setLevel(null);
	}

	public void exceptionLog(Object log)
	{
		// Prints the stack trace first, then logs the text; a null argument is logged as "null".
		if (log instanceof Exception)
			((Exception) log).printStackTrace();
		_logger.severe(String.valueOf(log));
	}

	public void debugLog(Object log)
	{
		// Logs at severe level, so debug messages pass the usual INFO threshold whenever _output
		// is set, which happens only in the constructor.
		if (_output)
			_logger.severe(String.valueOf(log));
	}

	public void infoLog(Object log)
	{
		if (_output)
			_logger.info(String.valueOf(log));
	}

	public void warningLog(Object log)
	{
		if (_output)
			_logger.warning(String.valueOf(log));
	}

	public void enter(Object log)
	{
		if (_output)
		{
			debugLog(">>>>Enter " + String.valueOf(log));
		}
	}

	public void leave(Object log)
	{
		if (_output)
		{
			debugLog(">>>>Leave " + String.valueOf(log));
		}
	}
}
