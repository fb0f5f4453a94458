/*
 * Volley success handler that loads a notes list into the DriverAddNotes screen. It reads
 * OrderNotesList and turns each entry into a map of CreatedDateTimestr, DriverName and Note. It
 * appends those maps to the screen's notes list, then copies that list into the adapter and
 * attaches the adapter to the RecyclerView. The screen's createdDateTime, driverName and noteText
 * end up holding the last entry's values, or null for an empty list. A JSON error is printed; maps
 * already appended stay in notes, and the view is not refreshed.
 */
package app.deliver.handlers;

import androidx.recyclerview.widget.LinearLayoutManager;

import zenriMex.MunchEm.activities.DriverAddNotes;

import java.util.HashMap;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class NotesListResponseListener implements Response.Listener
{
	public final DriverAddNotes notes;

	public NotesListResponseListener(DriverAddNotes notes)
	{
		this.notes = notes;
	}

	@Override
	public void onResponse(Object result)
	{
		JSONObject response = (JSONObject) result;
		try
		{
			JSONArray orderNotesList = response.getJSONArray("OrderNotesList");
			System.out.println(("OrderNotesList " + orderNotesList.length()));

			if (orderNotesList.length() == 0)
			{
				// An empty list clears these fields but leaves the adapter and RecyclerView
				// untouched.
				this.notes.createdDateTime = null;
				this.notes.driverName = null;
				this.notes.noteText = null;
			}
			else
			{
				for (int i = 0; i < orderNotesList.length(); i++)
				{
					JSONObject eachfeed = orderNotesList.getJSONObject(i);
					// A fresh map for each entry keeps every row independent; one shared map would
					// make all rows show the last entry.
					this.notes.noteEntry = new HashMap<>();
					// A missing key still gets a null entry, so every map carries the same three
					// keys.
					if (eachfeed.has("CreatedDateTimestr"))
					{
						this.notes.createdDateTime = eachfeed.getString("CreatedDateTimestr");
						this.notes.noteEntry.put("CreatedDateTimestr", this.notes.createdDateTime);
					}
					else
					{
						this.notes.createdDateTime = null;
						this.notes.noteEntry.put("CreatedDateTimestr", null);
					}
					if (eachfeed.has("DriverName"))
					{
						this.notes.driverName = eachfeed.getString("DriverName");
						this.notes.noteEntry.put("DriverName", this.notes.driverName);
					}
					else
					{
						this.notes.driverName = null;
						this.notes.noteEntry.put("DriverName", null);
					}
					if (eachfeed.has("Note"))
					{
						this.notes.noteText = eachfeed.getString("Note");
						this.notes.noteEntry.put("Note", this.notes.noteText);
					}
					else
					{
						this.notes.noteText = null;
						this.notes.noteEntry.put("Note", null);
					}
					// Maps are appended to the existing notes list, so entries already there are
					// kept.
					this.notes.notes.add(this.notes.noteEntry);
				}

				// allItems shares the notes list itself, while items receives a copy of its
				// contents, so later changes to notes reach allItems but not items.
				this.notes.notesAdapter.allItems = this.notes.notes;
				this.notes.notesAdapter.items.clear();
				this.notes.notesAdapter.items.addAll(this.notes.notesAdapter.allItems);
				this.notes.notesAdapter.notifyDataSetChanged();
				// A new layout manager and animator are set on every non-empty response.
				LinearLayoutManager llm = new LinearLayoutManager(this.notes.getApplicationContext());
				llm.setReverseLayout(false);
				this.notes.notesList.setLayoutManager(llm);
				this.notes.notesList.setItemAnimator(new DefaultItemAnimator());
				this.notes.notesList.setAdapter(this.notes.notesAdapter);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
