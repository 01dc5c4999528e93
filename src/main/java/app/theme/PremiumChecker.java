/*
 * Decides premium status from a free-trial start time stored in the Premium preferences, and
 * clears that time once it is no longer valid.
 */
package app.theme;

import android.content.Context;
import android.content.SharedPreferences;

public final class PremiumChecker {

    public static final Boolean forcePremium = false;

    public static Boolean isPremium(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("Premium", Context.MODE_PRIVATE);
        long freePremiumTime = prefs.getLong("freePremiumTime", 0);
        long currentTime = System.currentTimeMillis();

        long timeDifference = currentTime - freePremiumTime;
        long timeDifferenceInSeconds = timeDifference / 1000;

        // forcePremium is false, so the stored time decides: a time stored 86,999,999 ms ago gives
        // 86999 seconds and true, while 87,000,000 ms gives 87000 and false.
        if (!forcePremium) {
            // a stored free premium start time stays valid for 87000 seconds
            if (freePremiumTime != 0 && freePremiumTime <= currentTime && timeDifferenceInSeconds < 87000) {
                return true;
            } else {
                // A missing, future-dated or expired time is removed, so later calls return false
                // until a new start time is written.
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("freePremiumTime");
                editor.apply();
                return false;
            }
        } else {
            return true;
        }
    }

}
