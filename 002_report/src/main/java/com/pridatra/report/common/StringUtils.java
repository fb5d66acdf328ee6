package com.pridatra.report.common;

import com.pridatra.report.anno.Copyright;

import javax.lang.model.SourceVersion;

/**
 * String helpers of the report file (.rpt) and of the print stream.
 */
@Copyright("panda")
public final class StringUtils
{
	private StringUtils()
	{

	}

	/**
	 * Escapes a text for an attribute value in double quotes.
	 * Line breaks and tabs become character references, so that the XML
	 * parser does not normalise them into spaces.
	 */
	public static String escapeXML(String text)
	{
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			case '\n':
				sb.append("&#10;");
				break;
			case '\r':
				sb.append("&#13;");
				break;
			case '\t':
				sb.append("&#9;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Decodes the entities of {@link #escapeXML(String)}. An '&amp;' that
	 * starts no known entity is kept as it is.
	 */
	public static String unescapeXML(String text)
	{
		if (text.indexOf('&') < 0)
		{
			return text;
		}
		StringBuilder sb = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length())
		{
			char c = text.charAt(i);
			int end = c == '&' ? text.indexOf(';', i) : -1;
			if (end > i + 1)
			{
				String decoded = decodeEntity(text.substring(i + 1, end));
				if (decoded != null)
				{
					sb.append(decoded);
					i = end + 1;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	private static String decodeEntity(String entity)
	{
		if ("amp".equals(entity))
			return "&";
		if ("lt".equals(entity))
			return "<";
		if ("gt".equals(entity))
			return ">";
		if ("quot".equals(entity))
			return "\"";
		if ("apos".equals(entity))
			return "'";
		if (entity.startsWith("#"))
		{
			try
			{
				int code = entity.startsWith("#x") ? Integer.parseInt(entity.substring(2), 16)
						: Integer.parseInt(entity.substring(1));
				return new String(Character.toChars(code));
			}
			catch (IllegalArgumentException ex)
			{
				return null;
			}
		}
		return null;
	}

	/**
	 * Escapes a text for one tab separated line of the print stream.
	 */
	public static String escapeCR(String text)
	{
		StringBuilder sb = new StringBuilder(text.length() + 8);
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '\\')
				sb.append("\\\\");
			else if (c == '\n')
				sb.append("\\n");
			else if (c == '\r')
				sb.append("\\r");
			else if (c == '\t')
				sb.append("\\t");
			else
				sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Reverses {@link #escapeCR(String)}.
	 */
	public static String unescapeCR(String text)
	{
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '\\' && i + 1 < text.length())
			{
				char next = text.charAt(++i);
				if (next == 'n')
					sb.append('\n');
				else if (next == 'r')
					sb.append('\r');
				else if (next == 't')
					sb.append('\t');
				else
					sb.append(next);
			}
			else
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Whether the name can be a field of the generated report class: a Java
	 * identifier that is no keyword.
	 */
	public static boolean isValidVariableName(String name)
	{
		return SourceVersion.isIdentifier(name) && !SourceVersion.isKeyword(name);
	}
}
