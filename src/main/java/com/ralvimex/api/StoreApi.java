/*
 * Sends store list requests to the /app/store endpoint through RequestManager. Both methods build
 * the same paged ReqStore from the coordinates, converted to strings, together with an offset and
 * a row count. They differ only in the name field and the callback class, which lets receivers
 * tell nearby lists apart from search results.
 */
package com.ralvimex.api;

import com.ralvimex.network.ApiClient;
import com.seltadex.entity.Store;
import com.ralvimex.bean.ReqStore;
import com.ralvimex.util.RequestManager;

import java.util.List;

public final class StoreApi {
    public static void fetchNearbyStores(double lat, double lng, int offset, int rows) {
        ReqStore reqStore = new ReqStore();
        reqStore.setReqType("1");
        reqStore.setS_name("");
        reqStore.setS_req_lat(String.valueOf(lat));
        reqStore.setS_req_lng(String.valueOf(lng));
        // offset goes in as the display start and rows as the display length; with rows 10, offset
        // 20 asks for the third page of ten.
        reqStore.setiDisplayStart(offset);
        reqStore.setiDisplayLength(rows);
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/app/store", reqStore, new StoreListCallback());
    }

    public static void searchStores(String keyword, double lat, double lng,
                                    int offset, int rows) {
        ReqStore reqStore = new ReqStore();
        reqStore.setReqType("1");
        reqStore.setS_name(keyword);
        reqStore.setS_req_lat(String.valueOf(lat));
        reqStore.setS_req_lng(String.valueOf(lng));
        reqStore.setiDisplayStart(offset);
        reqStore.setiDisplayLength(rows);
        // The StoreSearchCallback type is what separates this reply from the nearby list, which
        // uses StoreListCallback.
        RequestManager.postJsonWithCallback(ApiClient.HOST + "/app/store", reqStore, new StoreSearchCallback());
    }

    public static class StoreDetailCallback extends RequestCallback<ReqStore, Store> {
    }

    public static final class StoreSearchCallback extends RequestCallback<Store, List<Store>> {
    }

    public static final class StoreListCallback extends RequestCallback<Store, List<Store>> {
    }
}
