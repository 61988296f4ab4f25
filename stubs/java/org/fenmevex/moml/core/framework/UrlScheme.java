// Stand-in (type only) for the MOML framework's URL schemes; the real ones live in the native framework.
// NONE is first and END last: MOMLMisc tests every scheme between them.
package org.fenmevex.moml.core.framework;

public enum UrlScheme {
	NONE, BASEURL, HTTP, HTTPS, STORAGE, EMBED, END
}
