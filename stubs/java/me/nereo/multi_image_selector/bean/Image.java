// Stand-in for the MultiImageSelector library (me.nereo.multi_image_selector, not served by any registry):
// one picture of a picker list: f its path or url, d its height and e its width (as text), or the "add" cell.
package me.nereo.multi_image_selector.bean;

public class Image {

	public String d;
	public String e;
	public String f;
	public boolean isAddButton;

	public Image() {
	}

	/** A picked file; the name and time of the file are not kept. */
	public Image(String path, String name, long time) {
		f = path;
	}
}
