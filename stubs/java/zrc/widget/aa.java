// Stand-in for the ZrcListView library (not served by any registry): another obfuscated name of the start listener.
package zrc.widget;

public interface aa extends ZrcListView.OnStartListener {
}
