/*
 * Supplies PageListCallback with the rows of a task search reply.
 */
package com.lormenia.qwb.sport.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.sport.model.Task;

import java.util.List;

/**
 * Reply of a task search (hall/hall with search_title): the tasks found.
 */
class SearchTaskCallback extends PageListCallback<TaskSearchFragment> {

    SearchTaskCallback(TaskSearchFragment fragment, String tag) {
        super(fragment, tag);
    }

    /**
     * Parses the body with Gson, stores the rows on the fragment as tasks, and returns that same
     * list to the base callback.
     */
    @Override
    List<?> keepRows(String body) {
        return fragment.tasks = new Gson().fromJson(body, Task.class).data;
    }
}
