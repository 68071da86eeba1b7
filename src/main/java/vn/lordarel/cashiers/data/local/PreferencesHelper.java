/*
 * Keeps the cashier app's persistent state in one injected SharedPreferences and exposes it as
 * typed getters and setters, grouped into session, selling, device and printing settings. Every
 * write goes through a small put helper that opens an editor and applies it. Every read carries
 * its own default, so a missing key yields an empty string, a fixed boolean or a fixed number
 * rather than null. Whole objects (session, banner, slide show, printer slots, kitchen-ticket
 * cache) round-trip as text, and each reader falls back to a freshly built object when the text is
 * missing or fails to parse. clear() removes a fixed set of session keys. Card-payment ability,
 * the screen kind and the local network prefix are worked out on every call from stored values,
 * the device model or the network.
 */
package vn.lordarel.cashiers.data.local;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import vn.lordarel.cashiers.BuildConfig;
import vn.lordarel.cashiers.R;
import vn.lordarel.cashiers.data.model.Banner;
import vn.lordarel.cashiers.data.model.CurrentRetailer;
import vn.lordarel.cashiers.data.model.CurrentUser;
import vn.lordarel.cashiers.data.model.HtmlPrint;
import vn.lordarel.cashiers.data.model.PrintCookCache;
import vn.lordarel.cashiers.data.model.Printer;
import vn.lordarel.cashiers.data.model.Printer365;
import vn.lordarel.cashiers.data.model.SelfOrderType;
import vn.lordarel.cashiers.data.model.Session;
import vn.lordarel.cashiers.data.model.SlideShow;

/**
 * The app's settings and session, kept in one SharedPreferences file (DataModule). Each value has
 * one key, written by putX and read by getX (Kotlin reads getX as the property x). The keys named
 * "pref_..." are also the keys of the settings screens' preferences, which write the same file.
 * Objects are stored as their JSON text (the model's toString) and read with convertStringToObject.
 */
@Singleton
public class PreferencesHelper {

