// Stand-in for the MOML framework's ThreadTaskRunner: runs a ThreadTask, puts its result in result[0] and
// wakes the thread waiting on the lock.
package org.fenmevex.moml.core.framework;

public class ThreadTaskRunner {

	private final Object[] result;

	public ThreadTaskRunner(Object[] result) {
		this.result = result;
	}

	public Runnable setUp(final ThreadTask task, final Object lock) {
		return new Runnable() {
			@Override
			public void run() {
				Object value = task.run();
				synchronized (lock) {
					result[0] = value;
					lock.notify();
				}
			}
		};
	}
}
