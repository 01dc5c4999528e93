package tk.evlano.duatahajjud;

import android.view.View;

import app.theme.DuaStore;

public final class HomeActivity$SplashTimeout implements Runnable {
  @Override
  public final void run() {
    // Clearing isReady keeps later onCreate runs from showing the splash again.
    HomeActivity.homeLoadingLayout.setVisibility(View.INVISIBLE);
    DuaStore.getInstance().isReady = false;
    HomeActivity.splashDialog.dismiss();
  }
}