    // session and account
    static final String PREF_SESSION = "PREF_SESSION";
    /**
     * Changing any of these key strings leaves values already saved on devices under the old key
     * unread, so the matching getter falls back to its default.
     */
    static final String PREF_SESSION_ID = "PREF_SESSION_ID";
    static final String PREF_HOST_NAME = "PREF_HOST_NAME";
    static final String PREF_LAST_HOST_NAME = "PREF_LAST_HOST_NAME";
    static final String PREF_USER_NAME = "PREF_USER_NAME";
    static final String PREF_USER_PASSWORD = "PREF_USER_PASSWORD";
    static final String PREF_CURRENT_BRANCH_NAME = "PREF_CURRENT_BRANCH_NAME";
    static final String PREF_FIELD_ID_BRANCH = "PREF_FIELD_ID_BRANCH";
    static final String PREF_APP_ID = "PREF_APP_ID";
    static final String PREF_SCREEN_TYPE = "PREF_SCREEN_TYPE";
    static final String PREF_SELF_ORDER_TYPE = "PREF_SELF_ORDER_TYPE";
    static final String PREF_LATEST_SYNC = "PREF_LATEST_SYNC";
    static final String PREF_SYNC_INFORMATION = "PREF_SYNC_INFORMATION";
    static final String PREF_EXTRA_EXIST = "PREF_EXTRA_EXIST";
    static final String PREF_VERSION_CODE = "PREF_VERSION_CODE";
    // selling
    static final String PREF_CURRENCY_UNIT = "pref_currency_unit";
    static final String PREF_CATEGORIES_VERTICAL = "pref_categories_direction";
    static final String PREF_MENU_ITEM_SIZE = "PREF_MENU_ITEM_SIZE";
    static final String PREF_QUICK_PAYMENT = "PREF_QUICK_PAYMENT";
    static final String PREF_CARD_NUMBER_COUNT = "pref_card_number_count";
    static final String PREF_CONNECT_POS = "pref_connect_pos";
    static final String PREF_STOCK_CONTROL_WHEN_SELLING = "pref_stock_control_when_selling";
    static final String PREF_ALLOW_CHANGE_PRICE = "pref_allow_change_price";
    static final String PREF_AUTO_MERGE_PRODUCT = "PREF_AUTO_MERGE_PRODUCT";
    static final String PREF_FOCUS_PRODUCT_WHEN_CLICK_LIST_VERTICAL = "PREF_FOCUS_PRODUCT_WHEN_CLICK_LIST_VERTICAL";
    static final String PREF_ONLY_SEARCH_COMPLETE_WHEN_ENABLE_CONTROL = "PREF_ONLY_SEARCH_COMPLETE_WHEN_ENABLE_CONTROL";
    static final String PREF_USING_DEFAULT_KEYBOARD = "PREF_USING_DEFAULT_KEYBOARD";
    // devices and other cashiers
    static final String PREF_TYPE_SYNC_GATEWAY = "pref_type_sync_gateway";
    static final String PREF_SHOW_NAVIGATION_BAR = "pref_show_navigation_bar";
    static final String PREF_KEEP_SCREEN_ON = "PREF_KEEP_SCREEN_ON";
    static final String PREF_RECEIVE_DATA_FROM_OTHER_CASHIER = "pref_receive_data_from_other_cashiers";
    static final String PREF_RECEIVE_MESSAGE_FROM_SERVER = "pref_receive_message_from_server";
    static final String PREF_USE_TWO_SCREEN = "pref_use_two_screen";
    static final String PREF_BANNER = "PREF_BANNER";
    static final String PREF_SLIDE_SHOW = "PREF_SLIDE_SHOW";
    // printing
    static final String PREF_PRINTER_SETTING = "PREF_PRINTER_SETTING";
    static final String PREF_TEMP_PRINT = "PREF_TEMP_PRINT";
    static final String PREF_HTML_PRINT = "PREF_HTML_PRINT";
    static final String PREF_HTML_PRINT_COOK = "PREF_HTML_PRINT_COOK";
    static final String PREF_HTML_PRINT_PARTNER = "PREF_HTML_PRINT_PARTNER";
    static final String PREF_HTML_PRINT_VOUCHER = "PREF_HTML_PRINT_VOUCHER";
    static final String PREF_PRINT_COOK_CACHE = "PREF_PRINT_COOK_CACHE";
    static final String PREF_PRINT_INFORMATION_NAME = "PREF_PRINT_INFORMATION_NAME";
    static final String PREF_PRINT_INFORMATION_ADDRESS = "PREF_PRINT_INFORMATION_ADDRESS";
    static final String PREF_PRINT_INFORMATION_PHONE = "PREF_PRINT_INFORMATION_PHONE";
    static final String PREF_PRINT_INFORMATION_FOOTER = "PREF_PRINT_INFORMATION_FOOTER";
    static final String PREF_PRINT_INFORMATION_IMAGE = "PREF_PRINT_INFORMATION_IMAGE";
    static final String PREF_WITH_TO_PRINT = "PREF_WITH_TO_PRINT";
    static final String PREF_PRINT_AFTER_PAY = "pref_print_after_pay";
    static final String PREF_PRINT_TEMP_AFTER_PAY = "PREF_PRINT_TEMP_AFTER_PAY";
    static final String PREF_PRINT_TEMP_FIRST_PAY = "pref_print_temp_first_pay";
    static final String PREF_PRINT_TWO_FOR_INVOICE = "pref_print_two_for_invoice";
    static final String PREF_PRINT_TWO_FOR_COOK = "pref_print_two_for_cook";
    static final String PREF_PRINT_COOK_SEPARATE_MENU = "pref_print_cook_separate_menu";
    static final String PREF_PRINT_KITCHEN_AFTER_SAVE = "pref_print_kitchen_after_save";
    static final String PREF_ALLOW_PRINT_PREVIEW = "pref_print_allow_print_preview";
    static final String PREF_PRINT_BEFORE_SUCCESSFUL_PAYMENT = "pref_print_before_successful_payment";
    static final String PREF_OPEN_CASH_BOX_AFTER_PAY = "pref_open_cash_box_after_pay";
    static final String PREF_AUTO_PRINT_COOK = "pref_auto_print_cook";
    static final String PREF_AUTO_PRINT_TEMP_FROM_SERVED = "pref_auto_print_temp_from_served";
    static final String PREF_NOT_PRINT_ZERO_PRICE = "PREF_NOT_PRINT_ZERO_PRICE";
    static final String PREF_PRINT_HIDDEN_MODE = "PREF_PRINT_HIDDEN_MODE";
    static final String PREF_PRINT_IS_CUT = "PREF_PRINT_IS_CUT";

