package com.lormenia.qwb.sport.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.sport.model.Task;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply of a task search (hall/hall with search_title): the tasks found go to the list.
 */
class SearchTaskCallback extends com.a.a.a.i {

    private final TaskSearchFragment fragment;
    private final String tag;

    SearchTaskCallback(TaskSearchFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] bytes) {
        String body = new String(bytes);
        try {
            JSONObject json = new JSONObject(body);
            fragment.saveResult(json.getInt("resultCode"), json.optString("msg"));
            if (json.getInt("resultCode") == 100) {
                fragment.tasks = new Gson().fromJson(body, Task.class).data;
                fragment.showList(fragment.tasks);
            } else {
                fragment.showResult(json.getInt("resultCode"), json.optString("msg"));
                fragment.showList(null);
            }
        } catch (Exception e) {
            Logger.log(tag, e.toString());
            fragment.showListWithMessage(null, R.string.parse_json_exception);
        }
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] bytes, Throwable error) {
        fragment.showListWithMessage(null, R.string.connect_fail);
    }
}
