/*
 * Rebuilds a DiskCache's bookkeeping from disk. For each file in owner.directory it adds fileSize
 * to a running total and records lastModified in timestamps, then stores the total and the file
 * count. If listFiles returns null, nothing is changed.
 */
package com.lormenia.qwb.utils;

import java.io.File;

class CacheScanTask implements Runnable {
    final DiskCache owner;

    CacheScanTask(DiskCache diskCache) {
        this.owner = diskCache;
    }

    @Override
    public void run() {
        int i = 0;
        File[] listFiles = this.owner.directory.listFiles();
        if (listFiles != null) {
            int length = listFiles.length;
            int count = 0;
            int size = 0;
            while (i < length) {
                File file = listFiles[i];
                // Each addition is done in long and narrowed back to int, so totals past
                // Integer.MAX_VALUE wrap.
                size = (int) (((long) size) + this.owner.fileSize(file));
                i++;
                count++;
                this.owner.timestamps.put(file, file.lastModified());
            }
            this.owner.totalSize.set(size);
            this.owner.fileCount.set(count);
        }
    }
}
