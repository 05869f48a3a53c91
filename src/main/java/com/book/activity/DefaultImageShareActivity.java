package com.book.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.book.malayalambible.R;

/**
 * Shows the shared text and its reference on a background picture and shares the picture.
 */
public class DefaultImageShareActivity extends AppCompatActivity {

    View shareView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_image_share);
        try {
            Bundle extras = getIntent().getExtras();
            shareView = findViewById(R.id.default_share_view);
            TextView textView = (TextView) findViewById(R.id.default_share_text);
            TextView refView = (TextView) findViewById(R.id.default_share_ref);

            // Texts come with their verse numbers, or "00" in front where there are none
            String text = ImageShareActivity.plainText(extras.getString("text")).replaceFirst("^00", "").trim();
            textView.setText(text);

            // The book is 1-based; senders without a reference (notes) leave it 0. Texts that
            // carry their own "Name chapter:verse" lines get no second one.
            int book = extras.getInt("book", 0);
            String[] strbook_name = getResources().getStringArray(R.array.Book);
            if (book > 0 && book <= strbook_name.length && !text.matches("(?s).*\\d+:\\d+.*")) {
                refView.setText(strbook_name[book - 1] + " " + extras.getInt("chap", 0) + ":" + extras.getInt("verse", 0));
            }

            Button btnShare = (Button) findViewById(R.id.default_share_btn);
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageShareActivity.shareImage(DefaultImageShareActivity.this, shareView);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
