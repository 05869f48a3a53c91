/*
 * Backs an ExpandableListView of notes from three parallel structures: the header list, plus two
 * maps from each header to its child texts and to its note ids, indexed alike. Selection lives in
 * mSelectedItemsIds, keyed by the parsed note id, so it follows a note whatever its row position.
 * toggleSelection flips an id and redraws, and getChildView paints the selected rows. DeleteNotes
 * removes notes through DataBaseHelper, resets the activity views handed to it and ends by calling
 * NotesActivity.NotesDeleted.
 */
package com.book.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.book.activity.NotesActivity;
import com.book.database.DataBaseHelper;
import com.book.fab.FloatingActionButton;
import com.book.malayalambible.R;
import com.book.middleware.MiddlewareInterface;

import java.util.HashMap;
import java.util.List;

/**
 * Notes grouped under their headers. Each child row's lblListItem carries the note id as its tag,
 * and the selection is keyed by that id.
 */
public class NotesExpandableAdapter extends BaseExpandableListAdapter {

    private NotesActivity activity;
    private List<String> listDataHeader;
    private HashMap<String, List<String>> listDataChild, listChildTag;
    private ExpandableListView expListView;
    private TextView placeholder_tv;
    private View inflatedsettingsNotes, inflatedSettingsview;
    private Animation share_hide;
    private TextView btn;
    private ImageView imgback, mpage;
    /**
     * Public and also returned by getSelectedIds, so callers read and can change the live
     * selection.
     */
    public SparseBooleanArray mSelectedItemsIds;

    public NotesExpandableAdapter(NotesActivity activity, List<String> listDataHeader, HashMap<String, List<String>> listDataChild, HashMap<String, List<String>> listChildTag, ExpandableListView expListView, TextView placeholder_tv, View inflatedsettingsNotes, Animation share_show, Animation share_hide, View inflatedSettingsview, TextView btn, ImageView imgback, ImageView mpage) {
        this.activity = activity;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
        this.listChildTag = listChildTag;
        this.expListView = expListView;
        this.placeholder_tv = placeholder_tv;
        this.inflatedsettingsNotes = inflatedsettingsNotes;
        this.share_hide = share_hide;
        this.inflatedSettingsview = inflatedSettingsview;
        this.btn = btn;
        this.imgback = imgback;
        this.mpage = mpage;
        // Each adapter starts with no note selected.
        mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Both maps need an entry for every header, or this lookup fails.
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the child position and hasStableIds is false, so rows are not tracked by id
        // across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.row_notes_child, parent, false);
        }
        try {
            TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
            // The id list must match the text list index for index, or a row shows one note's text
            // with another note's id.
            String noteId = listChildTag.get(listDataHeader.get(groupPosition)).get(childPosition);
            txtListChild.setText((String) getChild(groupPosition, childPosition));
            txtListChild.setTag(noteId);
            // Ids are parsed after trimming, so tag " 12" is key 12. A selected row gets a fixed
            // light background and black text whatever the theme.
            if (mSelectedItemsIds.get(Integer.parseInt(noteId.trim()), false)) {
                convertView.setBackgroundColor(Color.parseColor("#DED5CE"));
                txtListChild.setTextColor(Color.BLACK);
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
                // Unselected rows follow the theme, white when Font_color is 1. Both colours are
                // set on every bind because views are recycled.
                txtListChild.setTextColor(MiddlewareInterface.Font_color == 1 ? Color.WHITE : Color.BLACK);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.row_notes_group, parent, false);
        }
        try {
            TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
            lblListHeader.setText((String) getGroup(groupPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Selects the note with this id, or unselects it when it is selected. Every caller passes 1;
     * the group is the one of the tapped row. Only true values are stored, so size() counts the
     * selected notes.
     */
    public void toggleSelection(int id, int mode, int groupPosition) {
        if (mSelectedItemsIds.get(id, false))
            mSelectedItemsIds.delete(id);
        else
            mSelectedItemsIds.put(id, true);
        // Redraws all rows so recycled child views pick up the new background.
        notifyDataSetChanged();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Deletes the notes with these ids, hides the action buttons, shows the placeholder when no
     * note is left and lets NotesActivity close its menu and reload the list.
     */
    public void DeleteNotes(int[] ids, ExpandableListView list, TextView deleteTV, TextView editTV, TextView imagetv, FloatingActionButton fabDelete, FloatingActionButton fabEdit, FloatingActionButton fabimage1) {
        try {
            DataBaseHelper db = new DataBaseHelper(activity);
            for (int i = 0; i < ids.length; i++) {
                // Each id is deleted as its decimal string, the same form the tags are compared in
                // below.
                db.deleteNotes(String.valueOf(ids[i]));
            }
            // An exception in any delete skips the rest, but the view reset below still runs in
            // its own try.
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            deleteTV.setVisibility(View.GONE);
            editTV.setVisibility(View.GONE);
            imagetv.setVisibility(View.GONE);
            fabDelete.setVisibility(View.GONE);
            fabEdit.setVisibility(View.GONE);
            fabimage1.setVisibility(View.GONE);
            // Clears the selection, since the selected notes are gone.
            mSelectedItemsIds.clear();

            // Counts the notes left after the delete.
            int left = 0;
            // The adapter's lists still hold the deleted notes, so each tag is checked against
            // ids. Tags "3", "7", " 9" with ids {7} leave 2, and the list stays. Ids {3, 7, 9}
            // leave 0, and the placeholder replaces the list.
            for (int g = 0; g < listDataHeader.size(); g++) {
                List<String> tags = listChildTag.get(listDataHeader.get(g));
                for (int c = 0; c < tags.size(); c++) {
                    boolean deleted = false;
                    for (int i = 0; i < ids.length; i++) {
                        if (tags.get(c).trim().equals(String.valueOf(ids[i])))
                            deleted = true;
                    }
                    if (!deleted)
                        left++;
                }
            }
            if (left == 0) {
                placeholder_tv.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            }

            // NotesDeleted goes through onBackPressed, which closes the buttons only when no
            // overlay is showing.
            if (inflatedSettingsview.getVisibility() == View.VISIBLE) {
                inflatedSettingsview.setVisibility(View.GONE);
                inflatedSettingsview.startAnimation(share_hide);
            }
            if (inflatedsettingsNotes.getVisibility() == View.VISIBLE) {
                inflatedsettingsNotes.setVisibility(View.GONE);
                inflatedsettingsNotes.startAnimation(share_hide);
            }
            // Re-enables the list and the activity's controls for the next selection.
            expListView.setEnabled(true);
            btn.setEnabled(true);
            imgback.setEnabled(true);
            mpage.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside both try blocks, so the activity reloads even when the delete or the view reset
        // failed.
        activity.NotesDeleted();
    }
}
