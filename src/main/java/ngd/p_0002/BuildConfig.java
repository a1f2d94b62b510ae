package ngd.p_0002;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
