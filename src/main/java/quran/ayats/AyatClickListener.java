/*
 * The listener keeps a fixed position, so a new one has to be set on each bind; flipping selected
 * and notifying that position makes the adapter rebind the row in its new tint.
 */
package quran.ayats;

import android.view.View;

/**
 * A tap on a plain ayat row switches its selected tint on or off.
 */
public final class AyatClickListener implements View.OnClickListener
{
	public final AyatAdapter adapter;
	public final int position;

	public AyatClickListener(AyatAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view)
	{
		AyatItem item = adapter.ayats.get(position);
		item.selected = !item.selected;
		adapter.notifyItemChanged(position);
	}
}
