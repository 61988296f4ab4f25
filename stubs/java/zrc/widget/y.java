// Stand-in for the ZrcListView library (not served by any registry): another obfuscated name of the item-click listener.
package zrc.widget;

public interface y extends x {
}
