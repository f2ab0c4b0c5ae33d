package hu.fendalor.homero;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
