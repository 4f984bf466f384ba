/*
 * Shows a searchable, expandable list of phrases chosen by the launching intent: the favourites
 * flag wins, then a category id, otherwise every phrase. loadPhrases reads the rows through
 * DataAdapter, closes it, wraps each phrase in a Group and installs a fresh CategoryDetailAdapter.
 * Each change to the search text goes straight to that adapter's filter. The adapter calls
 * refreshAdapter back, for example after a star is toggled, which re-reads the database and
 * reapplies the current search text. The menu opens the favourites list as a new instance of this
 * activity, or opens the settings screen.
 */
package dorbero.speak.russian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ExpandableListView;

import dorbero.speak.russian.adapter.CategoryDetailAdapter;
import dorbero.speak.russian.data.DataAdapter;
import dorbero.speak.russian.model.Group;
import dorbero.speak.russian.model.Phrase;

import java.util.List;

/**
 * Lists phrases: all of them, one category's (int extra {@link #EXTRA_CATEGORY_ID}) or the
 * favourites (boolean extra {@link #EXTRA_FAVORITES}), with a search field that filters them.
 */
public class CategoryDetailActivity extends Activity implements CategoryDetailAdapter.AdapteListener {

    public static final String EXTRA_CATEGORY_ID = "category_id";
    public static final String EXTRA_FAVORITES = "favorites";

    private ExpandableListView listView;
    private EditText edtSearch;
    private CategoryDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        listView = findViewById(R.id.lvExp);
        edtSearch = findViewById(R.id.edtSearch);
        // The watcher reads the adapter field, so loadPhrases must have set it before the first
        // text change; it does so at the end of onCreate, before the user can type.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty string passed to the filter brings back the full list, so clearing the
                // field needs no separate case.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        loadPhrases();
    }

    /**
     * Reads the phrases again and sets a new adapter on them; the keys are 0, 1, 2… as the
     * adapter's filter needs.
     */
    private void loadPhrases() {
        DataAdapter mdbHelper = new DataAdapter(this);
        mdbHelper.createDatabase();
        mdbHelper.open();
        List<Phrase> phrases;
        // If the intent carries both extras, the favourites flag takes precedence and the category
        // id is ignored.
        if (getIntent().getBooleanExtra(EXTRA_FAVORITES, false)) {
            phrases = mdbHelper.getAllPhraseISFAV();
        } else if (getIntent().hasExtra(EXTRA_CATEGORY_ID)) {
            // The default of 0 is never used, because hasExtra has already confirmed the id is
            // present.
            phrases = mdbHelper.getAllPhrase(getIntent().getIntExtra(EXTRA_CATEGORY_ID, 0));
        } else {
            phrases = mdbHelper.getAllPhrase();
        }
        // The database is closed as soon as the list is read; the Phrase objects stay usable after
        // that.
        mdbHelper.close();

        SparseArray<Group> groups = new SparseArray<>();
        for (int i = 0; i < phrases.size(); i++) {
            groups.append(i, new Group(phrases.get(i)));
        }
        adapter = new CategoryDetailAdapter(this, groups, this);
        listView.setAdapter(adapter);
        // Reapplies the text already in the search field, so a reload such as the one after a star
        // toggle keeps the list filtered the same way.
        if (edtSearch.length() > 0) {
            adapter.getFilter().filter(edtSearch.getText());
        }
    }

    @Override
    public void refreshAdapter() {
        // Rebuilds the list from the database instead of editing it in place, so an unstarred row
        // disappears from the favourites view.
        loadPhrases();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favorites) {
            startActivity(new Intent(this, CategoryDetailActivity.class).putExtra(EXTRA_FAVORITES, true));
            return true;
        } else if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
