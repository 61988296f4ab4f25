// Stand-in for the ZrcListView library (not served by any registry): the refresh/load-more start listener
// under its obfuscated name; a() is called on start.
package zrc.widget;

public interface ab extends ZrcListView.OnStartListener {

	void a();

	@Override
	default void onStart() {
		a();
	}
}
