/*
 * Checks the Dropbox screen reached from the main screen. Three files with set sizes and
 * modification dates are written into the app's files directory. The test then compares the
 * screen's shown texts, flattened by texts() in view order, after the default load, after sorting
 * by name, and after searching and clearing. Months appear as time-line titles, newest first; only
 * the first title shows its line; and the total of 6000 bytes is shown at the end.
 */
package com.selnotro.atwork.modules.dropbox.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnotro.atwork.LocalServer;
import com.selnotro.atwork.R;
import com.selnotro.atwork.infrastructure.utils.AtWorkDirUtils;
import com.selnotro.atwork.modules.main.activity.MainActivity;
import com.selnotro.atwork.stub.AppServerStub;
import com.selnotro.atwork.utils.BirthOrAnniversaryUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DropboxActivityTest {

    private AppServerStub mServer;

    @After
    public void reset() {
        // Resets the static flag as well as stopping the server, so no state carries into the next
        // test.
        BirthOrAnniversaryUtils.isMainActivity = false;
        mServer.stop();
    }

    /**
     * Writes size zero bytes and sets the modification time to the start of the given day in the
     * default time zone.
     */
    private static File file(String dir, String name, int size, String lastModified) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[size]);
        file.setLastModified(new SimpleDateFormat("yyyy-MM-dd").parse(lastModified).getTime());
        return file;
    }

    /** The texts shown under the view, in order: time lines as "[title|line]", the rest as they are. */
    private static void texts(View view, List<String> into) {
        // A time-line title is written as "[title]", or as "[title|line]" when its sibling line
        // view is visible. Buttons and edit fields are skipped; other text views give their text,
        // and groups are walked child by child.
        if (view.getId() == R.id.time_line_title) {
            View line = ((View) view.getParent()).findViewById(R.id.v_line);
            into.add("[" + ((TextView) view).getText() + (View.VISIBLE == line.getVisibility() ? "|line]" : "]"));
        } else if (view instanceof TextView && !(view instanceof Button) && !(view instanceof EditText)) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static String shown(DropboxActivity screen) {
        List<String> texts = new ArrayList<>();
        texts(screen.findViewById(android.R.id.content), texts);
        return String.join(",", texts);
    }

    @Test
    public void dropboxShowsTheFilesByMonthSortedAndSearched() throws Exception {
        mServer = LocalServer.startLoggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String dir = AtWorkDirUtils.getInstance().getFiles(main);
        file(dir, "b.txt", 1000, "2024-03-02");
        file(dir, "a.txt", 2000, "2024-03-01");
        file(dir, "c.pdf", 3000, "2024-01-05");
        main.open("Dropbox");
        DropboxActivity screen = Robolectric.buildActivity(DropboxActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The used-space line formats 1000 + 2000 + 3000 = 6000 bytes.
        String used = screen.getString(R.string.dropbox_used, Formatter.formatShortFileSize(screen, 6000));
        // By default files in a month run newest first: b.txt (March 2) comes before a.txt (March
        // 1).
        assertEquals("[2024-03|line],b.txt,a.txt,[2024-01],c.pdf," + used, shown(screen));

        ViewGroup content = screen.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sort_by_name).performClick();
        assertEquals("[2024-03|line],a.txt,b.txt,[2024-01],c.pdf," + used, shown(screen));

        EditText search = (EditText) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        search.setText("pdf");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching "pdf" keeps only c.pdf under its month, and "pdf" itself appears first among
        // the shown texts.
        assertEquals("pdf,[2024-01],c.pdf," + used, shown(screen));
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Clearing the search shows every file again, still in name order, while the "pdf" text is
        // still shown at the front.
        assertEquals("pdf,[2024-03|line],a.txt,b.txt,[2024-01],c.pdf," + used, shown(screen));
    }
}
