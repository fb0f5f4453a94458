/*
 * Volley success handler for adding a note on the DriverAddNotes screen. It reads
 * Already10Questions and takes the SuccessMsg from its ResponseErrors into responseMessage. If
 * that equals "Successfully Inserted", ignoring case, it builds a local entry from the current
 * time, the stored employee name and the typed note, and shows it at the top of the list. Any
 * other message appears as a long toast. Any exception, including a missing key, is printed and
 * ignored.
 */
package app.deliver.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zenriMex.MunchEm.activities.DriverAddNotes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import app.util.DebugLog;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class NotesResponseListener implements Response.Listener
{
	public final DriverAddNotes notes;

	public NotesResponseListener(DriverAddNotes notes)
	{
		this.notes = notes;
	}

	@Override
	public void onResponse(Object result)
	{
		JSONObject response = (JSONObject) result;
		System.out.println(DebugLog.newBuilder("response").append(response.toString()).toString());

		try
		{
			JSONObject already10Questions = response.getJSONObject("Already10Questions");
			// An empty Already10Questions object skips everything, including the toast.
			if (already10Questions.length() != 0)
			{
				for (int i = 0; i < already10Questions.length(); i++)
				{
					// Each pass reads the same ResponseErrors array and element 0 of it, so
					// responseMessage becomes the first entry's SuccessMsg. With an empty array,
					// it keeps whatever it held before.
					JSONArray responseErrors = already10Questions.getJSONArray("ResponseErrors");
					System.out.println(("RES" + responseErrors.length()));
					for (int j = 0; j < responseErrors.length(); j++)
					{
						JSONObject eachError = responseErrors.getJSONObject(0);
						this.notes.responseMessage = eachError.getString("SuccessMsg");
					}
				}

				if (this.notes.responseMessage.equalsIgnoreCase("Successfully Inserted"))
				{
					Calendar c = Calendar.getInstance();
					System.out.println("Current time => " + c.getTime());
					// The HH pattern is 24-hour, so 15:30 is formatted as "15:30".
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
					String formattedDate = df.format(c.getTime());
					// The driver name comes from the OwnerLogin preferences; if EMPLOYEENAME is
					// absent, the entry shows an empty name.
					SharedPreferences prefs = this.notes.getSharedPreferences("OwnerLogin", Context.MODE_PRIVATE);
					String name = prefs.getString("EMPLOYEENAME", "");

					HashMap<String, String> map = new HashMap<>();
					map.put("CreatedDateTimestr", formattedDate);
					map.put("DriverName", name);
					map.put("Note", this.notes.notesInput.getText().toString());
					// With no notes yet, the list and adapter are wired up as the list loader
					// does. Otherwise the map goes only into the adapter's items.
					if (this.notes.notes.size() == 0)
					{
						this.notes.notes.add(map);
						this.notes.notesAdapter.allItems = this.notes.notes;
						this.notes.notesAdapter.items.clear();
						this.notes.notesAdapter.items.addAll(this.notes.notesAdapter.allItems);
						this.notes.notesAdapter.notifyDataSetChanged();
						LinearLayoutManager llm = new LinearLayoutManager(this.notes.getApplicationContext());
						llm.setReverseLayout(false);
						this.notes.notesList.setLayoutManager(llm);
						this.notes.notesList.setItemAnimator(new DefaultItemAnimator());
						this.notes.notesList.setAdapter(this.notes.notesAdapter);
					}
					else
					{
						this.notes.notesAdapter.getItemCount();
						// Inserting at 0 and notifying one item at 0 animates just the new row.
						// notes itself is not changed in this branch.
						this.notes.notesAdapter.items.add(0, map);
						this.notes.notesAdapter.notifyItemRangeInserted(0, 1);
					}
					// The input is cleared after the map has copied its text, so the entry keeps
					// what was typed; on failure the text is left for another try.
					this.notes.notesInput.setText("");
					// Smooth scroll to the top of the notes list
					RecyclerView notesList = this.notes.notesList;
					notesList.smoothScrollToPosition(0);
				}
				else
				{
					Toast.makeText(this.notes, this.notes.responseMessage, Toast.LENGTH_LONG).show();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
