/*
 * Holds one list row: translation text, a drawable resource name such as drawable/bismillah kept
 * in the aya field, and a selected flag that the list adapter turns into a highlight colour.
 */
package org.pelbevik.kidsquran;

public class QuranAya {

	private String translation;
	private String aya;
	private boolean selected;

	public QuranAya() {

	}

	public QuranAya(String translation, String aya, boolean selected) {
		this.translation = translation;
		this.aya = aya;
		this.selected = selected;
	}

	public String getTranslation() {
		return translation;
	}

	public void setTranslation(String translation) {
		this.translation = translation;
	}

	public String getDrawableString() {
		return aya;
	}

	public void setDrawableString(String aya) {
		this.aya = aya;
	}
	
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}
	
	public boolean getSelected()
	{
		return this.selected;
	}

}
