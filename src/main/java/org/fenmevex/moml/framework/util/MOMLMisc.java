/*
 * Static helpers used across the framework: native string joining and file-name encoding,
 * big-endian int and byte conversion, running a task on a worker thread and blocking for its
 * result, and checking view visibility up the ancestor chain. It also joins and normalizes paths
 * and URLs, parses numbers and booleans leniently, and reads '|'-separated option strings.
 * resolveUrl builds on normalizePath and the scheme tests, and isUrlWithScheme builds on
 * matchesScheme.
 */
package org.fenmevex.moml.framework.util;

import android.view.View;
import android.view.ViewParent;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.fenmevex.moml.core.framework.UrlScheme;
import org.fenmevex.moml.core.framework.ThreadTaskRunner;
import org.fenmevex.moml.core.framework.ThreadTask;
import org.fenmevex.moml.framework.pub.ui.UIDetachedView;

public class MOMLMisc {
	static {
		MOMLMisc.class.desiredAssertionStatus();
		new HashMap<Object, Object>();
		new HashMap<Object, Object>();
		Pattern.compile("[\\x00-\\x20]*[+-]?(((((\\p{Digit}+)(\\.)?((\\p{Digit}+)?)([eE][+-]?(\\p{Digit}+))?)|(\\.((\\p{Digit}+))([eE][+-]?(\\p{Digit}+))?)|(((0[xX](\\p{XDigit}+)(\\.)?)|(0[xX](\\p{XDigit}+)?(\\.)(\\p{XDigit}+)))[pP][+-]?(\\p{Digit}+)))[fFdD]?))[\\x00-\\x20]*");
	}

	static public native String appendString(String baseStr, String appendStr);
	static public native String encodeForFileName(String name);
	static public native String appendStringNum(String baseStr, int num);

    /**
     * Reads bytes[0..3] as a big-endian int, so it needs at least four bytes; {0, 0, 1, 2} gives
     * 256 + 2 = 258. Masking with 0xff stops negative bytes from sign-extending.
     */
    public static int bytesToInt(byte[] bytes) {
        return (((bytes[3] & 0xff) <<  0) +
                ((bytes[2] & 0xff) <<  8) +
                ((bytes[1] & 0xff) << 16) +
                ((bytes[0] & 0xff) << 24));
    }
	
	/**
	 * Inverse of bytesToInt: byte 3 takes the lowest 8 bits and byte 0 the highest, so 258 becomes
	 * {0, 0, 1, 2}.
	 */
	public static byte[] intToBytes(int value) {
        byte[] tempBuffer = new byte[4];
        for (int i = 0; i < 4; ++i) {
            tempBuffer[3 - i] = (byte)(value>>(8*i));
        }
        return tempBuffer;
    }

