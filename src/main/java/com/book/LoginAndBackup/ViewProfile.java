/*
 * Runs one sign-in per button tap. The typed e-mail goes to SignInService.signIn, and what comes
 * back decides between a toast and saving the signed-in state, then closing the screen.
 */
package com.book.LoginAndBackup;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.book.malayalambible.R;
import com.book.middleware.MiddlewareInterface;
import com.book.signin.SignInService;

/**
 * Sign-in screen opened from Settings' Backup and Restore. Signed in, it keeps "login" true and
 * the account as the user id the backup requests send, and returns to Settings.
 */
public class ViewProfile extends AppCompatActivity {
	EditText emailEdit;
	Button btnSignIn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_profile);
		try {
			emailEdit = (EditText) findViewById(R.id.profile_email);
			btnSignIn = (Button) findViewById(R.id.profile_signin);
			btnSignIn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					signIn();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void signIn() {
		try {
			String account = SignInService.signIn(emailEdit.getText().toString());
			// A null account stops here, so neither the flag nor the user id is written and the
			// screen stays open for another try.
			if (account == null) {
				Toast.makeText(getApplicationContext(), "Please enter your e-mail", Toast.LENGTH_SHORT).show();
				return;
			}
			// commit writes the flag synchronously, so it is stored before finish hands control
			// back to Settings.
			SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
			preferencesEditor.putBoolean("login", true);
			preferencesEditor.commit();
			// The account goes into MiddlewareInterface's own preference store under
			// responseUserid, apart from the default preferences that hold the flag.
			MiddlewareInterface.SharedPreferenceUtility.getInstance(getApplicationContext()).putString(MiddlewareInterface.responseUserid, account);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
