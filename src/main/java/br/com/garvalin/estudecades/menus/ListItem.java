/*
 * Holds the mutable text that one list row displays.
 */
package br.com.garvalin.estudecades.menus;

class ListItem {

	public String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
