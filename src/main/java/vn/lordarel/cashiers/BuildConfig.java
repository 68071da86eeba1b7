package vn.lordarel.cashiers;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.vnpt.posio365";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vnpt";
  public static final int VERSION_CODE = 20211029;
  public static final String VERSION_NAME = "1.4.39";
}