    /** The two apps this code is built as; the app id picks restaurant or shop screens. */
    public static final String APP_ID_RESTAURANT = "vn.lordarel.cashierspos365";
    public static final String APP_ID_SHOP = "vn.lordarel.cashierspos365.shop";
    /** Screen types: 222 cashier, 239 order taking, 250 self order. */
    public static final int SCREEN_CASHIER = 222;
    /**
     * Serves both as the default currency unit and as the value checkCurrencyVnd compares against,
     * so changing it changes the fallback and also which stored unit counts as dong.
     */
    public static final String CURRENCY_VND = "đ";
    /** Card terminals that can take a card payment from this app. */
    static final List<String> CARD_TERMINAL_MODELS = Arrays.asList("P1_4G-EU", "P2", "A920");

    /**
     * The only state the helper holds. No value is cached here, so every getter reads the
     * preferences afresh and sees whatever was last written to them.
     */
    private final SharedPreferences mPref;

    @Inject
    public PreferencesHelper(SharedPreferences sharedPreferences) {
        // The helper is a singleton, so every class that injects it shares this one object and
        // this one preferences instance.
        mPref = sharedPreferences;
    }

    /** Logging out forgets the session; the shop, user name, printers and settings stay. */
    public void clear() {
        // All removals share one editor, so they land together in a single asynchronous apply.
        // With PREF_FIELD_ID_BRANCH gone, getFieldIdBranch falls back to -1, so isScreenRestaurant
        // and isScreenShop both read false. getSessionSetting likewise returns an empty Session
        // until the next sign-in stores these values again.
        mPref.edit()
                .remove(PREF_SESSION)
                .remove(PREF_SESSION_ID)
                .remove(PREF_CURRENT_BRANCH_NAME)
                .remove(PREF_FIELD_ID_BRANCH)
                .remove(PREF_LATEST_SYNC)
                .remove(PREF_SYNC_INFORMATION)
                .remove(PREF_USER_PASSWORD)
                .apply();
    }

    /** Called at start: records the version now installed. */
    public void onUpgrade() {
        // A missing key reads as 0, so a first run always writes the current version. Later runs
        // write only when the installed version differs, and nothing else is migrated here.
        if (mPref.getInt(PREF_VERSION_CODE, 0) != BuildConfig.VERSION_CODE) {
            mPref.edit().putInt(PREF_VERSION_CODE, BuildConfig.VERSION_CODE).apply();
        }
    }

    /**
     * Each put opens its own editor and applies it, so consecutive puts are separate asynchronous
     * writes. The new value is visible to getters in this process right away.
     */
    private void putString(String key, String value) {
        mPref.edit().putString(key, value).apply();
    }

    private String getString(String key) {
        // The empty-string default means callers never receive null. An empty result can mean
        // either never written or written as empty, and the two cannot be told apart.
        String value = mPref.getString(key, "");
        return value == null ? "" : value;
    }

    private void putBoolean(String key, boolean value) {
        mPref.edit().putBoolean(key, value).apply();
    }

    private void putInt(String key, int value) {
        mPref.edit().putInt(key, value).apply();
    }

    // ---- session ----

    public void putSessionSetting(Session session) {
        // A null session throws NullPointerException before anything is written. The stored text
        // is whatever the model's toString produces.
        putString(PREF_SESSION, session.toString());
    }

    /** The session of the signed-in user; an empty session before sign-in. */
    public Session getSessionSetting() {
        String content = getString(PREF_SESSION);
        // Three cases give a new Session: no stored text, a parse that returns null, and a parse
        // that throws. Callers therefore always get a Session object, even from damaged text.
        if (content.isEmpty()) return new Session();
        try {
            Session session = Session.Companion.convertStringToObject(content);
            return session == null ? new Session() : session;
        } catch (Exception e) {
            return new Session();
        }
    }

    public CurrentUser getCurrentUser() {
        // Each of these getters parses the stored session again. Nothing is cached between calls,
        // so reading user, retailer and branch id costs three parses of the same text.
        return getSessionSetting().getCurrentUser();
    }

    public CurrentRetailer getCurrentRetailer() {
        return getSessionSetting().getCurrentRetailer();
    }

    public int getCurrentBranchId() {
        // The branch id comes from the parsed session, while the branch name and field id live
        // under their own keys. They can therefore disagree if only one of them is updated.
        return getSessionSetting().getCurrentBranchId();
    }

    public void putCurrentBranchName(String name) {
        putString(PREF_CURRENT_BRANCH_NAME, name);
    }

