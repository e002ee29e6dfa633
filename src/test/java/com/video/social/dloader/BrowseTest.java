/*
 * Runs Robolectric checks on the browsing side of the app: the in-app web page and its JavaScript
 * bridge for found videos, bookmarks in the main screen's tab, the address bar with its search
 * history, the stored lists, and fragment switching. Pages are opened directly with an intent
 * carrying "urlOpen" and "title". Page loads are finished by hand through the WebView client,
 * because no page really loads under Robolectric. Dialogs, popups and started activities are
 * driven through the AppTestBase helpers, with idle calls letting posted work and worker threads
 * settle before each assertion.
 */
package com.video.social.dloader;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.VideoView;

import com.video.social.dloader.ui.OnlineWebActivity;
import com.video.social.dloader.ui.WatchVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.BookmarkAdapter;
import unnamed.BookmarkItem;
import unnamed.BookmarkManager;
import unnamed.FragmentSwitcher;
import unnamed.HistoryItem;
import unnamed.JsScripts;
import unnamed.SearchHistoryManager;
import unnamed.TabPagerAdapter;
import unnamed.TrendingItem;
import unnamed.TrendingKeyManager;

public class BrowseTest extends AppTestBase {
    private OnlineWebActivity open(String url) throws Exception {
        // "urlOpen" and "title" are the extras the page reads. A bookmark row later starts the
        // page with the same two keys.
        Intent intent = new Intent(app, OnlineWebActivity.class).putExtra("urlOpen", url).putExtra("title", "Site");
        return startFrom(intent, OnlineWebActivity.class);
    }

