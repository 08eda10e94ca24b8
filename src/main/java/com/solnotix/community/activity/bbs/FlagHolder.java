/*
 * A plain holder for two boolean flags that callers read and write directly.
 */
package com.solnotix.community.activity.bbs;

/**
 * 包装flag
 */
public class FlagHolder {
	public boolean isFlagA;
	public boolean isFlagB;
}
