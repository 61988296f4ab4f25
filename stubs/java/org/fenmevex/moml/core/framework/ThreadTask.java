// Stand-in for the MOML framework's ThreadTask: work run on another thread that gives a result.
package org.fenmevex.moml.core.framework;

public interface ThreadTask {

	Object run();
}
