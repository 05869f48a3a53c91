/*
 * Checks the path from home to reader: tapping the first book opens BibleDetailActivity on Genesis
 * 1, with the chapter title and the first two verses among the texts shown.
 */
package com.book;

import static org.junit.Assert.assertTrue;

import com.book.activity.BibleDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {
    @Test
    public void homeOpensTheReaderOnTheTappedBook() {
        BibleDetailActivity reader = openBook(0);
        // Layout, idle and layout again let the pager's rows appear after their posted work. Each
        // assertion carries the whole list as its message, so a failure shows everything that was
        // found.
        layout(reader);
        idle();
        layout(reader);
        List<String> shown = texts(reader.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Genesis 1"));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("1 Before the first morning")));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("2 A clear light")));
    }
}
