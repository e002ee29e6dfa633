/*
 * Tests the Videos tab, which is pager index 1, and its two player screens. Videos are registered
 * through addVideo with a folder, name, duration and size, and the tab lists only those in
 * FOLDER_PATH. openVideosTab sets the main, list and tab fields that openMenu and the asserts rely
 * on, so each test calls it before touching rows. Row menus are popups read through popupTitles
 * and clickPopupItem, while Rename and Delete confirm through dialog buttons.
 */
package com.video.social.dloader;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.AppConstants.FOLDER_PATH;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.video.social.dloader.ui.VideoPlayerActivity;
import com.video.social.dloader.ui.WatchVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;

import unnamed.AdConfig;
import unnamed.TabPagerAdapter;
import unnamed.VideoListAdapter;

public class VideosTest extends AppTestBase {
    /**
     * Set by openVideosTab; null until it runs.
     */
    private MainActivity main;
    private RecyclerView list;
    private View tab;

    /**
     * Waits until the adapter has exactly rows items, so a different count keeps the wait going
     * rather than passing.
     */
    private VideoListAdapter openVideosTab(int rows) throws Exception {
        main = launchMain();
        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        tab = ((TabPagerAdapter) pager.getAdapter()).getItem(1).getView();
        list = tab.findViewById(R.id.recycleView);
        VideoListAdapter adapter = (VideoListAdapter) list.getAdapter();
        idleUntil(() -> adapter.getItemCount() == rows);
        return adapter;
    }

    /**
     * Opens the popup menu of the first row; needs list to be set.
     */
    private void openMenu() throws Exception {
        row(list, 0).findViewById(R.id.menu_item).performClick();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void videosTabListsTheFolderAndARowPlaysItsFile() throws Exception {
        File clip = addVideo(FOLDER_PATH, "clip.mp4", 83000, 3 * 1024 * 1024);
        // Outside the app folder, so it must not appear; the tab is expected to hold just one row.
        addVideo("/Movies/", "other.mp4", 1000, 10);
        openVideosTab(1);
        View row = row(list, 0);
        // 83000 ms is 83 s, shown as 1:23, and 3 × 1024 × 1024 bytes is shown as 3.0 MB.
        assertEquals(asList("clip.mp4", "1:23", "3.0 MB"),
                asList(text(row, R.id.txt_name), text(row, R.id.txt_duration), text(row, R.id.txt_size)));
        assertEquals(View.GONE, tab.findViewById(R.id.txt_empty).getVisibility());

        row.performClick();
        Intent watch = nextStarted();
        assertEquals(clip.getPath(), watch.getStringExtra("path"));
        WatchVideoActivity player = startFrom(watch, WatchVideoActivity.class);
        // The row passes the file path, and the watch screen hands that same path to its
        // VideoView.
        assertEquals(clip.getPath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());
    }

    @Test
    public void rowMenuPlaysSharesAndShowsEditByTheFlag() throws Exception {
        File clip = addVideo(FOLDER_PATH, "clip.mp4", 1000, 10);
        openVideosTab(1);
        openMenu();
        // With the edit flag at its default, Edit is not among the items.
        assertEquals(asList("Play", "Share", "Rename", "Delete"), popupTitles(main));
        clickPopupItem(main, "Play");
        Intent play = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.getPath(), play.getStringExtra("videofilename"));

        openMenu();
        clickPopupItem(main, "Share");
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        // The shared stream is the video's MediaStore content Uri, not a file Uri.
        assertEquals(Uri.parse("content://media/external/video/media/1"), share.getParcelableExtra(Intent.EXTRA_STREAM));

        AdConfig config = new AdConfig(app);
        // With the flag at 1 and a package set, reopening the menu adds Edit, which opens that
        // package's store page.
        config.setEditAppFlag(1);
        config.setEditAppPackage("com.example.editor");
        openMenu();
        assertTrue(popupTitles(main).contains("Edit"));
        clickPopupItem(main, "Edit");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.editor", nextStarted().getDataString());
    }

