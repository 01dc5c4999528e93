/*
 * Of the callbacks shown, only onAdHidden acts: it reloads the ad so a fresh one can be ready for
 * the next display.
 */
package quran.ayats;

import com.applovin.mediation.MaxAdListener;

import tk.evlano.duatahajjud.HomeActivity;

/**
 * Listens to the Home screen's interstitial ad and loads the next one once an ad is closed.
 */
public final class InterstitialAdListener implements MaxAdListener
{
	public final HomeActivity activity;

	public InterstitialAdListener(HomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onAdDisplayed()
	{
	}

	@Override
	public final void onAdHidden()
	{
		// The ad is a static field, so this reloads the one ad object that every Home instance
		// shares.
		HomeActivity.interstitialAd.loadAd();
	}
}
