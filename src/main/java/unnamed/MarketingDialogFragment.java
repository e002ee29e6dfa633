/*
 * Builds a non-cancelable "New App" promotion dialog from a semicolon-separated string passed in
 * the arguments under "strVersionApp". Fields 1 to 4 of that string give the package name, title,
 * description and icon URL, which fill the inflated layout. Picasso loads the icon, with the
 * launcher icon as both placeholder and error image. Pressing Ok opens the store page for that
 * package and broadcasts AppConstants.ACTION_UPDATE.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.video.social.dloader.R;

public class MarketingDialogFragment extends DialogFragment {

    private String packageName = "", appDescription = "", appTitle = "";
    private String versionInfo = "";
    private String imageUrl = "";
    private ImageView appIconView;
    private TextView titleView, descriptionView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(getActivity());
    }

    private Dialog createDialog(final FragmentActivity activity) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // getString yields null when the key is absent; TextUtils.isEmpty treats null as
            // empty, so the fields keep their "" defaults.
            versionInfo = bundle.getString("strVersionApp");
        }
        if (!TextUtils.isEmpty(versionInfo)) {
            // Field 0 is ignored, and the string needs at least five fields. Example:
            // "v;com.demo.app;Demo;Try it;icon.png" gives package com.demo.app, title Demo,
            // description Try it and image icon.png.
            String[] info = versionInfo.split(";");
            packageName = info[1];
            appTitle = info[2];
            appDescription = info[3];
            imageUrl = info[4];
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.activity_marketing, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("New App");
        // Back presses and outside taps don't dismiss it, and Ok is the only button.
        builder.setCancelable(false);
        builder.setView(view);
        appIconView = view.findViewById(R.id.imageView);
        titleView = view.findViewById(R.id.tvTitle);
        descriptionView = view.findViewById(R.id.tvDescription);
        titleView.setText("" + appTitle);
        descriptionView.setText("" + appDescription);
        // An exception from starting the image load is only logged, so the dialog is still built.
        try {
            Picasso.with(getActivity())
                    .load(imageUrl)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher).
                    into(appIconView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                startActivity(intent);
                getActivity().sendBroadcast(new Intent(AppConstants.ACTION_UPDATE));
            }
        });
        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
