/*
 * Reads each entry from one field and sends it through onPasscodeEntered. For a new passcode that
 * method keeps a two-step state in firstEntry; for any other type it checks the entry against the
 * store's passcode.
 */
package com.video.social.dloader.applock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.video.social.dloader.R;

import unnamed.AbstractStringStore;
import unnamed.AppManager;

/**
 * Asks for the passcode. Extra "type": 0 turns the lock on (the new passcode twice), 1 turns it off
 * and 3 unlocks the app (the current passcode). Done gives RESULT_OK; back gives RESULT_CANCELED.
 */
public class AppLockPasscodeActivity extends AppCompatActivity {
	private int type;
	private String firstEntry;
	private TextView messageText;
	private EditText passcodeField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passcode);
		// A missing type falls back to 3, so a plain launch asks to unlock.
		type = getIntent().getIntExtra("type", 3);
		messageText = findViewById(R.id.txt_message);
		passcodeField = findViewById(R.id.edt_passcode);
		messageText.setText(type == 0 ? "Enter a new passcode" : "Enter your passcode");
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String passcode = passcodeField.getText().toString();
				// The field is cleared before the entry is handled, so each try and the second
				// entry start empty.
				passcodeField.setText("");
				onPasscodeEntered(passcode);
			}
		});
	}

	private void onPasscodeEntered(String passcode) {
		AbstractStringStore store = AppManager.getInstance().getStore();
		if (type == 0) {
			if (TextUtils.isEmpty(passcode)) {
				Toast.makeText(this, "Enter a passcode", Toast.LENGTH_SHORT).show();
			} else if (firstEntry == null) {
				firstEntry = passcode;
				messageText.setText("Enter the passcode again");
			} else if (firstEntry.equals(passcode)) {
				store.setPasscode(passcode);
				setResult(RESULT_OK);
				finish();
			} else {
				// A mismatch resets to the first step, so the user must type the new passcode
				// twice again.
				firstEntry = null;
				messageText.setText("The passcodes didn't match. Enter a new passcode");
			}
		} else if (passcode.equals(store.getPasscode())) {
			if (type == 1) {
				store.setPasscode("");
			}
			setResult(RESULT_OK);
			finish();
		} else {
			Toast.makeText(this, "Wrong passcode", Toast.LENGTH_SHORT).show();
		}
	}
}
