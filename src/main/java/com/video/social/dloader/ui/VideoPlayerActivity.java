/*
 * Plays a local video file named by the "videofilename" extra, using custom controls: play/pause,
 * jumps back and forward, a seek bar and time labels. A `PlaybackState` object keeps the file name
 * and position across configuration changes. `onPause` stores the current position and `onResume`
 * seeks back to it. A single `ProgressUpdater` reposts itself every second to refresh the labels
 * and seek bar. Seeks remove it and schedule it again. The title comes from a media store lookup
 * on the file path.
 */
package com.video.social.dloader.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.video.social.dloader.R;

import java.io.File;

import unnamed.PlaybackState;
import unnamed.SizeFormatter;

public class VideoPlayerActivity extends AppCompatActivity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	private VideoView videoView;

	ImageView playPauseButton;
	ImageView prevButton;
	ImageView nextButton;
	ImageView backButton;

	private TextView currentTimeText;
	private TextView totalTimeText;
	private TextView nameText;

	private SeekBar seekBar;
	/**
	 * Replaced in `onCreate` by the retained instance when the activity is recreated after a
	 * configuration change.
	 */
	private PlaybackState playbackState = new PlaybackState();
	/**
	 * Starts as true because `onCreate` begins playback right away.
	 */
	boolean playing = true;
	/**
	 * Position at the last pause, used to resume; `CompletionListener` resets it to 0.
	 */
	int savedPosition;

	/**
	 * The jump size for the back and forward buttons, 5000 ms or 5 seconds.
	 */
	private int skipMillis = 5000;
	private Handler handler = new Handler();
	private Runnable progressUpdater = new ProgressUpdater();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player_activity);
		if (getLastCustomNonConfigurationInstance() != null) {
			playbackState = (PlaybackState) getLastCustomNonConfigurationInstance();
		}
		Bundle extras = getIntent().getExtras();
		// The "videofilename" extra is required: extras are used without a null check, and the
		// name is overwritten on every create.
		playbackState.setFileName(extras.getString("videofilename"));
		videoView = findViewById(R.id.videoView);
		videoView.setVideoURI(Uri.fromFile(new File(playbackState.getFileName())));

		playPauseButton = findViewById(R.id.btn_play_pause);
		playPauseButton.setOnClickListener(this);
		prevButton = findViewById(R.id.btn_prev_time);
		prevButton.setOnClickListener(this);
		nextButton = findViewById(R.id.btn_next_time);
		nextButton.setOnClickListener(this);
		backButton = findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		currentTimeText = findViewById(R.id.txt_current_time);
		totalTimeText = findViewById(R.id.txt_total_time);
		currentTimeText.setText("0:00");
		totalTimeText.setText("0:00");

		nameText = findViewById(R.id.txt_name);
		loadVideoName(playbackState.getFileName());

		seekBar = findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(this);

		videoView.setOnCompletionListener(new CompletionListener());
		videoView.requestFocus();
		videoView.start();

		// The first refresh of the labels and seek bar runs one second after start.
		scheduleProgressUpdate();
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		Log.i("VideoView", "In on retain");
		return playbackState;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("VideoView", "In on resume");
		videoView.seekTo(playbackState.getPosition());
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("VideoView", "In on pause");
		// Paired with `onResume`, so playback picks up where it left off after the activity is
		// paused or recreated.
		playbackState.setPosition(videoView.getCurrentPosition());
	}

	@Override
	protected void onDestroy() {
		// Removing the pending runnable stops the once-a-second loop, so it no longer touches
		// views of a destroyed activity.
		handler.removeCallbacks(progressUpdater);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_play_pause:
				if (videoView != null) {
					if (playing) {
						playing = false;
						playPauseButton.setImageResource(R.drawable.ic_play);
						savedPosition = videoView.getCurrentPosition();
						videoView.pause();
					} else {
						playing = true;
						playPauseButton.setImageResource(R.drawable.ic_pause);
						// Resumes from the pause point unless that point is at or past the end. In
						// that case it restarts from 0.
						if (savedPosition < videoView.getDuration()) {
							videoView.seekTo(savedPosition);
							videoView.start();
						} else {
							videoView.seekTo(0);
							videoView.start();
						}
					}
				}
				break;
			case R.id.btn_prev_time:
				if (videoView != null) {
					seekToPosition(videoView.getCurrentPosition() - skipMillis);
				}
				break;
			case R.id.btn_next_time:
				if (videoView != null) {
					seekToPosition(videoView.getCurrentPosition() + skipMillis);
				}
				break;
			case R.id.btn_back:
				finish();
				break;
		}
	}

	private void seekToPosition(int seekMillis) {
		// Clamps the target to the range [0, duration]. For example, with a 60000 ms video at
		// 58000, forward gives 63000, clamped to 60000. At 3000, back gives -2000, clamped to 0.
		if (seekMillis > videoView.getDuration()) {
			seekMillis = videoView.getDuration();
		}
		if (seekMillis <= 0) {
			seekMillis = 0;
		}

		// The pending refresh is cancelled before seeking and rescheduled afterwards, so a refresh
		// already queued does not set the seek bar and label from the pre-seek position.
		handler.removeCallbacks(progressUpdater);

		videoView.seekTo(seekMillis);
		seekBar.setProgress(seekMillis);
		currentTimeText.setText(SizeFormatter.formatTime(seekMillis));

		scheduleProgressUpdate();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}


	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops updates while the user drags, so the updater does not move the thumb under the
		// finger.
		handler.removeCallbacks(progressUpdater);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		handler.removeCallbacks(progressUpdater);
		// Seek bar progress is in milliseconds because `ProgressUpdater` sets its max to the video
		// duration.
		videoView.seekTo(seekBar.getProgress());

		scheduleProgressUpdate();
	}

	public void scheduleProgressUpdate() {
		handler.postDelayed(progressUpdater, 1000);
	}

	/**
	 * Finds the media store row whose DATA column equals the path and builds its content URI. If
	 * there is no row, it inserts one for the path to get a URI. It then queries that URI for
	 * `DISPLAY_NAME` and shows it in `nameText`. If the second query finds nothing, the label is
	 * left unchanged.
	 */
	public void loadVideoName(String videoPath) {
		String[] mediaProjection = {MediaStore.Video.VideoColumns._ID};
		Cursor cursor = getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				mediaProjection, MediaStore.Video.VideoColumns.DATA + "=? ",
				new String[]{videoPath}, null);
		Uri uri;
		if(cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
			cursor.close();
			uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id + "");
		}
		else {
			if (cursor != null) {
				cursor.close();
			}
			ContentValues values = new ContentValues();
			values.put(MediaStore.Video.Media.DATA, videoPath);
			// This insert adds the file to the device media store as a side effect of showing its
			// name.
			uri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		}

		String[] projection = new String[] {
				MediaStore.Video.VideoColumns._ID,
				MediaStore.Video.VideoColumns.DISPLAY_NAME,
				MediaStore.Video.VideoColumns.DATA,
				MediaStore.Video.Media.DURATION
		};
		String selection = MediaStore.Video.VideoColumns.DATA + "=?";
		String[] selectionArgs = new String[] {videoPath};
		String orderBy = null;

		CursorLoader mediaCursorLoader = new CursorLoader(this, uri, projection, selection, selectionArgs, orderBy);
		// `loadInBackground` is called directly, so the query runs on the calling thread, which
		// here is the main thread.
		Cursor mediaCursor = mediaCursorLoader.loadInBackground();
		if (mediaCursor != null && mediaCursor.moveToFirst()) {
			// `projection[1]` is the `DISPLAY_NAME` column.
			String displayName = mediaCursor.getString(mediaCursor.getColumnIndex(projection[1]));
			nameText.setText(displayName);
		}
		if (mediaCursor != null) {
			mediaCursor.close();
		}
	}

	public class ProgressUpdater implements Runnable {
		@Override
		public void run() {
			long durationMillis = videoView.getDuration();
			long millis = videoView.getCurrentPosition();

			totalTimeText.setText(SizeFormatter.formatTime(durationMillis));
			currentTimeText.setText(SizeFormatter.formatTime(millis));
			// Setting the max to the duration makes seek bar progress equal to the position in
			// milliseconds.
			seekBar.setMax(videoView.getDuration());
			seekBar.setProgress(videoView.getCurrentPosition());

			// Reposts itself, so the refresh repeats every second until `removeCallbacks` cancels
			// it.
			handler.postDelayed(this, 1000);
		}
	}

	class CompletionListener implements MediaPlayer.OnCompletionListener {
		private CompletionListener() {
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			playPauseButton.setImageResource(R.drawable.ic_play);
			// With the position at 0 and `playing` false, the next play tap restarts from the
			// beginning.
			savedPosition = 0;
			playing = false;
		}
	}
}
