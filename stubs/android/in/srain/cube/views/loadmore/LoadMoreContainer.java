// Stand-in for cube's LoadMoreContainer (in.srain.cube.views.loadmore): told how a page load ended.
package in.srain.cube.views.loadmore;

public interface LoadMoreContainer {
    void setLoadMoreHandler(LoadMoreHandler handler);

    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    void loadMoreError(int errorCode, String errorMessage);
}
