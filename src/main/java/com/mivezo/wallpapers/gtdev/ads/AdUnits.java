/*
 * Holds a single ad unit name as a constant string whose value matches its field name.
 */
package com.mivezo.wallpapers.gtdev.ads;

/**
 * The ad unit names.
 */
public final class AdUnits {
    public static final String contentBanner = "contentBanner";
}
