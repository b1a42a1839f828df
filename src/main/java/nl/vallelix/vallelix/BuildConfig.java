package nl.vallelix.vallelix;

public final class BuildConfig {
  public static final Integer DATABASE_VERSION = 112;
}
