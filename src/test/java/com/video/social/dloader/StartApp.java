/*
 * Walks the launch chain a user would see, following each started intent until a MainActivity is
 * reached. It then captures any open dialog and every tab in turn. show() prints a screen's texts
 * and writes a PNG. The screens counter numbers the files so they sort in the order shown.
 */
package com.video.social.dloader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.video.social.dloader.ui.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.ConfigServer;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.TabPagerAdapter;

/**
 * Starts the app as a phone would: `mvn -B test -Dtest=StartApp`. It runs the config stand-in and
 * points the app at it, registers the MediaStore stand-in with one downloaded video, then opens
 * StartActivity and each activity that the app starts, printing what each screen shows and saving
 * a picture of it under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
    /**
     * Counts pictures written. show() increments it before use, so the first file is numbered 01.
     */
    private int screens = 0;

    @Test
    public void start() throws Exception {
        ConfigServer server = new ConfigServer(new File("stubs/config"));
        // Set before StartActivity is built, so the app fetches its config from this server.
        System.setProperty(AppUtils.CONFIG_URL_PROPERTY, server.url());
        // One 83000 ms, 3 MB video in the app folder, so the Videos tab has a row to show.
        addVideo(AppConstants.FOLDER_PATH, "sample.mp4", 83000, 3 * 1024 * 1024);

        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        // Each pass starts the activity named by the last started intent, so the loop ends only
        // once the chain arrives at MainActivity.
        while (!(activity instanceof MainActivity)) {
            Intent next = nextStarted();
            activity = startFrom(next, Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class));
            show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show("Dialog", dialog.getWindow().getDecorView());
        }
        ViewPager pager = activity.findViewById(R.id.viewPager);
        TabPagerAdapter tabs = (TabPagerAdapter) pager.getAdapter();
        for (int i = 0; i < tabs.getCount(); i++) {
            pager.setCurrentItem(i);
            // Lets the newly selected tab finish its queued work before it is printed and drawn.
            idle();
            show("Tab " + tabs.getPageTitle(i), tabs.getItem(i).getView());
        }
        server.stop();
    }

    private void show(String name, View view) throws Exception {
        System.out.println("== " + name + ":");
        for (String text : texts(view)) {
            System.out.println("  " + text);
        }
        View root = view.getRootView();
        // Sized to the root view; an unmeasured root of zero width or height makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Spaces become dashes, so a third screen named "Tab Online" is saved as
        // 03-Tab-Online.png.
        File file = new File("target/screens", String.format("%02d-%s.png", ++screens, name.replace(' ', '-')));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
