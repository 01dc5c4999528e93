package quran.ayats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import events.CounterThemeSelectedEvent;
import events.MainScreenSelectedEvent;

import org.greenrobot.eventbus.EventBus;

import app.theme.PremiumChecker;
import app.theme.ThemeSettings;

/**
 * Handles a tap on a theme in the list. A premium theme tapped by a non-premium user asks the
 * adapter's screen to open its premium dialog instead of selecting it.
 */
public final class ThemeClickListener implements View.OnClickListener
{
	public final ThemesAdapter adapter;
	public final int position;

	@SuppressLint("NotifyDataSetChanged")
	@Override
	public final void onClick(View view)
	{
		
		Object value =  null;
		
		// For a locked premium theme nothing is selected or saved; only the premium dialog event is
		// posted.
		if (!PremiumChecker.isPremium(adapter.context) && adapter.items.get(position).premium) {
			MainScreenSelectedEvent mainScreenEvent = new MainScreenSelectedEvent();
			value = mainScreenEvent;
			mainScreenEvent.screen = adapter.screen;
		}
		else {
			Context context = this.adapter.context;
			// the chosen theme is saved only for premium users
			if (PremiumChecker.isPremium(context)) {
				SharedPreferences.Editor editor = context.getSharedPreferences("APP_SETTING_PREFS", Context.MODE_PRIVATE).edit();
				editor.putInt("activeCounterThemePosition", position);
				editor.apply();
			}
			// The in-memory selection is set for every user, so a non-premium choice lasts only
			// while the process lives.
			ThemeSettings.cachedCounterTheme = position;
			this.adapter.notifyDataSetChanged();
			value = new CounterThemeSelectedEvent(this.position);		}
			
			// Exactly one event is posted on every tap, either the premium dialog or the selection.
			EventBus.getDefault().post(value); }

		public ThemeClickListener(ThemesAdapter adapter, int position)
		{
			this.adapter = adapter;
			this.position = position;
		}
	}
