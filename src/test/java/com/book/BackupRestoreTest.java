/*
 * Exercises backup and restore end to end against a local HTTP server. Before each test, a
 * separate java process runs stubs/server/BackupServer.java on a free port, and
 * MiddlewareInterface's backup and restore URLs are pointed at it. Tests seed data through the
 * server's /backup or through DataBaseHelper, then drive Settings and ViewProfile with AppTest's
 * intent-following helpers. They check the outcome through /restore, the server log, toasts and
 * the database. Tests that skip sign-in write "login" and the user id straight into the default
 * preferences, which is what sign-in itself stores.
 */
package com.book;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.book.LoginAndBackup.ViewProfile;
import com.book.activity.BibleDetailActivity;
import com.book.activity.NotesActivity;
import com.book.activity.SettingsActivity;
import com.book.database.DataBaseHelper;
import com.book.malayalambible.R;
import com.book.middleware.MiddlewareInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private Process server;
    private String address;

    @Before
    public void startServer() throws Exception {
        int port;
        // Binding to port 0 lets the system choose a free port. The socket is closed at once so
        // the server process can take that port.
        try (ServerSocket free = new ServerSocket(0)) { port = free.getLocalPort(); }
        // Output and errors go into one log file, which backupPostsBookmarksChaptersAndNotes later
        // searches for the logged /backup line.
        server = new ProcessBuilder("java", "stubs/server/BackupServer.java", "" + port)
                .redirectErrorStream(true).redirectOutput(new File("target/backup-server.log")).start();
        address = "http://127.0.0.1:" + port;
        // The loop waits up to 300 tries of 100 ms, about 30 seconds, for the server to accept a
        // connection. If it never does, the loop just ends and the first request fails instead.
        for (int i = 0; i < 300; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) { break; } catch (Exception e) { Thread.sleep(100); }
        }
        // These static fields are what the app's network code reads, so from here on every backup
        // and restore reaches the test server.
        MiddlewareInterface.userbackupdata = address + "/backup";
        MiddlewareInterface.restorebackupdata = address + "/restore";
    }

    @After
    public void stopServer() {
        // Ending the process after each test gives every test a server of its own.
        server.destroy();
    }

    /**
     * Sends a form body and returns only the first line of the reply. Tests use it to seed a
     * backup and to read a stored backup back as JSON.
     */
    private String post(String path, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(address + path).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) { out.write(body.getBytes("UTF-8")); }
        return new BufferedReader(new InputStreamReader(conn.getInputStream())).readLine();
    }

    private void waitForToast(String text) {
        // The toast appears only after a background request completes, so this keeps idling, up to
        // 50 rounds, until the expected text shows. The final assert then reports what was
        // actually shown.
        for (int i = 0; i < 50 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) idle();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** ViewProfile has finished: Settings, under it, is resumed again. */
    private void backTo(SettingsActivity settings) {
        // Pausing and resuming Settings by hand stands in for ViewProfile finishing. The tests
        // expect the backup or restore after sign-in to follow this resume.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(settings);
        instrumentation.callActivityOnResume(settings);
        idle();
    }

    @Test
    public void signInStoresTheAccountAndEmptyIsRefusedThenTheTappedRestoreShows() throws Exception {
        // Seeds a backup holding one bookmark, one chapter bookmark and one verse note for the
        // account that signs in below.
        post("/backup", "userid=reader@example.com&bookmarkdata=1:1:2&chapterdata=2~1&notesdata=Remember~1:1:2");
        SettingsActivity settings = fromHome(R.id.home_settings, SettingsActivity.class);
        settings.findViewById(R.id.restore_btn).performClick();
        ViewProfile profile = follow(settings, ViewProfile.class);
        // With the e-mail field empty, sign-in must show a toast, keep ViewProfile open and leave
        // "login" false.
        profile.findViewById(R.id.profile_signin).performClick();
        assertEquals("Please enter your e-mail", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
        assertFalse(prefs.getBoolean("login", false));
        ((EditText) profile.findViewById(R.id.profile_email)).setText(" reader@example.com ");
        profile.findViewById(R.id.profile_signin).performClick();
        assertTrue(profile.isFinishing());
        assertTrue(prefs.getBoolean("login", false));
        assertEquals("reader@example.com", prefs.getString(MiddlewareInterface.responseUserid, ""));
        backTo(settings);
        waitForToast("Restore completed successfully");
        idle();
        BibleDetailActivity reader = openBook(0);
        // The restored bookmark 1:1:2 must mark the second row, index 1, of the first chapter of
        // the first book.
        assertEquals(View.VISIBLE, verses(reader).getChildAt(1).findViewById(R.id.indicateBookmark).getVisibility());
        NotesActivity notes = fromHome(R.id.home_notes, NotesActivity.class);
        layout(notes);
        assertTrue(texts(notes.findViewById(R.id.list)).contains("Remember"));
    }

    @Test
    public void backupPostsBookmarksChaptersAndNotes() throws Exception {
        DataBaseHelper db = new DataBaseHelper(context);
        // Two verse bookmarks, one chapter bookmark and one verse note, so every backup field has
        // something to send.
        db.setBookMark(1, 1, 1, 0);
        db.setBookMark(2, 1, 3, 0);
        db.setChapter("1", "2");
        db.setNotes("Keep this", "1~1~3");
        SettingsActivity settings = fromHome(R.id.home_settings, SettingsActivity.class);
        settings.findViewById(R.id.backup_btn).performClick();
        ViewProfile profile = follow(settings, ViewProfile.class);
        ((EditText) profile.findViewById(R.id.profile_email)).setText("reader@example.com");
        profile.findViewById(R.id.profile_signin).performClick();
        backTo(settings);
        waitForToast("Backup completed successfully");
        JSONObject stored = new JSONObject(post("/restore", "userid=reader@example.com"));
        // Each bookmark is book:chapter:verse, joined by ^. A chapter bookmark is book~chapter. A
        // note is text~reference, and its stored reference "1~1~3" is sent as "1:1:3".
        assertEquals("1:1:1^2:1:3", stored.getString("bookmarkdata"));
        assertEquals("1~2", stored.getString("chapterdata"));
        assertEquals("Keep this~1:1:3", stored.getString("notesdata"));
        // The server logs each request starting with its path. The first /backup line must carry
        // the four device fields.
        String line = Files.readAllLines(Paths.get("target/backup-server.log")).stream()
                .filter(l -> l.startsWith("/backup")).findFirst().get();
        for (String field : new String[] {"devicetype", "deviceid", "deviceos", "osversion"}) assertTrue(line, line.contains(field));
    }

    @Test
    public void backupSendsANoteWithAmpersandAndEqualsWhole() throws Exception {
        // Sent raw, & and = would split a form body into extra fields, so the note must arrive
        // intact.
        new DataBaseHelper(context).setNotes("Bread & wine = life", "1~1~3");
        prefs.edit().putBoolean("login", true).putString(MiddlewareInterface.responseUserid, "reader@example.com").commit();
        fromHome(R.id.home_settings, SettingsActivity.class).findViewById(R.id.backup_btn).performClick();
        waitForToast("Backup completed successfully");
        assertEquals("Bread & wine = life~1:1:3", new JSONObject(post("/restore", "userid=reader@example.com")).getString("notesdata"));
    }

    @Test
    public void restoreWritesBackWithoutDuplicates() throws Exception {
        // The last note has reference 0, which is the backup form of a note not tied to a verse.
        post("/backup", "userid=other@example.com&bookmarkdata=1:1:2^3:1:1&chapterdata=2~1&notesdata=Remember~1:1:2^Mine~0");
        prefs.edit().putBoolean("login", true).putString(MiddlewareInterface.responseUserid, "other@example.com").commit();
        SettingsActivity settings = fromHome(R.id.home_settings, SettingsActivity.class);
        // Restoring the same backup twice must leave each record once. The toast is reset each
        // round so the second wait cannot pass on the first round's toast.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            settings.findViewById(R.id.restore_btn).performClick();
            waitForToast("Restore completed successfully");
            idle();
        }
        DataBaseHelper db = new DataBaseHelper(context);
        StringBuilder marks = new StringBuilder();
        // getBookMarks gives one cursor per bookmark. The first three columns are read as book,
        // chapter and verse.
        for (Cursor c : db.getBookMarks()) {
            c.moveToFirst();
            marks.append(c.getInt(0)).append(':').append(c.getInt(1)).append(':').append(c.getInt(2)).append(' ');
        }
        assertEquals("1:1:2 3:1:1 ", marks.toString());
        assertEquals("2~1", db.getChapterForBackup());
        assertEquals("Remember~1:1:2^Mine~0", db.getNotesForBackup());
    }

    @Test
    public void restoreWithoutBackupShowsTheServerAnswer() {
        // This account has no stored backup, so the toast shows the server's own answer.
        prefs.edit().putBoolean("login", true).putString(MiddlewareInterface.responseUserid, "new@example.com").commit();
        fromHome(R.id.home_settings, SettingsActivity.class).findViewById(R.id.restore_btn).performClick();
        waitForToast("No backup found");
    }

    @Test
    public void offlineSaysNoInternet() {
        prefs.edit().putBoolean("login", true).commit();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app refuses both actions at once, so the toast is checked
        // without idling.
        shadowOf(cm).setActiveNetworkInfo(null);
        SettingsActivity settings = fromHome(R.id.home_settings, SettingsActivity.class);
        settings.findViewById(R.id.backup_btn).performClick();
        assertEquals("No internet connection...", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        settings.findViewById(R.id.restore_btn).performClick();
        assertEquals("No internet connection...", ShadowToast.getTextOfLatestToast());
    }
}
