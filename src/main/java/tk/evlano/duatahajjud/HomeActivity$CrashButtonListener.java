package tk.evlano.duatahajjud;

import android.view.View;

public final class HomeActivity$CrashButtonListener implements View.OnClickListener {

  @Override
  public final void onClick(View view) {
    // Every click throws an uncaught RuntimeException on the main thread.
    throw new RuntimeException("Test Crash");
  }
}