    public String getCurrentBranchName() {
        return getString(PREF_CURRENT_BRANCH_NAME);
    }

    public void putFieldIdBranch(int fieldId) {
        putInt(PREF_FIELD_ID_BRANCH, fieldId);
    }

    public int getFieldIdBranch() {
        // Reads -1 before any put. That matches neither 3 nor 1, so before sign-in neither screen
        // check is true.
        return mPref.getInt(PREF_FIELD_ID_BRANCH, -1);
    }

    public void putSessionId(String sessionId) {
        putString(PREF_SESSION_ID, sessionId);
    }

    public String getSessionId() {
        return getString(PREF_SESSION_ID);
    }

    /** The shop's address on the server, as typed at sign-in. */
    public void putHostName(String hostName) {
        putString(PREF_HOST_NAME, hostName);
    }

    public String getHostName() {
        return getString(PREF_HOST_NAME);
    }

    /** The server suffix chosen at sign-in. */
    public void putLastHostName(String lastHostName) {
        putString(PREF_LAST_HOST_NAME, lastHostName);
    }

    public String getLastHostName() {
        // Both host names survive clear(), so they still read back after a logout.
        return getString(PREF_LAST_HOST_NAME);
    }

    public void putUserName(String userName) {
        putString(PREF_USER_NAME, userName);
    }

    public String getUserName() {
        return getString(PREF_USER_NAME);
    }

    public void putUserPassword(String password) {
        putString(PREF_USER_PASSWORD, password);
    }

    public String getUserPassword() {
        // Removed by clear(), so it reads empty after a logout while the user name remains.
        return getString(PREF_USER_PASSWORD);
    }

    public void putAppId(String appId) {
        putString(PREF_APP_ID, appId);
    }

    public String getAppId() {
        // Unlike the shared getString, the default here is the restaurant id, so a device that
        // never stored an app id behaves as the restaurant app.
        return mPref.getString(PREF_APP_ID, APP_ID_RESTAURANT);
    }

    /** The branch's field: 3 is a restaurant, 1 a shop (the login stores it, then picks the app id by it). */
    public boolean isScreenRestaurant() {
        return getFieldIdBranch() == 3;
    }

    public boolean isScreenShop() {
        return getFieldIdBranch() == 1;
    }

    public void putScreenType(int screenType) {
        putInt(PREF_SCREEN_TYPE, screenType);
    }

    public int getScreenType() {
        return mPref.getInt(PREF_SCREEN_TYPE, SCREEN_CASHIER);
    }

    public int getSelfOrderType() {
        // This class has no matching put. Until something else writes this key, the value of
        // SelfOrderType.PAGE comes back.
        return mPref.getInt(PREF_SELF_ORDER_TYPE, SelfOrderType.PAGE.getValue());
    }

    /** Time of the last product sync, sent back to get only what changed since. */
    public void putLatestSync(String latestSync) {
        putString(PREF_LATEST_SYNC, latestSync);
    }

    public String getLatestSync() {
        // An empty result means no sync has been recorded; clear() also restores that state on
        // logout.
        return getString(PREF_LATEST_SYNC);
    }

    /** Whether the first full sync of this account is done. */
    public void putSyncInformation(boolean synced) {
        putBoolean(PREF_SYNC_INFORMATION, synced);
    }

    public boolean getSyncInformation() {
        // False until put, and clear() removes it, so every fresh sign-in starts as not yet
        // synced.
        return mPref.getBoolean(PREF_SYNC_INFORMATION, false);
    }

    public void putExtraExist(boolean exist) {
        putBoolean(PREF_EXTRA_EXIST, exist);
    }

    public boolean getExtraExist() {
        // False until putExtraExist stores true. clear() leaves this key in place, so the value
        // survives a logout.
        return mPref.getBoolean(PREF_EXTRA_EXIST, false);
    }

    // ---- selling ----

    public void putCurrencyUnit(String unit) {
        putString(PREF_CURRENCY_UNIT, unit);
    }

    public String getCurrencyUnit() {
        String unit = mPref.getString(PREF_CURRENCY_UNIT, CURRENCY_VND);
        return unit == null ? CURRENCY_VND : unit;
    }

    /** Amounts in dong are whole numbers. */
    public boolean checkCurrencyVnd() {
        // The comparison with CURRENCY_VND is exact and case-sensitive, so a stored unit such as
        // "VND", or "đ" with a trailing space, returns false.
        return CURRENCY_VND.equals(getCurrencyUnit());
    }

