package gsp.zxqy;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
