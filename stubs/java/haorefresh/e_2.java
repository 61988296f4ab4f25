// Stand-in for HaoRecyclerView (haorefresh, not served by any registry): told to load the next page (LoadMoreListener).
package haorefresh;

public interface e_2 {

	void a();
}
