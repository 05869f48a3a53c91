/*
 * Runs the reader's settings screen: font size, day or night text colour, the time and on/off
 * switch of a daily verse notification, screen brightness, and upload and download of bookmarks,
 * notes and read chapters. Each choice is written to the default SharedPreferences, and font size
 * and colour are also pushed through the shared MiddlewareInterface instance. Many handlers call
 * onResume directly, so the saved verse is rescheduled and any pending backup or restore runs
 * right after the change. Backup and restore are AsyncTasks that send form data through post. The
 * server's JSON answer is then read, and for restore the three restore methods write it into the
 * database on the main thread.
 */
package com.book.activity;

import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.book.LoginAndBackup.ViewProfile;
import com.book.database.DataBaseHelper;
import com.book.iab.IapConnector;
import com.book.malayalambible.R;
import com.book.middleware.MiddlewareInterface;
import com.book.versenotification.VerseNotificationHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.inmobi.monetization.IMBanner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SettingsActivity extends AppCompatActivity {
	/**
	 * One shared instance from GetInstance; every font size and colour change below goes through
	 * it with this activity as context.
	 */
	MiddlewareInterface AMI = MiddlewareInterface.GetInstance();
	public static int levelA = 5, levelB = 6, levelC = 7, levelD = 8, levelE = 9;
	/**
	 * Set to 5 in onCreate and passed as the last argument of every setFontsize call.
	 */
	public static int counter;
	ImageButton btn_defaulttxts,btnDefaultMode, btnDayMode, btnNightMode;
	Button btn, btn_cancel;
	public static TextView font_txt;
	private AdView bannerAdview;
	/**
	 * Static, so every instance of this screen shares it. Only the time picker reads it, to decide
	 * whether a newly picked time is scheduled at once.
	 */
	static boolean allowNotify = true;
	private LinearLayout bannerLinearad;
	ToggleButton notifyicon, nighticon;
	Switch btnPushOnOff, NightTglBtn;
	LinearLayout linearad;
	private Window window;
	private ContentResolver cResolver;
	private SeekBar brightbar;
	/**
	 * brightness stays in 20..255 and fontsize in 12..30, because the seek bar listeners clamp the
	 * low end and the bars' maximums cap the high end.
	 */
	private int brightness, fontsize;
	/**
	 * Current clock time at creation. The time picker opens at this time, not at the saved
	 * notification time.
	 */
	private int mHour, mMinute;
	Button timing;
	Button btnRestore, btnBackup;
	public ProgressBar progressBar;
	private DataBaseHelper db;
	/**
	 * Filled by getBookMarkAndNotes in the backup task's onPreExecute and read in its
	 * doInBackground.
	 */
	String backupBookmark, requestNotesbackup, requestChapterBackup;
	public static int flag = 0;
	String deviceType, deviceId, OS, version, ipAddress;
	/**
	 * Set from the restore response in the background and read by the restore methods in
	 * onPostExecute. A key missing from a later response leaves the value from an earlier restore
	 * in place.
	 */
	String getBookmarkBackup, getNotesBackup, getBackupChapter, getBackupID, getBackupDate;
	public IapConnector iapConnector;
	List<String> consumablesList;
	List<String> nonConsumablesList;
	List<String> subsList;
	IMBanner bannerAdView;
	private String strPurchaseToken;
	ArrayList<List<String>> arrayListad;

	View.OnClickListener myclicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Writes the "notify" choice, then calls onResume so scheduleSavedVerse runs with the
			// new value.
			if (v.getId() == R.id.toggleButton1) {
				try {
					boolean checked = ((ToggleButton) v).isChecked();
					notifyicon.setChecked(checked);
					if (checked) {
						SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
						preferencesEditor.putBoolean("notify", true);
						preferencesEditor.commit();
						onResume();
					} else {
						SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
						preferencesEditor.putBoolean("notify", false);
						preferencesEditor.commit();
						onResume();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	public static int count = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		try {
			LayoutInflater inflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View titleView = inflate.inflate(R.layout.titleview_fav, null);
			TextView title = (TextView) titleView.findViewById(R.id.title);
			ImageView back_arrow = (ImageView) titleView.findViewById(R.id.search_backimg);
			// Both the back arrow and the dashboard icon only go back.
			back_arrow.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					onBackPressed();
				}
			});

			ImageView search_dashboard = (ImageView) titleView.findViewById(R.id.search_dashboard);
			search_dashboard.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					onBackPressed();
				}
			});
			title.setTextSize(18);
			title.setTypeface(MiddlewareInterface.tf_mylai, Typeface.BOLD);
			title.setText("ക്രമീകരണങ്ങൾ");
			getSupportActionBar().setCustomView(titleView);
			getSupportActionBar().setTitle("");
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			// setDisplayOptions replaces the whole option set; the next line then turns the home
			// flag back off, leaving the custom title view.
			getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_USE_LOGO);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#d2e6ff"));
			getSupportActionBar().setBackgroundDrawable(colorDrawable);

			btn_cancel = (Button) findViewById(R.id.btn_cancel);
			btn_defaulttxts = (ImageButton) findViewById(R.id.btn_defaulttxts);
			font_txt = (TextView) findViewById(R.id.txt_font_new);
			// Shows the font size currently in force, read from the global value.
			int fontValue = MiddlewareInterface.lIntFontSize;
			font_txt.setText(fontValue + "");


			linearad = (LinearLayout) findViewById(R.id.linear_ad);
			btn = (Button) findViewById(R.id.btn_ok);

			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			btnRestore = (Button) findViewById(R.id.restore_btn);
			btnBackup = (Button) findViewById(R.id.backup_btn);


			try {
				// If the constructor throws, db stays null. getBookMarkAndNotes then skips notes
				// and chapters, and getBookmark falls back to zero cursors.
				db = new DataBaseHelper(this);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// deviceType, deviceId, OS and version are sent with both backup and restore.
			// ipAddress stays empty and is not sent.
			boolean isTab = MiddlewareInterface.isTablet(getApplicationContext());

			if (isTab) {
				deviceType = "Tablet";
			} else {
				deviceType = "Mobile";
			}

			deviceId = getDeviceID();
			OS = "Android";
			version = HomePageActivity.getAndroidVersion();
			ipAddress = "";

			btnBackup.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						boolean loginStatus = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).
								getBoolean("login", false);
						// Without the "login" flag, the tap is remembered in backupClick and the
						// profile screen is opened; onResume runs the backup after returning
						// signed in.
						if (loginStatus) {
							boolean checkonline = MiddlewareInterface.isOnline(getApplicationContext());
							if (checkonline) {
								// The "" argument is ignored by doInBackground.
								new postBookmarkBackup().execute("");
							} else {
								Toast.makeText(getApplicationContext(), "No internet connection...", Toast.LENGTH_LONG).show();
							}


						} else {
							MiddlewareInterface.backupClick = true;
							Intent intent = new Intent(getApplicationContext(), ViewProfile.class);
							startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

			btnRestore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						boolean loginStatus = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).
								getBoolean("login", false);

						if (loginStatus) {

							boolean checkonline = MiddlewareInterface.isOnline(getApplicationContext());
							if (checkonline) {
								// Restore follows the same login and online checks as backup, with
								// restoreClick as its pending flag.
								new postRestoreValues().execute("");

							} else {
								Toast.makeText(getApplicationContext(), "No internet connection...", Toast.LENGTH_LONG).show();
							}


						} else {
							MiddlewareInterface.restoreClick = true;
							Intent intent = new Intent(getApplicationContext(), ViewProfile.class);
							startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

			TextView txttitle = (TextView) findViewById(R.id.Reading1);
			TextView txtFontHead = (TextView) findViewById(R.id.fonttxt1);
			TextView txtDevice = (TextView) findViewById(R.id.Device);
			TextView txtReadMode = (TextView) findViewById(R.id.Reading);
			TextView txtremindmetime = (TextView) findViewById(R.id.timing);
			TextView txtRstBackup = (TextView) findViewById(R.id.restore_text);

			txttitle.setTypeface(MiddlewareInterface.tf_MyriadPro);
			txtFontHead.setTypeface(MiddlewareInterface.tf_MyriadPro);
			txtDevice.setTypeface(MiddlewareInterface.tf_MyriadPro);
			txtReadMode.setTypeface(MiddlewareInterface.tf_MyriadPro);
			txtRstBackup.setTypeface(MiddlewareInterface.tf_MyriadPro);
			txtremindmetime.setTypeface(MiddlewareInterface.tf_MyriadPro);

			counter = 5;
			btnDefaultMode = (ImageButton) findViewById(R.id.btn_default);
			btnDayMode = (ImageButton) findViewById(R.id.btn_day);
			btnNightMode = (ImageButton) findViewById(R.id.btn_night);

			btn = (Button) findViewById(R.id.btn_ok);
			counter = 5;
			timing = (Button) findViewById(R.id.time);
			timing.setTypeface(MiddlewareInterface.tf_MyriadPro);
			final Calendar c = Calendar.getInstance();
			mHour = c.get(Calendar.HOUR_OF_DAY);
			mMinute = c.get(Calendar.MINUTE);
			String time = "06:00";

			// Falls back to "06:00", then writes the value back so the key always exists after
			// this screen opens.
			time = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("notificationtime", time);
			SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
			preferencesEditor.putString("notificationtime", time);
			preferencesEditor.commit();
			SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
			Date date = null;
			try {
				// A stored value that is not HH:mm leaves date null. format then throws, and the
				// outer catch skips the rest of this setup.
				date = parseFormat.parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Shows the time on a 12-hour clock, e.g. "06:00" becomes "06:00 AM" and "18:30"
			// becomes "06:30 PM".
			SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm aa");
			String str = displayFormat.format(date);
			timing.setText(str);

			timing.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The last argument false gives a 12-hour picker.
						TimePickerDialog timePickerDialog = new TimePickerDialog(SettingsActivity.this, new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
								// The saved form is zero padded: 9 and 5 give "09:05". The
								// unpadded "9:5" below still parses, since SimpleDateFormat is
								// lenient by default.
								String notificationTime = hourformat(hourOfDay, minute);
								String parse = hourOfDay + ":" + minute;
								SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
								Date date = null;
								try {
									date = parseFormat.parse(parse);
								} catch (ParseException e) {
									e.printStackTrace();
								}
								SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm aa");
								String displayTime = displayFormat.format(date);
								SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
								preferencesEditor.putString("notificationtime", notificationTime);
								preferencesEditor.commit();
								// The scheduler gets unpadded strings, e.g. "9" and "5".
								String mhr = String.valueOf(hourOfDay);
								String mmin = String.valueOf(minute);
								// allowNotify is loaded from the saved "notify" value and then
								// follows the switch.
								if (allowNotify) {
									VerseNotificationHelper.scheduleRepeatingRTCNotificationVerse(getApplicationContext(), mhr, mmin);
									VerseNotificationHelper.enableBootReceiverVerse(getApplicationContext());
								}
								// The time is saved and shown even when allowNotify is false;
								// turning the switch on later reschedules it through onResume.
								timing.setText(displayTime);
							}
						}, mHour, mMinute, false);
						timePickerDialog.show();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// Defaults to true when the key has never been written.
			boolean isnotify = preferences.getBoolean("notify", true);
			allowNotify = isnotify;
			boolean bNightMode = preferences.getBoolean("daynight", false);

			NightTglBtn = (Switch) findViewById(R.id.Nighttglbtn);
			// Set before the listener is attached, so loading the saved mode does not call Day or
			// Night.
			NightTglBtn.setChecked(bNightMode);
			NightTglBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						Night();
					} else {
						Day();
					}
				}
			});
			final TextView fontsizetext = (TextView) findViewById(R.id.fontsizetext);
			fontsizetext.setTypeface(MiddlewareInterface.tf_MyriadPro);
			final SeekBar fontbar = (SeekBar) findViewById(R.id.fontbar);
			// With the clamp in onProgressChanged the usable sizes are 12..30.
			fontbar.setMax(30);
			fontbar.setProgress(MiddlewareInterface.lIntFontSize);
			fontsize = MiddlewareInterface.lIntFontSize;
			fontsizetext.setText(MiddlewareInterface.lIntFontSize + "");
			fontsizetext.setTextSize(MiddlewareInterface.lIntFontSize);


			fontbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onStopTrackingTouch(SeekBar seekBar) {
					try {
						// fontsize holds the last clamped progress, or the size shown at
						// creation if the thumb is released without moving.
						OnCancel(fontsize);
						fontsizetext.setText(fontsize + "");
						fontsizetext.setTextSize(fontsize);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Values up to 12 map to 12, e.g. dragging to 8 gives 12, while 20 stays 20.
					if (progress <= 12) {
						fontsize = 12;
					} else {
						fontsize = progress;
					}
				}
			});

			btn_defaulttxts.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Half turn about the button's centre in 400 ms. Fill-after keeps it turned;
					// each click starts again from 0.
					RotateAnimation anim = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					anim.setDuration(400);
					anim.setFillAfter(true);
					anim.setInterpolator(new LinearInterpolator());
					btn_defaulttxts.startAnimation(anim);
					RefreshAds();
					// When the value changes, setProgress also goes through onProgressChanged, so
					// fontsize becomes 16 as well.
					fontbar.setProgress(16);
					fontsizetext.setText(16 + "");
					fontsizetext.setTextSize(16);

					// Applies 16 first, lets onResume run, then persists it, in the same order as
					// OnCancel.
					AMI.setFontsize(SettingsActivity.this, 16, counter);
					font_txt.setText("16");
					onResume();
					SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit();
					preferencesEditor.putInt("fontsize", 16);
					preferencesEditor.commit();
				}
			});
			btnPushOnOff = (Switch) findViewById(R.id.toggleButton1);
			// Called before the listener is attached. Loading the saved state therefore writes
			// nothing.
			btnPushOnOff.setChecked(isnotify);
			try {
				notifyicon.setChecked(isnotify);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// NotificationChanged saves the choice and calls onResume before allowNotify is
			// updated.
			btnPushOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
					if (isChecked) {
						NotificationChanged(isChecked);
						allowNotify = true;
					} else {
						NotificationChanged(isChecked);
						allowNotify = false;
					}
				}
			});

			brightbar = (SeekBar) findViewById(R.id.brightbar);
			try {
				cResolver = getContentResolver();
				window = getWindow();
				// 0..255 is the range of the system brightness setting; the key step is 1.
				brightbar.setMax(255);
				brightbar.setKeyProgressIncrement(1);
				try {
					// If the setting is missing, brightness stays 0 and the bar starts empty.
					brightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);
				} catch (Settings.SettingNotFoundException e) {
					Log.e("Error", "Cannot access system brightness");
					e.printStackTrace();
				}
				brightbar.setProgress(brightness);

				brightbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onStopTrackingTouch(SeekBar seekBar) {
						try {
							// From Android 6.0 writing system settings needs the user's grant.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								boolean settingsCanWrite = Settings.System.canWrite(getApplicationContext());
								if (!settingsCanWrite) {
									// If do not have then open the Can modify system settings panel.
									Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
									intent.setData(Uri.parse("package:" + getPackageName()));
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									// The release that opened the panel applies nothing; the bar
									// must be moved again after the grant.
									startActivity(intent);
								} else {
									changeBrightness();
								}
							} else {
								changeBrightness();

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					public void changeBrightness() {
						Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
						WindowManager.LayoutParams layoutpars = window.getAttributes();
						// The window takes a 0..1 fraction, e.g. 128 gives 128/255, about 0.50.
						layoutpars.screenBrightness = brightness / (float) 255;
						window.setAttributes(layoutpars);
						Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
					}

					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// Any value up to 20 becomes 20, so neither the system setting nor the
						// window gets less than 20/255.
						if (progress <= 20) {
							brightness = 20;
						} else {
							brightness = progress;
						}
					}
				});


			} catch (Exception e) {
				e.printStackTrace();
			}

			btn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					OnOk();
				}
			});
			try {
				// Provider "1" shows a Google banner, and any other value shows the Facebook one.
				if (MiddlewareInterface.serviceProvider.equalsIgnoreCase("1")) {
					MiddlewareInterface.showGoogleAd(SettingsActivity.this, linearad, MiddlewareInterface.googleBannerAd, MiddlewareInterface.bannerType);
				} else {
					MiddlewareInterface.showFbAd(SettingsActivity.this, linearad, MiddlewareInterface.fbBannerAd, MiddlewareInterface.bannerType);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getDeviceID() {
		// Settings.Secure.ANDROID_ID is sent as deviceid with backup and restore.
		String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		return android_id;
	}

	/**
	 * Applies, persists and shows a seek bar font size. Values from the bar are already at least
	 * 12, so the guard only filters a starting size below 12.
	 */
	private void OnCancel(int lIntFontSizeNew) {
		try {
			if (lIntFontSizeNew >= 12) {
				AMI.setFontsize(this, lIntFontSizeNew, counter);
				onResume();

				SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				preferencesEditor.putInt("fontsize", lIntFontSizeNew);
				preferencesEditor.commit();
				font_txt.setText(lIntFontSizeNew + "");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// On ok button click
	private void OnOk() {
		try {
			// Steps up by 2 and stops at 30: 28 gives 30, while 30 would give 32 and changes
			// nothing. A size of 29 gives 31, which is also refused, so it stays at 29.
			int lIntFontSizeNew = MiddlewareInterface.lIntFontSize + 2;
			if (lIntFontSizeNew <= 30) {
				AMI.setFontsize(SettingsActivity.this, lIntFontSizeNew, counter);
				onResume();
				font_txt.setText(lIntFontSizeNew + "");

				SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit();
				preferencesEditor.putInt("fontsize", lIntFontSizeNew);
				preferencesEditor.commit();
			}
		} catch (Exception e) {
		}
	}

	// To set day mode
	private void Day() {
		try {
			RefreshAds();
			// Colour codes: 0 day, 1 night, 2 default. Day and Night also store the switch state
			// in "daynight".
			AMI.setFontColor(this, 0);
			SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			preferencesEditor.putInt("fontcolor", 0);
			preferencesEditor.putBoolean("daynight", false);
			preferencesEditor.commit();
		} catch (Exception e) {
		}
	}

	// To set night mode
	private void Night() {
		try {
			RefreshAds();
			AMI.setFontColor(this, 1);
			SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			preferencesEditor.putInt("fontcolor", 1);
			preferencesEditor.putBoolean("daynight", true);
			preferencesEditor.commit();
		} catch (Exception e) {
		}
	}

	// To set default mode
	private void Default() {
		try {
			RefreshAds();
			AMI.setFontColor(this, 2);
			SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			// Default leaves "daynight" unchanged, so the night switch keeps showing its previous
			// state when the screen is reopened.
			preferencesEditor.putInt("fontcolor", 2);
			preferencesEditor.commit();
		} catch (Exception e) {
		}
	}


	/**
	 * Stores "notify", calls onResume so the saved verse is rescheduled, then mirrors the state
	 * into notifyicon.
	 */
	public void NotificationChanged(boolean isChecked) {
		try {
			if (isChecked) {
				SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
				preferencesEditor.putBoolean("notify", true);
				preferencesEditor.commit();
				onResume();
			} else {
				SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
				preferencesEditor.putBoolean("notify", false);
				preferencesEditor.commit();
				onResume();
			}
			notifyicon.setChecked(isChecked);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void RefreshAds()
	{
		try
		{
			// Ad-free users get no ad request.
			if(MiddlewareInterface.bAdFree) return;

			AdRequest.Builder builder = new AdRequest.Builder();
			// Reloads the banner held in MiddlewareInterface.adView, not the one placed in
			// linearad.
			MiddlewareInterface.adView.loadAd(builder.build());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// Back from ViewProfile: once signed in, the Backup or Restore that was tapped is carried out.
	// The flags are cleared on every resume, so a sign-in left unfinished runs nothing later.
	// The daily verse switch calls this too: the verse is set at the kept time while it is on.
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Runs on every resume and on every direct call from the handlers above.
			VerseNotificationHelper.scheduleSavedVerse(getApplicationContext());
			boolean loginStatus = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("login", false);
			if (loginStatus && MiddlewareInterface.backupClick) {
				new postBookmarkBackup().execute("");
			}
			if (loginStatus && MiddlewareInterface.restoreClick) {
				new postRestoreValues().execute("");
			}
			// Both flags are cleared whether or not a task was started.
			MiddlewareInterface.backupClick = false;
			MiddlewareInterface.restoreClick = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a zero-padded HH:mm string, e.g. 7 and 5 give "07:05". Formatting "07" a second time
	 * has no specifiers, so it comes back unchanged.
	 */
	private String hourformat(int hours, int minutes) {
		String strHours = String.format("%02d", hours);
		String strMinutes = String.format("%02d", minutes);
		String strOutPut = String.format(strHours, hours) + ":" + String.format(strMinutes, minutes);
		return strOutPut;
	}


	/**
	 * Sends params as a form-encoded POST and returns the response body. An empty string comes
	 * back for a status other than 200 or for any exception.
	 */
	public String post(String endpoint, Map<String, String> params)
			throws IOException {
		String response = "";
		try {
			URL url;
			try {
				url = new URL(endpoint);
			} catch (MalformedURLException e) {
				// Thrown inside the outer try, so it is caught below and the call returns "".
				throw new IllegalArgumentException("invalid url: " + endpoint);
			}
			StringBuilder bodyBuilder = new StringBuilder();
			Iterator<Map.Entry<String, String>> iterator = params.entrySet()
					.iterator();
			// constructs the POST body using the parameters
			while (iterator.hasNext()) {
				Map.Entry<String, String> param = iterator.next();
				// Values are URL-encoded (UTF-8), keys are plain names. A null value becomes the
				// text "null".
				bodyBuilder.append(param.getKey()).append('=')
						.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
				if (iterator.hasNext()) {
					bodyBuilder.append('&');
				}
			}
			String body = bodyBuilder.toString();
			Log.v("ServerUtillis", "Posting '" + body + "' to " + url);
			// The byte length, not the character count, sets the streaming length, so multi-byte
			// text is counted correctly.
			byte[] bytes = body.getBytes();
			HttpURLConnection conn = null;
			try {
				Log.e("URL", "> " + url);
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setFixedLengthStreamingMode(bytes.length);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded;charset=UTF-8");
				// post the request
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
				// handle the response
				int status = conn.getResponseCode();
				// read the body only on success
				if (status == HttpURLConnection.HTTP_OK) {
					BufferedReader in = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
					StringBuffer sb = new StringBuffer("");
					String line = "";

					while ((line = in.readLine()) != null) {
						sb.append(line);
					}
					in.close();
					response = sb.toString();
				}
				Log.d("statusss", status + "");
				if (status != HttpURLConnection.HTTP_OK) {
					response = "";
					return response;
				}

			} finally {
				// Runs also after the early return for a non-200 status.
				if (conn != null) {
					conn.disconnect();
				}
			}
		} catch (Exception ex) {
			// Every failure, including network errors, ends here, so the IOException in the
			// signature never comes out of this method.
			ex.printStackTrace();
		}

		return response;
	}


	/**
	 * Bookmarks are built first; notes and chapters come as ready strings from the database
	 * helper.
	 */
	private void getBookMarkAndNotes() {
		try {
			getBookmark();
			if (db != null) {
				requestNotesbackup = db.getNotesForBackup();
				requestChapterBackup = db.getChapterForBackup();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getBookmark() {
		List<Cursor> mCursorList = null;
		// Starting from null makes the first += put the text "null" in front; the replace after
		// each append removes it.
		backupBookmark = null;
		int count = 0;
		try {
			mCursorList = db.getBookMarks();
			// A failure here leaves count at 0, so nothing is appended and backupBookmark stays
			// null.
			count = mCursorList.size();
		} catch (Exception e) {
			e.printStackTrace();
			count = 0;
		}
		try {
			ArrayList<String> mStringList = new ArrayList<String>();
			ArrayList<String> dateText = new ArrayList<String>();
			ArrayList<String> mStringVer = new ArrayList<String>();
			for (int i = 0; i < count; i++) {
				Cursor mCursor = mCursorList.get(i);
				try {
					if (mCursor.moveToFirst()) {
						do {
							String mString = mCursor.getString(mCursor.getColumnIndex("TB")).replace("<br>", "");
							String sVersion=mCursor.getString(mCursor.getColumnIndex("Version")).replace("<br>", "");
							// The verse number comes from the Version column, read as a number.
							int latestVer=mCursor.getShort(mCursor.getColumnIndex("Version"));
							mStringVer.add(sVersion);

							mStringList.add(mString);

							int latestBook=mCursor.getShort(mCursor.getColumnIndex("Book"));
							int latestChapter =mCursor.getShort(mCursor.getColumnIndex("Chapter"));
							// Each entry is book:chapter:verse, e.g. "1:2:3". Two rows give
							// "1:2:3^1:2:4". If the last cursor has no rows, the string ends with
							// '^'.
							String VerseID=latestBook+":"+latestChapter+":"+latestVer;
							// count is the number of cursors and i is the cursor index. Only the
							// last row of the last cursor goes in without a '^'.
							if (count == i + 1 && mCursor.isLast()) {
								backupBookmark += VerseID;
							} else {
								backupBookmark += VerseID+"^";
							}
							// e.g. "null1:2:3^" becomes "1:2:3^".
							backupBookmark=backupBookmark.replace("null","");

						} while (mCursor.moveToNext());
					}
					mCursor.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			Cursor mCursor1 = db.getdate();
			if (mCursor1.moveToFirst()) {
				do {
					String mString = mCursor1.getString(mCursor1.getColumnIndex("Date"));

					dateText.add(mString);
				} while (mCursor1.moveToNext());
			}
			mCursor1.close();

		} catch (Exception e) {
			Log.d("SSSSS", "111=" + e.toString());
		}
	}

	/**
	 * Uploads bookmarks, notes and read chapters with the device details, shows the server's info
	 * message, and stores any userid it returns.
	 */
	private class postBookmarkBackup extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			try {
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
				}
				// The data is gathered here, on the main thread, before doInBackground reads the
				// fields.
				getBookMarkAndNotes();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... param) {

			try {
				String responseUserbackup = "";
				Map<String, String> parameter = new HashMap<String, String>();
				try {
					// With no bookmarks the value is null. This replace then throws and is caught,
					// and post sends the text "null".
					backupBookmark = backupBookmark.replace("null", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				parameter.put("userid", MiddlewareInterface.SharedPreferenceUtility.getInstance(getApplicationContext()).getString(MiddlewareInterface.responseUserid));
				parameter.put("bookmarkdata", backupBookmark);
				parameter.put("chapterdata", requestChapterBackup);
				parameter.put("notesdata", requestNotesbackup);
				parameter.put("devicetype", deviceType);
				parameter.put("deviceid", deviceId);
				parameter.put("deviceos", OS);
				parameter.put("osversion", version);

				try {
					responseUserbackup = post(MiddlewareInterface.userbackupdata, parameter);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.d("responseUserbackup", responseUserbackup);
				// An empty response means failure and is skipped. Otherwise it is stored under
				// "responseUserbackup" and read back from there before parsing.
				if (!responseUserbackup.equalsIgnoreCase("")) {
					SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
					preferencesEditor.putString("responseUserbackup", responseUserbackup);
					preferencesEditor.commit();
					String apiData = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("responseUserbackup", responseUserbackup);
					JSONObject json = new JSONObject(apiData);
					if (json.has("userid")) {
						String userid = json.getString("userid");
						// A userid from the server replaces the stored one used by later requests.
						MiddlewareInterface.SharedPreferenceUtility.getInstance(getApplicationContext()).putString(MiddlewareInterface.responseUserid, userid);
					}
					if (json.has("status")) {
						// A status that is not numeric throws here, which skips the info toast
						// below.
						int status = Integer.parseInt(json.getString("status"));
					}
					if (json.has("info")) {
						final String info = json.getString("info");
						// doInBackground runs off the main thread, so the toast is posted to the
						// UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Downloads the saved backup into the restore fields, then writes bookmarks, notes and
	 * chapters to the database in onPostExecute.
	 */
	private class postRestoreValues extends AsyncTask<String, Void, String> {


		@Override
		protected String doInBackground(String... param) {

			try {
				// Online is checked again here. When offline nothing is fetched, but onPostExecute
				// still runs the restores with whatever the fields already hold.
				boolean checkonline = MiddlewareInterface.isOnline(getApplicationContext());
				if (checkonline) {
					String responseRestore = "";
					Map<String, String> parameter = new HashMap<String, String>();
					parameter.put("userid", MiddlewareInterface.SharedPreferenceUtility.getInstance(getApplicationContext()).getString(MiddlewareInterface.responseUserid));
					parameter.put("devicetype", deviceType);
					parameter.put("deviceid", deviceId);
					parameter.put("deviceos", OS);
					parameter.put("osversion", version);


					try {
						responseRestore = post(MiddlewareInterface.restorebackupdata, parameter);
					} catch (IOException e) {
						e.printStackTrace();
					}

					Log.d("responseRestore", responseRestore);

					if (!responseRestore.equalsIgnoreCase("")) {
						SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
						preferencesEditor.putString("responseRestore", responseRestore);
						preferencesEditor.commit();
						String apiData = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("responseRestore", responseRestore);
						JSONObject json = new JSONObject(apiData);

						if (json.has("backupid")) {
							getBackupID = json.getString("backupid");
						}

						if (json.has("userid")) {
							String userid = json.getString("userid");
							MiddlewareInterface.SharedPreferenceUtility.getInstance(getApplicationContext()).putString(MiddlewareInterface.responseUserid, userid);
						}

						if (json.has("bookmarkdata")) {
							getBookmarkBackup = json.getString("bookmarkdata");
						}

						if (json.has("chapterdata")) {
							getBackupChapter = json.getString("chapterdata");
						}

						if (json.has("notesdata")) {
							getNotesBackup = json.getString("notesdata");
						}

						if (json.has("backupdate")) {
							getBackupDate = json.getString("backupdate");
						}

						if (json.has("status")) {
							// A status that is not numeric throws here, after the fields above are
							// already set, and skips the info toast.
							int status = Integer.parseInt(json.getString("status"));
						}

						if (json.has("info")) {
							final String info = json.getString("info");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {

				// Each restore catches its own errors, so a bad bookmark string does not stop
				// notes or chapters from being restored.
				restoreBookmark();
				restoreNotes();
				restoreChapter();
				progressBar.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				progressBar.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void restoreChapter() {
		try {
			// Entries are "book~chapter" joined by '^', e.g. "1~3^5~2" gives setChapter("1","3")
			// and setChapter("5","2"). A null field throws and restores nothing.
			String[] arrChapter = getBackupChapter.split("\\^");
			for (int i = 0; i < arrChapter.length; i++) {
				String strBook = "", strChap = "";
				String finalLine = arrChapter[i];
				String[] arrChapterVerse;
				arrChapterVerse = finalLine.split("~");
				strBook = arrChapterVerse[0].toString();
				// An entry without '~' throws here, and the outer catch stops the remaining
				// entries.
				strChap = arrChapterVerse[1].toString();
				db.setChapter(strBook, strChap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void restoreNotes() {
		try {
			// Entries are "note~verseID" joined by '^'. A note that contains '~' is cut at its
			// first '~'.
			String[] arrNotes = getNotesBackup.split("\\^");
			for (int i = 0; i < arrNotes.length; i++) {
				String notes = "";
				String verseID = "";
				String finalLine = "";
				finalLine = arrNotes[i];
				String[] arrStrNotes;
				arrStrNotes = finalLine.split("~");
				notes = arrStrNotes[0].toString();
				verseID = arrStrNotes[1].toString();
				// Restoring the same backup twice does not duplicate notes when the status call
				// finds the existing verse and text.
				int checkExist = db.getNotesStatus(verseID, notes);
				// A note is inserted only when getNotesStatus returns -1 for that verse and text.
				if (checkExist == -1) {
					db.setRestoreNotes(notes, verseID);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void restoreBookmark() {
		try {
			// "^" here is a regex anchor that only matches at the start, so the whole string comes
			// back as one element; the split on "\\^" below does the actual splitting.
			String[] line = getBookmarkBackup.split("^");
			final ArrayList<String> myList = new ArrayList<String>();
			for (int i = 0; i < line.length; i++) {
				try {
					if (!line[i].equalsIgnoreCase("")) {
						myList.add(line[i]);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			int size = myList.size();
			String[] arrMain = new String[size];
			for (int i = 0; i < myList.size(); i++) {
				arrMain[i] = myList.get(i);
			}

			for (int j = 0; j < size; j++) {
				if (!arrMain[j].equalsIgnoreCase("")) {
					// e.g. "40:5:3^1:1:1" gives "40:5:3" and "1:1:1".
					String[] finalSplitLine = arrMain[j].split("\\^");
					for (int k = 0; k < finalSplitLine.length; k++) {

						int book = 0;
						int chapter = 0;
						int verse = 0;
						String tmpline = finalSplitLine[k];
						String[] token;
						if (!tmpline.equalsIgnoreCase("")) {
							// "40:5:3" gives book 40, chapter 5, verse 3, stored with 0 as the
							// last argument. A part that is not numeric throws, and the outer
							// catch stops the rest.
							token = tmpline.split(":");
							book = Integer.parseInt(token[0]);
							chapter = Integer.parseInt(token[1]);
							verse = Integer.parseInt(token[2]);
							db.setBookMark(book, chapter, verse, 0);
						}
					}

				}


			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
