package com.lormenia.qwb.sport.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.sport.model.Task;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply of hall/hall: a page of tasks goes to the list; a failure lists nothing and shows why.
 */
class TaskListCallback extends com.a.a.a.i {

    private final TaskFragment fragment;
    private final String tag;

    TaskListCallback(TaskFragment fragment, String tag) {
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
                fragment.taskList = new Gson().fromJson(body, Task.class).data;
                fragment.showList(fragment.taskList);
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
