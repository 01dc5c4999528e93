/*
 * Feeds background options into a RecyclerView. Callers fill items and set screen after
 * construction, onCreateViewHolder inflates theme_list_item, and each bind sets the preview, the
 * name, the check mark and a new ThemeClickListener for that position. The check mark is read from
 * ThemeSettings on every bind, so a new choice shows only after the rows are rebound.
 */
package quran.ayats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.theme.ThemeSettings;
import model.BackgroundOption;
import tk.evlano.duatahajjud.R;

/**
 * The list of background themes: a preview of each drawable with its name, the active one checked.
 * A tap goes to ThemeClickListener, which tells the screen named here when a theme is locked.
 */
public final class ThemesAdapter extends RecyclerView.Adapter<ThemesAdapter.ViewHolder> {
	/**
	 * Starts empty, so the list shows nothing until a caller adds options and notifies the
	 * adapter.
	 */
	public ArrayList<BackgroundOption> items = new ArrayList<>();
	public Context context;
	/**
	 * Null until a caller sets it; ThemeClickListener reaches it through this adapter.
	 */
	public String screen;

	public final class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView themePreview, themeCheck;
		public TextView themeName;

		public ViewHolder(View view) {
			super(view);
			themePreview = view.findViewById(R.id.themePreview);
			themeCheck = view.findViewById(R.id.themeCheck);
			themeName = view.findViewById(R.id.themeName);
		}
	}

	public ThemesAdapter(Context context) {
		this.context = context;
	}

	@Override
	public final int getItemCount() {
		return this.items.size();
	}

	@Override
	public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.theme_list_item, viewGroup, false));
	}

	@Override
	public final void onBindViewHolder(ViewHolder viewHolder, int i) {
		BackgroundOption option = this.items.get(i);
		viewHolder.themePreview.setImageResource(option.drawable);
		viewHolder.themeName.setText(option.name);
		// Compares the row index with the stored active position; row 1, for example, shows the
		// check only while getActiveCounterTheme returns 1.
		viewHolder.themeCheck.setVisibility(i == ThemeSettings.getActiveCounterTheme(this.context) ? View.VISIBLE : View.GONE);
		viewHolder.itemView.setOnClickListener(new ThemeClickListener(this, i));
	}
}
