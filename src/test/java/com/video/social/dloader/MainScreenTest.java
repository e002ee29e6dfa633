/*
 * Robolectric tests of the main screen: its four tabs, the marketing dialog built from the
 * "strVersionApp" extra, the Online list as picked by the stored site filter and first-site flag,
 * site taps with their ad attempts and the offline toast, and each row of the More tab. Views are
 * reached through the ViewPager's TabPagerAdapter: tabs() fetches the adapter and list() looks
 * inside a tab fragment's view. Settings are written through AdConfig before the activity is
 * started, so the screen finds them when it builds its lists.
 */
package com.video.social.dloader;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.video.social.dloader.ui.ApplockActivity;
import com.video.social.dloader.ui.GuideActivity;
import com.video.social.dloader.ui.OnlineWebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdConfig;
import unnamed.AppConstants;
import unnamed.OnlineSiteAdapter;
import unnamed.TabPagerAdapter;

public class MainScreenTest extends AppTestBase {
    /**
     * Play Store details link prefix. Appending a package name gives the address the app is
     * expected to open, as in the marketing dialog and the Rate row.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    /**
     * Casts the pager's adapter, so a pager using any other adapter fails here with
     * ClassCastException.
     */
    private static TabPagerAdapter tabs(MainActivity main) {
        return (TabPagerAdapter) ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter();
    }

    /**
     * Asks the adapter for the tab's fragment and searches its view. A fragment's getView() is
     * null until its view is created, so the tab must already be built.
     */
    private static RecyclerView list(MainActivity main, int tab) {
        return tabs(main).getItem(tab).getView().findViewById(R.id.recycleView);
    }

    @Test
    public void mainShowsFourTabsAndNoDialogWithoutVersion() throws Exception {
        MainActivity main = launchMain();
        TabPagerAdapter tabs = tabs(main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getCount(); i++) {
            titles.add(tabs.getPageTitle(i).toString());
        }
        assertEquals(asList("Online", "Videos", "Bookmarks", "More"), titles);
        // No "strVersionApp" extra was passed, so no fragment tagged "marketing" may be added.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("marketing"));
    }

    @Test
    public void marketingDialogOpensTheStoreAndClosesMain() throws Exception {
        // The extra is split on semicolons. The asserts below show the second field becoming the
        // store package and the third and fourth the dialog's title and text.
        Intent intent = new Intent(app, MainActivity.class).putExtra("strVersionApp", "2;com.example.app;New title;New text;icon");
        MainActivity main = startFrom(intent, MainActivity.class);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("marketing")).getDialog();
        assertEquals("New title", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("New text", ((TextView) dialog.findViewById(R.id.tvDescription)).getText().toString());
        // Pressing the positive button must both open STORE + "com.example.app" and finish the
        // main activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(STORE + "com.example.app", nextStarted().getDataString());
        assertTrue(main.isFinishing());
    }

    /**
     * Writes both settings, starts a fresh MainActivity and waits until the Online adapter reports
     * rows. It then returns their titles in list order.
     */
    private List<String> sites(int filter, int firstSiteFlag) throws Exception {
        AdConfig config = new AdConfig(app);
        config.setSiteFilter(filter);
        config.setFirstSiteFlag(firstSiteFlag);
        MainActivity main = startFrom(new Intent(app, MainActivity.class), MainActivity.class);
        OnlineSiteAdapter adapter = (OnlineSiteAdapter) list(main, 0).getAdapter();
        idleUntil(() -> adapter.getItemCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            titles.add(adapter.getItem(i).getTitle());
        }
        return titles;
    }

    @Test
    public void siteFilterChoosesTheRows() throws Exception {
        // Filter 1 gives Instagram and Twitter, and first-site flag 1 puts Facebook ahead of them.
        // Filter 7 gives the same three rows as filter 1.
        assertEquals(asList("Instagram", "Twitter"), sites(1, 0));
        assertEquals(asList("Facebook", "Instagram", "Twitter"), sites(1, 1));
        assertEquals(asList("Facebook", "Instagram", "Twitter"), sites(7, 1));
        List<String> all = asList("Facebook", "Vimeo", "Dailymotion", "Instagram", "Twitter", "vuclip",
                "Liveleak", "vshow", "Flipagram", "Funny or Die", "tune.pk", "tumblr");
        // Filter 3 gives all twelve sites. With flag 0 only Facebook goes, so subList(1, 12) is
        // the last eleven.
        assertEquals(all, sites(3, 1));
        assertEquals(all.subList(1, 12), sites(3, 0));
        List<String> noVimeo = new ArrayList<>(all);
        noVimeo.remove("Vimeo");
        // Filter 2 is the full list without Vimeo. Flag 0 again drops only Facebook, leaving ten.
        assertEquals(noVimeo, sites(2, 1));
        assertEquals(noVimeo.subList(1, 11), sites(2, 0));
    }

