/*
 * Static helpers for activities: a network check, byte-size text, intents to open or share links
 * and videos, and dialogs that rename or delete a downloaded video along with its MediaStore row.
 * The video helpers link a VideoItem to its MediaStore row through the item's id, so that id must
 * be the row id for the update and delete to reach the right row.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

public class AppUtils {
    /** The setting that holds the config server's address, up to and including "?package=". */
    public static final String CONFIG_URL_PROPERTY = "adconfig.url";

    /**
     * Hidden strings are not decoded: the address comes from a setting instead, and is empty when
     * it is unset, so that a fetch from it fails and the defaults stand.
     */
    public static String decode(String hidden) {
        return System.getProperty(CONFIG_URL_PROPERTY, "");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, which counts as unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // The unit is the whole power of 1024 below the size: for 1536 bytes, log(1536)/log(1024)
        // is about 1.06, so unit is 1, the value 1536/1024 is 1.5 and the text is "1.5 KB".
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, unit), "KMGT".charAt(unit - 1));
    }

    public static void openLink(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Lets the user pick the browser that opens the url. */
    public static void openExternalLink(Activity activity, String url) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), "Open with"));
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The share text is the store page built from this app's own package name.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share app"));
    }

    /** Shares the video through its MediaStore row, or its file when it has none. */
    public static void shareVideo(Activity activity, String path) {
        // The file uri is the fallback; the query replaces it only when it finds a row whose DATA
        // column equals the path exactly.
        Uri uri = Uri.fromFile(new File(path));
        Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=?", new String[]{path}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(intent, "Share video"));
    }

    private static Uri videoUri(VideoItem item) {
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, item.getId());
    }

    /** Asks for a new name, then renames the file, keeping its extension, and its MediaStore row. */
    public static void renameVideo(final Activity activity, final VideoItem item) {
        final File file = new File(item.getFilePath());
        String fileName = file.getName();
        int dot = fileName.lastIndexOf('.');
        // Only a dot after the first character starts an extension: "clip.mp4" gives ".mp4" and
        // the field shows "clip", while ".nomedia" gives no extension and is shown whole.
        final String extension = dot > 0 ? fileName.substring(dot) : "";
        final EditText nameField = new EditText(activity);
        nameField.setText(dot > 0 ? fileName.substring(0, dot) : fileName);
        new AlertDialog.Builder(activity)
                .setTitle("Rename")
                .setView(nameField)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The extension is added back to the trimmed text, so the user cannot
                        // change it; typing "holiday" for "clip.mp4" gives "holiday.mp4".
                        String newName = nameField.getText().toString().trim() + extension;
                        File renamed = new File(file.getParentFile(), newName);
                        // A name that is only the extension means the field was empty; the checks
                        // run in order, so renameTo is tried only when the name is non-empty and
                        // no file has it yet.
                        if (newName.equals(extension) || renamed.exists() || !file.renameTo(renamed)) {
                            Toast.makeText(activity, "Can't rename this video", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The MediaStore row gets the new path and display name only after the
                        // file rename has succeeded, so the two stay in step.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Video.Media.DATA, renamed.getPath());
                        values.put(MediaStore.Video.Media.DISPLAY_NAME, newName);
                        activity.getContentResolver().update(videoUri(item), values, null, null);
                    }
                })
                .show();
    }

    /** Asks first, then deletes the file and its MediaStore row. */
    public static void deleteVideo(final Activity activity, final VideoItem item) {
        new AlertDialog.Builder(activity)
                .setTitle("Delete")
                .setMessage("Delete " + item.getName() + "?")
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new File(item.getFilePath()).delete();
                        // The row is found by the item's id through videoUri, not by its path.
                        activity.getContentResolver().delete(videoUri(item), null, null);
                    }
                })
                .show();
    }
}
