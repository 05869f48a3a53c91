package com.book.activity;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;
import com.book.malayalambible.R;
import com.book.middleware.MiddlewareInterface;

@SuppressWarnings("deprecation")
public class BibleDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener{
	MiddlewareInterface AMI;
	int sdk;
	private DrawerLayout mDrawerLayout;
	ListView mDrawerList;
	BibleDetailViewpagerAdapter viewpagerAdapter;
	Toolbar toolbar;
	ImageView tick_img, btnsettings;
	RelativeLayout coordinator;
	View inflatedverse_audio_textlayout, inflatedsettingslayout, share_option, imageLayoutView, moreLayout;
	private Animation animHide;

	TextToSpeech tts;

	ListView listview;
	ViewPager viewPager;
	private RelativeLayout image_layout;
	TextView font_txt;
	@SuppressWarnings("rawtypes")
	CustomSpinner mspinnerverse,spim;
	RelativeLayout next_rlayout, prev_rlayout,r_layout, up_layout, toolbarRlayout;
	Button txt_title;
	public static ToggleButton Txt_ok_play;
	ToggleButton loopAudioTgle;
	ImageButton btnDayMode, btnNightMode,btnDefaultMode;
	public int counter;
	public int e;
	Boolean animationvisibleCheck;


	// Applies the given font size when it is at least 12, then reloads the pages.
	private void OnCancel(int lIntFontSize) {
		
		try {
			int lIntfontSize = MiddlewareInterface.lIntFontSize;
			
			// The size is applied as passed in, not reduced here. Anything below 12 is ignored,
			// but the pages are still rebuilt below.
			if (lIntFontSize >= 12) {

				AMI.setFontsize(this, lIntFontSize, counter);
				onResume();

				SharedPreferences.Editor editor = PreferenceManager
						.getDefaultSharedPreferences(BibleDetailActivity.this)
						.edit();
				editor.putInt("fontsize", lIntFontSize);
				editor.commit();

				font_txt.setText(""+lIntFontSize);
			}

			if (viewPager!=null){
				int pos = viewPager.getCurrentItem();
				// Setting the adapter again rebuilds the pages so they pick up the new size, but
				// it resets the current page, so the saved position is restored right after.
				viewPager.setAdapter(viewpagerAdapter);
				viewPager.setCurrentItem(pos);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Grows the font size one step, applies and saves it under "fontsize", then rebuilds the pages
	 * at the same position.
	 */
	private void OnOk() {
		try {
			
			int lIntFontSize = MiddlewareInterface.lIntFontSize;
			
			// Each call grows the size by 2, capped at 30: 28 becomes 30 and is applied, while 30
			// would become 32 and is ignored. The pages are rebuilt either way.
			lIntFontSize = lIntFontSize + 2;
			if (lIntFontSize <= 30) {
				AMI.setFontsize(this, lIntFontSize, counter);
				onResume();

				SharedPreferences.Editor editor = PreferenceManager
						.getDefaultSharedPreferences(BibleDetailActivity.this)
						.edit();
				editor.putInt("fontsize", lIntFontSize);
				editor.commit();

				font_txt.setText(""+lIntFontSize);
			}

			if (viewPager!=null){
				int pos = viewPager.getCurrentItem();
				viewPager.setAdapter(viewpagerAdapter);
				viewPager.setCurrentItem(pos);
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Colour mode 0: applies it, saves "fontcolor" as 0 with "daynight" false, then re-runs
	 * onResume to restyle the screen.
	 */
	private void Day() {

		try {
			
			AMI.setFontColor(this, 0);

			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this)
					.edit();
			editor.putInt("fontcolor", 0);
			editor.putBoolean("daynight", false);
			editor.commit();

			onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Colour mode 1: same as Day but saves 1 and "daynight" true.
	 */
	private void Night() {
		try {
			
			AMI.setFontColor(this, 1);

			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(BibleDetailActivity.this)
					.edit();
			editor.putInt("fontcolor", 1);
			editor.putBoolean("daynight", true);
			editor.commit();

			onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Colour mode 2. Only this mode updates the selected state of the three mode buttons.
	 */
	private void Default() {
		try {
			if (!btnDefaultMode.isSelected()) {
				btnDefaultMode.setSelected(true);
				btnDayMode.setSelected(false);
				btnNightMode.setSelected(false);
			}

			AMI.setFontColor(this, 2);
			onResume();


			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(BibleDetailActivity.this)
					.edit();
			editor.putInt("fontcolor", 2);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onResume() {
		try {
			super.onResume();
			// If the button menu was open when the screen came back, it is closed and paging is
			// enabled again.
			if (animationvisibleCheck){
				animationvisibleCheck = false;
				closeButtons();
				if (viewPager!=null){
					viewPager.setEnabled(true);
				}
			}
			try {
				// Toolbar colours change only for modes 0 and 1, so mode 2 keeps whatever colours
				// were set before.
				if (MiddlewareInterface.Font_color == 1) {
					toolbarRlayout.setBackgroundColor(Color.BLACK);
					toolbar.setBackgroundColor(Color.BLACK);
					up_layout.setBackgroundColor(Color.BLACK);
				} else if (MiddlewareInterface.Font_color == 0) {
					toolbarRlayout.setBackgroundColor(Color.parseColor("#d2e6ff"));
					toolbar.setBackgroundColor(Color.parseColor("#d2e6ff"));
					up_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}



			// Each step has its own try so one failing resource does not skip the rest of the
			// styling.
			try {
				if (MiddlewareInterface.Font_color == 1) {
					try {
						// setBackground exists only from API 16, so older versions use
						// setBackgroundDrawable.
						if (sdk < 16) {
							txt_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_night_selector));
						} else {
							txt_title.setBackground(getResources().getDrawable(R.drawable.border_night_selector));
						}
					}catch (Exception e){
						e.printStackTrace();
					}


					r_layout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this,R.color.black));
					// The plain colour stays only if the selector below cannot be read; otherwise
					// the ColorStateList replaces it.
					txt_title.setTextColor(ContextCompat.getColor(BibleDetailActivity.this,R.color.white));

					try{
						XmlResourceParser xrp = getResources().getXml(R.color.txtnight_selector);
						ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
						txt_title.setTextColor(csl);
					} catch (Exception e){
						e.printStackTrace();
					}

				}

				if (MiddlewareInterface.Font_color == 0) {
					r_layout.setBackgroundColor(Color.WHITE);
					txt_title.setTextColor(ContextCompat.getColor(BibleDetailActivity.this,R.color.black));

					try {
						if (sdk < 16) {
							txt_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_selector));
						} else {
							txt_title.setBackground(getResources().getDrawable(R.drawable.border_selector));

						}
					}catch (Exception e){
						e.printStackTrace();
					}


					try{
						XmlResourceParser xrp = getResources().getXml(R.color.txtcolorday_selector);
						ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
						txt_title.setTextColor(csl);
					} catch (Exception e){
						e.printStackTrace();
					}

				}


				if (MiddlewareInterface.Font_color == 2) {
					r_layout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this,R.color.default_bg));
					txt_title.setTextColor(ContextCompat.getColor(BibleDetailActivity.this,R.color.default_color));
					try {
						if (sdk < 16) {
							txt_title.setBackgroundResource(R.drawable.border_selector);

						} else {
							txt_title.setBackground(getResources().getDrawable(R.drawable.border_selector));

						}

					}catch (Exception e){
						e.printStackTrace();
					}

					try{
						XmlResourceParser xrp = getResources().getXml(R.color.txtcolorday_selector);
						ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
						txt_title.setTextColor(csl);
					} catch (Exception e){
						e.printStackTrace();
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Any value other than 0 or 1 falls back to the default background.
			if (MiddlewareInterface.Font_color == 0) {
				mDrawerList.setBackgroundColor(ContextCompat.getColor(this,R.color.white));

			} else if (MiddlewareInterface.Font_color == 1) {
				mDrawerList.setBackgroundColor(ContextCompat.getColor(this,R.color.black));
			} else {
				mDrawerList.setBackgroundColor(ContextCompat.getColor(this,R.color.default_bg));
			}

			if (mDrawerList != null) {
				mDrawerList.invalidateViews();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Closes the button menu and enables paging again without touching the other panels.
	 */
	public void closeFAB() {

		try {

			animationvisibleCheck = false;
			closeButtons();
			if (viewPager!=null){
				viewPager.setEnabled(true);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {


		// Back closes only the topmost open layer, checked in this order: settings, image view,
		// share options, audio text, more options, button menu, drawer. The screen finishes only
		// when none of these is open.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {


					if (inflatedsettingslayout.getVisibility() == View.VISIBLE) {
						inflatedsettingslayout.setVisibility(View.GONE);
						// Visibility is set before the hide animation starts, so the view is
						// already GONE while it animates.
						inflatedsettingslayout.startAnimation(animHide);

						image_layout.setVisibility(View.GONE);
						image_layout.startAnimation(animHide);

						// Controls that are disabled while settings are open are re-enabled here.
						mspinnerverse.setEnabled(true);
						spim.setEnabled(true);
						listview.setEnabled(true);
						txt_title.setEnabled(true);
						next_rlayout.setEnabled(true);
						prev_rlayout.setEnabled(true);
						btnsettings.setEnabled(true);
						// Turns the tick back from 180 to 0 degrees about its centre over 200 ms.
						// Fill-after keeps the final angle once the animation ends.
						RotateAnimation rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						rotate.setDuration(200);
						rotate.setFillAfter(true);
						rotate.setInterpolator(new LinearInterpolator());
						tick_img.startAnimation(rotate);
					} else if (imageLayoutView.getVisibility() == View.VISIBLE) {


						try {


							imageLayoutView.startAnimation(animHide);
							imageLayoutView.setVisibility(View.GONE);

							if (viewPager != null) {
								viewPager.setEnabled(true);
								int pos = viewPager.getCurrentItem();
								viewPager.setAdapter(viewpagerAdapter);
								viewPager.setCurrentItem(pos);
							}


						} catch (Exception e) {
							e.printStackTrace();
						}


					} else if (share_option.getVisibility() == View.VISIBLE) {


						try {


							share_option.startAnimation(animHide);
							share_option.setVisibility(View.GONE);

							if (viewPager != null) {
								viewPager.setEnabled(true);
								int pos = viewPager.getCurrentItem();
								viewPager.setAdapter(viewpagerAdapter);
								viewPager.setCurrentItem(pos);
							}


						} catch (Exception e) {
							e.printStackTrace();
						}


					} else if (inflatedverse_audio_textlayout.getVisibility() == View.VISIBLE) {
						inflatedverse_audio_textlayout.setVisibility(View.GONE);


						// The page area is restored only when it was hidden. Leaving audio text
						// mode also clears looping and the play toggle.
						if (coordinator.getVisibility()== View.GONE){
							coordinator.setVisibility(View.VISIBLE);
							inflatedverse_audio_textlayout.setVisibility(View.GONE);
							if (loopAudioTgle.isChecked()){
								loopAudioTgle.setChecked(false);
							}

							animationvisibleCheck = false;
							// The pager is looked up again by id before use, in case the field no
							// longer points at the current view.
							viewPager = (ViewPager) findViewById(R.id.viewpager);
							closeButtons();

							try {
								if (viewPager != null) {

									try {
										viewPager.setEnabled(true);
										int pos = viewPager.getCurrentItem();
										viewPager.setAdapter(viewpagerAdapter);
										viewPager.setCurrentItem(pos);
									}catch (Exception e){
										e.printStackTrace();
									}
								}

								// The static play toggle is re-fetched from this screen before it
								// is unchecked.
								Txt_ok_play = (ToggleButton) findViewById(R.id.bible_detail_Txt_ok_play);
								if(Txt_ok_play!=null) {
									if (tts.isSpeaking()) {

										closeButtons();
									}
								}

								if (Txt_ok_play.isChecked()) {
									Txt_ok_play.setChecked(false);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					}
					else if (moreLayout.getVisibility() == View.VISIBLE){
						moreLayout.setVisibility(View.GONE);
						animationvisibleCheck = false;
						closeButtons();
						if (viewPager != null) {
							viewPager.setEnabled(true);
							int pos = viewPager.getCurrentItem();
							viewPager.setAdapter(viewpagerAdapter);
							viewPager.setCurrentItem(pos);
						}
					}
					else if (animationvisibleCheck) {
						animationvisibleCheck = false;
						closeButtons();
						if (viewPager != null) {
							viewPager.setEnabled(true);
							int pos = viewPager.getCurrentItem();
							viewPager.setAdapter(viewpagerAdapter);
							viewPager.setCurrentItem(pos);
						}

					}
					else {

						// 3 is Gravity.LEFT, so this checks the left drawer.
						if (mDrawerLayout.isDrawerOpen(3)) {
							mDrawerLayout.closeDrawer(3);
						} else {
                            inflatedsettingslayout.setVisibility(View.GONE);
							closeButtons();
							animationvisibleCheck = false;


							if (viewPager != null) {
								viewPager.setEnabled(true);
								int pos = viewPager.getCurrentItem();
								viewPager.setAdapter(viewpagerAdapter);
								viewPager.setCurrentItem(pos);
							}

                            try {
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
						}

					}
					// Speech is stopped after every back press, including the one that finishes
					// the screen.
					if (tts.isSpeaking()) {
						tts.stop();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}



			}
		});

	}

	/**
	 * Same layer order as onBackPressed, with these differences: it does not stop speech, hide
	 * image_layout, turn the tick back or close the drawer. When nothing is open it finishes at
	 * once.
	 */
	public void onBackClicked() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (inflatedsettingslayout.getVisibility() == View.VISIBLE) {
					inflatedsettingslayout.setVisibility(View.GONE);
					inflatedsettingslayout.startAnimation(animHide);

					mspinnerverse.setEnabled(true);
					spim.setEnabled(true);
					listview.setEnabled(true);
					txt_title.setEnabled(true);
					next_rlayout.setEnabled(true);
					prev_rlayout.setEnabled(true);
					btnsettings.setEnabled(true);
				}

				else if (imageLayoutView.getVisibility() == View.VISIBLE) {


					try {

						imageLayoutView.setVisibility(View.GONE);
						animationvisibleCheck = false;
						if (viewPager != null) {
							viewPager.setEnabled(true);
							int pos = viewPager.getCurrentItem();
							viewPager.setAdapter(viewpagerAdapter);
							viewPager.setCurrentItem(pos);
						}


					} catch (Exception e) {
						e.printStackTrace();
					}


				}

				else if (share_option.getVisibility()==View.VISIBLE){


					try {
						animationvisibleCheck = false;
						share_option.startAnimation(animHide);
						share_option.setVisibility(View.GONE);

						if (viewPager != null) {
							viewPager.setEnabled(true);
							int pos = viewPager.getCurrentItem();
							viewPager.setAdapter(viewpagerAdapter);
							viewPager.setCurrentItem(pos);
						}


					} catch (Exception e) {
						e.printStackTrace();
					}


				}

				else if (inflatedverse_audio_textlayout.getVisibility() == View.VISIBLE) {

					try {
						inflatedverse_audio_textlayout.setVisibility(View.GONE);

						if (coordinator.getVisibility()== View.GONE){
							coordinator.setVisibility(View.VISIBLE);
							inflatedverse_audio_textlayout.setVisibility(View.GONE);
							if (loopAudioTgle.isChecked()){
								loopAudioTgle.setChecked(false);
							}

							animationvisibleCheck = false;
							viewPager = (ViewPager) findViewById(R.id.viewpager);
							closeButtons();

							try {
								if (viewPager != null) {

									try {
										viewPager.setEnabled(true);
										int pos = viewPager.getCurrentItem();
										viewPager.setAdapter(viewpagerAdapter);
										viewPager.setCurrentItem(pos);
									}catch (Exception e){
										e.printStackTrace();
									}
								}

								Txt_ok_play = (ToggleButton) findViewById(R.id.bible_detail_Txt_ok_play);
								if(Txt_ok_play!=null) {
									if (tts.isSpeaking()) {

										closeButtons();
									}
								}

								if (Txt_ok_play.isChecked()) {
									Txt_ok_play.setChecked(false);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if (moreLayout.getVisibility() == View.VISIBLE){
					try {
						moreLayout.setVisibility(View.GONE);
						animationvisibleCheck = false;
						closeButtons();
						if (viewPager != null) {
							viewPager.setEnabled(true);
							int pos = viewPager.getCurrentItem();
							viewPager.setAdapter(viewpagerAdapter);
							viewPager.setCurrentItem(pos);
						}


					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				else if (animationvisibleCheck) {
					animationvisibleCheck = false;
					closeButtons();
					if (viewPager != null) {
						viewPager.setEnabled(true);
						int pos = viewPager.getCurrentItem();
						viewPager.setAdapter(viewpagerAdapter);
						viewPager.setCurrentItem(pos);
					}
				}
				else {
					finish();
				}
			}
		});


	}

}