    @Test
    public void siteTapTriesAnAdOnTheFirstAndThirdTapAndOpensThePage() throws Exception {
        // With the default config, row 0 is Instagram, as the asserts on each started intent show.
        RecyclerView sites = list(launchMain(), 0);
        for (int tap = 0; tap < 4; tap++) {
            // The dialog count is taken before each tap, so a rise means that tap tried an ad.
            // Expected true on taps 0 and 2 and false on taps 1 and 3, while every tap still opens
            // OnlineWebActivity.
            int dialogs = ShadowDialog.getShownDialogs().size();
            row(sites, 0).performClick();
            Intent web = nextStarted();
            assertEquals(OnlineWebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("https://www.instagram.com", web.getStringExtra("urlOpen"));
            assertEquals("Instagram", web.getStringExtra("title"));
            assertEquals("tap " + tap, tap == 0 || tap == 2, ShadowDialog.getShownDialogs().size() > dialogs);
        }
    }

    @Test
    public void offlineTapShowsAToast() throws Exception {
        RecyclerView sites = list(launchMain(), 0);
        // A null active network makes the app see no connection, so the tap must start nothing and
        // show a toast instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row(sites, 1).performClick();
        // Runs queued main-looper work so that a posted toast has been shown before it is read.
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("No Internet connection. Please check and try again!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps one More row and returns the intent that the tap started.
     */
    private Intent clickMore(RecyclerView more, int position) throws Exception {
        row(more, position).performClick();
        return nextStarted();
    }

    @Test
    public void moreRowsOpenTheirScreens() throws Exception {
        // Developer id written before launch; row 5 must build the developer page link from it.
        new AdConfig(app).setDeveloperId("Dev");
        MainActivity main = launchMain();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3);
        RecyclerView more = list(main, 3);
        // The store details link for this app's own package, expected from the Rate, Update and
        // Share rows.
        String self = STORE + app.getPackageName();

        // Rows in order: 0 app lock settings, 1 guide, 2 rate, 3 update, 4 share, 5 developer
        // page, 6 About.
        assertEquals(ApplockActivity.class.getName(), clickMore(more, 0).getComponent().getClassName());
        Intent guide = clickMore(more, 1);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // The guide intent is also started, and its first TextView must mention "Download".
        GuideActivity guideScreen = startFrom(guide, GuideActivity.class);
        assertTrue(find(guideScreen.findViewById(android.R.id.content), TextView.class).getText().toString().contains("Download"));

        Intent rate = clickMore(more, 2);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(self, rate.getDataString());
        Intent update = clickMore(more, 3);
        // Update wraps a view intent for self in a chooser, unlike Rate, which starts it directly.
        assertEquals(Intent.ACTION_CHOOSER, update.getAction());
        assertEquals(self, ((Intent) update.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        // Share's chooser carries an ACTION_SEND intent whose text is the app's own store link.
        Intent share = ((Intent) clickMore(more, 4).getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(self, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://play.google.com/store/apps/developer?id=Dev", clickMore(more, 5).getDataString());

        // Row 6 opens a dialog rather than an activity, so its texts are read from the latest
        // dialog's decor view.
        row(more, 6).performClick();
        List<String> about = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(about.toString(), about.containsAll(asList("About", "Video Downloader", "Version : 1.0")));
    }

    @Test
    public void folderIsShownAndWithoutAFileAppAToast() throws Exception {
        MainActivity main = launchMain();
        View more = tabs(main).getItem(3).getView();
        // The folder label must end with the app's folder path.
        assertTrue(((TextView) more.findViewById(R.id.txt_folder)).getText().toString().endsWith(AppConstants.FOLDER_PATH));
        more.findViewById(R.id.view_folder).performClick();
        // With no app able to open the folder, the tap shows a toast and starts nothing; the
        // assertFalse on "not null" below just asserts null.
        assertEquals("You're no any file explorer app installed on your device", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(app).getNextStartedActivity() != null);
    }
}
