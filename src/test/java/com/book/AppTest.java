package com.book;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.book.activity.BibleDetailActivity;
import com.book.activity.HomePageActivity;
import com.book.malayalambible.AsyncTask;
import com.book.malayalambible.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/** Shared steps of the app's tests: start at the home screen and follow the app's own intents. */
public abstract class AppTest {

    protected HomePageActivity startHome() {
        return Robolectric.buildActivity(HomePageActivity.class).setup().get();
    }

    /** Starts the activity that the given activity started last, with that intent. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no intent to " + type.getSimpleName(), intent != null && intent.getComponent().getClassName().equals(type.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** Taps the book (0-based) on the home screen and opens the reader on it. */
    protected BibleDetailActivity openBook(int position) {
        HomePageActivity home = startHome();
        ListView list = home.findViewById(R.id.home_book_list);
        layout(home);
        list.performItemClick(list.getChildAt(position), position, position);
        return follow(home, BibleDetailActivity.class);
    }

    /** Taps the home screen's button and starts the screen it opens. */
    protected <T extends Activity> T fromHome(int button, Class<T> type) {
        HomePageActivity home = startHome();
        home.findViewById(button).performClick();
        return follow(home, type);
    }

    /** Hands the result that the finished child set back to the parent that started it. */
    protected void returnTo(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Lets background tasks finish and runs what they post to the main thread. */
    protected void idle() {
        try {
            ((ExecutorService) AsyncTask.SERIAL_EXECUTOR).submit(() -> { }).get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Clicks the view with the given id, which must be shown to the user. */
    protected void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), view.isShown());
        view.performClick();
        idle();
    }

    /** The verse list of the chapter the reader shows. */
    protected RecyclerView verses(BibleDetailActivity reader) {
        layout(reader);
        ViewPager pager = reader.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i).findViewById(R.id.listView);
        }
        return null;
    }

    /** Taps the verse row (0-based) of the chapter shown. */
    protected void tapVerse(BibleDetailActivity reader, int row) {
        verses(reader).getChildAt(row).performClick();
        idle();
    }

    /** The texts of the visible TextViews under the view. */
    protected List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
