/*
 * Drives CategoryDetailActivity through its real views under Robolectric, against a bundled
 * database of eight phrases. Each test starts the activity from an intent and idles the main
 * looper so the rows are laid out. It then reads header texts and the drawable resource behind
 * each star. Positions are flat: once group 0 is expanded, position 1 is its child and the next
 * header moves to 2. SoundTest reuses the public row helper.
 */
package dorbero.speak.russian;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import dorbero.speak.russian.data.DataAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CategoryDetailActivityTest {

    private CategoryDetailActivity activity;

    private ExpandableListView start(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so the list exists
        // and has its adapter.
        activity = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
        return activity.findViewById(R.id.lvExp);
    }

    /** The row at this flat position, after layout. */
    public static View row(ExpandableListView list, int position) {
        // Without idling the looper, the ListView would not have laid out its child views yet.
        shadowOf(getMainLooper()).idle();
        // getChildAt counts only visible children, so the first visible position is subtracted
        // from the flat position.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private String header(ExpandableListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tvHeader)).getText().toString();
    }

    private int star(ExpandableListView list, int position) {
        // Gives the drawable resource the star's background was created from, either star_on or
        // star_off.
        return shadowOf(row(list, position).findViewById(R.id.imgCheckbox).getBackground()).getCreatedFromResId();
    }

    private void search(String text) {
        ((EditText) activity.findViewById(R.id.edtSearch)).setText(text);
        // The filter works on its own thread, then publishes on the main one.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        shadowOf(getMainLooper()).idle();
    }

    private ExpandableListView expandFirst(ExpandableListView list) {
        // Clicking the header at flat position 0 expands group 0, so its child moves to position
        // 1.
        list.performItemClick(row(list, 0), 0, 0);
        return list;
    }

    @Test
    public void launchListsEveryPhraseWithItsStar() {
        ExpandableListView list = start(new Intent());
        // The bundled database holds eight phrases, and "Hello" is the first of them.
        assertEquals(8, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Hello", header(list, 0));
        assertEquals(R.drawable.star_off, star(list, 0));
    }

    @Test
    public void categoryExtraListsOnlyThatCategory() {
        ExpandableListView list = start(new Intent().putExtra("category_id", 3));
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("I am tired", header(list, 0));
    }

    @Test
    public void rowOpensToItsCyrillicAndLatinTexts() {
        ExpandableListView list = expandFirst(start(new Intent().putExtra("category_id", 3)));
        View details = row(list, 1);
        assertEquals("Я устала", ((TextView) details.findViewById(R.id.tvTitle1)).getText().toString());
        assertEquals("Ya ustala", ((TextView) details.findViewById(R.id.tvTitle2)).getText().toString());
    }

    @Test
    public void copyPutsTheCyrillicTextOnTheClipboard() {
        ExpandableListView list = expandFirst(start(new Intent()));
        row(list, 1).findViewById(R.id.imgCoppy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Здравствуйте", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void starIsSavedAndShownOnANewStart() {
        ExpandableListView list = start(new Intent());
        // Row 1 is "Good morning", as the direct database read below confirms.
        row(list, 1).findViewById(R.id.imgCheckbox).performClick();
        assertEquals(R.drawable.star_on, star(list, 1));
        assertEquals(R.drawable.star_off, star(list, 0));

        // Reads the database directly to prove the star was written and not only drawn.
        DataAdapter data = new DataAdapter(activity).createDatabase().open();
        assertEquals("Good morning", data.getAllPhraseISFAV().get(0).getEnglish());
        data.close();
        // A new activity reads the rows again, so the star must come from the stored flag.
        assertEquals(R.drawable.star_on, star(start(new Intent()), 1));
    }

    @Test
    public void searchNarrowsIgnoringCaseAndClearingRestores() {
        ExpandableListView list = start(new Intent());
        // "GOOD" matches "Good morning" and "Goodbye", so the filter ignores case.
        search("GOOD");
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Good morning", header(list, 0));
        assertEquals("Goodbye", header(list, 1));
        search("zebra");
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        search("");
        assertEquals(8, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void favouritesListsOnlyFavouritesAndLosesAnUnstarredOne() {
        ExpandableListView list = start(new Intent());
        // Row 2 is "Goodbye", which becomes the only favourite.
        row(list, 2).findViewById(R.id.imgCheckbox).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_favorites);

        // The started intent carries the favourites extra, so the new activity lists only starred
        // rows.
        list = start(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Goodbye", header(list, 0));
        row(list, 0).findViewById(R.id.imgCheckbox).performClick();
        // Unstarring in the favourites view triggers a reload, which drops the row, leaving 0.
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }
}
