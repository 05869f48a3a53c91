/*
 * Checks, on the Genesis 1 verse rows, how highlight colours, bold and underline reach the
 * selected rows, how a selection looks in each mode, and the order in which selected verses are
 * copied. Rows are tapped by zero-based position, so row 0 is verse 1, and each check reads back
 * text colour, typeface, underline or background colours from the row's verse text. The colour
 * test expects highlights made in one opening of the reader to still be on the row when it is
 * opened again.
 */
package com.book;

import static com.book.VerseActionsTest.backgrounds;
import static com.book.VerseActionsTest.open;
import static com.book.VerseActionsTest.underlined;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.book.activity.BibleDetailActivity;
import com.book.malayalambible.R;
import com.book.middleware.MiddlewareInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The selection and highlight rules of the verse rows (Genesis 1). */
@RunWith(RobolectricTestRunner.class)
public class HighlightRulesTest extends AppTest {

    private TextView verse(BibleDetailActivity reader, int row) {
        return VerseActionsTest.verse(this, reader, row);
    }

    private boolean bold(TextView verse) {
        // The typeface can be null before any style is set, so it is checked first. The style is
        // tested as a bit mask, so a bold-italic face (BOLD | ITALIC) also counts as bold.
        return verse.getTypeface() != null && (verse.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    /** Selects the rows, opens the "more" panel and taps the style. */
    private void style(BibleDetailActivity reader, int style, int... rows) {
        // Every row is tapped before the panel opens, so the style is applied to the whole
        // selection at once.
        for (int row : rows) tapVerse(reader, row);
        tap(reader, R.id.more1);
        tap(reader, style);
    }

    @After
    public void defaultColours() {
        // Font_color is static, so a value set during one test would carry into the next.
        // Resetting it to 2 makes each test start from the same value.
        MiddlewareInterface.Font_color = 2;
    }

    @Test
    public void eachColourIsDrawnInDayAndAsItsNightCounterpart() {
        int[] swatches = {R.id.redClr, R.id.clr2, R.id.clr3, R.id.clr4, R.id.clr5, R.id.clr6,
                R.id.clr7, R.id.clr8, R.id.clr9, R.id.clr10, R.id.clr11, R.id.clr12};
        String[] day = {"#FFC1C1", "#FF8C69", "#6fb2e2", "#ffbdd4", "#EEDC82", "#c1c1ee",
                "#c2d0e7", "#ceb599", "#FFA54F", "#BC8F8F", "#80f032e6", "#B3C95A"};
        String[] night = {"#c15a5a", "#bd5636", "#2e4049", "#5c3333", "#c7a806", "#676792",
                "#5f78a1", "#74583a", "#c77e38", "#855555", "#895686", "#73813e"};
        BibleDetailActivity reader = open(this, 0);
        // Each pass styles row 0 with one swatch, and the i-th swatch must yield the i-th day
        // colour. For example, i = 4 pairs clr5 with #EEDC82 here and with #c7a806 in the night
        // list.
        for (int i = 0; i < 12; i++) {
            style(reader, swatches[i], 0);
            assertTrue(day[i], backgrounds(verse(reader, 0)).contains(Color.parseColor(day[i])));
        }
        // Twelve backgrounds after twelve swatches means each colour was added beside the earlier
        // ones rather than replacing them.
        assertEquals(12, backgrounds(verse(reader, 0)).size());

        // Opening again with 1 shows the same row in the night colours, so the stored highlights
        // outlive the first opening. Row 1 was never styled, so it must have white text and no
        // background.
        reader = open(this, 1);
        List<Integer> shown = backgrounds(verse(reader, 0));
        for (String colour : night) assertTrue(colour, shown.contains(Color.parseColor(colour)));
        assertEquals(12, shown.size());
        assertEquals(Color.WHITE, verse(reader, 1).getCurrentTextColor());
        assertTrue(backgrounds(verse(reader, 1)).isEmpty());
    }

    @Test
    public void boldAndUnderlineApplyToEverySelectedVerse() {
        BibleDetailActivity reader = open(this, 0);
        style(reader, R.id.bold, 1, 3);
        assertTrue(bold(verse(reader, 1)) && bold(verse(reader, 3)));
        assertFalse(bold(verse(reader, 2)));

        style(reader, R.id.underline, 3, 5);
        assertTrue(underlined(verse(reader, 3)) && underlined(verse(reader, 5)));
        assertFalse(underlined(verse(reader, 1)));
        assertTrue(bold(verse(reader, 3)));
        assertEquals(Color.BLACK, verse(reader, 3).getCurrentTextColor());

        tapVerse(reader, 6);
        assertTrue(backgrounds(verse(reader, 6)).contains(Color.WHITE));

        // A bold row's holder bound again to a plain verse shows it plain, and binds add no
        // more scroll listeners
        RecyclerView list = verses(reader);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        list.getAdapter().bindViewHolder(holder, 2);
        assertFalse(bold(holder.itemView.findViewById(R.id.Versetxt)));
        // mScrollListeners is RecyclerView's private listener list, read by reflection.
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(list, "mScrollListeners")).size());
    }

    @Test
    public void selectedVersesInNightModeAreOrangeAndKeepTheirHighlight() {
        BibleDetailActivity reader = open(this, 1);
        // Row 2 gets a highlight first, and the tap that follows must select it again. This shows
        // that the styling left it unselected, because a second tap on a selected row clears it,
        // as the end of this test shows.
        style(reader, R.id.clr5, 2);
        tapVerse(reader, 2);
        tapVerse(reader, 4);
        for (int row : new int[]{2, 4}) {
            assertTrue(underlined(verse(reader, row)));
            // Selected rows in night mode are underlined and drawn in the opaque orange
            // 0xfff08023. Row 2 also keeps its highlight colour beside the white selection
            // background, while row 4, never styled, has no background.
            assertEquals(0xfff08023, verse(reader, row).getCurrentTextColor());
        }
        assertTrue(backgrounds(verse(reader, 2)).contains(Color.WHITE));
        assertTrue(backgrounds(verse(reader, 2)).contains(Color.parseColor("#c7a806")));
        assertTrue(backgrounds(verse(reader, 4)).isEmpty());
        // Row 3 lies between the two and is unselected: white text on a black row layout.
        assertEquals(Color.WHITE, verse(reader, 3).getCurrentTextColor());
        assertEquals(Color.BLACK, ((ColorDrawable) verses(reader).getChildAt(3).findViewById(R.id.layout).getBackground()).getColor());

        tapVerse(reader, 4);
        assertFalse(underlined(verse(reader, 4)));
        assertEquals(Color.WHITE, verse(reader, 4).getCurrentTextColor());
    }

    @Test
    public void selectedVersesAreTakenInVerseOrder() {
        BibleDetailActivity reader = open(this, 2);
        // Rows are tapped out of order, as verses 5, 2 and 3. The copied text must still run 1:2,
        // 1:3, 1:5 and leave out 1:1 and 1:4.
        for (int row : new int[]{4, 1, 2}) tapVerse(reader, row);
        tap(reader, R.id.copy1);
        ClipboardManager clip = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clip.getPrimaryClip().getItemAt(0).getText().toString();
        int v2 = copied.indexOf("Genesis 1:2"), v3 = copied.indexOf("Genesis 1:3"), v5 = copied.indexOf("Genesis 1:5");
        assertTrue(copied, v2 >= 0 && v2 < v3 && v3 < v5);
        assertFalse(copied, copied.contains("Genesis 1:1") || copied.contains("Genesis 1:4"));
    }
}
