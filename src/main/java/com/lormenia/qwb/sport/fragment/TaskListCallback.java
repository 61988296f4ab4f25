/*
 * Supplies PageListCallback with the tasks of a hall page.
 */
package com.lormenia.qwb.sport.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.sport.model.Task;

import java.util.List;

/**
 * Reply of hall/hall: a page of tasks.
 */
class TaskListCallback extends PageListCallback<TaskFragment> {

    TaskListCallback(TaskFragment fragment, String tag) {
        super(fragment, tag);
    }

    /**
     * Parses the body with Gson, keeps the rows in taskList, and returns that same list to the
     * base callback.
     */
    @Override
    List<?> keepRows(String body) {
        return fragment.taskList = new Gson().fromJson(body, Task.class).data;
    }
}
