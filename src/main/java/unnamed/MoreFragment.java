/*
 * Builds a menu screen. It shows the download folder path, opens that folder in a file explorer
 * when tapped, and lists rows from MoreMenuAdapter whose click positions map to actions. Positions
 * 0 and 1 start ApplockActivity and GuideActivity. Positions 2 to 5 open store pages or share the
 * app through AppUtils, and 6 builds an About dialog in code showing the app name and version.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.video.social.dloader.R;
import com.video.social.dloader.ui.ApplockActivity;
import com.video.social.dloader.ui.GuideActivity;

public class MoreFragment extends BaseFragment {
    private MoreMenuAdapter moreAdapter;
    private RecyclerView recyclerView;
    private AdConfig appPrefs;
    /**
     * Built when the fragment object is constructed, from the external storage root plus
     * AppConstants.FOLDER_PATH. The same string is both the displayed text and the URI openFolder
     * sends.
     */
    String folderUri = Environment.getExternalStorageDirectory().getPath() + AppConstants.FOLDER_PATH;

    @Override
    protected void initViews(View view) {
        // Created here rather than at construction because activity is only set once the fragment
        // is attached.
        appPrefs = new AdConfig(activity);
        View folderView = view.findViewById(R.id.view_folder);
        folderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFolder();
            }
        });
        TextView folderText = view.findViewById(R.id.txt_folder);
        folderText.setText(folderUri);
        moreAdapter = new MoreMenuAdapter(activity);
        recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(moreAdapter);
        moreAdapter.setOnItemClickListener(new MoreMenuAdapter.OnMenuItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Qualified because, inside the anonymous class, the listener's own
                // onItemClick(View, int) hides the fragment's one-argument method by name.
                MoreFragment.this.onItemClick(position);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.more_fragment;
    }

    public void onItemClick(int position) {
        // Positions outside 0 to 6 do nothing.
        switch (position) {
            case 0:
                Intent intent = new Intent(getActivity(), ApplockActivity.class);
                getActivity().startActivity(intent);
                break;
            case 1:
                Intent intent2 = new Intent(getActivity(), GuideActivity.class);
                getActivity().startActivity(intent2);
                break;
            case 2:
                // Cases 2 and 3 build the same store URL from this app's package name but hand it
                // to different AppUtils methods.
                AppUtils.openLink(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                break;
            case 3:
                AppUtils.openExternalLink(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                break;
            case 4:
                AppUtils.shareApp(activity);
                break;
            case 5:
                // The developer page id comes from AdConfig rather than being fixed in code.
                AppUtils.openLink(activity, "https://play.google.com/store/apps/developer?id=" + appPrefs.getDeveloperId());
                break;
            case 6:
                showAboutDialog();
                break;
        }
    }

    private void showAboutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("About");
        LinearLayout mainLayout = new LinearLayout(activity);
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // Padding values are raw pixels, while setTextSize below takes sp, so spacing and text
        // scale differently across screen densities.
        mainLayout.setPadding(80, 50, 50, 0);

        TextView appName = new TextView(activity);
        appName.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        appName.setTextColor(Color.WHITE);
        appName.setTextSize(18);
        appName.setText("" + activity.getResources().getString(R.string.app_name));

        TextView versionName = new TextView(activity);
        versionName.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        versionName.setTextColor(Color.WHITE);
        versionName.setTextSize(16);
        // If the package lookup throws, the version line stays empty and the dialog still shows.
        try {
            versionName.setText("Version : " + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mainLayout.addView(appName);
        mainLayout.addView(versionName);

        builder.setView(mainLayout);
        // A null listener means Ok simply dismisses the dialog.
        builder.setNegativeButton("Ok", null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void openFolder() {
        Uri selectedUri = Uri.parse(folderUri);
        Intent fileExploreIntent = new Intent(Intent.ACTION_VIEW);
        fileExploreIntent.setDataAndType(selectedUri, "resource/*");
        // Checked first because starting an intent that no installed app resolves throws
        // ActivityNotFoundException; the toast covers that case.
        if (fileExploreIntent.resolveActivityInfo(activity.getPackageManager(), 0) != null) {
            startActivity(fileExploreIntent);
        } else {
            Toast.makeText(activity, "You're no any file explorer app installed on your device", Toast.LENGTH_SHORT).show();
        }
    }
}
