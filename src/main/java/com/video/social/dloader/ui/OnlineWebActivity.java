package com.video.social.dloader.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.video.social.dloader.R;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.BookmarkItem;
import unnamed.BookmarkManager;
import unnamed.HistoryItem;
import unnamed.JsScripts;
import unnamed.SearchHistoryAdapter;
import unnamed.SearchHistoryManager;

/**
 * Browses a site ("urlOpen", titled "title"). After each page load the site's script binds its
 * videos to the "app" interface, which offers to download or watch the video. An address field
 * with its search history, and a bookmark button.
 */
public class OnlineWebActivity extends AppCompatActivity {
	private WebView webView;
	private EditText addressField;
	private RecyclerView historyList;
	private SearchHistoryAdapter historyAdapter;
	private SearchHistoryManager historyManager;
	private BookmarkManager bookmarkManager;
	/** The address of the page shown last, which the links that its script hands over are relative to. */
	private String pageUrl;

	private final BroadcastReceiver historyEmptyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			historyList.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_web);
		setTitle(getIntent().getStringExtra("title"));
		historyManager = new SearchHistoryManager(this);
		bookmarkManager = new BookmarkManager(this);

		addressField = findViewById(R.id.edt_address);
		addressField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				openAddress(v.getText().toString());
				return true;
			}
		});
		addressField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showHistory();
				}
			}
		});

		historyList = findViewById(R.id.recycleView);
		historyList.setLayoutManager(new LinearLayoutManager(this));
		historyAdapter = new SearchHistoryAdapter(this);
		historyList.setAdapter(historyAdapter);
		historyAdapter.setOnItemClickListener(new SearchHistoryAdapter.SearchHistoryItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				openAddress(historyAdapter.getItems().get(position).getName());
			}
		});
		registerReceiver(historyEmptyReceiver, new IntentFilter(AppConstants.ACTION_SEARCH_HISTORY_EMPTY));

		findViewById(R.id.btn_bookmark).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addBookmark();
			}
		});

		webView = findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new VideoInterface(), "app");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pageUrl = url;
				addressField.setText(url);
				view.loadUrl(scriptFor(url));
			}
		});
		webView.loadUrl(getIntent().getStringExtra("urlOpen"));
	}

	/** The script that finds the videos of the site that the url belongs to. */
	private static String scriptFor(String url) {
		if (url.contains("m.facebook")) {
			return JsScripts.inlineVideoScript;
		} else if (url.contains("instagram")) {
			return JsScripts.videoSiblingScript;
		} else if (url.contains("twitter")) {
			return JsScripts.videoSourceScript;
		}
		return JsScripts.sourceMp4Script;
	}

	/** Loads an entered address and keeps it in the search history, once by name. */
	private void openAddress(String address) {
		address = address.trim();
		if (address.isEmpty()) {
			return;
		}
		if (historyManager.findByName(address).getName() == null) {
			ArrayList<HistoryItem> history = historyManager.getAllSearchHistory();
			HistoryItem item = new HistoryItem();
			// The history comes highest id first, so the next id is one above the first.
			item.setId(history.isEmpty() ? 1 : history.get(0).getId() + 1);
			item.setName(address);
			historyManager.addSearchHistory(item);
		}
		historyList.setVisibility(View.GONE);
		webView.loadUrl(address.contains("://") ? address : "http://" + address);
	}

	private void showHistory() {
		ArrayList<HistoryItem> history = historyManager.getAllSearchHistory();
		historyAdapter.setItems(history);
		historyList.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/** Bookmarks the page under its title, or its url when it has none; a name is taken once. */
	private void addBookmark() {
		String url = webView.getUrl();
		String name = webView.getTitle() == null || webView.getTitle().isEmpty() ? url : webView.getTitle();
		if (bookmarkManager.isBookmarked(name)) {
			Toast.makeText(this, "This page is bookmarked already", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<BookmarkItem> bookmarks = bookmarkManager.getAllBookmarks();
		BookmarkItem item = new BookmarkItem();
		// The bookmarks come highest id first, so the next id is one above the first.
		item.setId(bookmarks.isEmpty() ? 1 : bookmarks.get(0).getId() + 1);
		item.setName(name);
		item.setUrl(url);
		bookmarkManager.addBookmark(item);
		sendBroadcast(new Intent(AppConstants.ACTION_REFRESH_BOOKMARKS));
		Toast.makeText(this, "Bookmarked", Toast.LENGTH_SHORT).show();
	}

	/** The link resolved against the page it came from; a link of its own scheme (blob:) as it is. */
	private String absolute(String link) {
		try {
			return new URL(new URL(pageUrl), link).toString();
		} catch (MalformedURLException e) {
			return link;
		}
	}

	private void showVideoDialog(final String link) {
		new AlertDialog.Builder(this)
				.setTitle("Video")
				.setMessage(link)
				.setPositiveButton("Download", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(link);
					}
				})
				.setNegativeButton("Watch", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(OnlineWebActivity.this, WatchVideoActivity.class);
						intent.putExtra("url", link);
						startActivity(intent);
					}
				})
				.show();
	}

	/** Downloads the video into the app folder on external storage. */
	private void download(String link) {
		Uri uri = Uri.parse(link);
		String name = uri.getLastPathSegment();
		if (name == null || !name.contains(".")) {
			name = "video_" + System.currentTimeMillis() + ".mp4";
		}
		DownloadManager.Request request;
		try {
			request = new DownloadManager.Request(uri);
		} catch (IllegalArgumentException e) {
			Toast.makeText(this, "This video can't be downloaded", Toast.LENGTH_SHORT).show();
			return;
		}
		File folder = new File(Environment.getExternalStorageDirectory().getPath() + AppConstants.FOLDER_PATH);
		folder.mkdirs();
		request.setTitle(name);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationUri(Uri.fromFile(new File(folder, name)));
		((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
		Toast.makeText(this, "Downloading " + name, Toast.LENGTH_SHORT).show();
	}

	/** What the site scripts call as "app", on the WebView's own thread. */
	public class VideoInterface {
		@JavascriptInterface
		public void processVideo(final String link) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showVideoDialog(absolute(link));
				}
			});
		}

		@JavascriptInterface
		public void clicked(String link) {
			processVideo(link);
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(historyEmptyReceiver);
	}
}
