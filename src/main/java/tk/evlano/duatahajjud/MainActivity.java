/*
 * Builds the dua screen in a fixed order. It picks the light or dark style from the stored theme
 * and sets the active option's drawable as the background. It creates an AyatAdapter and publishes
 * it with the list views on the shared DuaStore, fills it from dua.json when that loads, and
 * registers both the adapter and the activity on EventBus. Theme and background events recreate
 * the activity, and onDestroy removes both registrations so a replaced instance stops receiving
 * events.
 */
package tk.evlano.duatahajjud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Objects;

import app.theme.DuaStore;
import app.theme.ThemeSettings;
import events.CounterThemeSelectedEvent;
import events.ThemeChangeEvent;
import quran.ayats.AyatAdapter;
import quran.ayats.AyatItem;

/**
 * The dua screen: the items of dua.json through AyatAdapter, on the chosen background theme, with a
 * way to the settings.
 */
public class MainActivity extends AppCompatActivity {
  /**
   * Kept so that onDestroy unregisters the same adapter it registered, even after a newer screen
   * has replaced the store's dataSource.
   */
  private AyatAdapter adapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // As on the other screens, the theme is set before super.onCreate so that the rows inflate in it.
    if (Objects.equals(ThemeSettings.getTheme(getBaseContext()), "white")) {
      setTheme(R.style.Theme_MyApplication_light);
    } else {
      setTheme(R.style.Theme_MyApplication_dark);
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    ImageView background = findViewById(R.id.duaBackground);
    // Indexes the options list with the stored position: position 0 gives the background drawable
    // and position 1 gives background1.
    background.setImageResource(ThemeSettings.getBackgroundOptions().get(ThemeSettings.getActiveCounterTheme(getBaseContext())).drawable);

    DuaStore store = DuaStore.getInstance();
    // The store is a singleton, so a recreated screen overwrites these fields, and code that
    // reaches the rows through DuaStore then gets the newest list.
    store.dataSource = adapter = new AyatAdapter(this);
    String json = DuaStore.loadDuaJson(this);
    // When loading yields null, the adapter keeps whatever ayats list it started with.
    if (json != null) {
      store.dataSource.ayats = new Gson().fromJson(json, new TypeToken<ArrayList<AyatItem>>() {}.getType());
    }
    store.layoutManager = new LinearLayoutManager(this);
    store.recyclerView = findViewById(R.id.ayatsRecyclerView);
    store.recyclerView.setLayoutManager(store.layoutManager);
    store.recyclerView.setAdapter(store.dataSource);

    findViewById(R.id.settingBtn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startActivity(new Intent(MainActivity.this, SettingActivity.class));
        overridePendingTransition(R.transition.slide_in_right, R.transition.slide_out_left);
      }
    });
    // Registration lets Settings' theme and background choices reach this screen behind it, and
    // its other changes the rows, which a screen recreated behind Settings binds only when shown.
    EventBus.getDefault().register(adapter);
    EventBus.getDefault().register(this);
  }

  @Subscribe
  public void onThemeChangeEvent(ThemeChangeEvent event) {
    // recreate runs onCreate again, so the stored theme and background are applied.
    recreate();
  }

  @Subscribe
  public void onCounterThemeSelectedEvent(CounterThemeSelectedEvent event) {
    recreate();
  }

  @Override
  protected void onDestroy() {
    // Neither this screen nor its rows go on receiving events once it is gone.
    EventBus.getDefault().unregister(adapter);
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }
}