	// Runs the task on a new thread and blocks until the lock is notified.
	public static Object runAndWait(ThreadTask task) {
		Object lock = new Object();
		Object[] result = new Object[1];
		// The lock is held while the thread starts, so the worker cannot synchronize on it to
		// notify until wait releases it, and a notify cannot slip in before the wait.
		synchronized (lock) {
			new Thread(new ThreadTaskRunner(result).setUp(task, lock)).start();
			try {
				lock.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return result[0];
	}

	/**
	 * Walks from the view up through its View ancestors and returns false at the first one that
	 * isn't VISIBLE. Reaching a parent that is not a View, such as the window root, ends the walk
	 * with true.
	 */
	public static boolean isViewVisible(View view) {
		if (view == null)
			return false;
		ViewParent parent;
		for (View current = view; current != null; current = (View) parent) {
			if (current.getVisibility() != View.VISIBLE)
				return false;
			parent = current.getParent();
			// fall back to the parent held by the view itself
			if (parent == null && current instanceof UIDetachedView) {
				parent = ((UIDetachedView) current).savedParent;
				if (parent == null)
					return false;
			}
			// A null parent on an ordinary view also fails instanceof, so the walk ends and the
			// view counts as visible.
			if (!(parent instanceof View))
				break;
		}
		return true;
	}
	
	/**
	 * Returns the directory part with a trailing slash: "a/b/c.xml" gives "a/b/", "/c.xml" gives
	 * "/", and a path with no slash falls back to "embed:/".
	 */
	public static String getParentPath(String path) {
		String parentPath = "";
		if (!path.contains("/")) {
			parentPath = "embed:/";
		} else {
			parentPath = path.substring(0, path.lastIndexOf("/"));
			// check last character
			if (!parentPath.endsWith("/")) {
				parentPath = parentPath + "/";
			}
		}
		
		return parentPath;
	}
    
    /**
     * A null path returns fileName as is; otherwise exactly one slash joins the two, so "a" + "/b"
     * and "a/" + "b" both give "a/b". Only one leading slash of fileName is dropped.
     */
    public static String joinPath(String path, String fileName) {
		if (path != null) {
			if (!path.endsWith("/")) {
				path += "/";
			}
			
		} else {
			return fileName;
		}
		
		if (fileName.startsWith("/")) {
			fileName = fileName.substring(1);
		}
		return path+fileName;
	}
	    
    public static boolean isNotEmpty(String test) {
		return test != null && test.length() > 0;
	}

	public static boolean isEmpty(String test) {
		return test == null || test.length() == 0;
	}

	/**
	 * Treats null and "" as equal, so isEqual(null, "") is true.
	 */
	public static boolean isEqual(String s1, String s2) {
		if (s1 == null && s2 == null) {
			return true;
		} else if (s1 == null && s2 != null) {
			return s2.equals("");
		} else if (s1 != null && s2 == null) {
			return s1.equals("");
		} else {
			return s1.equals(s2);
		}
	}

    /**
     * Only null, empty, "false", "0", "0.0" or text that parses to a double equal to zero is
     * false. Text starting with an ASCII letter is true without parsing, so "False" and "NaN" are
     * true, and unparseable text such as "#" is also true.
     */
    static public boolean isTruthy(String value) {		
		if (value == null || value.length() == 0 || value.equals("false") || value.equals("0") || value.equals("0.0")) {
			return false;
		}
		char c = value.charAt(0);
		if (('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z'))
			return true;
		
		try {
			if (Double.parseDouble(value) == 0) {
				return false;
			}
		} catch (NumberFormatException ex) {}
		
		return true;
	}
	
	/**
	 * Parses the longest numeric prefix instead of failing. Leading whitespace and one sign are
	 * skipped, then digits with at most one '.', one 'e' or 'E' and one exponent sign are
	 * accepted, and the string is cut at the first other character. "12.5px" gives 12.5, while
	 * null, "abc" or a prefix that Double.parseDouble rejects, such as "1e", gives 0.
	 */
	static public double toDouble(String v) {
		if (v == null) return 0;
		
		int end = v.length();
		int i = 0;
		// ws* sign?
		for (; i < end; ++i) {
			char c = v.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				break;
			}
		}
		if (i < v.length()) {
			char c = v.charAt(i);
			if (c == '+' || c == '-') {
				++i;
			}
		}
		
		boolean dotSeen = false;
		boolean expSeen = false;
		boolean expSignSeen = false;
		for (; i < end; ++i) {
			char c = v.charAt(i);
			if ('0' <= c && c <= '9') {
				continue;
			}
			if (!dotSeen && c == '.') {
				dotSeen = true;
			} else if (!expSeen && (c == 'E' || c == 'e')) {
				expSeen = true;
			} else if (!expSignSeen && expSeen &&
						(c == '-' || c == '+')) {
				expSignSeen = true;
			} else {
				// Parse error!
				v = v.substring(0, i);
				break;
			}
		}
		
		double result = 0;
		try {
			result = Double.parseDouble(v);
		} catch (NumberFormatException ex) {}
		
		return result;
	}
	
	/**
	 * Truncates toward zero through the double, so "3.9" gives 3 and "-3.9" gives -3.
	 */
	static public int toInt(String v) {
		return (int)toDouble(v);
	}
	
	static public float toFloat(String v) {
		return (float)toDouble(v);
	}
	
	/**
	 * Case-insensitive; anything other than true, false, 1 or 0, including null, yields
	 * defaultValue.
	 */
	static public boolean parseBoolean(String value, boolean defaultValue) {
		if (value != null) {
			if (value.equalsIgnoreCase("true")) {
				return true;
			} else if (value.equalsIgnoreCase("false")) {
				return false;
			} else if (value.equalsIgnoreCase("1")) {
				return true;
			} else if (value.equalsIgnoreCase("0")) {
				return false;
			}
		}
		return defaultValue;
	}
	
	/**
	 * Accepts the same words as parseBoolean and normalizes them to "true" or "false"; anything
	 * else, including null, becomes "auto".
	 */
	static public String toBooleanString(String value) {
		if (value != null) {
			if (value.equalsIgnoreCase("true")) {
				return "true";
			} else if (value.equalsIgnoreCase("false")) {
				return "false";
			} else if (value.equalsIgnoreCase("1")) {
				return "true";
			} else if (value.equalsIgnoreCase("0")) {
				return "false";
			}
		}
		return "auto";
	}
	
	/**
	 * Removes "." segments and resolves ".." against the previous segment in one scan. start marks
	 * where the current segment begins, and last counts the segments a later ".." may remove, so
	 * "a/./b/../c" becomes "a/c".
	 */
	static public String normalizePath(String path) {
		int i = 0, start = 0, last = 0;
		while (i <= path.length()) {
			int next;
			if (i == path.length()) {
				next = i;
			} else if (path.charAt(i) == '/') {
				next = i + 1;
			} else {
				i++;
				continue;
			}
			if (i == start + 1 &&
				path.regionMatches(start, ".", 0, 1)) {
				// A "." segment is cut together with its slash, and scanning resumes at the same
				// start.
				path = path.substring(0, start) + path.substring(next);
				i = start;
			}
			else if (i == start + 2 &&
				path.regionMatches(start, "..", 0, 2)) {
				// With nothing to pop, as in "../x" or "/../x", the ".." is kept and not counted,
				// so a later ".." cannot remove it.
				if (last > 0) {
					last--;
					// Finds the slash before the previous segment; start - 2 skips the slash that
					// ends that segment.
					start = path.lastIndexOf('/', start - 2) + 1;
					path = path.substring(0, start) + path.substring(next);
					i = start;
				}
				else {
					i++;
					start = i;
				}
			}
			else {
				// The empty segment before a leading slash is not counted, so ".." never climbs
				// above the root.
				if (i > 0)
					last++;
				i++;
				start = i;
			}
		}
		return path;		
	}
	
	/**
	 * Options are '|'-separated entries written as name, name=value or name:value. A match counts
	 * only at the start or right after '|', and only if the name ends there.
	 * getOption("mode=fast|debug", "debug", d) gives "true" and "mode" gives "fast", while "mod"
	 * keeps searching and returns d.
	 */
	static public String getOption(String options, String option, String defaultValue) {
		if (options != null) {
			int from = -1;
			int len = options.length();
			int optionLen = option.length();
			for (;;) {
				from++;
				from = options.indexOf(option, from);
				if (from < 0)
					break;
				if (from != 0 && options.charAt(from-1) != '|')
					continue;
				if (from + optionLen == len || options.charAt(from+optionLen) == '|') {
					return "true";
				}
				if (options.charAt(from+optionLen) != '=' && options.charAt(from+optionLen) != ':')
					continue;
				int to = options.indexOf('|', from+optionLen+1);
				return options.substring(from+optionLen+1, to < 0 ? len : to);
			}
		}
		return defaultValue;
	}
	
	/**
	 * A bare flag is true. Otherwise the first name=... or name:... entry decides, and its value
	 * must be exactly "true": "x=true|y" is true, while "x=truer" and "x=1" are false.
	 */
	static public boolean hasTrueFlag(String options, String option) {
		if (options != null) {
			int from = -1;
			int len = options.length();
			int optionLen = option.length();
			for (;;) {
				from++;
				from = options.indexOf(option, from);
				if (from < 0)
					return false;
				if (from != 0 && options.charAt(from-1) != '|')
					continue;
				if (from + optionLen == len || options.charAt(from+optionLen) == '|') {
					return true;
				}
				if (options.charAt(from+optionLen) == '=' || options.charAt(from+optionLen) == ':')
					break;
			}
			from += optionLen + 1;
			// Rejects values shorter than four characters, or values with more text before the
			// next '|'.
			if (from + 4 > len || (from + 4 < len && options.charAt(from+4) != '|'))
				return false;
			char c0, c1, c2, c3;
			c0 = options.charAt(from);
			c1 = options.charAt(from+1);
			c2 = options.charAt(from+2);
			c3 = options.charAt(from+3);
			return c0 == 't' && c1 == 'r' && c2 == 'u' && c3 == 'e';
		}	
		return false;
	}
	
	/**
	 * Backslashes are doubled first so that the escapes added afterwards are not doubled again; a
	 * quote becomes \' and a newline becomes the two characters \n.
	 */
	static public String escapeJs(final String html) {
	  return html.replace("\\","\\\\").replace("\r","\\r").replace("\t","\\t").replace("\n","\\n").replace("'","\\'");
	}
	
	static public String resolveUrl(String baseUrl, String relativePath) {
		
		if (baseUrl == null || baseUrl.length() == 0)
			return relativePath;
		
		if (relativePath == null || relativePath.length() == 0)
			return "";
		
		if (isXmlDecl(relativePath) || isUrlWithScheme(relativePath) || hasScheme(relativePath))
			return relativePath;

		String schemeString = "";
		if (baseUrl.startsWith("http://")) {
			schemeString = "http://";
			baseUrl = baseUrl.substring(7);
		} else if	(baseUrl.startsWith("embed:/")) {
			schemeString = "embed:/";
			baseUrl = baseUrl.substring(7);
		} else if	(baseUrl.startsWith("/")) {
			schemeString = "/";
			baseUrl = baseUrl.substring(1);
		}
		
		if (baseUrl.length() > 0 && !baseUrl.endsWith("/")) {
			baseUrl = baseUrl + "/";
		}
		
		String temp = baseUrl + relativePath;
		
		String resolveUrl = normalizePath(temp);
		
		return schemeString + resolveUrl;//join UrlForm and path
	}
	
	static public boolean matchesScheme(UrlScheme scheme, String suspicious) {
		if (suspicious == null)
			return false;
		
		if (scheme == UrlScheme.NONE) {
			if (matchesScheme(UrlScheme.BASEURL, suspicious) ||
				matchesScheme(UrlScheme.HTTP, suspicious) ||
				matchesScheme(UrlScheme.HTTPS, suspicious) ||
				matchesScheme(UrlScheme.STORAGE, suspicious) ||
				matchesScheme(UrlScheme.EMBED, suspicious))
				
				return false;
			
			return true;
		}
		else if (scheme == UrlScheme.BASEURL) {
			if (suspicious.startsWith("/"))
				return true;
			
		}
		else {
			int colon = suspicious.indexOf(':');
			if (colon != -1) {
				String pre = suspicious.substring(0, colon + 1);
				if ((scheme == UrlScheme.HTTP && pre.equals("http:")) ||
					(scheme == UrlScheme.EMBED && pre.equals("embed:")) ||
					(scheme == UrlScheme.STORAGE && pre.equals("storage:")) ||
					(scheme == UrlScheme.HTTPS && pre.equals("https:"))) {
					return true;
				}
			}
		}
		return false;
	}
	
	static private boolean isXmlDecl(String relativePath) {
    	if (relativePath.startsWith("<?"))
    		return true;
    	
    	return false;
    }
	
    /**
     * A colon counts only if it comes before any slash, and when there is no slash only if it is
     * past index 0: "a:b" is true, while "a/b:c" and ":b" are false.
     */
    static private boolean hasScheme(String schemeUrl) {
    	if (schemeUrl == null || schemeUrl.length() == 0)
    		return false;

		int colon = schemeUrl.indexOf(':');
		if (colon >= 0) {
			int slash = schemeUrl.indexOf('/');
			if (slash < 0)
				return colon > 0;
			else if (colon < slash)
				return true;
		}
		return false;
    }

	/**
	 * Tries each scheme declared strictly between NONE and END, so it relies on NONE being
	 * declared before END.
	 */
	static private boolean isUrlWithScheme(String value) {
		int end = UrlScheme.END.ordinal();
		for (int i = UrlScheme.NONE.ordinal() + 1; i != end; ++i) {
			UrlScheme scheme = UrlScheme.values()[i];
			if (matchesScheme(scheme, value))
				return true;
		}
		return false;
	}
}
