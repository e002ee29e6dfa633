/*
 * Plays a video from either a "url" extra or a "path" extra, and the URL takes precedence when
 * both are non-empty. A `MediaController` is attached in both cases and shown when the video view
 * is tapped. In the URL case playback starts once the media is prepared. In the path case `start`
 * is called at once. If both extras are null or empty, nothing is loaded.
 */
package com.video.social.dloader.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.video.social.dloader.R;

public class WatchVideoActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watch_video_fb);
		Intent i = getIntent();
		String url = i.getStringExtra("url");
		final VideoView videoView = findViewById(R.id.videoView);
		// A null or empty URL falls through to the local path branch.
		if (url != null && !url.equalsIgnoreCase("")) {
			try {
				final MediaController controller = new MediaController(this);
				controller.setAnchorView(videoView);
				Uri video = Uri.parse(url);
				videoView.setMediaController(controller);
				videoView.setVideoURI(video);
				videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						videoView.start();
					}
				});
				videoView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						controller.show();
					}
				});

			} catch (Exception e) {
				// Any exception while setting up the URL player shows this toast instead of
				// playing.
				Toast.makeText(this, "Error connecting", Toast.LENGTH_SHORT).show();
			}
		} else {
			String path = i.getStringExtra("path");
			if (path != null && !path.equalsIgnoreCase("")) {
				final MediaController controller = new MediaController(this);
				controller.setAnchorView(videoView);

				videoView.setMediaController(controller);
				videoView.setVideoPath(path);
				videoView.start();
				videoView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						controller.show();
					}
				});
			}
		}
	}


}
