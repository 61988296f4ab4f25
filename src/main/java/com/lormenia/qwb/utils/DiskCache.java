/*
 * Keeps a directory of cache files within a total-size limit and a file-count limit, evicting the
 * least recently touched file first. Each file is named by its key's hashCode. The synchronized
 * timestamps map, totalSize and fileCount form the in-memory record of the directory, and the
 * constructor starts a CacheScanTask thread on this instance. New files are registered with
 * trackFile and refreshed with touchFile. evictOldest deletes files and reports their sizes so
 * that trackFile can adjust totalSize.
 */
package com.lormenia.qwb.utils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/** Caches files in a directory, bounded by total size and file count. */
public class DiskCache {
	protected File directory;
	private final long maxSize;
	final AtomicLong totalSize;
	private final int maxCount;
	final AtomicInteger fileCount;
	final Map<File, Long> timestamps;
	final DiskCacheHost owner;

	DiskCache(DiskCacheHost host, File directory, long maxSize, int maxCount) {
		this.owner = host;
		this.timestamps = Collections
				.synchronizedMap(new HashMap<File, Long>());
		this.directory = directory;
		this.maxSize = maxSize;
		this.maxCount = maxCount;
		this.totalSize = new AtomicLong();
		this.fileCount = new AtomicInteger();
		this.startCleaner();
	}

	/**
	 * Keys with equal hashCode share a single file.
	 */
	File keyToFile(String key) {
		return new File(this.directory, "" + key.hashCode());
	}

	/**
	 * Updates both the file's mtime and the map entry, so evictOldest treats the file as newest;
	 * it does not check that the file exists.
	 */
	File touchFile(String key) {
		File file = this.keyToFile(key);
		long now = System.currentTimeMillis();
		file.setLastModified(now);
		this.timestamps.put(file, now);
		return file;
	}

	private void startCleaner() {
		new Thread(new CacheScanTask(this)).start();
	}

	void trackFile(File file) {
		int count = this.fileCount.get();
		// Evicts until one more file fits maxCount. For example, with maxCount 3 and 3 files
		// tracked, one file is evicted and fileCount drops to 2 before the new file is counted.
		while (++count > this.maxCount) {
			long size = this.evictOldest();
			this.totalSize.addAndGet(-size);
			count = this.fileCount.addAndGet(-1);
		}
		this.fileCount.addAndGet(1);
		long size = this.fileSize(file);
		long total = this.totalSize.get();
		// Then evicts until the total plus the new size fits maxSize. A zero release, as when the
		// map is empty, stops the loop, so an oversize file is still recorded.
		while (total + size > this.maxSize) {
			long released = this.evictOldest();
			if (released == 0) {
				break;
			}
			total = this.totalSize.addAndGet(-released);
		}
		this.totalSize.addAndGet(size);
		Long now = System.currentTimeMillis();
		file.setLastModified(now);
		this.timestamps.put(file, now);
	}

	long fileSize(File file) {
		return file.length();
	}

	/**
	 * Deletes each file directly inside the directory; if listFiles returns null, nothing is
	 * deleted.
	 */
	final void clear() {
		this.timestamps.clear();
		this.totalSize.set(0l);
		File[] files = this.directory.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/**
	 * The size is read before delete so the caller can subtract it from totalSize. The scan holds
	 * the map's lock because iterating a synchronizedMap's entry set needs manual synchronization.
	 */
	private long evictOldest() {
		long size = 0;
		if (this.timestamps.isEmpty()) {
			// NOOP
		} else {
			long oldestUsed = 0;
			File oldest = null;
			Set<Map.Entry<File, Long>> entries = this.timestamps.entrySet();
			synchronized (this.timestamps) {
				for (Map.Entry<File, Long> entry : entries) {
					if (oldest == null) {
						oldest = entry.getKey();
						oldestUsed = entry.getValue();
					} else {
						Long lastValueUsed = entry.getValue();
						if (lastValueUsed < oldestUsed) {
							oldestUsed = lastValueUsed;
							oldest = entry.getKey();
						}
					}
				}
			}
			size = this.fileSize(oldest);
			if (oldest.delete()) {
				this.timestamps.remove(oldest);
			}
		}
		return size;
	}

	/**
	 * Deletes the key's file and drops its map entry, size and count once the file is gone.
	 */
	final boolean remove(String key) {
		// A key that was never tracked or is already gone leaves both counters unchanged, and the
		// return is true only when this call deleted the file.
		File file = this.keyToFile(key);
		long size = this.fileSize(file);
		boolean deleted = file.delete();
		if ((deleted || !file.exists()) && this.timestamps.remove(file) != null) {
			this.totalSize.addAndGet(-size);
			this.fileCount.addAndGet(-1);
		}
		return deleted;
	}
}
