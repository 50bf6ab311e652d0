/*
 * Builds HYPERLINK field code strings from user input and parses such strings back into a URL and
 * an optional anchor. parse keeps the text and records start and end offsets for the URL and
 * anchor tokens, where an end of 0 means absent; the getters take substrings from those offsets.
 * The cursor and token fields hold the state of a single parse call and are shared by nextToken
 * and skipSpaces.
 */
package com.lanrobex.sdk.word.demo.office.word.util;

import com.lanrobex.sdk.word.demo.office.word.props.ElementProperties;
import com.lanrobex.sdk.word.demo.office.word.props.FieldCodes;

/**
 * Example strings:
 * <ul>
 * 	<li> <i> HYPERLINK "http://server/page" </i>
 * 	<li> <i> HYPERLINK "http://server/page" \l "anchor" </i>
 * </ul>
 * 
 */
public class FieldParser {
	private int cursor, tokenStart, tokenEnd;
	private int anchorStart, anchorEnd;
	private int urlStart, urlEnd;

	private String text;

	/**
	 * Build field code string.
	 * 
	 * @param url
	 *            URL by user input.
	 * @return Field code string.
	 */
	public static String buildFieldCode(String url) {
		StringBuilder sb = new StringBuilder(10 + FieldCodes.HYPERLINK.length() + url.length());
		sb.append(FieldCodes.HYPERLINK);
		int i = 0;
		int len = url.length();
		while (i < len) {
			char c = url.charAt(i);
			switch (c) {
			// A quoted segment is copied from its opening quote up to the next quote. The closing
			// quote is appended even when the input ends first, and i++ skips the input's own
			// closing quote.
			case '"':
				sb.append(' ');
				while (true) {
					sb.append(c);
					i++;
					if (i >= len)
						break;
					c = url.charAt(i);
					if (c == '"')
						break;
				}
				sb.append('"');
				i++;
				break;
			case '#':
				sb.append(' ').append('\\').append('l');
				i++;
				break;
			default:
				if (Character.isWhitespace(c)) {
					i++;
					continue;
				}
				boolean quotable = (c != '\\');
				sb.append(' ');
				if (quotable) {
					sb.append('"');
				}
				while (true) {
					sb.append(c);
					i++;
					if (i >= len)
						break;
					c = url.charAt(i);
					if (c == '#' || c == '"')
						break;
					if (Character.isWhitespace(c))
						break;
				}
				if (quotable)
					sb.append('"');
				break;
			}
		}

		return sb.toString();
	}

	public String getAnchor() {
		return (anchorEnd <= 0 ? null : text.substring(anchorStart, anchorEnd));
	}

	public String getUrlPart() {
		return (urlEnd <= 0 ? null : text.substring(urlStart, urlEnd));
	}

	public String getURL() {
		String url = (urlEnd <= 0 ? null : text.substring(urlStart, urlEnd));
		if (anchorEnd > 0) {
			String anchor = "#" + text.substring(anchorStart, anchorEnd);
			if (url != null) {
				url += anchor;
			} else {
				url = anchor;
			}
		}
		return url;
	}

	public boolean hasUrl() {
		return (urlEnd > 0);
	}

	/**
	 * Only ' ' separates tokens. A token starting with a quote runs to the next quote, and both
	 * quotes fall outside [tokenStart, tokenEnd); cursor moves past the delimiter.
	 */
	private boolean nextToken() {
		skipSpaces();
		String text = this.text;
		int len = text.length();
		int i = cursor;
		boolean found = false;
		if (i < len) {
			found = true;
			tokenStart = i;
			char delimiter = ' ';
			char c = text.charAt(tokenStart);
			if (c == '"') {
				delimiter = '"';
				tokenStart++;
			}
			while (true) {
				i++;
				if (i >= len)
					break;
				c = text.charAt(i);
				if (c == delimiter)
					break;
			}
			tokenEnd = i;
			cursor = i + 1;
		}
		return found;
	}

	public void parseFromProperties(ElementProperties properties) {
		String url = properties.getString(700, null);
		this.parse(url);
	}

	public void parse(String value) {
		anchorEnd = 0;
		urlEnd = 0;
		cursor = 0;
		text = value;
		// A null value leaves both ends at 0, so the getters report no URL and no anchor without
		// touching text.
		if (value != null) {
			skipSpaces();
			if (cursor >= value.length()) {
				return;
			}
			// If the first token is quoted or is not the HYPERLINK keyword, the text yields no
			// URL.
			if (value.charAt(cursor) == '"') {
				return;
			}
			if (!nextToken())
				return;
			if (!value.substring(tokenStart, tokenEnd).equals(FieldCodes.HYPERLINK)) {
				return;
			}
			// Stops once both a URL and an anchor are found or the tokens run out. While the
			// anchor is still missing, a later plain token replaces an earlier URL.
			while (urlEnd <= 0 || anchorEnd <= 0) {
				if (!nextToken())
					break;
				// A plain token or a lone backslash becomes the URL. \l takes the next token as
				// the anchor, \o and \t consume and drop their argument, and any other switch is
				// skipped on its own.
				if (tokenEnd <= tokenStart + 1 || value.charAt(tokenStart) != '\\') {
					urlStart = tokenStart;
					urlEnd = tokenEnd;
				} else {
					char c2 = value.charAt(tokenStart + 1);
					switch (c2) {
					case 'l':
						if (nextToken()) {
							anchorStart = tokenStart;
							anchorEnd = tokenEnd;
						}
						break;
					case 'o':
					case 't':
						nextToken();
						break;
					}
				}
			}

		}
	}

	private void skipSpaces() {
		String text = this.text;
		int len = text.length();
		int i = cursor;
		while (i < len) {
			char c = text.charAt(i);
			if (c != ' ') {
				break;
			}
			i++;
		}
		cursor = i;
	}

}
