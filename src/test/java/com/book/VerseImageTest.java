/*
 * Checks the reader's ways of sharing verses as pictures. The image action opens
 * DefaultImageShareActivity with the selected verses. The template grid opens ImageShareActivity
 * with a chosen picture, and the quick templates render in the reader itself. Each share is
 * verified the same way: the ACTION_SEND in the chooser must carry the FileProvider URI of
 * cache/images/image.png, and that PNG is decoded and scanned for pixels differing from its
 * background. Native graphics mode is what makes those pixels real.
 */
package com.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.book.Fragment.ChapterFragment;
import com.book.activity.BibleDetailActivity;
import com.book.activity.DefaultImageShareActivity;
import com.book.activity.HomePageActivity;
import com.book.activity.ImageShareActivity;
import com.book.malayalambible.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerseImageTest extends AppTest {

    /**
     * Text of Genesis 1:1 in the test data; rendered and shared texts are recognised by it.
     */
    static final String VERSE = "Before the first morning the Maker spoke over the dark waters.";

    /** FileProvider keeps its roots, with the cache dir of an earlier test, in a static map. */
    @Before
    public void clearFileProviderRoots() throws Exception {
        // The field is reached by reflection. If the library renames it, getDeclaredField throws
        // and every test fails in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void imageActionSharesTheVersesAndKeepsTheReaderWithItsTemplates() throws Exception {
        // With verses 1 and 2 selected, the text starts with "1  " and the verse, puts verse 2 on
        // a new line and ends with "Genesis 1:2". The separate reference field stays empty because
        // the text already ends with the reference. The shared picture is 1064×300, and the reader
        // stays alive with share_option visible.
        BibleDetailActivity reader = openBook(0);
        tapVerse(reader, 0);
        tapVerse(reader, 1);
        tap(reader, R.id.image1);
        DefaultImageShareActivity image = follow(reader, DefaultImageShareActivity.class);
        layout(image);
        String shown = ((TextView) image.findViewById(R.id.default_share_text)).getText().toString();
        assertTrue(shown, shown.startsWith("1  " + VERSE) && shown.contains("\n2  ") && shown.endsWith("Genesis 1:2"));
        assertEquals("", ((TextView) image.findViewById(R.id.default_share_ref)).getText().toString());
        image.findViewById(R.id.default_share_btn).performClick();
        assertSharedPicture(image, 1064, 300);
        // Back from the image screen shows the reader with its templates open
        assertFalse(reader.isFinishing());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.share_option).getVisibility());
    }

    @Test
    public void templateGridSharesTheTappedPicture() throws Exception {
        // The first started activity, from the image action, is discarded so that the next
        // getNextStartedActivity returns the grid's intent. Picture 0 asks for textColor false.
        // Picture 2 passes MENU_ID[2], position 2 and textColor true, and ImageShareActivity built
        // from that intent then draws white text.
        BibleDetailActivity reader = selectFirstVerseAndTapImage();
        shadowOf(reader).getNextStartedActivity();
        Intent light = tapGridPicture(reader, 0);
        assertFalse(light.getBooleanExtra("textColor", true));
        Intent dark = tapGridPicture(reader, 2);
        assertEquals(HomePageActivity.MENU_ID[2], dark.getIntExtra("image", 0));
        assertEquals(2, dark.getIntExtra("pos", -1));
        assertTrue(dark.getBooleanExtra("textColor", false));

        ImageShareActivity share = Robolectric.buildActivity(ImageShareActivity.class, dark).setup().get();
        layout(share);
        TextView text = share.findViewById(R.id.image_share_text);
        assertTrue(text.getText().toString(), text.getText().toString().contains(VERSE));
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        share.findViewById(R.id.image_share_btn).performClick();
        assertSharedPicture(share, 1064, 300);
    }

    @Test
    public void quickTemplatesSaveAndShareTheVerse() throws Exception {
        // Templates two, three and four each render and share a 300×300 picture. The text reads
        // verse, blank line, reference. Only neighbouring backgrounds are compared, so templates
        // two and four may match.
        BibleDetailActivity reader = selectFirstVerseAndTapImage();
        shadowOf(reader).getNextStartedActivity();
        layout(reader);
        int[] ids = {R.id.two, R.id.three, R.id.four};
        int[] backgrounds = new int[3];
        for (int i = 0; i < 3; i++) {
            reader.findViewById(ids[i]).performClick();
            backgrounds[i] = assertSharedPicture(reader, 300, 300);
        }
        assertEquals("1  " + VERSE + "\n\nGenesis 1:1", ((TextView) reader.findViewById(R.id.textbg)).getText().toString());
        assertTrue(backgrounds[0] != backgrounds[1] && backgrounds[1] != backgrounds[2]);
    }

    @Test
    public void defaultImageDropsTheMarkerAndAddsOnlyAMissingReference() {
        String[] books = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.Book);
        assertEquals("My note|", shownText("00My note", 0, 0, 0));
        // word search sends a 0-based book and a row index; its text carries the reference
        assertEquals("For so loved\n" + books[42] + " 3:16|", shownText("00For so loved<br>" + books[42] + " 3:16", 42, 3, 0));
        assertEquals("16  For so loved|" + books[42] + " 3:16", shownText("16  For so loved", 43, 3, 16));
    }

    private String shownText(String text, int book, int chap, int verse) {
        // Main text and reference are joined by "|" so one comparison checks both. An empty
        // reference leaves a trailing "|".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DefaultImageShareActivity.class)
                .putExtra("text", text).putExtra("book", book).putExtra("chap", chap).putExtra("verse", verse);
        Activity image = Robolectric.buildActivity(DefaultImageShareActivity.class, intent).setup().get();
        return ((TextView) image.findViewById(R.id.default_share_text)).getText() + "|"
                + ((TextView) image.findViewById(R.id.default_share_ref)).getText();
    }

    /** From the app's start: opens Genesis, taps its first verse and the image action. */
    private BibleDetailActivity selectFirstVerseAndTapImage() {
        // Layout, idle and layout again make the rows exist. Child 0 of the list is verse 1, and
        // idling after each click lets posted work settle.
        BibleDetailActivity reader = openBook(0);
        layout(reader);
        idle();
        layout(reader);
        ViewPager pager = reader.findViewById(R.id.viewpager);
        RecyclerView verses = recycler(pager.getChildAt(pager.getCurrentItem()));
        verses.getChildAt(0).performClick();
        idle();
        reader.findViewById(R.id.image1).performClick();
        idle();
        return reader;
    }

    /** Opens the grid with template button "one", taps a picture and returns the intent to ImageShareActivity. */
    private Intent tapGridPicture(BibleDetailActivity reader, int position) {
        // Button "one" shows the grid held in the static ChapterFragment.gridView. Its adapter
        // must offer one cell per MENU_ID entry. The tap goes to the image inside the cell, not to
        // the cell itself.
        reader.findViewById(R.id.one).performClick();
        idle();
        layout(reader);
        GridView grid = ChapterFragment.gridView;
        assertTrue(grid.isShown());
        assertEquals(HomePageActivity.MENU_ID.length, grid.getAdapter().getCount());
        grid.getChildAt(position).findViewById(R.id.grid_item_image).performClick();
        idle();
        Intent intent = shadowOf(reader).getNextStartedActivity();
        assertEquals(ImageShareActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Checks the chooser's ACTION_SEND with the content URI of cache/images/image.png and that the PNG holds text on a background; returns the background colour. */
    private int assertSharedPicture(Activity activity, int width, int height) throws Exception {
        // Both EXTRA_STREAM and the intent data must equal the URI built for the same file and
        // authority.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        File file = new File(activity.getCacheDir(), "images/image.png");
        Uri uri = FileProvider.getUriForFile(activity, "com.softcraft..holybible.fileprovider", file);
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(uri, send.getData());
        byte[] png = Files.readAllBytes(file.toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(width, picture.getWidth());
        assertEquals(height, picture.getHeight());
        // The pixel at (1,1) is taken as the background. More than 200 differing pixels count as
        // drawn text.
        int background = picture.getPixel(1, 1), text = 0;
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                if (picture.getPixel(x, y) != background) text++;
        assertTrue("no text drawn", text > 200);
        // Deleting the file means a later call cannot pass on a stale picture.
        file.delete();
        return background;
    }

    private static RecyclerView recycler(View view) {
        // Depth-first search returning the first RecyclerView, or null when there is none.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
