package org.pelbevik.kidsquran;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
