// Stand-in for cube's LoadMoreHandler (in.srain.cube.views.loadmore): asked for the next page.
package in.srain.cube.views.loadmore;

public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
