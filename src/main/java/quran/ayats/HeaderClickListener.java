/*
 * The tap flips the header item's expanded flag and has the adapter rebind that position, which
 * then shows the body at 100 lines or at 1 line.
 */
package quran.ayats;

import android.view.View;

/**
 * A tap on a header switches its body between one line with "Read More..." and the whole text with
 * "Hide".
 */
public final class HeaderClickListener implements View.OnClickListener
{
	public final AyatAdapter adapter;
	public final int position;

	public HeaderClickListener(AyatAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view)
	{
		AyatItem item = adapter.ayats.get(position);
		item.expanded = !item.expanded;
		adapter.notifyItemChanged(position);
	}
}
