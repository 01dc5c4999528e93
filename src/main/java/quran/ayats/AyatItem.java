/*
 * Gson fills these from dua.json in MainActivity; keys missing in the JSON leave false or null,
 * while the tap listeners change selected and expanded at runtime.
 */
package quran.ayats;

/**
 * One row of dua.json. A row is a header, an info line or an ayat; an ayat row shows its Arabic
 * text and whichever translations are switched on.
 */
public final class AyatItem {
	public Integer id;
	public boolean header, expanded, info, numbered, emphasized, quranic, divider, selected;
	public Boolean textOnly;
	public String heading, body, language, infoText, number, arabic;
	public String engTranslation, engTransliteration, urduTranslation, urduHindiRoman, hindiTranslation, hindiTransliteration, persianTranslation;
}
