/*
 * Keeps the process-wide state of the cashier app on the Application object, which other code
 * reaches by casting the application context, as NetworkChangeReceiver does. onCreate first stores
 * the static instance, then builds the Dagger component and injects the bus, data manager,
 * preferences and sync gateway into this object. Background work goes through one static
 * single-thread executor, so jobs run in the order they were submitted. The three send methods
 * only post their argument on the injected EventBus, and the print fields are plain getters and
 * setters that callers read and update in turn.
 */
package vn.lordarel.cashiers;

import android.app.Application;
import android.media.Ringtone;
import android.media.RingtoneManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.data.local.SyncGatewayOffline;
import vn.lordarel.cashiers.data.model.Printer;
import vn.lordarel.cashiers.data.model.QueueDataPrint;
import vn.lordarel.cashiers.data.model.RealTime;
import vn.lordarel.cashiers.data.model.SendServeEntities;
import vn.lordarel.cashiers.data.model.ServeChangeTableEntities;
import vn.lordarel.cashiers.util.algorithm.Queue;
import vn.lordarel.cashierspos365.injection.component.ApplicationComponent;
import vn.lordarel.cashierspos365.injection.component.DaggerApplicationComponent;
import vn.lordarel.cashierspos365.injection.modul.ApplicationModule;

/**
 * The application: builds the injection graph at start and injects itself, and holds the state
 * shared by every screen and service: whether the server is reachable, the print queue and the
 * job being printed, and the switches read from the settings.
 */
public class CashierApplication extends Application {

    /**
     * Filled by applicationComponent.inject(this) in onCreate and null before that, so the send
     * methods below work only after onCreate has run.
     */
    @Inject
    EventBus eventBus;

    @Inject
    DataManager dataManager;

    @Inject
    PreferencesHelper preferencesHelper;

    @Inject
    SyncGatewayOffline syncGatewayOffline;

    private ApplicationComponent applicationComponent;

    /**
     * Starts true, so the app counts the server as reachable until something such as
     * NetworkChangeReceiver sets it false.
     */
    private boolean online = true;
    private boolean login = false;
    private boolean newestVersion = true;
    private boolean showNavigationBar = true;
    private boolean keepScreenOn = false;
    private boolean receiveSignalR = true;

    /** Jobs waiting for the printer, and those kept back until the print view is ready. */
    private final Queue<QueueDataPrint> queuePrint = new Queue<>(new ArrayList<>());
    /**
     * A plain list handed out by reference: every caller of getListPrintBack changes this same
     * list.
     */
    private final List<QueueDataPrint> listPrintBack = new ArrayList<>();
    private boolean printing = false;
    /**
     * Starts as the provisional print type until a caller sets another.
     */
    private int currentTypePrint = QueueDataPrint.VALUE_PRINT_PROVISIONAL;
    private Printer currentTypeAndValuePrinter = null;
    /**
     * Starts as an empty string, not null, so callers can use it before any HTML has been set.
     */
    private String currentHtmlPrinter = "";

    /**
     * Static and single-threaded: one long job delays every job queued after it.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    /**
     * Set in onCreate. While it is still null, releaseResourceRestaraunt returns without doing
     * anything.
     */
    private static CashierApplication instance;

    /** Runs work off the main thread, one job after another. */
    public static void runOnWorkerThread(Runnable runnable) {
        WORKER.execute(runnable);
    }

    /**
     * Frees what the restaurant screens left behind on disk (the pages and pictures cached by the
     * web views); called off the main thread when the cashier service ends.
     */
    public static void releaseResourceRestaraunt() {
        if (instance == null) return;
        // listFiles returns null when the directory can't be read, and the method then stops.
        File[] cached = instance.getCacheDir().listFiles();
        if (cached == null) return;
        for (File file : cached) {
            deleteTree(file);
        }
    }

    /**
     * Deletes depth first, because File.delete only removes empty directories. For example, for
     * cache/a/b.png, b.png goes first and then a.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        // The result of delete is ignored: anything that can't be removed stays, and the walk goes
        // on with the rest.
        file.delete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        // Fills the @Inject fields above from the graph that was just built.
        applicationComponent.inject(this);
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    /** Replaced after a login, so the graph serves the account that just signed in. */
    public void setApplicationComponent(ApplicationComponent applicationComponent) {
        // Only swaps the stored component. Fields injected in onCreate keep the objects they
        // already hold.
        this.applicationComponent = applicationComponent;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    /** False when the server offers a newer version of the app than this one. */
    public boolean isNewestVersion() {
        return newestVersion;
    }

    public void setNewestVersion(boolean newestVersion) {
        this.newestVersion = newestVersion;
    }

    public boolean getShowNavigationBar() {
        return showNavigationBar;
    }

    public void setShowNavigationBar(boolean showNavigationBar) {
        this.showNavigationBar = showNavigationBar;
    }

    public boolean getKeepScreenOn() {
        return keepScreenOn;
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
    }

    /** Whether orders changed by other cashiers are taken in from the real-time channel. */
    public boolean getReceiveSignalR() {
        return receiveSignalR;
    }

    public void setReceiveSignalR(boolean receiveSignalR) {
        this.receiveSignalR = receiveSignalR;
    }

    /**
     * Returns the live queue, not a copy, so the print code adds to and takes from this one
     * instance.
     */
    public Queue<QueueDataPrint> getQueuePrint() {
        return queuePrint;
    }

    public List<QueueDataPrint> getListPrintBack() {
        return listPrintBack;
    }

    public boolean isPrinting() {
        return printing;
    }

    public void setPrinting(boolean printing) {
        this.printing = printing;
    }

    public int getCurrentTypePrint() {
        return currentTypePrint;
    }

    public void setCurrentTypePrint(int currentTypePrint) {
        this.currentTypePrint = currentTypePrint;
    }

    public Printer getCurrentTypeAndValuePrinter() {
        return currentTypeAndValuePrinter;
    }

    public void setCurrentTypeAndValuePrinter(Printer currentTypeAndValuePrinter) {
        this.currentTypeAndValuePrinter = currentTypeAndValuePrinter;
    }

    public String getCurrentHtmlPrinter() {
        return currentHtmlPrinter;
    }

    public void setCurrentHtmlPrinter(String currentHtmlPrinter) {
        this.currentHtmlPrinter = currentHtmlPrinter;
    }

    /** The short sound of a finished payment. */
    public void playSoundPay() {
        // Plays the device's default notification sound. getRingtone can return null, in which
        // case nothing plays.
        Ringtone ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /**
     * An order another device of the shop wrote to the local sync gateway: handed, like a
     * real-time message, to whoever listens on the bus (the cashier service).
     */
    public void sendSyncGateway(RealTime realTime) {
        // EventBus hands the object to the subscribers registered for its class, here RealTime.
        eventBus.post(realTime);
    }

    /** Dishes a waiter sent through the local sync gateway, waiting for this cashier's confirmation. */
    public void sendWaitForConfirmOffline(SendServeEntities entities) {
        eventBus.post(entities);
    }

    /** A table move made on another device through the local sync gateway. */
    public void sendChangeTableOffline(ServeChangeTableEntities changeTable) {
        eventBus.post(changeTable);
    }
}
