/*
 * Abstract ContentProvider base holding one per-thread Boolean flag named for transactions.
 */
package com.mivezo.wallpapers.support;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
	private final ThreadLocal<Boolean> transactionFlag = new ThreadLocal<Boolean>();
}
