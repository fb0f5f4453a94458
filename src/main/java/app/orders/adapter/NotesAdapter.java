/*
 * Shows a list of notes in a RecyclerView, one notes_list_row row per note, where each note is a
 * string map whose DriverName, CreatedDateTimestr and Note values fill the row's three text views.
 * The constructor copies the given list into its own items, each holder looks up its three views
 * once when its row is inflated, and binding only copies the strings into them.
 */
package app.orders.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.activities.DriverAddNotes;

import java.util.ArrayList;
import java.util.HashMap;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.NoteViewHolder> {

    public ArrayList<HashMap<String, String>> allItems;
    public ArrayList<HashMap<String, String>> items = new ArrayList<>();

    public NotesAdapter(DriverAddNotes activity, ArrayList<HashMap<String, String>> list) {
        // Copies the references into a new list, so later additions or removals on the caller's
        // list do not change what is shown, while the note maps themselves stay shared.
        this.items.addAll(list);
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notes_list_row, parent, false);
        return new NoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, final int position) {
        // The position indexes items, so it must stay below the size returned by getItemCount.
        HashMap<String, String> note = items.get(position);
        holder.driverNameView.setText(note.get("DriverName"));
        holder.noteDateView.setText(note.get("CreatedDateTimestr"));
        holder.noteTextView.setText(note.get("Note"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class NoteViewHolder extends RecyclerView.ViewHolder {
        public TextView driverNameView;
        public TextView noteDateView;
        public TextView noteTextView;

        public NoteViewHolder(View view) {
            super(view);
            driverNameView = view.findViewById(R.id.DriverName);
            noteDateView = view.findViewById(R.id.NoteDate);
            noteTextView = view.findViewById(R.id.DriverNotes);
        }
    }
}
