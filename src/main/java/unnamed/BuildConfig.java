package unnamed;

/**
 * Build flags. This build is a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