    @Test
    public void renameAndDeleteChangeTheFileTheRowAndTheList() throws Exception {
        File clip = addVideo(FOLDER_PATH, "clip.mp4", 1000, 10);
        VideoListAdapter adapter = openVideosTab(1);
        openMenu();
        clickPopupItem(main, "Rename");
        EditText name = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
        // The rename box is prefilled without the extension, and the new name keeps ".mp4".
        assertEquals("clip", name.getText().toString());
        name.setText("holiday");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        File renamed = new File(clip.getParent(), "holiday.mp4");
        assertFalse(clip.exists());
        assertTrue(renamed.exists());
        // The row picks up the new path only after queued work runs, so the test waits for it.
        idleUntil(() -> adapter.getItems().get(0).getFilePath().equals(renamed.getPath()));
        assertEquals("holiday.mp4", adapter.getItems().get(0).getName());

        openMenu();
        clickPopupItem(main, "Delete");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(renamed.exists());
        // Delete must remove the MediaStore row as well as the file.
        Cursor rows = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        assertEquals(0, rows.getCount());
        rows.close();
        idleUntil(() -> adapter.getItemCount() == 0);
        // With no rows left, the empty message is shown again.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.txt_empty).getVisibility());
    }

    @Test
    public void playerShowsTheNameClampsSkipsSeeksAndToggles() throws Exception {
        File clip = addVideo(FOLDER_PATH, "clip.mp4", 20000, 10);
        Intent intent = new Intent(app, VideoPlayerActivity.class).putExtra("videofilename", clip.getPath());
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        VideoPlayerActivity player = controller.get();
        idle();
        assertEquals("clip.mp4", ((TextView) player.findViewById(R.id.txt_name)).getText().toString());
        VideoView video = player.findViewById(R.id.videoView);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(Uri.fromFile(clip).toString(), shadow.getVideoURIString());
        // The shadow starts with no duration, so it is set to the clip's 20000 ms to let the skip
        // buttons clamp against it.
        shadow.setDuration(20000);

        video.seekTo(2000);
        player.findViewById(R.id.btn_prev_time).performClick();
        // Skipping back from 2000 lands at 0, so the skip stops at the start.
        assertEquals(0, video.getCurrentPosition());
        video.seekTo(18000);
        player.findViewById(R.id.btn_next_time).performClick();
        // Skipping ahead from 18000 stops at the 20000 ms end, shown as 0:20.
        assertEquals(20000, video.getCurrentPosition());
        assertEquals("0:20", ((TextView) player.findViewById(R.id.txt_current_time)).getText().toString());

        // The total time label is filled by queued work, so the test waits for it.
        idleUntil(() -> ((TextView) player.findViewById(R.id.txt_total_time)).getText().toString().equals("0:20"));
        SeekBar seekBar = player.findViewById(R.id.seekBar);
        seekBar.setProgress(7000);
        // Called directly after setProgress to stand for the end of a drag; the player then seeks
        // to the bar's 7000.
        player.onStopTrackingTouch(seekBar);
        assertEquals(7000, video.getCurrentPosition());

        ImageView playPause = player.findViewById(R.id.btn_play_pause);
        playPause.performClick();
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        assertEquals(R.drawable.ic_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertEquals(R.drawable.ic_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        // Pausing and resuming leave the position where it was.
        assertEquals(7000, video.getCurrentPosition());
        // Recreating the activity, as on rotation, must keep the 7000 ms position.
        VideoView turned = controller.recreate().get().findViewById(R.id.videoView);
        assertEquals(7000, turned.getCurrentPosition());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After destroy and five idle seconds, no main-looper task is left, so the player's timed
        // updates stopped with it.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        player.findViewById(R.id.btn_back).performClick();
        // The back button finishes the player.
        assertTrue(player.isFinishing());
    }
}
