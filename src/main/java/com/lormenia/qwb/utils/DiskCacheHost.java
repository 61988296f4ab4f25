package com.lormenia.qwb.utils;

/** The owner of a DiskCache: the cache whose entries the DiskCache keeps in its directory. */
interface DiskCacheHost {
}