    private static ShadowWebView web(OnlineWebActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView));
    }

    private static void finishLoad(OnlineWebActivity page, String url) {
        // This calls onPageFinished on the page's own client, and that is where the page loads its
        // site script.
        web(page).getWebViewClient().onPageFinished(page.findViewById(R.id.webView), url);
    }

    @Test
    public void pageLoadRunsTheSiteScript() throws Exception {
        // Each pair is a start address and the script the page must load once that address
        // finishes. The last loaded URL switches from the address to the script.
        String[][] cases = {
                {"https://m.facebook.com/", JsScripts.inlineVideoScript},
                {"https://www.instagram.com/", JsScripts.videoSiblingScript},
                {"https://mobile.twitter.com/search?q=videos", JsScripts.videoSourceScript},
                {"https://vimeo.com/", JsScripts.sourceMp4Script}};
        for (String[] site : cases) {
            OnlineWebActivity page = open(site[0]);
            assertEquals("Site", page.getTitle().toString());
            assertEquals(site[0], web(page).getLastLoadedUrl());
            // The bridge is registered under the name "app", the name page scripts use to reach
            // it.
            assertNotNull(web(page).getJavascriptInterface("app"));
            finishLoad(page, site[0]);
            assertEquals(site[1], web(page).getLastLoadedUrl());
        }
        assertFalse(JsScripts.videoSiblingScript.contains(".app."));
    }

    @Test
    public void videoLinkIsDownloadedIntoTheFolderOrWatched() throws Exception {
        // A relative path such as "/media/x1/clip.mp4" is resolved against this page's host into
        // the full link below.
        OnlineWebActivity page = open("http://www.dailymotion.com/video/x1");
        finishLoad(page, "http://www.dailymotion.com/video/x1");
        OnlineWebActivity.VideoInterface app = (OnlineWebActivity.VideoInterface) web(page).getJavascriptInterface("app");
        String link = "http://www.dailymotion.com/media/x1/clip.mp4";
        // processVideo shows a dialog, and its positive button queues exactly one DownloadManager
        // request.
        app.processVideo("/media/x1/clip.mp4");
        idle();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        DownloadManager downloads = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(Uri.parse(link), shadowOf(request).getUri());
        File folder = new File(Environment.getExternalStorageDirectory().getPath() + AppConstants.FOLDER_PATH);
        // The destination is the app folder with the link's last path segment as the file name, so
        // /media/x1/clip.mp4 becomes clip.mp4.
        assertEquals(Uri.fromFile(new File(folder, "clip.mp4")), shadowOf(request).getDestination());

        // A blob: URL exists only inside the page, so the same button shows a toast instead and
        // the request count stays at 1.
        app.processVideo("blob:https://www.dailymotion.com/1a2b");
        idle();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("This video can't be downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(downloads).getRequestCount());

        // clicked shows the same choice, and its negative button starts WatchVideoActivity with
        // the full link under "url".
        app.clicked("/media/x1/clip.mp4");
        idle();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        Intent watch = nextStarted();
        assertEquals(link, watch.getStringExtra("url"));
        WatchVideoActivity player = startFrom(watch, WatchVideoActivity.class);
        // The player sets that absolute link on its VideoView.
        assertEquals(link, shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
    }

    private void clickBookmarkMenu(MainActivity main, RecyclerView list, String title) throws Exception {
        // This opens the first row's overflow menu and picks an entry by its visible title.
        row(list, 0).findViewById(R.id.menu_item).performClick();
        clickPopupItem(main, title);
    }

    @Test
    public void bookmarkShowsInTheTabAndIsRenamedAndDeleted() throws Exception {
        MainActivity main = launchMain();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Tab 2 is the bookmarks tab, and its fragment's view is read straight from the pager
        // adapter.
        View tab = ((TabPagerAdapter) pager.getAdapter()).getItem(2).getView();
        RecyclerView list = tab.findViewById(R.id.recycleView);
        BookmarkAdapter adapter = (BookmarkAdapter) list.getAdapter();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_empty).getVisibility());

        OnlineWebActivity page = open("https://vimeo.com/");
        // The button is pressed twice, and exactly one bookmark for the address must result.
        page.findViewById(R.id.btn_bookmark).performClick();
        page.findViewById(R.id.btn_bookmark).performClick();
        idleUntil(() -> adapter.getItemCount() > 0);
        // After the first row appears, one more idle lets a late second write show up in the
        // count.
        idle();
        assertEquals(1, adapter.getItemCount());
        assertEquals("https://vimeo.com/", adapter.getItems().get(0).getUrl());
        assertEquals(View.GONE, tab.findViewById(R.id.layout_empty).getVisibility());

        pager.setCurrentItem(2);
        clickBookmarkMenu(main, list, "Rename");
        // The first EditText in the rename dialog takes the new name.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("Vimeo home");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The stored name is awaited rather than assumed after a single idle.
        idleUntil(() -> adapter.getItems().get(0).getName().equals("Vimeo home"));
        row(list, 0).performClick();
        Intent reopen = nextStarted();
        // A bookmark row reopens the page with its URL and its current name as the title.
        assertEquals("https://vimeo.com/", reopen.getStringExtra("urlOpen"));
        assertEquals("Vimeo home", reopen.getStringExtra("title"));

        clickBookmarkMenu(main, list, "Delete");
        // Once the last bookmark is removed, the tab shows its empty layout again.
        idleUntil(() -> adapter.getItemCount() == 0);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_empty).getVisibility());
    }

    @Test
    public void enteredAddressLoadsAndIsKeptOnceInTheHistory() throws Exception {
        OnlineWebActivity page = open("https://vimeo.com/");
        EditText address = page.findViewById(R.id.edt_address);
        RecyclerView history = page.findViewById(R.id.recycleView);
        // The same address is submitted twice, and the history must still hold a single entry for
        // it.
        for (int i = 0; i < 2; i++) {
            address.setText("tune.pk");
            address.onEditorAction(EditorInfo.IME_ACTION_GO);
        }
        assertEquals("http://tune.pk", web(page).getLastLoadedUrl());
        assertEquals(1, new SearchHistoryManager(app).getAllSearchHistory().size());
        // The history list hides after a submit and reappears when the address bar gains focus.
        assertEquals(View.GONE, history.getVisibility());

        address.clearFocus();
        address.requestFocus();
        assertEquals(View.VISIBLE, history.getVisibility());
        // Another page finishes loading first, so the row tap below must load its own entry again.
        finishLoad(page, "https://vimeo.com/");
        row(history, 0).performClick();
        assertEquals("http://tune.pk", web(page).getLastLoadedUrl());

        address.clearFocus();
        address.requestFocus();
        // The row's clear button removes the only entry, which leaves the store empty and hides
        // the list.
        row(history, 0).findViewById(R.id.btn_clear).performClick();
        idle();
        assertTrue(new SearchHistoryManager(app).getAllSearchHistory().isEmpty());
        assertEquals(View.GONE, history.getVisibility());
    }

    private static <T> List<String> names(List<T> items) {
        List<String> names = new ArrayList<>();
        for (T item : items) {
            // BookmarkItem is not a HistoryItem, so the type decides which getter supplies the
            // name.
            names.add(item instanceof HistoryItem ? ((HistoryItem) item).getName() : ((BookmarkItem) item).getName());
        }
        return names;
    }

    private static <T extends HistoryItem> T entry(T item, int id, String name) {
        // The same object is filled and returned, so HistoryItem and TrendingItem entries can be
        // built inline.
        item.setId(id);
        item.setName(name);
        return item;
    }

    private static BookmarkItem bookmark(int id, String name, String url) {
        BookmarkItem item = new BookmarkItem();
        item.setId(id);
        item.setName(name);
        item.setUrl(url);
        return item;
    }

    @Test
    public void storedListsComeNewestFirstAndKeepTheirRules() {
        SearchHistoryManager searches = new SearchHistoryManager(app);
        searches.addSearchHistory(entry(new HistoryItem(), 1, "a"));
        searches.addSearchHistory(entry(new HistoryItem(), 2, "b"));
        // Lists come newest first: "b" was added after "a" and is read before it.
        assertEquals(asList("b", "a"), names(searches.getAllSearchHistory()));
        assertEquals(1, searches.findByName("a").getId());
        // An unknown name still yields an object, one whose name is null.
        assertEquals(null, searches.findByName("zz").getName());
        // A fresh object with id 1 and name "a" removes the stored entry, so deletion matches by
        // field values, not by the same instance.
        searches.deleteSearchHistory(entry(new HistoryItem(), 1, "a"));
        assertEquals(asList("b"), names(searches.getAllSearchHistory()));
        searches.clearSearchHistory();
        assertTrue(searches.getAllSearchHistory().isEmpty());

        TrendingKeyManager keys = new TrendingKeyManager(app);
        assertFalse(keys.hasTrendingKeys());
        keys.addTrendingKeys(asList(entry(new TrendingItem(), 1, "x"), entry(new TrendingItem(), 2, "y")));
        keys.addTrendingKey(entry(new TrendingItem(), 3, "z"));
        // "x" and "y" come from one batch and "z" is added alone, so the newest-first read gives
        // z, y, x.
        assertEquals(asList("z", "y", "x"), names(keys.getAllTrendingKeys()));
        assertTrue(keys.existsByName("y"));
        assertFalse(keys.existsByName("q"));
        keys.deleteTrendingKey(entry(new TrendingItem(), 2, "y"));
        assertEquals(asList("z", "x"), names(keys.getAllTrendingKeys()));

        BookmarkManager bookmarks = new BookmarkManager(app);
        bookmarks.addBookmark(bookmark(1, "One", "https://one.example"));
        bookmarks.addBookmark(bookmark(2, "Two", "https://two.example"));
        assertEquals(asList("Two", "One"), names(bookmarks.getAllBookmarks()));
        assertTrue(bookmarks.isBookmarked("One"));
        assertFalse(bookmarks.isBookmarked("Three"));
        bookmarks.updateBookmark(bookmark(1, "Uno", "https://changed.example"));
        // deleteBookmark takes an id, here the "Two" entry's 2.
        bookmarks.deleteBookmark(2);
        assertEquals(asList("Uno"), names(bookmarks.getAllBookmarks()));
        assertEquals("https://one.example", bookmarks.getAllBookmarks().get(0).getUrl());
    }

    @Test
    public void fragmentSwitcherReplacesWithAndWithoutTheBackStack() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // android.R.id.content is the activity's root container and serves as the switcher's
        // target.
        FragmentSwitcher switcher = new FragmentSwitcher(activity, android.R.id.content);
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment first = new Fragment();
        Fragment second = new Fragment();
        // false replaces without a back stack entry. Passing true below adds one, and the count
        // goes from 0 to 1.
        switcher.replaceFragment(first, false);
        // Fragment transactions commit through the main looper, so idle runs them before the
        // check.
        idle();
        assertEquals(first, manager.findFragmentById(android.R.id.content));
        assertEquals(0, manager.getBackStackEntryCount());
        switcher.replaceFragment(second, true);
        idle();
        assertEquals(second, manager.findFragmentById(android.R.id.content));
        assertEquals(1, manager.getBackStackEntryCount());
        // The immediate form pops synchronously, so the next line already sees the first fragment
        // back.
        manager.popBackStackImmediate();
        assertEquals(first, manager.findFragmentById(android.R.id.content));
    }
}
