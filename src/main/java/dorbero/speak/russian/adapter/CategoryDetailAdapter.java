/*
 * Backs an expandable phrase list in which each group row shows a phrase's English text and a
 * favorite star, and its single child row shows two translations with play and copy buttons. Every
 * getter reads filteredList, which starts as the full list and is swapped by the filter, so the
 * list's contents change only through publishResults. Audio for both a child's button and group
 * expansion goes through one shared MediaPlayer that is replaced for each sound. Starring writes
 * the flag to the database and then asks the listener to refresh.
 */
package dorbero.speak.russian.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import dorbero.speak.russian.R;
import dorbero.speak.russian.data.DataAdapter;
import dorbero.speak.russian.model.Group;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CategoryDetailAdapter extends BaseExpandableListAdapter implements Filterable {

    private ItemFilter mFilter = new ItemFilter();
    private Activity activity;
    /**
     * Unfiltered source; the filter always scans this list, and this class never changes it.
     */
    private final SparseArray<Group> groups;
    private LayoutInflater inflater;
    AdapteListener listener;
    /**
     * Shared by every row; play() swaps in a new instance for each sound, so starting a sound cuts
     * off the one before it.
     */
    MediaPlayer meidaPlayer;
    /**
     * Holds the same object as groups until the first filter result replaces it.
     */
    private SparseArray<Group> filteredList;

    public interface AdapteListener {
        void refreshAdapter();
    }

    public CategoryDetailAdapter(Activity activity, SparseArray<Group> groups, AdapteListener listener) {
        this.activity = activity;
        this.groups = groups;
        inflater = activity.getLayoutInflater();
        this.listener = listener;
        meidaPlayer = new MediaPlayer();
        filteredList = groups;
    }

    /**
     * childPosition is ignored because each group has exactly one child, so the child is the group
     * itself.
     */
    public Group getChild(int groupPosition, int childPosition) {
        return filteredList.get(groupPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final Group child = getChild(groupPosition, childPosition);
        TextView title = null;
        ImageView imgSound = null;
        // Recycled rows are re-bound in full each time, and new click listeners replace the ones
        // from the row's previous phrase.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listrow_details, null);
        }

        title = convertView.findViewById(R.id.tvTitle1);
        // The typeface is loaded from assets on every bind of a child row.
        Typeface type = Typeface.createFromAsset(activity.getAssets(), "fonts/Baloo-Regular.ttf");
        title.setTypeface(type);
        title.setText(child.phrase.getTrans_n_female());


        title = convertView.findViewById(R.id.tvTitle2);
        title.setText(child.phrase.getTrans_p_female());

        ImageView imgCoppy;
        imgCoppy = convertView.findViewById(R.id.imgCoppy);

        imgSound = convertView.findViewById(R.id.imgSound);


        imgSound.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                // The "_f" suffix turns voice key "hello" into "hello_f"; the hash then yields a
                // name of "l" plus 40 hex characters plus ".ogg".
                String strSound = child.phrase.getVoice() + "_f";

                // Audio assets are named "l" + SHA-1 of the voice key
                String strSoundName = "l" + hash_sha1(strSound);

                play(activity, strSoundName + ".ogg");
            }
        });


        imgCoppy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                copyText(child.phrase.getTrans_n_female());

            }
        });

        return convertView;
    }

    /**
     * Below Honeycomb, only the older text clipboard exists; otherwise a ClipData is set whose
     * label is the same text.
     */
    private void copyText(String transU) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(transU);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText(transU, transU);
            clipboard.setPrimaryClip(clip);
        }

    }

    /**
     * Always releases the current player and builds a fresh one before loading, so playback starts
     * from a clean state. A missing asset or a player error is caught and printed, and no sound
     * plays.
     */
    private void play(Context context, String path) {
        try {

            if (meidaPlayer.isPlaying()) {
                meidaPlayer.stop();
                meidaPlayer.release();
                meidaPlayer = new MediaPlayer();

            }

            meidaPlayer.release();
            meidaPlayer = new MediaPlayer();

            AssetFileDescriptor descriptor;
            descriptor = context.getAssets().openFd(path);
            meidaPlayer.setDataSource(descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            meidaPlayer.prepare();
            Boolean isSlow;
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(activity);
            // With "slow sound" set, speed is 0.6 on API 23 and up; older devices play at normal
            // speed because PlaybackParams is unavailable.
            isSlow = prefs.getBoolean("slow sound", false);
            if (isSlow) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    meidaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(0.6f));
                }

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    meidaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(1));
                }
            }
            meidaPlayer.setVolume(1f, 1f);
            meidaPlayer.start();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exactly one child per group, matching getChild.
     */
    public int getChildrenCount(int groupPosition) {

        return 1;
    }

    public Object getGroup(int groupPosition) {
        return filteredList.get(groupPosition);
    }

    public int getGroupCount() {
        return filteredList.size();
    }

    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    /**
     * When the "play immediately" preference is on, expanding a group plays its sound, with the
     * file name built exactly as the child's play button builds it.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        boolean isPlayImmediately;

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(activity);
        isPlayImmediately = prefs.getBoolean("play immediately", false);

        if (isPlayImmediately) {


            String strSound = ((Group) getGroup(groupPosition)).phrase.getVoice() + "_f";

            String strSoundName = "l" + hash_sha1(strSound);

            play(activity, strSoundName + ".ogg");
        }

    }

    /**
     * All ids are 0, which is consistent with hasStableIds returning false.
     */
    public long getGroupId(int groupPosition) {
        return 0;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listrow_group, null);
        }
        Group group = (Group) getGroup(groupPosition);
        TextView tv = convertView.findViewById(R.id.tvHeader);
        tv.setText(group.phrase.getEnglish());

        ImageView iv = convertView.findViewById(R.id.imgCheckbox);

        // Only a value of 1 counts as a favorite; any other value shows the empty star.
        if (group.phrase.getFavorite() == 1) {
            iv.setBackgroundResource(R.drawable.star_on);
        } else
            iv.setBackgroundResource(R.drawable.star_off);

        // Each click flips the in-memory flag first, then writes the same value to the row with
        // the phrase's id, then calls the listener before closing the database helper.
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (group.phrase.getFavorite() == 1) {
                    DataAdapter mdbHelper = new DataAdapter(activity);
                    mdbHelper.createDatabase();
                    mdbHelper.openToWrite();

                    group.phrase.setFavorite(0);
                    mdbHelper.updateFav(0, group.phrase.getId());
                    if (listener != null) {
                        listener.refreshAdapter();
                    }

                    mdbHelper.close();
                } else {
                    DataAdapter mdbHelper = new DataAdapter(activity);
                    mdbHelper.createDatabase();
                    mdbHelper.openToWrite();

                    group.phrase.setFavorite(1);
                    mdbHelper.updateFav(1, group.phrase.getId());

                    if (listener != null) {
                        listener.refreshAdapter();
                    }
                    mdbHelper.close();
                }

            }
        });

        return convertView;
    }

    public boolean hasStableIds() {

        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;

    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Matches group titles by case-insensitive substring. It reads groups by key 0..size-1, so
     * those keys must be contiguous.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            String filterString = constraint.toString().toLowerCase();


            FilterResults results = new FilterResults();

            int count = groups.size();
            final SparseArray<Group> nlist = new SparseArray<>(count);

            Group filterableGroup;

            for (int i = 0; i < count; i++) {
                filterableGroup = groups.get(i);
                String strOriginal = filterableGroup.strGroupTitle.toLowerCase();
                if (strOriginal.contains(filterString)) {
                    // Keys are appended as 0, 1, 2, … so positions in the result match keys for
                    // getGroup. For example, titles "Hello", "Goodbye", "Help" with constraint
                    // "he" give {0: Hello, 1: Help}.
                    nlist.append(nlist.size(), groups.get(i));
                }
            }

            // An empty constraint hands back the original groups object rather than the copy built
            // above.
            if (constraint.length() > 0) {
                results.values = nlist;
                results.count = nlist.size();
            } else {
                results.values = groups;
                results.count = groups.size();
            }


            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {


            // Runs on the UI thread after performFiltering; notifyDataSetChanged makes the list
            // redraw from the new filteredList.
            filteredList = (SparseArray<Group>) results.values;

            notifyDataSetChanged();

        }

    }

    /**
     * Hashes the key's bytes in the platform default charset and returns lowercase hex, or an
     * empty string if SHA-1 is unavailable.
     */
    private String hash_sha1(String key) {

        String strHash = "";
        try {

            MessageDigest md = MessageDigest.getInstance("SHA-1");

            md.update(key.getBytes());

            byte[] bytes = md.digest();

            //Convert it to hexadecimal format

            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < bytes.length; i++) {

                // Adding 0x100 forces three hex digits so that substring(1) keeps two digits with
                // a leading zero. For example, byte 0x0a becomes 266, which is "10a", which
                // becomes "0a".
                sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));

            }

            strHash = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        }
        return strHash;

    }

}
