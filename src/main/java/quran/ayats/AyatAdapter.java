/*
 * Binds a list of AyatItem rows into a RecyclerView, where each bind turns one shared row layout
 * into one of three kinds: a collapsible header, an ayat with Arabic text and optional translation
 * lines, or an info note. Which translation lines show, the base text size, the Arabic typeface,
 * the highlighted item and the alignment are all read from the DuaStore singleton on every bind.
 * The EventBus handlers at the end write new values into DuaStore and call notifyDataSetChanged,
 * so a settings change reaches every row by rebinding rather than by touching views directly. Row
 * colours come from the active counter theme in ThemeSettings and from the current theme
 * attributes.
 */
package quran.ayats;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.MaterialColors;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tk.evlano.duatahajjud.R;

import events.CounterThemeSelectedEvent;
import events.FontFamilyChangeEvent;
import events.FontSizeChangeEvent;
import events.EngTranslationEvent;
import events.HindiTransliterationEvent;
import events.IsPlayingEvent;
import events.PersianTranslationEvent;
import events.RomanTranslationEvent;
import events.ShowEngTransliterationEvent;
import events.ShowHindiTranslationEvent;
import events.UrduTranslationEvent;
import model.ActiveAyatEvent;
import model.BackgroundOption;
import app.theme.DuaStore;
import app.theme.ThemeSettings;

public final class AyatAdapter extends RecyclerView.Adapter<AyatAdapter.ViewHolder> {
	/**
	 * Backing list read by position on every bind, and its size is the item count. Ayat and info
	 * binding also read the items before or after a position, so the list's order decides how
	 * borders and padding look.
	 */
	public ArrayList<AyatItem> ayats = new ArrayList<>();
	/**
	 * Used to load fonts, show the error toast and look up the active counter theme.
	 */
	public Context context;

	/**
	 * Holds every view of the ayats_list_item layout at once, so the header container
	 * (headParent), ayat container (parent) and info container (infoParent) share one holder, and
	 * binding shows at most one of them and hides the others.
	 */
	public final class ViewHolder extends RecyclerView.ViewHolder {
		public TextView ayatEngTransliteration, ayatEngTranslation, ayatHindiTransliteration, ayatHindiTranslation, ayatPersianTranslation, ayatUrduHindiRoman, ayatNum, ayatName, urduTranslation, bodyTxt, headTxt, readMoreTxt, borderTop, infoTxt;
		public ImageView lineDivider;
		public RelativeLayout parent, ayatNumParent, headParent, grandParent, infoParent;

		public ViewHolder(View view) {
			super(view);
			ayatName = view.findViewById(R.id.ayatName);
			ayatPersianTranslation = view.findViewById(R.id.ayatPersianTranslation);
			parent = view.findViewById(R.id.parent);
			ayatEngTranslation = view.findViewById(R.id.ayatEngTranslation);
			ayatEngTransliteration = view.findViewById(R.id.ayatEngTransliteration);
			ayatUrduHindiRoman = view.findViewById(R.id.ayatUrduHindiRoman);
			ayatNum = view.findViewById(R.id.ayatNum);
			urduTranslation = view.findViewById(R.id.urduTranslation);
			ayatHindiTransliteration = view.findViewById(R.id.ayatHindiTransliteration);
			ayatHindiTranslation = view.findViewById(R.id.ayatHindiTranslation);
			ayatNumParent = view.findViewById(R.id.ayatNumParent);
			headParent = view.findViewById(R.id.headParent);
			bodyTxt = view.findViewById(R.id.bodyTxt);
			headTxt = view.findViewById(R.id.headTxt);
			readMoreTxt = view.findViewById(R.id.readMoreTxt);
			grandParent = view.findViewById(R.id.grandParent);
			lineDivider = view.findViewById(R.id.lineDivider);
			borderTop = view.findViewById(R.id.borderTop);
			infoParent = view.findViewById(R.id.infoParent);
			infoTxt = view.findViewById(R.id.infoTxt);
		}
	}

	public AyatAdapter(Context context) {
		this.context = context;
	}

	@Override
	public final int getItemCount() {
		return this.ayats.size();
	}

