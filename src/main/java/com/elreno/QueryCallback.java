/*
 * Forwards a card query answer to the activity's onQueryInfo on the main thread. A failed request
 * arrives as a QueryInfo with code 404.
 */
package com.elreno;

import com.elreno.Model.QueryInfo;

/**
 * Hands the server's answer to VerifyActivity.onQueryInfo.
 */
public class QueryCallback implements ApiClient.Callback<QueryInfo> {
    private final VerifyActivity activity;

    public QueryCallback(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(QueryInfo result) {
        activity.onQueryInfo(result);
    }
}