    public void putCategoriesVertical(boolean vertical) {
        putBoolean(PREF_CATEGORIES_VERTICAL, vertical);
    }

    public boolean getCategoriesVertical() {
        return mPref.getBoolean(PREF_CATEGORIES_VERTICAL, false);
    }

    /** Size of the product tiles: 1 small, 2 medium, 3 large. */
    public void putMenuItemSize(int size) {
        putInt(PREF_MENU_ITEM_SIZE, size);
    }

    public int getMenuItemSize() {
        // Reads 2 (medium) until the user picks a size. Values outside 1 to 3 are stored as given,
        // since nothing here checks the range.
        return mPref.getInt(PREF_MENU_ITEM_SIZE, 2);
    }

    public void putQuickPayment(boolean quickPayment) {
        putBoolean(PREF_QUICK_PAYMENT, quickPayment);
    }

    public boolean getQuickPayment() {
        return mPref.getBoolean(PREF_QUICK_PAYMENT, false);
    }

    /** How many card (table tag) numbers the cashier can hand out. */
    public void putCardNumberCount(int count) {
        // Any int is stored as given, and 0 is returned until a count is stored.
        putInt(PREF_CARD_NUMBER_COUNT, count);
    }

    public int getCardNumberCount() {
        return mPref.getInt(PREF_CARD_NUMBER_COUNT, 0);
    }

    public void putConnectPOS(boolean connect) {
        putBoolean(PREF_CONNECT_POS, connect);
    }

    public boolean getConnectPOS() {
        // This is one half of canPayByCard; the device-model check is the other.
        return mPref.getBoolean(PREF_CONNECT_POS, false);
    }

    /** Card payment: the device is a card terminal and the connection is switched on. */
    public boolean canPayByCard() {
        return canPayByCard(false);
    }

    /** With onlyDevice, only whether this device is a card terminal. */
    public boolean canPayByCard(boolean onlyDevice) {
        // Build.MODEL must equal one of the list entries exactly, including case. Example: on a
        // "P2" with the connection off, canPayByCard(true) is true while canPayByCard() and
        // canPayByCard(false) are false; on a "p2" both are false.
        boolean terminal = CARD_TERMINAL_MODELS.contains(Build.MODEL);
        return onlyDevice ? terminal : terminal && getConnectPOS();
    }

    public boolean getStockControlWhenSelling() {
        return mPref.getBoolean(PREF_STOCK_CONTROL_WHEN_SELLING, false);
    }

    public void setStockControlWhenSelling(boolean value) {
        putBoolean(PREF_STOCK_CONTROL_WHEN_SELLING, value);
    }

    public boolean getAllowChangePrice() {
        // Changing a price and merging repeated products are allowed by default; the other selling
        // switches here default to off.
        return mPref.getBoolean(PREF_ALLOW_CHANGE_PRICE, true);
    }

    public void setAllowChangePrice(boolean value) {
        putBoolean(PREF_ALLOW_CHANGE_PRICE, value);
    }

    public boolean getAutoMergeProduct() {
        return mPref.getBoolean(PREF_AUTO_MERGE_PRODUCT, true);
    }

    public void setAutoMergeProduct(boolean value) {
        putBoolean(PREF_AUTO_MERGE_PRODUCT, value);
    }

    public boolean getFocusProductWhenClickListVertical() {
        return mPref.getBoolean(PREF_FOCUS_PRODUCT_WHEN_CLICK_LIST_VERTICAL, false);
    }

    public void setFocusProductWhenClickListVertical(boolean value) {
        putBoolean(PREF_FOCUS_PRODUCT_WHEN_CLICK_LIST_VERTICAL, value);
    }

    public boolean getOnlySearchCompleteWhenEnableControl() {
        return mPref.getBoolean(PREF_ONLY_SEARCH_COMPLETE_WHEN_ENABLE_CONTROL, false);
    }

    public void setOnlySearchCompleteWhenEnableControl(boolean value) {
        putBoolean(PREF_ONLY_SEARCH_COMPLETE_WHEN_ENABLE_CONTROL, value);
    }

    public boolean getUsingDefaultKeyboard() {
        return mPref.getBoolean(PREF_USING_DEFAULT_KEYBOARD, false);
    }

    // ---- devices and other cashiers ----

