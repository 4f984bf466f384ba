/*
 * Tests the data layer directly against the bundled database. Reads cover all eight phrases,
 * category 2 with three rows, and an unknown category that gives an empty list. updateFav returns
 * the number of rows changed, and a second createDatabase keeps the copy and its favourite.
 * getFirstPhrase is shown to return the row with id 8, the last one.
 */
package dorbero.speak.russian.data;

import static org.junit.Assert.assertEquals;

import dorbero.speak.russian.model.Phrase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataAdapterTest {

    private static List<String> english(List<Phrase> phrases) {
        List<String> texts = new ArrayList<>();
        for (Phrase phrase : phrases) {
            texts.add(phrase.getEnglish());
        }
        return texts;
    }

    @Test
    public void readsAllPhrasesAndOneCategory() {
        // createDatabase and open each return the adapter, which allows the chain.
        DataAdapter data = new DataAdapter(RuntimeEnvironment.getApplication()).createDatabase().open();
        List<Phrase> all = data.getAllPhrase();
        assertEquals(8, all.size());
        assertEquals("Здравствуйте", all.get(0).getTrans_n_female());
        assertEquals("Zdravstvuyte", all.get(0).getTrans_p_female());
        assertEquals(Arrays.asList("Thank you", "Please", "Excuse me"), english(data.getAllPhrase(2)));
        // An unknown category gives an empty list, not null.
        assertEquals(0, data.getAllPhrase(99).size());
        data.close();
    }

    @Test
    public void updateFavMarksOnlyThatRowAndKeepsIt() {
        DataAdapter data = new DataAdapter(RuntimeEnvironment.getApplication()).createDatabase().openToWrite();
        assertEquals(0, data.getAllPhraseISFAV().size());
        // Sets the flag to 1 on phrase 4, "Thank you", and one row changes.
        assertEquals(1, data.updateFav(1, 4));
        // No phrase has id 42, so nothing changes and 0 is returned.
        assertEquals(0, data.updateFav(1, 42));
        data.close();

        // A second createDatabase must keep the copy, and with it the favourite.
        data = new DataAdapter(RuntimeEnvironment.getApplication()).createDatabase().open();
        List<Phrase> favorites = data.getAllPhraseISFAV();
        assertEquals(Arrays.asList("Thank you"), english(favorites));
        assertEquals(1, favorites.get(0).getFavorite());
        data.close();
    }

    @Test
    public void getFirstPhraseGivesTheLastRowOfTheTable() {
        DataAdapter data = new DataAdapter(RuntimeEnvironment.getApplication()).createDatabase().open();
        // Despite its name, this returns the last row of the table, id 8.
        Phrase phrase = data.getFirstPhrase("PHRASE");
        assertEquals(8, phrase.getId());
        assertEquals("I am glad to see you", phrase.getEnglish());
        assertEquals("Я рада вас видеть", phrase.getTrans_n_female());
        assertEquals("glad_to_see_you", phrase.getVoice());
        data.close();
    }
}
