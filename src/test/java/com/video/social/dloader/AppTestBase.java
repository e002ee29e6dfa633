/*
 * Gives Robolectric tests helpers that play the device's part: a MediaStore provider, a main
 * looper advanced in steps, and lookups for popup menus, dialogs and started activities. Before
 * each test the app lock is reset and the provider is registered. The waiting helpers advance the
 * main looper in 20 ms steps, sleep between steps so other threads can finish, and fail after a
 * fixed number of rounds. launchMain chains them: it sets up the start screen, catches the intent
 * that screen starts, and builds the main screen from it.
 */
package com.video.social.dloader;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.video.social.dloader.ui.StartActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.MediaStoreProvider;
import unnamed.AppManager;

/** What the host does around the app: MediaStore, the main looper, popups and started activities. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * This is set before each test, and the helpers that start activities or insert rows use it.
     */
    protected Application app;

    @Before
    public void registerMediaStore() {
        app = RuntimeEnvironment.getApplication();
        // The store outlives a test in the JVM: each test starts with the lock off.
        AppManager.getInstance().getStore().setPasscode("");
        // "media" is MediaStore's authority, so resolver calls on MediaStore URIs reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Runs the main looper, giving the app's worker threads time, until done answers true. */
    protected static void idleUntil(Callable<Boolean> done) throws Exception {
        // This allows at most 300 rounds of 20 ms looper time plus a 10 ms real sleep: 6 s of
        // looper time and at least 3 s of wall time before it fails.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) {
                return;
            }
            // The real sleep gives threads outside the main looper wall time to finish and post
            // their results.
            Thread.sleep(10);
        }
        fail("timed out waiting on the app");
    }

    protected static void idle() throws Exception {
        // The check comes after each round, so at least one 20 ms looper step always runs, even if
        // 150 ms have already passed.
        long end = System.currentTimeMillis() + 150;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** The next activity that the app starts. */
    protected Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local variable, so the one-element array carries the intent
        // out. getNextStartedActivity consumes the intent it returns, so each call sees the next
        // one.
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the app from its start to the main screen. */
    protected MainActivity launchMain() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();
        // The caught intent is launched as MainActivity whatever class it names. If StartActivity
        // starts nothing, nextStarted fails at its round limit.
        return startFrom(nextStarted(), MainActivity.class);
    }

    protected static <T extends Activity> T startFrom(Intent intent, Class<T> type) throws Exception {
        // setup drives create, start and resume, and idle then runs the work those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** A video file of the given size in the folder, as the media scanner records it. */
    protected File addVideo(String folder, String name, long durationMillis, int size) throws IOException {
        // folder is appended to the storage path as given, with no separator added.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + folder, name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // The file holds size zero bytes, so its length on disk equals the SIZE column written
        // below.
        out.write(new byte[size]);
        out.close();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        values.put(MediaStore.Video.Media.DURATION, durationMillis);
        values.put(MediaStore.Video.Media.SIZE, size);
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** Clicks a button of the dialog shown last. */
    protected static void clickDialogButton(int which) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    protected static View row(RecyclerView list, int position) throws Exception {
        // RecyclerView binds only rows near the visible area. Scrolling and idling first lets
        // findViewHolderForAdapterPosition find the holder.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The titles of the popup menu that is open now. */
    protected static List<String> popupTitles(Activity activity) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = popupList(activity).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(String.valueOf(adapter.getItem(i)));
        }
        return titles;
    }

    protected static void clickPopupItem(Activity activity, String title) throws Exception {
        ListView list = popupList(activity);
        // The title's index in the menu adapter is the position clicked, and null is passed as the
        // item view.
        list.performItemClick(null, popupTitles(activity).indexOf(title), 0);
        idle();
    }

    private static ListView popupList(Activity activity) {
        // Windows are searched from the last one added, so the newest popup wins over older
        // windows that also hold a ListView.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            ListView list = find(windows.get(i), ListView.class);
            if (list != null) {
                return list;
            }
        }
        throw new AssertionError("no popup menu is open");
    }

    /** The texts that the view shows, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view contributes nothing, and neither do its children. Empty
        // TextViews are skipped below.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View view, Class<T> type) {
        // The search is depth-first, with a parent before its children in child order. It returns
        // the first match, the view itself included, or null if nothing matches.
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