    /** Address of the cashier whose sync gateway this order-taking device follows. */
    public void putTypeSyncGateway(String address) {
        putString(PREF_TYPE_SYNC_GATEWAY, address);
    }

    public String getTypeSyncGateway() {
        return getString(PREF_TYPE_SYNC_GATEWAY);
    }

    /**
     * The device's local network without its last number ("a.b.c."), the start of the address a
     * LAN printer or another cashier has; empty without a network.
     */
    public String getIpDefault() {
        try {
            // Interfaces are taken in the order the system lists them. The first interface that is
            // up, not loopback and has an IPv4 address wins; IPv6-only interfaces are passed over.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isLoopback() || !networkInterface.isUp()) continue;
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        String host = address.getHostAddress();
                        return host.substring(0, host.lastIndexOf('.') + 1);
                    }
                }
            }
        } catch (Exception e) {
            // no network
        }
        // Reached when no interface qualifies or listing them throws. The exception is swallowed,
        // so callers must treat an empty prefix as no network.
        return "";
    }

    public boolean getShowNavigationBar() {
        // The navigation bar, keeping the screen on, and both receive switches default to on; only
        // the second screen defaults to off.
        return mPref.getBoolean(PREF_SHOW_NAVIGATION_BAR, true);
    }

    public boolean getKeepScreenOn() {
        return mPref.getBoolean(PREF_KEEP_SCREEN_ON, true);
    }

    public boolean getReceiveDataFromOtherCashier() {
        return mPref.getBoolean(PREF_RECEIVE_DATA_FROM_OTHER_CASHIER, true);
    }

    public boolean getReceiveMessageFromServer() {
        return mPref.getBoolean(PREF_RECEIVE_MESSAGE_FROM_SERVER, true);
    }

    /** A second screen shows the order to the customer. */
    public boolean getUseTwoScreen() {
        return mPref.getBoolean(PREF_USE_TWO_SCREEN, false);
    }

    public void putBanner(Banner banner) {
        putString(PREF_BANNER, banner.toString());
    }

    public Banner getBanner() {
        String content = getString(PREF_BANNER);
        try {
            // An empty key gives a new Banner without any parse attempt. Any parse exception is
            // also swallowed into a new Banner, so a damaged value silently resets to the default.
            return content.isEmpty() ? new Banner() : Banner.Companion.convertStringToObject(content);
        } catch (Exception e) {
            return new Banner();
        }
    }

    public void putSlideShow(SlideShow slideShow) {
        putString(PREF_SLIDE_SHOW, slideShow.toString());
    }

    public SlideShow getSlideShow() {
        String content = getString(PREF_SLIDE_SHOW);
        try {
            // Uses the same fallback as getBanner: empty or unparsable text yields a fresh
            // SlideShow.
            return content.isEmpty() ? new SlideShow() : SlideShow.Companion.convertStringToObject(content);
        } catch (Exception e) {
            return new SlideShow();
        }
    }

    // ---- printing ----

    /** The printer of each slot: cashier, kitchens, bartenders and label (temp). */
    public void putPrinterSetting(Printer365 printerSetting) {
        putString(PREF_PRINTER_SETTING, printerSetting.toString());
    }

    public Printer365 getPrinterSetting() {
        String content = getString(PREF_PRINTER_SETTING);
        try {
            // A damaged or missing printer setting gives a new Printer365, so every slot getter
            // below reads from that default object instead of failing.
            return content.isEmpty() ? new Printer365() : Printer365.Companion.convertStringToObject(content);
        } catch (Exception e) {
            return new Printer365();
        }
    }

    /** The cashier's printer. */
    public Printer getPrinterWaitForConfirmation() {
        // Parses the whole printer setting just to return one slot. Callers that need several
        // slots can call getPrinterSetting once instead.
        return getPrinterSetting().getCashier();
    }

    /**
     * The printer of a slot by its name in the setting ("Cashier", "KitchenA".."KitchenD",
     * "bartenderA".."bartenderD", "Temp"); any other name gives the cashier's printer.
     */
    public Printer getPrinterWaitForConfirmation(String name) {
        Printer365 setting = getPrinterSetting();
        if (name == null) return setting.getCashier();
        // The name is lower-cased first, so "KitchenA" and "kitchena" match alike. Example:
        // "KitchenE", "Cashier" and null all fall through to the cashier slot, since only the nine
        // listed names are matched.
        switch (name.toLowerCase()) {
            case "kitchena": return setting.getKitchenA();
            case "kitchenb": return setting.getKitchenB();
            case "kitchenc": return setting.getKitchenC();
            case "kitchend": return setting.getKitchenD();
            case "bartendera": return setting.getBartenderA();
            case "bartenderb": return setting.getBartenderB();
            case "bartenderc": return setting.getBartenderC();
            case "bartenderd": return setting.getBartenderD();
            case "temp": return setting.getTemp();
            default: return setting.getCashier();
        }
    }

    /** "Check the connection of printer <address>". */
    public String getMessagePrintFail(Resources resources, Printer printer) {
        // A null printer fills the format's placeholder with an empty string instead of throwing.
        return String.format(resources.getString(R.string.kiem_tra_ket_noi_may_in), printer == null ? "" : printer.getValue());
    }

    /** Label (temp) template in the label printer's language. */
    public void putTempPrint(String template) {
        putString(PREF_TEMP_PRINT, template);
    }

    public String getTempPrint() {
        return getString(PREF_TEMP_PRINT);
    }

    public void putHtmlPrint(String html) {
        putString(PREF_HTML_PRINT, html);
    }

    /** The bill template; until one is stored, the built-in one (HtmlPrint's content). */
    public String getHtmlPrint() {
        // The built-in template is used only while the key is absent. Once putHtmlPrint stores any
        // text, even an empty one, that text is returned, because no empty-string substitution
        // happens here.
        return mPref.getString(PREF_HTML_PRINT, new HtmlPrint().getContent());
    }

    public void putHtmlPrintCook(String html) {
        putString(PREF_HTML_PRINT_COOK, html);
    }

    public String getHtmlPrintCook() {
        // The cook, partner and voucher templates have no built-in default; they read as empty
        // until stored.
        return getString(PREF_HTML_PRINT_COOK);
    }

    public void putHtmlPrintPartner(String html) {
        putString(PREF_HTML_PRINT_PARTNER, html);
    }

    public String getHtmlPrintPartner() {
        return getString(PREF_HTML_PRINT_PARTNER);
    }

    public void putHtmlPrintVoucher(String html) {
        putString(PREF_HTML_PRINT_VOUCHER, html);
    }

    public String getHtmlPrintVoucher() {
        return getString(PREF_HTML_PRINT_VOUCHER);
    }

    /** Kitchen tickets of the day, numbered from 1 each day. */
    public void putPrintCookCache(PrintCookCache cache) {
        // Writes the whole cache as text on every call. A null cache throws before anything is
        // written.
        putString(PREF_PRINT_COOK_CACHE, cache.toString());
    }

    public PrintCookCache getPrintCookCache() {
        String content = getString(PREF_PRINT_COOK_CACHE);
        try {
            // Missing or unparsable text gives a freshly built PrintCookCache instead of an
            // exception.
            return content.isEmpty() ? new PrintCookCache() : PrintCookCache.Companion.convertStringToObject(content);
        } catch (Exception e) {
            return new PrintCookCache();
        }
    }

    public void putPrintInformationName(String name) {
        // The shop name, address, phone, footer and image are kept under separate keys, and
        // clear() removes none of them.
        putString(PREF_PRINT_INFORMATION_NAME, name);
    }

    public String getPrintInformationName() {
        return getString(PREF_PRINT_INFORMATION_NAME);
    }

    public void putPrintInformationAddress(String address) {
        putString(PREF_PRINT_INFORMATION_ADDRESS, address);
    }

    public String getPrintInformationAddress() {
        return getString(PREF_PRINT_INFORMATION_ADDRESS);
    }

    public void putPrintInformationPhone(String phone) {
        putString(PREF_PRINT_INFORMATION_PHONE, phone);
    }

    public String getPrintInformationPhone() {
        return getString(PREF_PRINT_INFORMATION_PHONE);
    }

    public void putPrintInformationFooter(String footer) {
        putString(PREF_PRINT_INFORMATION_FOOTER, footer);
    }

    public String getPrintInformationFooter() {
        return getString(PREF_PRINT_INFORMATION_FOOTER);
    }

    /** The footer as printed; the caller puts its own default in place of an empty one. */
    public String getPrintInformationFooter(Resources resources) {
        // Trims leading and trailing whitespace, so a footer made only of spaces or newlines comes
        // back empty.
        return getPrintInformationFooter().trim();
    }

    public void putPrintInformationImage(String image) {
        putString(PREF_PRINT_INFORMATION_IMAGE, image);
    }

    public String getPrintInformationImage() {
        return getString(PREF_PRINT_INFORMATION_IMAGE);
    }

    /** Paper width of printed reports: "58mm", "76mm" or full width. */
    public void putWithToPrint(String width) {
        putString(PREF_WITH_TO_PRINT, width);
    }

    public String getWithToPrint() {
        // Reads "58mm" until a width is stored. The value is free text, so any other stored string
        // is returned unchanged.
        String width = mPref.getString(PREF_WITH_TO_PRINT, "58mm");
        return width == null ? "58mm" : width;
    }

    public void putPrintAfterPay(boolean value) {
        putBoolean(PREF_PRINT_AFTER_PAY, value);
    }

    public boolean getPrintAfterPay() {
        // Printing after pay defaults to on, as do print preview and paper cutting; every other
        // print switch here defaults to off.
        return mPref.getBoolean(PREF_PRINT_AFTER_PAY, true);
    }

    public void putPrintTempAfterPay(boolean value) {
        putBoolean(PREF_PRINT_TEMP_AFTER_PAY, value);
    }

    public boolean getPrintTempAfterPay() {
        return mPref.getBoolean(PREF_PRINT_TEMP_AFTER_PAY, false);
    }

    public boolean getPrintTempFirstPay() {
        // This switch has no setter here; it is read from the pref_ key that the settings screens
        // also write.
        return mPref.getBoolean(PREF_PRINT_TEMP_FIRST_PAY, false);
    }

    public void putPrintTwoForInvoice(boolean value) {
        putBoolean(PREF_PRINT_TWO_FOR_INVOICE, value);
    }

    public boolean getPrintTwoForInvoice() {
        return mPref.getBoolean(PREF_PRINT_TWO_FOR_INVOICE, false);
    }

    public boolean getPrintTwoForCook() {
        return mPref.getBoolean(PREF_PRINT_TWO_FOR_COOK, false);
    }

    public boolean getPrintCookSeparateMenu() {
        return mPref.getBoolean(PREF_PRINT_COOK_SEPARATE_MENU, false);
    }

    public boolean getPrintKitchenAfterSave() {
        return mPref.getBoolean(PREF_PRINT_KITCHEN_AFTER_SAVE, false);
    }

    public void setPrintKitchenAfterSave(boolean value) {
        putBoolean(PREF_PRINT_KITCHEN_AFTER_SAVE, value);
    }

    public boolean getAllowPrintPreview() {
        return mPref.getBoolean(PREF_ALLOW_PRINT_PREVIEW, true);
    }

    public void setAllowPrintPreview(boolean value) {
        putBoolean(PREF_ALLOW_PRINT_PREVIEW, value);
    }

    public void putPrintBeforeSuccessfulPayment(boolean value) {
        putBoolean(PREF_PRINT_BEFORE_SUCCESSFUL_PAYMENT, value);
    }

    public boolean getPrintBeforeSuccessfulPayment() {
        return mPref.getBoolean(PREF_PRINT_BEFORE_SUCCESSFUL_PAYMENT, false);
    }

    public boolean getOpenCashBoxAfterPay() {
        return mPref.getBoolean(PREF_OPEN_CASH_BOX_AFTER_PAY, false);
    }

    public boolean getAutoPrintCook() {
        return mPref.getBoolean(PREF_AUTO_PRINT_COOK, false);
    }

    public boolean getAutoPrintTempFromServed() {
        return mPref.getBoolean(PREF_AUTO_PRINT_TEMP_FROM_SERVED, false);
    }

    /** Lines priced 0 are left off printed bills. */
    public void putNotPrintZeroPrice(boolean value) {
        putBoolean(PREF_NOT_PRINT_ZERO_PRICE, value);
    }

    public boolean getNotPrintZeroPrice() {
        return mPref.getBoolean(PREF_NOT_PRINT_ZERO_PRICE, false);
    }

    /** Prints without showing the print screen. */
    public boolean getPrintHiddenMode() {
        return mPref.getBoolean(PREF_PRINT_HIDDEN_MODE, false);
    }

    /** The printer cuts the paper after each bill. */
    public boolean getPrintIsCut() {
        return mPref.getBoolean(PREF_PRINT_IS_CUT, true);
    }
}