	@Override
	@SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
	public final void onBindViewHolder(ViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {
		// ayatItem and ayats.get(i) are the same object, and both forms are used below.
		AyatItem ayatItem = this.ayats.get(i);
		// Compared against DuaStore.displayMode to choose centred or default alignment for the
		// ayat lines.
		String centerMode = "center";
		// The number badge shows only for numbered, non-emphasized items that have a number.
		if (ayatItem.numbered && !ayatItem.emphasized && ayatItem.number != null) {
            viewHolder.ayatNum.setText(ayats.get(i).number);
            viewHolder.ayatNumParent.setVisibility(VISIBLE);
		} else {
            viewHolder.ayatNumParent.setVisibility(GONE);
		}
		// Header rows hide the ayat and info containers and show a heading with a body that can
		// collapse to one line.
		if (ayats.get(i).header) {
			viewHolder.headParent.setVisibility(VISIBLE);
			viewHolder.parent.setVisibility(GONE);
			viewHolder.infoParent.setVisibility(GONE);
			viewHolder.headTxt.setText(ayats.get(i).heading);
			viewHolder.borderTop.setVisibility(GONE);
			// expanded is read on each bind: true shows up to 100 body lines with a Hide label,
			// false shows a single line with Read More...
			if (ayats.get(i).expanded) {
				viewHolder.bodyTxt.setText(ayats.get(i).body);
				viewHolder.bodyTxt.setMaxLines(100);
				viewHolder.readMoreTxt.setText("Hide");
			} else {
				viewHolder.bodyTxt.setText(ayats.get(i).body);
				viewHolder.bodyTxt.setMaxLines(1);
				viewHolder.readMoreTxt.setText("Read More...");
			}
			// An empty body hides both the body and its toggle label. A null body is not equal to
			// "", so it stays visible.
			if (java.util.Objects.equals(ayats.get(i).body, "")) {
				viewHolder.readMoreTxt.setVisibility(GONE);
				viewHolder.bodyTxt.setVisibility(GONE);
			} else {
				viewHolder.readMoreTxt.setVisibility(VISIBLE);
				viewHolder.bodyTxt.setVisibility(VISIBLE);
			}
			viewHolder.ayatName.setGravity(Gravity.CENTER);
			// Header fonts depend on the item language: english and roman use Poppins at 20sp for
			// the heading and 16sp for the body, and urdu uses the Quran font at 26sp for the
			// heading and the Urdu font at 20sp for the body. Any other language keeps whatever
			// the recycled view last had.
			if (Objects.equals(ayats.get(i).language, "english")) {
				Typeface font = ResourcesCompat.getFont(this.context, R.font.poppins_regular);
				viewHolder.headTxt.setTypeface(font);
				viewHolder.bodyTxt.setTypeface(font);
				viewHolder.headTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
				viewHolder.bodyTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
			} else if (Objects.equals(ayats.get(i).language, "urdu")) {
				Typeface urduFont = ResourcesCompat.getFont(this.context, R.font.urdu);
				Typeface quranFont = ResourcesCompat.getFont(this.context, R.font.quran_majeed);
				viewHolder.headTxt.setTypeface(quranFont);
				viewHolder.bodyTxt.setTypeface(urduFont);
				viewHolder.headTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26.0f);
				viewHolder.bodyTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
			} else if (Objects.equals(ayats.get(i).language, "roman")) {
				Typeface romanFont = ResourcesCompat.getFont(this.context, R.font.poppins_regular);
				viewHolder.headTxt.setTypeface(romanFont);
				viewHolder.bodyTxt.setTypeface(romanFont);
				viewHolder.headTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
				viewHolder.bodyTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
			}
			// This overrides the VISIBLE set above: a header stays only if the DuaStore flag for
			// its language is on, which is the same flag that shows that language's line in ayat
			// rows (showFavorites for roman, audioEnabled for english, autoPlay for urdu). For
			// example, an urdu header is GONE while autoPlay is off.
			if (DuaStore.getInstance().showFavorites && Objects.equals(ayatItem.language, "roman")) {
				viewHolder.headParent.setVisibility(VISIBLE);
			} else if (DuaStore.getInstance().audioEnabled && Objects.equals(ayatItem.language, "english")) {
				viewHolder.headParent.setVisibility(VISIBLE);
			} else if (DuaStore.getInstance().autoPlay && Objects.equals(ayatItem.language, "urdu")) {
				viewHolder.headParent.setVisibility(VISIBLE);
			} else {
				viewHolder.headParent.setVisibility(GONE);
			}
			// header is always true inside this branch, so only the body test counts: headers with
			// a body get a HeaderClickListener for this position, and the rest clear any listener
			// left on a recycled view.
			if (ayats.get(i).header && !Objects.equals(ayats.get(i).body, "")) {
				viewHolder.headParent.setOnClickListener(new HeaderClickListener(this, i));
			} else {
				viewHolder.headParent.setOnClickListener(null);
			}
			// These lines may still be VISIBLE from an ayat row that used this holder before.
			viewHolder.urduTranslation.setVisibility(GONE);
			viewHolder.ayatUrduHindiRoman.setVisibility(GONE);
			viewHolder.ayatHindiTransliteration.setVisibility(GONE);
			viewHolder.ayatHindiTranslation.setVisibility(GONE);
			viewHolder.ayatEngTransliteration.setVisibility(GONE);
			viewHolder.ayatEngTranslation.setVisibility(GONE);
		} else if (!ayats.get(i).info) {
			viewHolder.parent.setVisibility(VISIBLE);
			viewHolder.headParent.setVisibility(GONE);
			viewHolder.infoParent.setVisibility(GONE);
			// Flags map to lines as follows: audioEnabled shows the English translation,
			// favoritesOnly the Persian, repeatEnabled the English transliteration, autoPlay the
			// Urdu translation, keepScreenOn the Hindi translation, sortAscending the Hindi
			// transliteration and showFavorites the Urdu Hindi Roman line.
			if (DuaStore.getInstance().audioEnabled) {
				viewHolder.ayatEngTranslation.setVisibility(VISIBLE);
			} else {
				viewHolder.ayatEngTranslation.setVisibility(GONE);
			}
			if (DuaStore.getInstance().favoritesOnly) {
				viewHolder.ayatPersianTranslation.setVisibility(VISIBLE);
			} else {
                viewHolder.ayatPersianTranslation.setVisibility(GONE);
			}
			if (DuaStore.getInstance().repeatEnabled) {
                viewHolder.ayatEngTransliteration.setVisibility(VISIBLE);
			} else {
                viewHolder.ayatEngTransliteration.setVisibility(GONE);
			}
			if (DuaStore.getInstance().autoPlay) {
                viewHolder.urduTranslation.setVisibility(VISIBLE);
			} else {
                viewHolder.urduTranslation.setVisibility(GONE);
			}
			if (DuaStore.getInstance().keepScreenOn) {
                viewHolder.ayatHindiTranslation.setVisibility(VISIBLE);
			} else {
                viewHolder.ayatHindiTranslation.setVisibility(GONE);
			}
			if (DuaStore.getInstance().sortAscending) {
                viewHolder.ayatHindiTransliteration.setVisibility(VISIBLE);
			} else {
                viewHolder.ayatHindiTransliteration.setVisibility(GONE);
			}
			if (DuaStore.getInstance().showFavorites) {
                viewHolder.ayatUrduHindiRoman.setVisibility(VISIBLE);
			} else {
                viewHolder.ayatUrduHindiRoman.setVisibility(GONE);
			}
			// textOnly is a nullable Boolean, and null counts as false, so such items take the
			// full branch with the border, the translations and the underlined Arabic text.
			if (ayats.get(i).textOnly == null || !ayats.get(i).textOnly) {
				// This reads the next item, so the list must not end with a row that reaches here.
				// The top border is hidden when the next item is a divider.
				if (ayats.get(i + 1).divider) {
                    viewHolder.borderTop.setVisibility(GONE);
				} else {
                    viewHolder.borderTop.setVisibility(VISIBLE);
				}
                viewHolder.ayatName.setVisibility(VISIBLE);
				// A quranic item always shows its English translation line, whatever audioEnabled
				// says.
				if (this.ayats.get(i).quranic) {
					viewHolder.ayatName.setTypeface(ResourcesCompat.getFont(this.context, R.font.quran_majeed));
                    viewHolder.ayatEngTranslation.setVisibility(VISIBLE);
				}
				String arabic = this.ayats.get(i).arabic;
				if (arabic != null) {
					// underline the part between <u> and </u>; the tags themselves are removed
					int indexOf = arabic.indexOf("<u>");
					// The closing tag index is measured in the tagged string. Subtracting 3, the
					// length of the removed opening tag, gives its index in the plain text, which
					// is the exclusive span end. For "ab<u>cd</u>e" the tags sit at 2 and 7, so
					// the span covers 2 to 4 of "abcde", which is "cd".
					int underlineEnd = (arabic.indexOf("</u>") - 4) + 1;
					String plainText = arabic.replace("<u>", "").replace("</u>", "");
					SpannableString spannableString = new SpannableString(plainText);
					ResourcesCompat.getFont(this.context, R.font.poppins_regular);
					try {
						// Without tags, indexOf gives -1 and the end becomes -4. setSpan then
						// throws, the exception is swallowed, and the text shows with no
						// underline.
						spannableString.setSpan(new UnderlineSpan(), indexOf, underlineEnd, 0);
					} catch (Exception ignored) {
					}
	                viewHolder.ayatName.setText(spannableString);
				} else {
					viewHolder.ayatName.setText(arabic);
				}
				viewHolder.urduTranslation.setText(this.ayats.get(i).urduTranslation);
				viewHolder.ayatEngTranslation.setText(this.ayats.get(i).engTranslation);
				viewHolder.ayatPersianTranslation.setText(this.ayats.get(i).persianTranslation);
				viewHolder.ayatUrduHindiRoman.setText(this.ayats.get(i).urduHindiRoman);
				viewHolder.ayatEngTransliteration.setText(this.ayats.get(i).engTransliteration);
				viewHolder.ayatHindiTransliteration.setText(this.ayats.get(i).hindiTransliteration);
				viewHolder.ayatHindiTranslation.setText(this.ayats.get(i).hindiTranslation);
				viewHolder.parent.setPadding(20, 28, 20, 28);
				// The final Arabic typeface is the chosen font family from DuaStore when one is
				// set, and the Quran font otherwise. Either one replaces the font set for quranic
				// items above.
				if (DuaStore.getInstance().currentItem != null) {
					viewHolder.ayatName.setTypeface(DuaStore.getInstance().currentItem.value);
				} else {
					viewHolder.ayatName.setTypeface(ResourcesCompat.getFont(this.context, R.font.quran_majeed));
				}
			} else {
                viewHolder.ayatName.setText(this.ayats.get(i).arabic);
                viewHolder.urduTranslation.setText(this.ayats.get(i).urduTranslation);
                viewHolder.ayatEngTranslation.setText(this.ayats.get(i).engTranslation);
                viewHolder.ayatPersianTranslation.setText(this.ayats.get(i).persianTranslation);
                viewHolder.ayatEngTransliteration.setText(this.ayats.get(i).engTransliteration);
                viewHolder.ayatName.setVisibility(VISIBLE);
                viewHolder.ayatHindiTransliteration.setVisibility(GONE);
                viewHolder.ayatPersianTranslation.setVisibility(GONE);
                viewHolder.ayatHindiTranslation.setVisibility(GONE);
                viewHolder.ayatUrduHindiRoman.setVisibility(GONE);
                viewHolder.urduTranslation.setVisibility(GONE);
                viewHolder.ayatEngTranslation.setVisibility(GONE);
                viewHolder.ayatEngTransliteration.setVisibility(GONE);
                viewHolder.borderTop.setVisibility(GONE);
			}
			Boolean emphasized = ayatItem.emphasized;
			int textSize = DuaStore.getInstance().fontSize;
			if (emphasized) {
				textSize += 6;
			}
			viewHolder.ayatName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			float largeSize = textSize - 8;
			viewHolder.urduTranslation.setTextSize(TypedValue.COMPLEX_UNIT_SP, largeSize);
			viewHolder.ayatPersianTranslation.setTextSize(TypedValue.COMPLEX_UNIT_SP, largeSize);
			float smallSize = textSize - 12;
			viewHolder.ayatEngTranslation.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallSize);
			viewHolder.ayatUrduHindiRoman.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallSize);
			viewHolder.ayatEngTransliteration.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallSize);
			float mediumSize = textSize - 10;
			viewHolder.ayatHindiTranslation.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumSize);
			viewHolder.ayatHindiTransliteration.setTextSize(TypedValue.COMPLEX_UNIT_SP, mediumSize);
			// Applied again after sizing so the chosen font family also covers text-only rows,
			// which skip the branch above.
			if (DuaStore.getInstance().currentItem != null) {
				viewHolder.ayatName.setTypeface(DuaStore.getInstance().currentItem.value);
			}
			// Only the exact value "center" centres all eight lines. Any other value, including
			// null, gives them no gravity.
			if (centerMode.equals(DuaStore.getInstance().displayMode)) {
                viewHolder.ayatName.setGravity(Gravity.CENTER);
                viewHolder.urduTranslation.setGravity(Gravity.CENTER);
                viewHolder.ayatEngTranslation.setGravity(Gravity.CENTER);
                viewHolder.ayatEngTransliteration.setGravity(Gravity.CENTER);
                viewHolder.ayatPersianTranslation.setGravity(Gravity.CENTER);
                viewHolder.ayatHindiTranslation.setGravity(Gravity.CENTER);
                viewHolder.ayatUrduHindiRoman.setGravity(Gravity.CENTER);
                viewHolder.ayatHindiTransliteration.setGravity(Gravity.CENTER);
			} else {
                viewHolder.ayatName.setGravity(Gravity.NO_GRAVITY);
                viewHolder.urduTranslation.setGravity(Gravity.NO_GRAVITY);
                viewHolder.ayatEngTranslation.setGravity(Gravity.NO_GRAVITY);
                viewHolder.ayatEngTransliteration.setGravity(Gravity.NO_GRAVITY);
                viewHolder.ayatPersianTranslation.setGravity(Gravity.NO_GRAVITY);
                viewHolder.ayatHindiTranslation.setGravity(Gravity.NO_GRAVITY);
                viewHolder.ayatUrduHindiRoman.setGravity(Gravity.NO_GRAVITY);
                viewHolder.ayatHindiTransliteration.setGravity(Gravity.NO_GRAVITY);
			}
		} else {
			// Info rows show only infoText, in the info container.
			viewHolder.parent.setVisibility(GONE);
			viewHolder.headParent.setVisibility(GONE);
			viewHolder.infoParent.setVisibility(VISIBLE);
			viewHolder.infoTxt.setText(ayats.get(i).infoText);
			// Only urdu and english set a font and size. Other languages keep the values a
			// recycled view had.
			if (Objects.equals(ayats.get(i).language, "urdu")) {
				viewHolder.infoTxt.setTypeface(ResourcesCompat.getFont(this.context, R.font.urdu));
				viewHolder.infoTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
			} else if (Objects.equals(ayats.get(i).language, "english")) {
				viewHolder.infoTxt.setTypeface(ResourcesCompat.getFont(this.context, R.font.poppins_regular));
				viewHolder.infoTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
			}
			// This reads both neighbours, so an info row must never be first or last. The first
			// row of an info run gets top padding, the last gets bottom padding plus a top border,
			// and a middle one no padding. A lone info row takes only the first branch.
			if (!this.ayats.get(i - 1).info) {
				viewHolder.infoTxt.setPadding(0, 30, 0, 0);
				viewHolder.borderTop.setVisibility(GONE);
			} else if (!this.ayats.get(i + 1).info) {
				if (!this.ayats.get(i + 1).info) {
					viewHolder.infoTxt.setPadding(0, 0, 0, 30);
					viewHolder.borderTop.setVisibility(VISIBLE);
				}
			} else {
				viewHolder.infoTxt.setPadding(0, 0, 0, 0);
				viewHolder.borderTop.setVisibility(GONE);
			}
		}
		try {
			// Colour and listener setup runs for every row kind inside this try. Any exception
			// here, for example when lastPlayed is null, stops the rest of the block and shows a
			// short toast instead, so the row keeps its old colours and click listener.
			int bgPrimary = MaterialColors.getColor(viewHolder.parent, R.attr.bgPrimary);
			MaterialColors.getColor(viewHolder.parent, R.attr.bgAyatSecondary);
			int textTheme = MaterialColors.getColor(viewHolder.parent, R.attr.textTheme);
			// The item whose id matches the value of the last ActiveAyatEvent is highlighted with
			// white text, amber transliteration and roman lines, and a background animated from
			// bgPrimary to a fixed colour.
			if (Objects.equals(DuaStore.getInstance().lastPlayed.value, ayats.get(i).id)) {
				Integer white = Color.parseColor("#ffffff");
				viewHolder.ayatName.setTextColor(white);
				viewHolder.urduTranslation.setTextColor(white);
				viewHolder.ayatPersianTranslation.setTextColor(white);
				viewHolder.ayatEngTranslation.setTextColor(white);
				viewHolder.ayatEngTransliteration.setTextColor(Color.parseColor("#FFC107"));
				viewHolder.ayatUrduHindiRoman.setTextColor(Color.parseColor("#FFC107"));
				viewHolder.ayatHindiTranslation.setTextColor(Color.parseColor("#ffffff"));
				// The animator sets the background through the view's setBackgroundColor, and the
				// 50 ms duration makes the change nearly instant.
				ObjectAnimator animator = ObjectAnimator.ofObject(viewHolder.parent, "backgroundColor", new ArgbEvaluator(), new Object[]{Integer.valueOf(bgPrimary), -9109504});
				animator.setDuration(50);
				animator.start();
			} else {
				// The active counter theme position indexes ThemeSettings.backgroundOptions.
				BackgroundOption themedBackgroundOption = ThemeSettings.backgroundOptions.get(ThemeSettings.getActiveCounterTheme(this.context));
				int textColor;
				// A theme with no drawable takes its text colour from its baseColor string and
				// uses a fixed colour for the transliteration and roman lines. A theme with a
				// drawable uses the textPrimary attribute together with textTheme.
				if (themedBackgroundOption.drawable == null) {
					textColor = Color.parseColor(themedBackgroundOption.baseColor);
					Color.parseColor(themedBackgroundOption.accentColor);
					textTheme = Color.parseColor("#750000");
				} else {
					textColor = MaterialColors.getColor(viewHolder.parent, R.attr.textPrimary);
					MaterialColors.getColor(viewHolder.parent, R.attr.textSecondary);
				}
				// Selected items get a translucent background. Unselected ones clear both the row
				// and its outer container.
				if (this.ayats.get(i).selected) {
					viewHolder.parent.setBackgroundColor(Color.parseColor("#5542aaf5"));
				} else {
					viewHolder.parent.setBackgroundColor(Color.parseColor("#00FFFFFF"));
					viewHolder.grandParent.setBackgroundColor(Color.parseColor("#00FFFFFF"));
				}
				viewHolder.ayatName.setTextColor(textColor);
				viewHolder.ayatPersianTranslation.setTextColor(textColor);
				viewHolder.ayatEngTranslation.setTextColor(textColor);
				viewHolder.ayatEngTransliteration.setTextColor(textTheme);
				viewHolder.ayatUrduHindiRoman.setTextColor(textTheme);
				viewHolder.urduTranslation.setTextColor(textColor);
				viewHolder.ayatHindiTranslation.setTextColor(textColor);
				viewHolder.ayatHindiTransliteration.setTextColor(textColor);
				viewHolder.headTxt.setTextColor(textColor);
				viewHolder.bodyTxt.setTextColor(textColor);
				viewHolder.readMoreTxt.setTextColor(textColor);
				viewHolder.readMoreTxt.setTextColor(textColor);
				viewHolder.borderTop.setBackgroundColor(textColor);
				viewHolder.lineDivider.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
			}
			// Only plain rows are clickable; text-only, quranic, emphasized and numbered items get
			// no listener, and lose the one a recycled view had.
			if ((ayatItem.textOnly == null || !ayatItem.textOnly)
					&& !ayatItem.quranic
					&& !ayatItem.emphasized
					&& !ayatItem.numbered) {
				viewHolder.parent.setOnClickListener(new AyatClickListener(this, i));
			} else {
				viewHolder.parent.setOnClickListener(null);
			}
		} catch (Exception e) {
			Toast.makeText(this.context, "Error! Null Pointer" + e, Toast.LENGTH_SHORT).show();
		}
		// Divider rows show the line divider in place of the Arabic text.
		if (this.ayats.get(i).divider) {
			viewHolder.lineDivider.setVisibility(VISIBLE);
			viewHolder.ayatName.setVisibility(GONE);
		} else {
			viewHolder.lineDivider.setVisibility(GONE);
			viewHolder.ayatName.setVisibility(VISIBLE);
		}
		// This settles the Arabic line's visibility last: numbered items also hide it, so a
		// numbered row shows only its badge and any translation lines.
		if (this.ayats.get(i).numbered || ayatItem.divider) {
			viewHolder.ayatName.setVisibility(GONE);
		} else {
			viewHolder.ayatName.setVisibility(VISIBLE);
		}
		// An adapter not yet subscribed (MainActivity subscribes its own when it creates it)
		// subscribes itself on its first bind. The isRegistered check is needed because EventBus
		// throws when the same subscriber registers twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
		// so the root's layout params resolve against it.
		return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ayats_list_item, viewGroup, false));
	}

	@Subscribe
	public void onIsPlayingEvent(IsPlayingEvent bool) {
		DuaStore.getInstance();
	}

	@Subscribe
	@SuppressLint("NotifyDataSetChanged")
	public void onActiveAyatEvent(ActiveAyatEvent activeAyatEvent) {
        // Stores the event in DuaStore for the id comparison in onBindViewHolder, then rebinds
        // every row so the old highlight is cleared and the new one is drawn.
        DuaStore.getInstance().lastPlayed = activeAyatEvent;
		notifyDataSetChanged();
	}

	@Subscribe
	@SuppressLint("NotifyDataSetChanged")
	public void OnFontSizeChangedEvent(FontSizeChangeEvent fontSizeChangeEvent) {
		Log.d("TAG", "onEvent: Event Fired : " + fontSizeChangeEvent.size);

		// The new size becomes the base from which every line size is derived on rebinding.
		DuaStore.getInstance().fontSize = fontSizeChangeEvent.size;
		notifyDataSetChanged();
	}

	@Subscribe
	@SuppressLint("NotifyDataSetChanged")
	public void OnShowPersianTranslationEvent(PersianTranslationEvent bool) {
        // favoritesOnly is the flag onBindViewHolder reads for the Persian translation line.
        DuaStore.getInstance().favoritesOnly = bool.enabled;
		notifyDataSetChanged();
	}

	@Subscribe
	@SuppressLint("NotifyDataSetChanged")
	public void OnShowEngTransliteration(ShowEngTransliterationEvent bool) {
        // repeatEnabled controls the English transliteration line.
        DuaStore.getInstance().repeatEnabled = bool.enabled;
		notifyDataSetChanged();
	}

	@Subscribe
	@SuppressLint("NotifyDataSetChanged")
	public void OnUrduHindiRomanEventChanged(RomanTranslationEvent bool) {
        // showFavorites controls the Urdu Hindi Roman line and the roman headers.
        DuaStore.getInstance().showFavorites = bool.enabled;
		notifyDataSetChanged();
	}

	@Subscribe
	@SuppressLint("NotifyDataSetChanged")
	public void OnShowHindiTranslationEvent(ShowHindiTranslationEvent bool) {
        // keepScreenOn controls the Hindi translation line.
        DuaStore.getInstance().keepScreenOn = bool.enabled;
		notifyDataSetChanged();
	}

	@Subscribe
	@SuppressLint("NotifyDataSetChanged")
	public void OnShowUrduTranslationEvent(UrduTranslationEvent bool) {
        // autoPlay controls the Urdu translation line and the urdu headers.
        DuaStore.getInstance().autoPlay = bool.enabled;
		notifyDataSetChanged();
	}

	@Subscribe
	@SuppressLint("NotifyDataSetChanged")
	public void OnShowHindiTransliterationEvent(HindiTransliterationEvent bool) {
        // sortAscending controls the Hindi transliteration line.
        DuaStore.getInstance().sortAscending = bool.enabled;
		notifyDataSetChanged();
	}

	@Subscribe
	@SuppressLint("NotifyDataSetChanged")
	public void OnShowEngTranslationEvent(EngTranslationEvent bool) {
        // audioEnabled controls the English translation line and the english headers.
        DuaStore.getInstance().audioEnabled = bool.enabled;
		notifyDataSetChanged();
	}

	@Subscribe
	@SuppressLint("NotifyDataSetChanged")
	public void onCounterThemeSelectedEvent(CounterThemeSelectedEvent bool) {
		// No state is stored here. Rebinding reads the active counter theme from ThemeSettings
		// again.
		notifyDataSetChanged();
	}

	@Subscribe
	public void onFontFamilyEventChanged(FontFamilyChangeEvent fontFamilyChangeEvent) {
		// currentItem.value is the typeface applied to the Arabic line, and rebinding applies it
		// to every row.
		DuaStore.getInstance().currentItem = fontFamilyChangeEvent.value;
		notifyDataSetChanged();
	}
}
