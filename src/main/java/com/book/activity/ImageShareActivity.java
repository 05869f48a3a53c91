/*
 * Two static helpers serve both share screens. plainText turns verse markup into display text, and
 * shareImage renders a laid-out view to a PNG and sends it through a chooser. This activity
 * supplies the template picture, the text and whether to use white text, then hands its share view
 * to shareImage.
 */
package com.book.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.book.malayalambible.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the verse text on the template picked in the image grid and shares the picture.
 */
public class ImageShareActivity extends AppCompatActivity {

    View shareView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_share);
        try {
            Bundle extras = getIntent().getExtras();
            shareView = findViewById(R.id.image_share_view);
            ImageView imageView = (ImageView) findViewById(R.id.image_share_bg);
            TextView textView = (TextView) findViewById(R.id.image_share_text);

            // The "image" extra is a drawable resource id from the template grid.
            imageView.setImageResource(extras.getInt("image"));
            textView.setText(plainText(extras.getString("text")));
            // Dark templates get light text
            textView.setTextColor(extras.getBoolean("textColor", false) ? Color.WHITE : Color.BLACK);

            Button btnShare = (Button) findViewById(R.id.image_share_btn);
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareImage(ImageShareActivity.this, shareView);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Verse markup to plain text: "<br>" becomes a new line, other tags are dropped.
     */
    static String plainText(String text) {
        if (text == null)
            return "";
        // Example: "In the<br><b>beginning</b> " becomes "In the\nbeginning", since "<br>" is
        // replaced before the regex drops every remaining tag.
        return text.replace("<br>", "\n").replaceAll("<[^>]*>", "").trim();
    }

    /**
     * Draws the view into cache/images/image.png and offers it through the FileProvider.
     */
    static void shareImage(Activity activity, View view) {
        try {
            // The bitmap takes the view's current size, so the view must already be laid out. A
            // zero width or height makes createBitmap throw, the catch prints it, and nothing is
            // shared.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File imagePath = new File(activity.getCacheDir(), "images");
            imagePath.mkdirs();
            // The same file name is reused, so each share overwrites the previous picture.
            File newFile = new File(imagePath, "image.png");
            FileOutputStream stream = new FileOutputStream(newFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();

            Uri contentUri = FileProvider.getUriForFile(activity, "com.softcraft..holybible.fileprovider", newFile);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Lets the receiving app read the content URI; without it the app cannot open the
            // file.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(contentUri, "image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            activity.startActivity(Intent.createChooser(shareIntent, "Choose an app"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
