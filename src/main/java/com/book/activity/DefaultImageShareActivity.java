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

            // Texts come with a leading verse number, or "00" where there is none
            String text = ImageShareActivity.plainText(extras.getString("text")).replaceFirst("^\\d+", "").trim();
            textView.setText(text);

            // The book is 1-based; senders without a reference (notes) leave it 0
            int book = extras.getInt("book", 0);
            String[] strbook_name = getResources().getStringArray(R.array.Book);
            if (book > 0 && book <= strbook_name.length) {
                String reference = strbook_name[book - 1] + " " + extras.getInt("chap", 0) + ":" + extras.getInt("verse", 0);
                if (!text.contains(reference))
                    refView.setText(reference);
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
